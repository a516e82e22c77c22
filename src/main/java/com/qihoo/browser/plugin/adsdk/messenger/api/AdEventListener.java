/*
 * Declares an event callback that takes an event name and a Bundle of details, and publishes two
 * event-name strings through a nested holder class.
 */
package com.qihoo.browser.plugin.adsdk.messenger.api;

import android.os.Bundle;

import com.qihoo.messenger.annotation.Keep;

@Keep
public interface AdEventListener {

    void onEvent(String eventName, Bundle eventInfo);

    final class Companion {
        static final Companion INSTANCE = new Companion();
        public static final String EVENT_CLICK_AD = "click_ad";
        public static final String EVENT_START_WEB_ACTIVITY = "start_web_activity";

        private Companion() { }
    }

    /**
     * These interface fields copy the Companion strings, so callers can write
     * AdEventListener.EVENT_CLICK_AD directly.
     */
    String EVENT_CLICK_AD = Companion.EVENT_CLICK_AD;
    String EVENT_START_WEB_ACTIVITY = Companion.EVENT_START_WEB_ACTIVITY;
    Companion COMPANION = Companion.INSTANCE;

}
