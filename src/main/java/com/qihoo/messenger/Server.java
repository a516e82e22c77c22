package com.qihoo.messenger;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface Server {

	Server serve(Object server);

	Server serve(String module, Object server);

	void release();
}
