/*
 * Defines an ad SDK contract that is set up with an app id, a debug flag and an options Bundle,
 * and then loads ads and passes named commands as Bundles.
 */
package com.qihoo.browser.plugin.adsdk.messenger

import android.os.Bundle
import com.qihoo.browser.plugin.adsdk.messenger.api.AdDataReqListener
import com.qihoo.browser.plugin.adsdk.messenger.api.AdEventListener
import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface
import com.qihoo.messenger.annotation.Keep

@Keep
interface GopSdkMessenger {

    fun initGopSdk(appId: String,debug:Boolean,initOptions: Bundle)
    fun loadAds(reqParams: Bundle, dataReqListener: AdDataReqListener?)
    fun setAppDownloadInterface(appDownloadInterface: AppDownloadInterface?)
    fun setOnAdEventListener(onAdEventListener: AdEventListener?)
    /**
     * The data argument defaults to null when left out, and the reply is nullable, so callers must
     * handle a null result.
     */
    fun notify(commandName: String, data: Bundle? = null): Bundle?
    fun fetch(commandName: String, data: Bundle? = null): Bundle?

    companion object {
        const val RESULT = "result"
    }
}
