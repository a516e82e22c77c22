/*
 * Declares event reporting by name, with or without a string map, plus getters for four identifier
 * strings.
 */
package com.qihoo.browser.plugin.adsdk.messenger.api;

import com.qihoo.messenger.annotation.Keep;

import java.util.Map;

@Keep
public interface AdQdasEventInterface {

    void onEvent(String eventName);

    void onEvent(String eventName, Map<String,String> map);

    String getOAID();

    String getUserMid();

    String getAid();

    String getWid();
}
