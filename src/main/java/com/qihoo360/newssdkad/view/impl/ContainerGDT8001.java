/*
 * Renders a GDT image-and-text ad into the 8001 layout and wires its clicks. onBindTemplate
 * inflates the layout and caches its views, then onTemplateSet shows the container, hides the
 * interaction layout's ignore button, binds the template and applies colours, icon and
 * description. For templates that are not interactive, taps on the container go through
 * tryEnterTemplate and forward the touch points. In the same case ignoreView opens a
 * dislike-reason popup whose choice is reported as a close. The getters hand the cached views back
 * to the base class.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeManager;
import app.ads.DislikeReasons;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;
import app.ads.AdViewUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.MediaView;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方 8001 的模板； 广点通广告图文广告
 */

@SuppressLint("ViewConstructor")
public class ContainerGDT8001 extends AdContainerView {
    static final String TAG = "ContainerGDT8001";
    protected ViewGroup rootLayout;
    protected TextView descView;
    protected View ignoreView; // 关闭按钮
    protected ImageView adIcon;
    protected MediaView mediaView;
    /**
     * Declared as AdInteractionBase, but onBindFinished casts it to AdInteractionLayout, so the
     * view under interaction_layout_8001 must be that subclass.
     */
    protected AdInteractionBase interactionLayout;

    public ContainerGDT8001(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
        inflate(getContext(), R.layout.adsdk_container_gdt_8001, this);
        rootLayout = (LinearLayout)findViewById(R.id.root_8001);
        descView = (TextView)findViewById(R.id.desc_8001);
        mediaView = (MediaView)findViewById(R.id.media_8001);
        ignoreView = findViewById(R.id.ignore_8001);
        adIcon = (ImageView)findViewById(R.id.ad_icon);
        interactionLayout = (AdInteractionBase)findViewById(R.id.interaction_layout_8001);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        setVisibility(VISIBLE);

        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.getIgnoreLayout().setVisibility(GONE); // 模板自己实现关闭按钮
        interactionLayout.bind(template, this);

        onBindFinished();
        updateAdIcon(AdThemeManager.isThemeOverride());
        refreshDesc();

        // Interactive templates get neither the container click listener nor a forced-visible
        // ignoreView, which then keeps the visibility the layout gave it.
        if (!template.isInteractive()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result drops the click without logging or forwarding the touch
                    // points.
                    if (!tryEnterTemplate(template)) {
                        return;
                    }
                    Logger2.debug(TAG, "ContainerGDT8001 onClick mDownPoint: "
                            + touchDownPoint + " ; mUpPoint: " + touchUpPoint);
                    template.onTouchPosition(ContainerGDT8001.this, touchDownPoint, touchUpPoint);
                }
            });

            if (ignoreView != null) {
                ignoreView.setVisibility(View.VISIBLE);
                ignoreView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ReasonPopupHelper.instance.showReasonPopup(getContext(), ContainerGDT8001.this, ignoreView, AdThemeManager.getCurrentTheme()
                                , DislikeReasons.getDislikeReasons(template), DislikeReasons.getDislikeReasons(template),
                                new ReasonsCallback() {
                                    @Override
                                    public void onReasonsSelected(List<String> reasons) {
                                        // Reports the close with the reasons the popup returns,
                                        // passing this container as the view.
                                        template.reportClose(ContainerGDT8001.this, reasons);
                                    }
                                });
                    }
                });
            }
        }
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        // Uses the current theme override flag, the same argument onTemplateSet passes.
        updateAdIcon(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void updateSceneTheme() {
        onBindFinished();
        if (viewHolder != null) viewHolder.applyTheme();
    }

    public final void refreshCreative(boolean release) {
        updateAdIcon(release);
    }

    private void refreshDesc() {
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            // Refreshes the action button with null only while the interaction layout is visible;
            // a null description leaves the old text.
            interactionLayout.applyActionButton(null);
        }
        if (descView != null && template.getDescription() != null) {
            descView.setText(template.getDescription());
        }
    }

    @Override
    public final void onBindFinished() {
        // Runs before the colour choice below, which picks C5 for weather_remind, C3 for
        // weater_warning, and otherwise common_878787 at priority 1 or common_ffffff; e.g.
        // priority 1 in weather_remind applies the weather style with true.
        updateSkinThemeForSpecialScene();

        if(template.sceneId.equals("weather_remind")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C5));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
                ((AdInteractionLayout)interactionLayout).applyWeatherStyle(template.priority == 1);
            }
        } else if(template.sceneId.equals("weater_warning")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C3));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
                ((AdInteractionLayout)interactionLayout).applyWeatherStyle(template.priority == 1);
            }
        } else {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(template.priority == 1 ? R.color.common_878787 : R.color.common_ffffff));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
                ((AdInteractionLayout)interactionLayout).applyWhiteStyle();
            }
        }
        // Alpha from sceneType is applied to the media view and icon in every branch, after the
        // colours.
        AdViewUtils.INSTANCE.setViewsAlpha(sceneType, new View[]{mediaView, adIcon});
    }

    @Override
    public final void renderContent() {
        // Refreshes from the view's message queue, after the current call returns.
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

    @Override public ViewGroup getRoot() {
        return rootLayout;
    }

    @Override public MediaView getMediaView() {
        return mediaView;
    }

    @Override
    public AdInteractionBase getAdInteractionLayout() {
        return interactionLayout;
    }

    @Override public List<View> getClickViews() {
        // These four content views are click targets; the container itself only gets its own
        // listener for templates that are not interactive.
        List<View> result = new ArrayList<View>();
        result.add(interactionLayout);
        result.add(mediaView);
        result.add(adIcon);
        result.add(descView);
        return result;
    }

    @Override public List<View> getCreativeViews() {
        List<View> result = new ArrayList<View>();
        result.add(interactionLayout.getActionView());
        return result;
    }

    @Override public View getDislikeView() {
        // Returns the template's own ignoreView, not the interaction layout's ignore button hidden
        // in onTemplateSet.
        return ignoreView;
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        // The visibility flag goes straight to updateAdIcon, the same call refreshCreative makes
        // with its release flag.
        updateAdIcon(visible);
    }
}
