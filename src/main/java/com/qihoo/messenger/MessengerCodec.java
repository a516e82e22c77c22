package com.qihoo.messenger;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface MessengerCodec {

	Object encode(Object o);

	<T> T decode(Object o, Class<T> intf);
}
