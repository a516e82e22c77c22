package com.qihoo.messenger;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface Client {

	<T> T of(Class<T> service);

	<T> T of(String module, Class<T> service);
}
