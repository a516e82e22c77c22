package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.R;
import app.ads.ReportManager;
import app.ads.HuaweiNativeAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.huawei.listeners.VideoListener;

/**
 * 充电锁屏广告方式; 华为的video广告（同 ContainerChargeTorchVideo）
 */
@SuppressLint("ViewConstructor")
public class ContainerChargeHuaweiVideo extends ContainerChargeVideoBase<HuaweiNativeAd> {

    public ContainerChargeHuaweiVideo(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
        inflate(getContext(), R.layout.adsdk_container_charge_huawei_video, this);
        nightCover = findViewById(R.id.charge_huawei_video_night_cover);
        descView = (TextView) findViewById(R.id.charge_huawei_video_desc);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        videoContainer = (FrameLayout) findViewById(R.id.charge_huawei_video_videocontainer_root);
        interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_charge_huawei_video);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        if (!(adTemplate instanceof HuaweiNativeAd)) {
            return;
        }
        template2 = (HuaweiNativeAd) adTemplate;

        setVisibility(VISIBLE);
        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.bind(template, this);

        // 华为的视频由模板绑定到 getVideoContainerView()
        template2.nativeAd.setVideoEventLister(new VideoListener() {
            @Override
            public void onVideoStart() {
                ReportManager.EventType.VIDEO_START.report(template2);
                refreshNightCover();
            }

            @Override
            public void onVideoPause() {
                refreshNightCover();
            }

            @Override
            public void onVideoStop() {
                ReportManager.EventType.VIDEO_PAUSE.report(template2);
                refreshNightCover();
            }

            @Override
            public void onVideoComplete() {
                ReportManager.EventType.VIDEO_COMPLETE.report(template2);
                refreshNightCover();
            }

            @Override
            public void onVideoMute(boolean muted) {
            }

            @Override
            public void onControlPanelShow(boolean shown, int state) {
            }

            @Override
            public void onControlPanelHide(boolean hidden, int state) {
            }
        });

        onBindFinished();
        updateAdIcon(false);
        refreshDesc();
        refreshNightCover();
    }
}
