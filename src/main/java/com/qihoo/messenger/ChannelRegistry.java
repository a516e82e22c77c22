package com.qihoo.messenger;

import android.os.IBinder;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface ChannelRegistry {

	IBinder get();

	boolean set(IBinder binder);
}
