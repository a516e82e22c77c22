package messaging;

import com.qihoo.messenger.Channel;
import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Server;
import com.qihoo.messenger.internal.call.Request;
import com.qihoo.messenger.internal.call.Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves objects by module over one channel, published through the registry on the first serve.
 */
public final class ServerImpl implements Server {
	private final MessengerCore core;
	private final ChannelRegistry registry;
	private final Map<String, Object> modules = new ConcurrentHashMap<>();
	private Channel.Stub channel;

	public ServerImpl(MessengerCore core, ChannelRegistry registry) {
		this.core = core;
		this.registry = registry;
	}

	@Override
	public Server serve(Object server) {
		return serve(server.getClass().getName(), server);
	}

	@Override
	public Server serve(String module, Object server) {
		modules.put(module, server);
		publish();
		return this;
	}

	@Override
	public void release() {
		modules.clear();
	}

	private synchronized void publish() {
		if (null != channel) {
			return;
		}
		channel = new Channel.Stub() {
			@Override
			public Response call(Request request) {
				Object server = null == request ? null : modules.get(request.getModule());
				return core.getDispatcher().dispatch(server, request);
			}
		};
		registry.set(channel);
	}
}
