package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.R;
import app.ads.TemplateCsjFeedAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 充电锁屏广告方式; 穿山甲的video广告（同 ContainerChargeTorchVideo）
 */
@SuppressLint("ViewConstructor")
public class ContainerChargeCSJVideo extends ContainerChargeVideoBase<TemplateCsjFeedAd> {

    public ContainerChargeCSJVideo(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
        inflate(getContext(), R.layout.adsdk_container_charge_csj_video, this);
        nightCover = findViewById(R.id.charge_csj_video_night_cover);
        descView = (TextView) findViewById(R.id.charge_csj_video_desc);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        videoContainer = (FrameLayout) findViewById(R.id.charge_csj_video_videocontainer_root);
        interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_charge_csj_video);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        if (!(adTemplate instanceof TemplateCsjFeedAd)) {
            return;
        }
        template2 = (TemplateCsjFeedAd) adTemplate;

        setVisibility(VISIBLE);
        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.bind(template, this);

        // 穿山甲的视频 view 静音播放
        videoContainer.removeAllViews();
        View adView = template2.feedAd.getAdView();
        if (adView != null) {
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            videoContainer.addView(adView);
            template2.feedAd.setIsQuiet(true);
        }

        onBindFinished();
        updateAdIcon(false);
        refreshDesc();
        refreshNightCover();
    }
}
