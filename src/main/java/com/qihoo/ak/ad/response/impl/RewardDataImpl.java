/*
 * Reward-video response over one AdInfo and an orientation, holding the caller's listeners
 * strongly in package-visible fields. The launched page receives fixed forwarder objects built
 * with this instance instead of those listeners. onAdShow, allowed only while isReady is true,
 * packs the ad, options, download listener and forwarders into VideoAdParams. It stores them in
 * ObjectCache under a random key and starts LandingPage with that key inside a LandingBundle.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.RewardData;
import com.qihoo.ak.cache.ObjectCache;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.ak.preload.RewardVideoPreloader;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.view.video.VideoAdParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class RewardDataImpl implements RewardData {
    /**
     * Static, so it is shared by every instance: each show overwrites it and any instance's
     * onAdClose clears it.
     */
    private static Object mKeyObject;
    AdInfo mAkSourceAd;
    /**
     * Starts false, and within this class is only ever moved from true to false; it is
     * package-visible and nothing in this class sets it true.
     */
    AtomicBoolean isReady = new AtomicBoolean(false);
    RewardEventListener mRewardEventListener;
    private AkDownloadListener mAkDownloadListener;
    AkVideoListener mAkVideoListener;
    private AkVideoOption mAkVideoOption;
    private RewardVideoPreloader.PreloadListener loaderListener = new RewardCacheCallback(this);
    private AkVideoListener akVideoListener = new RewardVideoForwarder(this);
    private RewardEventListener rewardEventListener = new RewardEventForwarder(this);
    private int mOrientation;


    public RewardDataImpl(AdInfo akSourceAd, int orientation) {
        this.mAkSourceAd = akSourceAd;
        this.mOrientation = orientation;
    }

    /**
     * 启动展示
     */
    @Override
    public void onAdShow(Activity activity) {
        // Consumes readiness atomically: a ready ad is shown once, and a call while not ready does
        // nothing, with no log or callback.
        boolean isShowed = isReady.compareAndSet(true, false);
        if (isShowed) {
            Intent intent = new Intent(activity, LandingPage.class);

            // The same random key goes into the cache entry and into the bundle, linking the
            // launched page to these parameters.
            String key = DeviceUtils.randomUuid();
            VideoAdParams videoAdParams = new VideoAdParams();
            videoAdParams.displayMode = mOrientation;
            videoAdParams.adData = mAkSourceAd;
            videoAdParams.videoOption = mAkVideoOption;
            videoAdParams.downloadListener = mAkDownloadListener;
            videoAdParams.videoListener = akVideoListener;
            videoAdParams.rewardListener = rewardEventListener;
            mKeyObject = ObjectCache.store(key, videoAdParams);
            LandingBundle landingBundle = new LandingBundle();
            landingBundle.key = key;
            landingBundle.orientation = mOrientation;
            landingBundle.type = 2;
            landingBundle.windowFlags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            intent.putExtra("IntentBundle", landingBundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean isReady() {
        return isReady.get();
    }


    @Override
    public int getActionType() {
        return AkAdUtils.getActionType(mAkSourceAd);
    }

    @Override
    public int getShowType() {
        return AkAdUtils.getShowType(mAkSourceAd);
    }

    @Override
    public String getLogo() {
        return mAkSourceAd.content.logo;
    }

    @Override
    public void setEventListener(RewardEventListener rewardEventListener) {
        // Each call also creates a fresh RewardVideoPreloader bound to loaderListener, so setting
        // the listener again repeats that step.
        this.mRewardEventListener = rewardEventListener;
        //加载广告预缓存
        new RewardVideoPreloader(this.mAkSourceAd, loaderListener).clearCache();
    }

    @Override
    public void setDownloadListener(AkDownloadListener akDownloadListener) {
        this.mAkDownloadListener = akDownloadListener;
        // The listener is also registered under this ad's download path, so it is reachable
        // through the shared registry as well.
        DownloadListenerRegistry.getInstance().addListener(AkAdUtils.getDownloadPath(mAkSourceAd), akDownloadListener);
    }

    @Override
    public void setVideoOption(AkVideoOption akVideoOption) {
        // Autoplay is forced on whatever the caller chose, and a null option throws here.
        mAkVideoOption = akVideoOption.build().setAutoPlay(true).build();
    }

    @Override
    public void setVideoListener(AkVideoListener akVideoListener) {
        this.mAkVideoListener = akVideoListener;
    }

    @Override
    public String getAkSourceName() {
        return mAkSourceAd.content.extText;
    }

    @Override
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public void onAdClose() {
        AdDownloadHelper.handleAdClose(mAkSourceAd);
        // Drops the static cache holder, whichever instance last set it.
        mKeyObject = null;
    }
}
