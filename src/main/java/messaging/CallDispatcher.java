package messaging;

import android.os.IBinder;
import android.util.Log;

import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.internal.call.CallbackProxy;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves a Request on an object: finds its method by name and signature, decodes the
 * arguments (callback binders become client proxies), invokes it and encodes the result.
 */
public final class CallDispatcher {
	private final MessengerCore core;
	private final Map<Class<?>, Map<String, MessengerMethod>> methods = new ConcurrentHashMap<>();

	public CallDispatcher(MessengerCore core) {
		this.core = core;
	}

	public Response dispatch(Object server, Request request) {
		Response.ResponseBuilder builder = new Response.ResponseBuilder();
		MessengerMethod method = null == server || null == request
		                         ? null
		                         : findMethod(server.getClass(), request.getMethod(), request.getSignature());
		if (null == method) {
			builder.code = Response.NO_METHOD;
			builder.error = "no method for " + request;
			return builder.build();
		}
		try {
			Method target = method.getMethod();
			if (!Modifier.isPublic(target.getDeclaringClass().getModifiers())) {
				target.setAccessible(true);
			}
			Object result = target.invoke(server, decodeArgs(method, request.getArgs()));
			Map<String, Object> data = new HashMap<>();
			data.put(Response.KEY_RETURN_DATA, core.getCodec().encode(result));
			builder.code = Response.OK;
			builder.data = data;
		} catch (Throwable e) {
			Throwable cause = e instanceof InvocationTargetException && null != e.getCause() ? e.getCause() : e;
			Log.e(Messenger.TAG, "dispatch failed: " + request, cause);
			builder.code = Response.ERROR;
			builder.error = String.valueOf(cause);
		}
		return builder.build();
	}

	private MessengerMethod findMethod(Class<?> clz, String name, String signature) {
		Map<String, MessengerMethod> byKey = methods.get(clz);
		if (null == byKey) {
			byKey = new HashMap<>();
			for (Method m : clz.getMethods()) {
				MessengerMethod method = core.getMethod(m);
				String key = method.getName() + "#" + method.getSignature();
				if (!m.isBridge() || !byKey.containsKey(key)) {
					byKey.put(key, method);
				}
			}
			methods.put(clz, byKey);
		}
		return byKey.get(name + "#" + signature);
	}

	private Object[] decodeArgs(MessengerMethod method, Object[] args) {
		Class<?>[] types = method.getParameterTypes();
		Object[] decoded = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			decoded[i] = MessengerCore.isCallback(types[i]) && CallbackProxy.isCallback(args[i])
			             ? callbackOf((IBinder) args[i], types[i])
			             : core.getCodec().decode(args[i], types[i]);
		}
		return decoded;
	}

	private <T> T callbackOf(final IBinder binder, Class<T> intf) {
		return new ClientImpl(core, new ChannelRegistry() {
			@Override
			public final IBinder get() {
				return binder;
			}

			@Override
			public final boolean set(IBinder binder) {
				return false;
			}
		}).of(intf);
	}
}
