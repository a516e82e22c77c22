package messaging;

import java.lang.reflect.Method;

/**
 * A method as it travels over the channel: the name and signature a Request carries,
 * and the types its arguments and result are decoded to.
 */
public class MessengerMethod {
	private final Method method;
	private final String name;
	private final String signature;

	public MessengerMethod(Method method, String name, String signature) {
		this.method = method;
		this.name = name;
		this.signature = signature;
	}

	public Method getMethod() {
		return method;
	}

	public String getName() {
		return name;
	}

	public String getSignature() {
		return signature;
	}

	public Class<?>[] getParameterTypes() {
		return method.getParameterTypes();
	}

	public Class<?> getReturnType() {
		return method.getReturnType();
	}

	@Override
	public String toString() {
		return name + "(" + signature + ")";
	}
}
