/*
 * Ad response whose getters expose the AdInfo's content and action fields directly, while
 * setBuilder binds the ad into a caller-supplied UnifiedBuilder through UnifiedAdBinder. Listeners
 * and the video option are held strongly in plain fields and passed to the binder only at
 * setBuilder time, so the setters must run first. The binder always gets the fixed
 * UnifiedVideoForwarder, while the caller's video listener stays in package-visible
 * mAkVideoListener.
 */
package com.qihoo.ak.ad.response.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.view.unified.UnifiedAdBinder;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.util.ArrayList;
import java.util.List;

public class UnifiedDataImpl implements UnifiedData {
    /**
     * Final, so one instance always describes the same ad.
     */
    final AdInfo mAkSourceAd;
    private UnifiedEventListener mAkEventListener;
    private AkDownloadListener mAkDownloadListener;
    AkVideoListener mAkVideoListener;
    private AkVideoOption mAkVideoOption;
    /**
     * Created once per instance with this object and handed to every binding in place of the
     * caller's video listener.
     */
    private final AkVideoListener akVideoListener = new UnifiedVideoForwarder(this);

    public UnifiedDataImpl(AdInfo akSourceAd) {
        this.mAkSourceAd = akSourceAd;
    }

    @Override
    public String getTitle() {
        return mAkSourceAd.content.title;
    }

    @Override
    public String getDesc() {
        return mAkSourceAd.content.desc;
    }

    @Override
    public String getCallToAction() {
        return mAkSourceAd.content.btnText;
    }

    @Override
    public List<String> getImageList() {
        // A new list is built on each call, holding each image item's url in order. No images
        // gives an empty list, while a null imgs throws NullPointerException in the loop.
        List<String> list = new ArrayList<>();
        for (AdInfo.AdContent.AdUrlItem item : mAkSourceAd.content.imgs) {
            list.add(item.url);
        }
        return list;
    }

    @Override
    public String getContentImg() {
        return mAkSourceAd.content.contentImg;
    }

    @Override
    public int getImageWidth() {
        return mAkSourceAd.content.width;
    }

    @Override
    public int getImageHeight() {
        return mAkSourceAd.content.height;
    }

    @Override
    public boolean isHasVideo() {
        // True only when the video field is neither null nor empty.
        return !TextUtils.isEmpty(mAkSourceAd.content.video);
    }

    @Override
    public int getAppStatus() {
        // Status is computed on each call from the ad data by AkAdUtils, not cached here.
        return AkAdUtils.getDownloadStatus(mAkSourceAd);
    }

    @Override
    public String getAppPackageName() {
        return mAkSourceAd.action.appPkg;
    }

    @Override
    public String getAppName() {
        return mAkSourceAd.action.appName;
    }

    @Override
    public void setBuilder(Activity activity, UnifiedBuilder builder) {
        // Values are read here once; reassigning a field later does not change what this binding
        // received.
        UnifiedAdBinder.create(builder)
                .setActivity(activity)
                .setAdData(mAkSourceAd)
                .setEventListener(mAkEventListener)
                .setDownloadListener(mAkDownloadListener)
                .setVideoListener(akVideoListener)
                .setVideoOption(mAkVideoOption)
                .bind();
    }

    @Override
    public int getEcpm() {
        return mAkSourceAd.ecpm;
    }

    @Override
    public void onAdClose() {
        AdDownloadHelper.handleAdClose(mAkSourceAd);
    }

    @Override
    public String getAkSourceName() {
        return mAkSourceAd.content.extText;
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
    public void setEventListener(UnifiedEventListener akAdListener) {
        this.mAkEventListener = akAdListener;
    }

    @Override
    public void setDownloadListener(AkDownloadListener akDownloadListener) {
        this.mAkDownloadListener = akDownloadListener;
    }

    @Override
    public void setVideoOption(AkVideoOption akVideoOption) {
        this.mAkVideoOption = akVideoOption;
    }

    @Override
    public void setVideoListener(AkVideoListener akVideoListener) {
        this.mAkVideoListener = akVideoListener;
    }
}
