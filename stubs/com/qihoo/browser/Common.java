// Stand-in for the browser's static access point (com.qihoo.browser.Common) through which a plug-in reaches the
// host: its Host interface, its QDAS analytics and whether it is a debug build. The host sets its QDAS and debug;
// the plug-in's entry (app.ads.PluginEntry) sets the Host, its HostProxy.
package com.qihoo.browser;

import com.qihoo.browser.host.inferfaces.Host;

import java.util.Map;

public class Common {

    /** The host's QDAS analytics: events by id, with or without attributes. */
    public interface Qdas {
        void onEvent(String eventId);

        void onEvent(String eventId, Map<String, String> attributes);
    }

    private static volatile Host host;
    private static volatile Qdas qdas;
    private static volatile boolean debug;

    private Common() {
    }

    public static void setHost(Host value) {
        host = value;
    }

    public static void setQdas(Qdas value) {
        qdas = value;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static Host getHost() {
        return host;
    }

    public static Qdas getQdas() {
        return qdas;
    }

    public static boolean debug() {
        return debug;
    }
}
