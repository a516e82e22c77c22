/*
 * Exposes analytics identifiers and event reporting to the ad SDK messenger. Each identifier
 * getter first checks that Common.getQdas() is not null, throwing IllegalStateException otherwise,
 * and then reads the value from static QdasIds methods. The two onEvent overloads pass events
 * straight to the object returned by Common.getQdas().
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import com.qihoo.browser.Common;
import com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface;

import java.util.Map;

public final class QdasEventAdapter implements AdQdasEventInterface {
    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final String getOAID() {
        // The check only guards availability; its result is discarded and the id comes from
        // QdasIds.
        Intrinsics.checkExpressionValueIsNotNull(Common.getQdas(), "Common.getQdas()");
        return QdasIds.getOaid();
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final String getWid() {
        Intrinsics.checkExpressionValueIsNotNull(Common.getQdas(), "Common.getQdas()");
        return QdasIds.getWid();
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final String getAid() {
        Intrinsics.checkExpressionValueIsNotNull(Common.getQdas(), "Common.getQdas()");
        return QdasIds.getAid();
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final String getUserMid() {
        Intrinsics.checkExpressionValueIsNotNull(Common.getQdas(), "Common.getQdas()");
        return QdasIds.getUserMid();
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final void onEvent(String pageId) {
        // Reports an event with only an id; the overload below adds a map of key-value attributes.
        Common.getQdas().onEvent(pageId);
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.api.AdQdasEventInterface
    public final void onEvent(String eventId, Map<String, String> keyValMap) {
        Common.getQdas().onEvent(eventId, keyValMap);
    }
}
