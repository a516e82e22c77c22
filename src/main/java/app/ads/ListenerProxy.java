package app.ads;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import ads.PlayerCallback;

/**
 * 把一个监听接口的回调（methodNames 里的方法）转成 PlayerCallback.onEvent(eventCode, args)。
 * 回调没有返回值时以 defaultResult 作返回值。
 */
public final class ListenerProxy<T> implements InvocationHandler {

    public final T proxy;

    private final PlayerCallback callback;
    private final int eventCode;
    private final List<String> methodNames;
    private final Object defaultResult;

    public ListenerProxy(Class<T> type, PlayerCallback callback, int eventCode, String[] methodNames, Object defaultResult) {
        this.callback = callback;
        this.eventCode = eventCode;
        this.methodNames = Arrays.asList(methodNames);
        this.defaultResult = defaultResult;
        this.proxy = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "ListenerProxy(" + eventCode + ")";
            }
        }
        Object result = null;
        if (callback != null && methodNames.contains(method.getName())) {
            result = callback.onEvent(eventCode, args);
        }
        return result != null ? result : defaultResult;
    }
}
