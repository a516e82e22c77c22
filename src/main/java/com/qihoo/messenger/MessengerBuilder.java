/*
 * Collects a codec, a channel registry and a method factory, then builds a Messenger exposed as
 * either a Server or a Client. asServer and asClient each build a new Messenger. A missing codec
 * or method factory is replaced by a default, while a missing registry stops the build.
 */
package com.qihoo.messenger;

import messaging.DefaultMethodFactory;

import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.internal.DefaultMessengerCodec;

@Keep
public final class MessengerBuilder {
	private MessengerCodec codec;
	private ChannelRegistry registry;
	private MessengerMethodFactory methodFactory;


	private MessengerBuilder() {

	}

	public static MessengerBuilder create() {
		return new MessengerBuilder();
	}


	public final MessengerBuilder codec(MessengerCodec codec) {
		this.codec = codec;
		return this;
	}


	public final MessengerBuilder registry(ChannelRegistry registry) {
		this.registry = registry;
		return this;
	}

	public final MessengerBuilder methodFactory(MessengerMethodFactory methodFactory) {
		this.methodFactory = methodFactory;
		return this;
	}


	public final Server asServer() {
		return build();
	}


	public final Client asClient() {
		return build();
	}


	private Messenger build() {
		wrapperParameters();
		return new Messenger(codec, registry, methodFactory);
	}

	private void wrapperParameters() {
		if (null == this.codec) {
			this.codec = new DefaultMessengerCodec();
		}
		if (null == this.registry) {
			// No default exists for the registry, so building fails with IllegalArgumentException
			// until registry has been called.
			throw new IllegalArgumentException("ChannelRegistry must set!");
		}
		if (null == this.methodFactory) {
			this.methodFactory = new DefaultMethodFactory();
		}
	}
}
