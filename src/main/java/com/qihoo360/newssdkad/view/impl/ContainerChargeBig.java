package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.GopSdk;
import app.ads.MainThreadHelper;
import app.ads.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电锁屏广告方式; 大图（同 ContainerChargeThree）
 */
@SuppressLint("ViewConstructor")
public class ContainerChargeBig extends AdContainerView {
    protected LinearLayout rootLayout;
    protected ImageView imageView;
    protected TextView descView;
    protected ImageView adIcon;
    protected AdInteractionLayout interactionLayout;

    public ContainerChargeBig(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public void onBindTemplate(AdTemplateBase adTemplate) {
        inflate(getContext(), R.layout.adsdk_container_charge_big, this);
        rootLayout = (LinearLayout) findViewById(R.id.charge_big_root_layout);
        descView = (TextView) findViewById(R.id.charge_big_desc);
        imageView = (ImageView) findViewById(R.id.charge_big_image);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_charge_big);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        setVisibility(VISIBLE);
        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.bind(template, this);
        refreshCreative(false);
        refreshDesc();
        onBindFinished();

        if (!template.isInteractive()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tryEnterTemplate(template)) {
                        template.onTouchPosition(ContainerChargeBig.this, touchDownPoint, touchUpPoint);
                    }
                }
            });
            interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
                @Override
                public boolean onInteractionIntercept(View v) {
                    return false;
                }

                @Override
                public void onIgnoreClick(View v) {
                    template.reportClose(ContainerChargeBig.this, null);
                }
            });
        }
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        refreshCreative(visible);
    }

    @Override
    public final void renderContent() {
        MainThreadHelper.postMain(new Runnable() {
            @Override
            public void run() {
                refreshDesc();
            }
        });
    }

    protected boolean isSmallImage() {
        return false;
    }

    private void refreshCreative(boolean release) {
        String[] imageUrls = template.getImageUrls();
        if (imageUrls != null && imageUrls.length > 0) {
            // 释放时传空地址
            String imgUrl = release ? null : imageUrls[0];
            AdImageLoader.display(imgUrl, imageView, AdImageLoader.createChargeOptions(getContext(), isSmallImage()));
        }
        updateAdIcon(release);
    }

    private void refreshDesc() {
        if (descView != null && template.getDescription() != null) {
            descView.setText(template.getDescription());
        }
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.updateActionText();
        }
    }

    @Override
    public final void onBindFinished() {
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
    public TextView getDesc() {
        return descView;
    }

    @Override
    public ImageView getAdIcon() {
        return adIcon;
    }

    @Override
    public AdInteractionBase getAdInteractionLayout() {
        return interactionLayout;
    }

    @Override
    public List<View> getClickViews() {
        List<View> result = new ArrayList<View>();
        result.add(rootLayout);
        result.add(imageView);
        result.add(descView);
        result.add(adIcon);
        result.add(interactionLayout);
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
    public ViewGroup getRoot() {
        return rootLayout;
    }
}
