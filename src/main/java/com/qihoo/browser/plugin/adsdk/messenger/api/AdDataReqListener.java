/*
 * Declares a single callback that delivers an ArrayList of AdData items to its implementer.
 */
package com.qihoo.browser.plugin.adsdk.messenger.api;

import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.messenger.annotation.Keep;

import java.util.ArrayList;

@Keep
public interface AdDataReqListener {
    void onAdDataResponse(ArrayList<AdData> adDataList);
}
