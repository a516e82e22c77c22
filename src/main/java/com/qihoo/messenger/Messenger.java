/*
 * Combines a client and a server behind one object; both are built on one shared MessengerCore and
 * ChannelRegistry. serve without a module name registers the object under the name of its class,
 * each superclass and every interface reached from them, so a client can look it up by any of
 * those types. of checks the service interface before building a client for it.
 */
package com.qihoo.messenger;

import messaging.ClientImpl;
import messaging.IntegrityException;
import messaging.MessengerCore;
import messaging.ServerImpl;

import com.qihoo.messenger.annotation.Keep;

@Keep
public class Messenger implements Client, Server {
	public static final String TAG = "Messenger";
	public static boolean S_DEBUG;

	private final Client client;
	private final Server server;

	Messenger(MessengerCodec codec, ChannelRegistry registry, MessengerMethodFactory methodFactory) {
		MessengerCore core = new MessengerCore(codec, methodFactory);
		this.client = new ClientImpl(core, registry);
		this.server = new ServerImpl(core, registry);
	}

	@Override
	public Server serve(Object server) {
		serveInherited(server.getClass(), server);
		return this;
	}


	@Override
	public Server serve(String module, Object server) {
		this.server.serve(module, server);
		return this;
	}

	private void serveInherited(Class clz, Object module) {
		// Stops at Object and at the null superclass that getSuperclass returns for an interface,
		// which ends the recursion.
		if (null == clz || clz == Object.class) {
			return;
		}
		this.serve(clz.getName(), module);
		this.serveInherited(clz.getSuperclass(), module);
		Class[] clzs = clz.getInterfaces();
		if (null != clzs) {
			for (Class c : clzs) {
				this.serveInherited(c, module);
			}
		}
	}

	@Override
	public <T> T of(Class<T> service) {
		checkInterfaceIntegrity(service, true);
		return client.of(service);
	}


	@Override
	public <T> T of(String module, Class<T> service) {
		checkInterfaceIntegrity(service, true);
		return client.of(module, service);
	}


	@Override
	public void release() {
		server.release();
	}

	private void checkInterfaceIntegrity(Class<?> intf, boolean isClient) {
		try {
			MessengerCore.checkIntegrity(intf, isClient);
		} catch (IntegrityException e) {
			// Integrity failures are rethrown only in debug mode; otherwise they are dropped and
			// the client is built anyway.
			if (S_DEBUG) {
				throw e;
			}
		}
	}
}
