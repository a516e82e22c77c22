/*
 * Builds and drives a three-image ad card. onBindTemplate inflates the layout and caches its child
 * views; it must run before onTemplateSet, which otherwise finds null fields. onTemplateSet shows
 * the card, binds the interaction layout, loads the images and description, and applies
 * scene-based colors. Visibility changes either load or release the images through
 * refreshCreative. The getters hand the cached views to the base class for click, creative,
 * dislike and root handling.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.MainThreadHelper;
import app.ads.AdImageLoader;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.SdkConfig;
import app.ads.AdViewUtils;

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
 * 充电锁屏广告方式; 三图
 */

@SuppressLint("ViewConstructor")
public class ContainerChargeThree extends AdContainerView {
    static final String TAG = "ContainerChargeThree";
    private LinearLayout rootLayout;
    /**
     * Fixed at three slots; refreshCreative and getClickViews both index into this array.
     */
    private ImageView[] imageViews = new ImageView[3];
    private TextView descView;
    private ImageView adIcon;
    private AdInteractionLayout interactionLayout;

    public ContainerChargeThree(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
        // Attaching the inflated layout to this container lets the findViewById calls below search
        // it.
        inflate(getContext(), R.layout.adsdk_container_charge_three, this);
        rootLayout = (LinearLayout)findViewById(R.id.charge_three_root_layout);
        descView = (TextView)findViewById(R.id.charge_three_desc);
        adIcon = (ImageView)findViewById(R.id.ad_icon);
        imageViews[0] = (ImageView)findViewById(R.id.charge_three_image_1);
        imageViews[1] = (ImageView)findViewById(R.id.charge_three_image_2);
        imageViews[2] = (ImageView)findViewById(R.id.charge_three_image_3);
        interactionLayout = (AdInteractionLayout)findViewById(R.id.interaction_layout_charge_three);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        setVisibility(VISIBLE);
        interactionLayout.setVisibility(VISIBLE);
        // Made visible before refreshDesc and onBindFinished, which only touch the interaction
        // layout while it is visible.
        interactionLayout.bind(template, this);
        refreshCreative(false);
        refreshDesc();
        onBindFinished();

        // Only non-interactive templates get the container click listener and the ignore handler.
        if (!template.isInteractive()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When tryEnterTemplate returns false, the click is dropped without logging or
                    // reporting the touch.
                    if (!tryEnterTemplate(template)) {
                        return;
                    }
                    Logger2.debug(TAG, ContainerChargeThree.class.getSimpleName() +" onClick mDownPoint: "
                            + touchDownPoint + " ; mUpPoint: " + touchUpPoint);
                    // Passes the touch points the base class recorded for this gesture.
                    template.onTouchPosition(ContainerChargeThree.this, touchDownPoint, touchUpPoint);
                }
            });

            interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
                @Override
                public boolean onInteractionIntercept(View v) {
                    return false;
                }
                @Override
                public void onIgnoreClick(View v) {
                    // An ignore tap reports a close with a null second argument.
                    template.reportClose(ContainerChargeThree.this, null);
                }
            });
        }
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        // Becoming visible passes false, which loads the real URLs. Becoming hidden passes true,
        // which sends null URLs to release the images.
        refreshCreative(visible);
    }

    @Override
    public final void renderContent() {
        // refreshDesc touches views, so it is posted to the main thread.
        MainThreadHelper.postMain(new Runnable() {
            @Override
            public void run() {
                refreshDesc();
            }
        });
    }

    public final void refreshCreative(boolean release) {
        String[] imageUrls = template.getImageUrls();
        // With no URLs the images are left as they are, but the ad icon is still updated below.
        if (imageUrls != null && imageUrls.length > 0) {
            Context context = getContext();
            // Each image gets a third of the screen width minus 54dp. For example, width 1080 at
            // density 3 gives (1080 - 162) / 3 = 306 px before scaleByRatio adjusts it.
            int imgH = (int) ((SdkConfig.INSTANCE.getScreenWidth() - SdkConfig.INSTANCE.getScreenDensity() * 54.0F) / 3.0F);
            imgH = AdViewUtils.INSTANCE.scaleByRatio(imgH);

            // Bounded by both lengths: URLs past the third are ignored, and views beyond the URL
            // count keep their previous image and height.
            for (int index = 0; index < imageUrls.length && index < imageViews.length; index++) {
                ImageView imageView = imageViews[index];
                imageView.getLayoutParams().height = imgH;
                // 释放时传空地址
                String imgUrl = release ? null : imageUrls[index];
                AdImageLoader.display(imgUrl, imageView, AdImageLoader.createChargeOptions(context, true));
            }
        }
        updateAdIcon(release);
    }

    private void refreshDesc() {
        // A null description leaves the previous text in place.
        if (descView != null && template.getDescription() != null) {
            descView.setText(template.getDescription());
        }
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.updateActionText();
        }
    }

    @Override
    public final void onBindFinished() {
        // weather_remind and weater_warning each use their own text color and the weather style.
        // Any other scene uses gray text for priority 1, white text otherwise, and the white
        // style.
        if(template.sceneId.equals("weather_remind")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C5));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else if(template.sceneId.equals("weater_warning")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C3));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(template.priority == 1 ? R.color.common_878787 : R.color.common_ffffff));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWhiteStyle();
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

    /**
     * Seven views are returned: the root, the three images, the description, the icon and the
     * interaction layout.
     */
    @Override public List<View> getClickViews() {
        List<View> result = new ArrayList<View>();
        result.add(rootLayout);
        result.add(imageViews[0]);
        result.add(imageViews[1]);
        result.add(imageViews[2]);
        result.add(descView);
        result.add(adIcon);
        result.add(interactionLayout);
        return result;
    }

    @Override public List<View> getCreativeViews() {
        List<View> result = new ArrayList<View>();
        // Only the interaction layout's action view counts as a creative view.
        result.add(interactionLayout.getActionView());
        return result;
    }

    @Override public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    @Override public ViewGroup getRoot() {
        return rootLayout;
    }
}
