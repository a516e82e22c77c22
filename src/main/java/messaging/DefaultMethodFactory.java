package messaging;

import com.qihoo.messenger.MessengerMethodFactory;

import java.lang.reflect.Method;

/**
 * Names a method by its Java name; its signature is the list of its parameter types.
 */
public class DefaultMethodFactory implements MessengerMethodFactory {

	@Override
	public MessengerMethod build(Method method) {
		StringBuilder signature = new StringBuilder();
		for (Class<?> type : method.getParameterTypes()) {
			if (signature.length() > 0) {
				signature.append(',');
			}
			signature.append(type.getName());
		}
		return new MessengerMethod(method, method.getName(), signature.toString());
	}
}
