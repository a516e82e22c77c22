package messaging;

import com.qihoo.messenger.MessengerCodec;
import com.qihoo.messenger.MessengerMethodFactory;
import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.internal.DefaultMessengerCodec;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the client and the server of one messenger share: the codec, the methods as the
 * factory names them, and the dispatcher that serves calls and callbacks.
 */
public final class MessengerCore {
	private final MessengerCodec codec;
	private final MessengerMethodFactory methodFactory;
	private final CallDispatcher dispatcher;
	private final Map<Method, MessengerMethod> methods = new ConcurrentHashMap<>();

	public MessengerCore(MessengerCodec codec, MessengerMethodFactory methodFactory) {
		this.codec = codec;
		this.methodFactory = methodFactory;
		this.dispatcher = new CallDispatcher(this);
	}

	public MessengerCodec getCodec() {
		return codec;
	}

	public CallDispatcher getDispatcher() {
		return dispatcher;
	}

	public MessengerMethod getMethod(Method method) {
		MessengerMethod messengerMethod = methods.get(method);
		if (null == messengerMethod) {
			messengerMethod = methodFactory.build(method);
			methods.put(method, messengerMethod);
		}
		return messengerMethod;
	}

	/**
	 * An argument of an interface type the codec does not carry is a callback: it travels as a binder.
	 */
	static boolean isCallback(Class<?> type) {
		return type.isInterface() && !DefaultMessengerCodec.isExcluded(type);
	}

	/**
	 * A service is called by the names of its methods, so it must be kept as written; a client
	 * reaches it through a proxy, so it must be an interface.
	 */
	public static void checkIntegrity(Class<?> intf, boolean isClient) {
		if (isClient && !intf.isInterface()) {
			throw new IntegrityException(intf.getName() + " is not an interface");
		}
		if (!intf.isAnnotationPresent(Keep.class)) {
			throw new IntegrityException(intf.getName() + " is not annotated with @Keep");
		}
	}
}
