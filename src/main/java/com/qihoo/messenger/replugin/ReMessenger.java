/*
 * Builds Messenger servers and clients that find each other through RePlugin's global binder
 * table, keyed by names like plugin:foo:Messenger. The codec and method factory set on an instance
 * are read each time asServer or asClient builds an endpoint, so they must be set before those
 * calls. A server's registry only publishes its binder through
 * ReMessengerUtil.registerGlobalBinder. A client's registry only looks the binder up by name,
 * caches it, and looks it up again once it dies.
 */
package com.qihoo.messenger.replugin;

import app.ads.GsonMessengerCodec;

import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.qihoo.messenger.ChannelRegistry;
import com.qihoo.messenger.Client;
import com.qihoo.messenger.Messenger;
import com.qihoo.messenger.MessengerBuilder;
import com.qihoo.messenger.MessengerCodec;
import com.qihoo.messenger.MessengerMethodFactory;
import com.qihoo.messenger.Server;
import com.qihoo.messenger.annotation.Keep;
import com.qihoo.messenger.replugin.utils.ReMessengerUtil;

@Keep
public class ReMessenger {
    private MessengerCodec codec;
    private MessengerMethodFactory methodFactory;

    public ReMessenger() {
    }

    public ReMessenger setCodec(MessengerCodec codec) {
        this.codec = codec;
        return this;
    }

    public ReMessenger setMethodFactory(MessengerMethodFactory factory) {
        this.methodFactory = factory;
        return this;
    }

    /**
     * Uses this plugin's own binder name, so a plugin named foo serves as plugin:foo:Messenger.
     */
    public Server asServer() {
        return asServer(defaultBinderName());
    }

    public Server asServer(final String name) {
        Log.d("Messenger", String.format("asServer: name = %s", name));
        // The server registry never supplies a binder: get yields null. set stores the binder
        // globally under name and reports true whatever registration returns, printing any
        // exception it throws instead of rethrowing.
        return getMessengerBuilder().registry(new ChannelRegistry() {
            @Override
            public final IBinder get() {
                return null;
            }

            @Override
            public final boolean set(IBinder binder) {
                try {
                    ReMessengerUtil.registerGlobalBinder(name, binder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }).asServer();
    }

    public Client asClient(String plugin) {
        return asClient(plugin, wrapBinderName(plugin));
    }

    public Client asClient(final String plugin, final String name) {
        if (Messenger.S_DEBUG) {
            Log.d("Messenger", String.format("asClient: plugin = %s, name = %s", plugin, name));
        }
        return getMessengerBuilder().registry(new ChannelRegistry() {

            private IBinder binder;

            @Override
            public final IBinder get() {
                // While the cached binder is alive, get skips locking; a missing or dead binder
                // falls through to a locked re-lookup, checked again inside the lock so concurrent
                // callers fetch it only once.
                if (isAlive()) {
                    return binder;
                }
                synchronized (this) {
                    if (!isAlive()) {
                        // The context result is discarded; after the lookup the binder can still
                        // be null if nothing is registered under name.
                        ReMessengerUtil.fetchContext(plugin);
                        binder = ReMessengerUtil.getGlobalBinder(name);
                    }
                }
                if (Messenger.S_DEBUG) {
                    Log.d("Messenger", String.format("asClient: get plugin = %s, name = %s, binder = %s", plugin, name, binder));
                }
                return binder;
            }

            @Override
            public final boolean set(IBinder binder) {
                // A client never stores a binder handed to it; only get supplies one.
                return false;
            }

            private boolean isAlive() {
                return binder != null && binder.isBinderAlive();
            }
        }).asClient();
    }

    private MessengerBuilder getMessengerBuilder() {
        // A missing codec is replaced by a Gson-based one and kept in the field for later
        // builders; methodFactory is passed as it is, even when null.
        if (codec == null) {
            codec = new GsonMessengerCodec(new Gson());
        }
        return MessengerBuilder.create()
                .codec(codec)
                .methodFactory(methodFactory);
    }

    public static String defaultBinderName() {
        return wrapBinderName(ReMessengerUtil.getPluginName());
    }

    public static String wrapBinderName(String plugin) {
        // A null plugin becomes an underscore, so wrapBinderName(null) gives plugin:_:Messenger.
        return String.format("plugin:%s:%s", plugin == null ? "_" : plugin, "Messenger");
    }

    public static String getHostPluginName() {
        return "main";
    }
}
