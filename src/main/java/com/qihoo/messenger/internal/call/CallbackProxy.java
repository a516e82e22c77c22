/*
 * Exposes a local object as a Channel so another process can call back into it: each incoming
 * Request goes to the CallDispatcher together with the wrapped server object. isCallback
 * recognises such binders by comparing interface descriptors.
 */
package com.qihoo.messenger.internal.call;

import messaging.CallDispatcher;

import android.os.IBinder;
import android.util.Log;

import com.qihoo.messenger.Channel;
import com.qihoo.messenger.Messenger;

public class CallbackProxy extends Channel.Stub {
	private static final Channel.Stub EMPTY = new Channel.Stub() {
		@Override
		public final Response call(Request request) {
			return null;
		}
	};

	private final CallDispatcher dispatcher;
	private final Object server;

	public CallbackProxy(CallDispatcher dispatcher, Object server) {
		this.dispatcher = dispatcher;
		this.server = server;
	}

	@Override
	public Response call(Request request) {
		if (Messenger.S_DEBUG) {
			Log.v(Messenger.TAG,
					">>>> " + CallbackProxy.class.getSimpleName() + ", " + request);
		}
		return this.dispatcher.dispatch(this.server, request);
	}

	public static boolean isCallback(Object obj) {
		boolean bRet = false;
		if (!(obj instanceof IBinder)) {
			return bRet;
		}
		try {
			// EMPTY is a bare Stub used here to read the Channel descriptor. Any IBinder that
			// reports the same descriptor counts as a callback, and a failed remote query leaves
			// the result false.
			String targetInterDescriptor = EMPTY.getInterfaceDescriptor();
			String interDescriptor = ((IBinder) obj).getInterfaceDescriptor();
			bRet = targetInterDescriptor.equals(interDescriptor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
}
