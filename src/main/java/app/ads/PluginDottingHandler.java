/*
 * Takes analytics events sent by another plugin as a Bundle and forwards them to the host's event
 * sink. Every call sets dottingReady, which SceneReporter checks before sending funnel events, so
 * scene reports stay silent until a plugin event has arrived. The event id comes from event_id,
 * and optional attributes come from a serialized HashMap under event_attrs. The id
 * adx_data_funnel_report is renamed to adx_data_funnel_dot2 before sending.
 */
package app.ads;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

public final class PluginDottingHandler {
    public static boolean dottingReady = false;

    @SuppressWarnings("unchecked")
    public static void onPluginEvent(final Bundle bundle) {
        // Set before the bundle is checked, so even a null or malformed bundle turns on scene
        // reporting.
        PluginDottingHandler.dottingReady = true;
        Object[] logArgs = {"ad dotting for plugin on event", bundle};
        if (bundle == null) {
            Object[] nullBundleLogArgs = {"AdDottingForOtherPlugin", "bundle is null!"};
            return;
        }
        if (!bundle.containsKey("event_id")) {
            Object[] noEventLogArgs = {"AdDottingForOtherPlugin", "event_id is null!"};
            return;
        }
        final String eventId = bundle.getString("event_id");
        HashMap<String, String> attrs = null;
        if (bundle.containsKey("event_attrs")) {
            try {
                // A value that is not a HashMap makes the cast throw, and the whole event is
                // dropped. When the key is absent, the event is sent without attributes.
                attrs = (HashMap<String, String>)bundle.getSerializable("event_attrs");
            }
            catch (Exception e) {
                return;
            }
        }

        if (TextUtils.equals("adx_data_funnel_report", eventId)) {
            final String eventId_1 = "adx_data_funnel_dot2";
            Object[] eventLogArgs = {"AdDottingForOtherPlugin", "eventId:", eventId_1, ", attrs:", attrs};
            if (attrs == null) {
                // With no attributes, the one-argument onEvent is called directly, outside the
                // try-catch that reportEvent uses.
                if (GopSdk.getQdasEventInterface() != null) {
                    GopSdk.getQdasEventInterface().onEvent(eventId_1);
                }
                else if (GopSdk.debug) {
                    Logger2.log("AdDottingUtil", "GopSdk#AdQdasEventInterface is null!!!");
                }
            }
            else {
                AdDottingUtil.reportEvent(eventId_1, attrs);
            }
        }
        else {
            Object[] eventLogArgs = {"AdDottingForOtherPlugin", "eventId:", eventId, ", attrs:", attrs};
            if (attrs == null) {
                if (GopSdk.getQdasEventInterface() != null) {
                    GopSdk.getQdasEventInterface().onEvent(eventId);
                }
                else if (GopSdk.debug) {
                    Logger2.log("AdDottingUtil", "GopSdk#AdQdasEventInterface is null!!!");
                }
            }
            else {
                AdDottingUtil.reportEvent(eventId, attrs);
            }
        }
    }
}
