/*
 * Renders a big-image ad card whose image height is derived from the size the template reports.
 * onTemplateSet shows the label and the interaction layout, marks that layout as big-image and
 * turns off its ignore control, themes the views, sets the description and then loads the image.
 * For non-interactive templates only root receives a click listener, and no dislike handler is
 * installed. updateImages re-runs on layout, theme and visibility callbacks and passes its flag
 * straight to the loader and the ad icon, with no screen-lock exception.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.Logger2;
import app.ads.R;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.ThemeColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerView3035 extends AdContainerView {

    static final String TAG = "ContainerView3035";

    protected ViewGroup root;

    protected TextView desc;

    protected ImageView image;

    private ImageView adIcon;

    protected TextView adLabel;

    /**
     * Typed as the concrete AdInteractionLayout because setIsBigImageAd, setIgnoreShow and
     * applyActionStyle are called on it.
     */
    private AdInteractionLayout interactionLayout;

    public ContainerView3035(Context context, AdTemplateBase adItem) {
        super(context, adItem);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adItem) {
        setVisibility(View.VISIBLE);
        this.adLabel.setVisibility(View.VISIBLE);
        this.interactionLayout.setVisibility(View.VISIBLE);
        // Big-image mode is set before bind, and the ignore control is switched off after bind.
        this.interactionLayout.setIsBigImageAd(true);
        this.interactionLayout.bind(this.template, this);
        this.interactionLayout.setIgnoreShow(false);
        onBindFinished();
        updateContent();
        updateImages(AdThemeManager.isThemeOverride());
        if (!this.template.isInteractive()) {
            // The listener is attached to root rather than to this view; touch points reach the
            // template only when tryEnterTemplate succeeds.
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ContainerView3035.this.tryEnterTemplate(ContainerView3035.this.template)) {
                        return;
                    }
                    Logger2.d(ContainerView3035.TAG, "ContainerView3035 onClick mDownPoint: " + ContainerView3035.this.touchDownPoint + " ; mUpPoint: " + ContainerView3035.this.touchUpPoint);
                    ContainerView3035.this.template.onTouchPosition(ContainerView3035.this, ContainerView3035.this.touchDownPoint, ContainerView3035.this.touchUpPoint);
                }
            });
        }
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        updateImages(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adItem) {
        inflate(getContext(), R.layout.adsdk_container_view_3035, this);
        this.root = (LinearLayout) findViewById(R.id.root_3035);
        this.desc = (TextView) findViewById(R.id.desc_3035);
        this.image = (ImageView) findViewById(R.id.image_3035);
        this.adIcon = (ImageView) findViewById(R.id.ad_icon_3035);
        this.adLabel = (TextView) findViewById(R.id.ad_label_3035);
        this.interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_3035);
    }

    @Override
    public final void onBindFinished() {
        updateSkinThemeForSpecialScene();
        // The description colour is resolved from three color resources for sceneTheme, and is
        // applied before the interaction layout's action style and the image and icon alpha.
        this.desc.setTextColor(ThemeColors.resolveColor(this.sceneTheme, R.color.g6_d, Integer.valueOf(R.color.g6_n), Integer.valueOf(R.color.g6_p)));
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applyActionStyle(this.sceneTheme);
        }
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, new View[]{this.image, this.adIcon});
    }

    private void updateContent() {
        if (!(this.desc == null || this.template.getDescription() == null)) {
            this.desc.setText(this.template.getDescription());
        }
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applyActionButton(null);
        }
    }

    public final void updateImages(boolean isVisibleToUser) {
        // size must hold the width at index 0 and the height at index 1; when it is null, the
        // image keeps its current height.
        int[] size = this.template.getSize();
        if (size != null) {
            int imageW = size[0];
            int imageH = size[1];
            int parentW = AdViewUtils.INSTANCE.getContentWidth(getContext());
            // Scale the image height to the parent width minus horizontal padding
            int adImageW = parentW - 30;
            // The product is computed in int, then divided as float. Example: size 1280x720 with
            // parentW 1110 gives adImageW 1080, and 720*1080/1280 = 607.5, which rounds to 608. A
            // zero width makes the quotient infinite or NaN, and the int cast then yields an
            // extreme value or 0.
            double scaledH = (float) (imageH * adImageW) / imageW;
            int adImageH = (int) (scaledH + 0.5);
            if (Logger2.isDebug) {
                Logger2.d(TAG, "parentW=" + parentW + ",adImageW=" + adImageW + ",adImageH=" + adImageH);
            }
            // Only the height is set; the width stays as the layout defines it.
            this.image.getLayoutParams().height = adImageH;
        }
        if (this.template.getImageUrls() != null && this.template.getImageUrls().length > 0) {
            // Uses the colour placeholder options. The loader gets null when the flag is true, and
            // only the first URL is otherwise used.
            AdImageLoader.display(isVisibleToUser ? null : this.template.getImageUrls()[0], this.image, AdImageLoader.createColorOptions(getContext()));
        }
        updateAdIcon(isVisibleToUser);
    }

    @Override
    public final void updateSceneTheme() {
        // Colours and alpha are re-applied before the base class runs; this card has no view
        // holder step.
        onBindFinished();
        super.updateSceneTheme();
    }

    @Override
    public final void onVisibilityChanged2(boolean isVisibleToUser) {
        updateImages(isVisibleToUser);
    }

    @Override
    public final void renderContent() {
        post(new Runnable() {
            @Override
            public void run() {
                ContainerView3035.this.updateContent();
            }
        });
    }

    @Override
    public TextView getDesc() {
        return this.desc;
    }

    @Override
    public ImageView getAdIcon() {
        return this.adIcon;
    }

    @Override
    public List<View> getClickViews() {
        List<View> list = new ArrayList<>();
        // Only root is listed as a click view, and getCreativeViews returns the whole interaction
        // layout rather than its action view.
        list.add(this.root);
        return list;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> list = new ArrayList<>();
        list.add(this.interactionLayout);
        return list;
    }

    @Override
    public View getDislikeView() {
        return this.interactionLayout.getIgnoreLayout();
    }

    @Override
    public final void onThemeChanged(boolean newTheme) {
        super.onThemeChanged(newTheme);
        updateImages(AdThemeManager.isThemeOverride());
    }
}
