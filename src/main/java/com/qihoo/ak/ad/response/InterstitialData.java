/*
 * Contract for a loaded interstitial ad, shown through onAdShow with the Activity that hosts it.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;

public interface InterstitialData extends IResponse<AkEventListener, AkDownloadListener> {

    void onAdShow(Activity activity);
}
