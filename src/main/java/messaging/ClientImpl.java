package messaging;

import android.os.RemoteException;
import android.util.Log;

import com.qihoo.messenger.Channel;
import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Client;
import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.internal.call.CallbackProxy;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives proxies of interfaces whose calls go as Requests over the channel the registry holds.
 */
public final class ClientImpl implements Client {
	private final MessengerCore core;
	private final ChannelRegistry registry;

	public ClientImpl(MessengerCore core, ChannelRegistry registry) {
		this.core = core;
		this.registry = registry;
	}

	@Override
	public <T> T of(Class<T> service) {
		return of(service.getName(), service);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T of(final String module, Class<T> service) {
		return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getDeclaringClass() == Object.class) {
							return invokeObjectMethod(proxy, module, method, args);
						}
						return call(module, core.getMethod(method), args);
					}
				});
	}

	private Object call(String module, MessengerMethod method, Object[] args) {
		Request.RequestBuilder requestBuilder = Request.builder();
		requestBuilder.module = module;
		requestBuilder.method = method.getName();
		requestBuilder.signature = method.getSignature();
		requestBuilder.args = encodeArgs(method, args);
		Request request = requestBuilder.build();

		Response response;
		Channel channel = Channel.Stub.asInterface(registry.get());
		if (null == channel) {
			Response.ResponseBuilder responseBuilder = new Response.ResponseBuilder();
			responseBuilder.code = Response.NO_CHANNEL;
			responseBuilder.error = "no channel for " + module;
			response = responseBuilder.build();
		} else {
			try {
				response = channel.call(request);
			} catch (RemoteException e) {
				Response.ResponseBuilder responseBuilder = new Response.ResponseBuilder();
				responseBuilder.code = Response.ERROR;
				responseBuilder.error = String.valueOf(e);
				response = responseBuilder.build();
			}
		}
		if (Messenger.S_DEBUG) {
			Log.v(Messenger.TAG, "<<<< " + request + ", " + response);
		}

		Object data = null != response && Response.OK == response.getCode() && null != response.getData()
		              ? response.getData().get(Response.KEY_RETURN_DATA)
		              : null;
		return core.getCodec().decode(data, method.getReturnType());
	}

	private Object[] encodeArgs(MessengerMethod method, Object[] args) {
		if (null == args) {
			return null;
		}
		Class<?>[] types = method.getParameterTypes();
		Object[] encoded = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			encoded[i] = null != args[i] && MessengerCore.isCallback(types[i])
			             ? new CallbackProxy(core.getDispatcher(), args[i])
			             : core.getCodec().encode(args[i]);
		}
		return encoded;
	}

	private static Object invokeObjectMethod(Object proxy, String module, Method method, Object[] args) {
		switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return module + "@" + Integer.toHexString(System.identityHashCode(proxy));
		}
	}
}
