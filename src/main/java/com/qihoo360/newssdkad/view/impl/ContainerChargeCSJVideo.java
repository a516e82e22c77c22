package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdTemplateBase;
import app.ads.GopSdk;
import app.ads.R;
import app.ads.TemplateCsjFeedAd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电锁屏广告方式; 穿山甲的video广告（同 ContainerChargeTorchVideo）
 */
@SuppressLint("ViewConstructor")
public class ContainerChargeCSJVideo extends AdContainerView {
    private View nightCover;
    private TextView descView;
    private ImageView adIcon;
    private FrameLayout videoContainer;
    private AdInteractionLayout interactionLayout;
    TemplateCsjFeedAd template2;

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
