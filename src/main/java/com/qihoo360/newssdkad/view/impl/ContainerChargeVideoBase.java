package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdTemplateBase;
import app.ads.GopSdk;
import app.ads.R;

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
 * 充电锁屏广告方式的 video 广告（穿山甲、华为；同 ContainerChargeTorchVideo）共用的部分：描述、夜间遮罩、交互条、主题；
 * 子类加载各自的布局并绑定各自的视频。
 */
@SuppressLint("ViewConstructor")
abstract class ContainerChargeVideoBase<T extends AdTemplateBase> extends AdContainerView {
    View nightCover;
    TextView descView;
    ImageView adIcon;
    FrameLayout videoContainer;
    AdInteractionLayout interactionLayout;
    T template2;

    ContainerChargeVideoBase(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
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

    final void refreshDesc() {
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
