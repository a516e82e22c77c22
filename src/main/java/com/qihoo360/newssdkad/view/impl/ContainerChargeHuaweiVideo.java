package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdTemplateBase;
import app.ads.GopSdk;
import app.ads.R;
import app.ads.ReportManager;
import app.ads.HuaweiNativeAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.huawei.listeners.VideoListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电锁屏广告方式; 华为的video广告（同 ContainerChargeTorchVideo）
 */
@SuppressLint("ViewConstructor")
public class ContainerChargeHuaweiVideo extends AdContainerView {
    private View nightCover;
    private TextView descView;
    private ImageView adIcon;
    private FrameLayout videoContainer;
    private AdInteractionLayout interactionLayout;
    HuaweiNativeAd template2;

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

    @Override
    public final void updateSceneTheme() {
        onBindFinished();
        if (viewHolder != null) viewHolder.applyTheme();
        refreshNightCover();
    }

    final void refreshNightCover() {
        nightCover.setVisibility(isBigImageScene() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        updateAdIcon(visible);
    }

    @Override
    public AdTemplateBase getTemplate() {
        return template2;
    }

    private void refreshDesc() {
        if (descView != null && template2.getDescription() != null) {
            descView.setText(template2.getDescription());
        }
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.updateActionText();
        }
    }

    @Override
    public final void onBindFinished() {
        if (template2 == null) return;
        if (template.sceneId.equals("weather_remind")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C5));
            if (interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else if (template.sceneId.equals("weater_warning")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C3));
            if (interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(template.priority == 1 ? R.color.common_878787 : R.color.common_ffffff));
            if (interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWhiteStyle();
        }
    }

    @Override
    public final void renderContent() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshDesc();
            }
        });
    }

    @Override
    public TextView getDesc() {
        return descView;
    }

    @Override
    public ImageView getAdIcon() {
        return adIcon;
    }

    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        result.add(this);
        return result;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> result = new ArrayList<View>();
        result.add(interactionLayout.getActionView());
        return result;
    }

    @Override
    public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    @Override
    public ViewGroup getVideoContainerView() {
        return videoContainer;
    }
}
