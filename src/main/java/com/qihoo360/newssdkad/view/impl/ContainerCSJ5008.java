/*
 * Video ad container for layout 5008. Unlike 5005, it inflates and looks up its views in the
 * constructor, checking each lookup for null, so onBindTemplate is left empty. applyTemplate hides
 * the action button and gives the ignore view a -16dp right margin when the ad has no H5-action
 * flag and the template is not ready. updateThemeColor recolors the name text, and also the action
 * text when stickOutAction is 1. The interaction bar's own background is cleared to transparent.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdScenePolicy;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdViewUtils;
import app.ads.ScreenUtils;
import app.ads.ShapeDrawables;
import app.ads.TemplateCsjFeedAd;
import app.ads.ThemeColors;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ContainerCSJ5008 extends ContainerCSJVideoBase {

    private View nightCover;
    private TextView desc;
    private ImageView adIcon;
    private AdInteractionBase interactionLayout;
    private FrameLayout videoRootLayout;
    private FrameLayout videoContainer;

    private final String logTag;

    public ContainerCSJ5008(Context context, AdTemplateBase aDTemplateInfo) {
        super(context, aDTemplateInfo);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(aDTemplateInfo, "template");
        logTag = "ContainerCSJ5008";
        // Padding is applied before inflation, so all inflated children sit inside it.
        AdViewUtils.INSTANCE.applyPadding(this, 8, 0);
        inflate(context, R.layout.adsdk_container_csj_5008, this);

        View findViewById = findViewById(R.id.csj_video_night_cover_5008);
        // Each Kotlin check throws if its ID is missing from the layout, so a bad layout fails in
        // the constructor rather than later in a getter.
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.csj_video_night_cover_5008)");
        nightCover = findViewById;
        View findViewById2 = findViewById(R.id.csj_desc_5008);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.csj_desc_5008)");
        desc = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.ad_icon);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.ad_icon)");
        adIcon = (ImageView) findViewById3;
        View findViewById4 = findViewById(R.id.csj_interaction_layout_5008);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.csj_interaction_layout_5008)");
        interactionLayout = (AdInteractionBase) findViewById4;
        View findViewById5 = findViewById(R.id.csj_videocontainer_root_layout_5008);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "findViewById(R.id.csj_vi\u2026ntainer_root_layout_5008)");
        videoRootLayout = (FrameLayout) findViewById5;
        View findViewById6 = findViewById(R.id.csj_video_player_5008);
        Intrinsics.checkExpressionValueIsNotNull(findViewById6, "findViewById(R.id.csj_video_player_5008)");
        videoContainer = (FrameLayout) findViewById6;
        desc.setBackground(ShapeDrawables.createGradientRoundRect(
                new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}, // topLeft, topRight, bottomRight, bottomLeft
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#AA000000"), 0}
        ));
        // Color 0 is transparent, clearing any background the layout gave the bar.
        interactionLayout.setBackgroundColor(0);
    }

    @Override
    public final void applyTemplate(AdTemplateBase aDTemplateInfo) {
        Intrinsics.checkParameterIsNotNull(aDTemplateInfo, "template");
        super.applyTemplate(aDTemplateInfo);
        boolean hideAction;
        AdTemplateBase adTemplateBase = null;
        AdScenePolicy adRequestInfo = aDTemplateInfo.adData;
        if ((adRequestInfo == null || adRequestInfo.ext == null || adRequestInfo.ext.isShowH5Action != 1) && !aDTemplateInfo.isReady()) {
            hideAction = true;
        } else {
            hideAction = false;
        }
        if (hideAction) {
            // adTemplateBase is non-null only when hiding, so the block below runs only in that
            // case.
            adTemplateBase = aDTemplateInfo;
        }
        if (adTemplateBase != null) {
            TextView actionView = this.interactionLayout.getActionView();
            if (actionView != null) {
                // 8 is View.GONE, so the button also gives up its layout space.
                actionView.setVisibility(8);
            }
            View ignoreLayout = this.interactionLayout.getIgnoreLayout();
            ViewGroup.LayoutParams layoutParams = null;
            if (ignoreLayout != null) {
                layoutParams = ignoreLayout.getLayoutParams();
            }
            // Layout params that are not margin params are treated as absent, and the margin step
            // is skipped.
            if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
                layoutParams = null;
            }
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (marginLayoutParams != null) {
                // Writes the margin into the ignore view's existing params object.
                marginLayoutParams.rightMargin = ScreenUtils.dp2px(getContext(), -16.0f);
            }
        }
    }

    @Override
    public final void updateThemeColor() {
        super.updateThemeColor();
        // One color is resolved from sceneTheme and the g5 color resources, then shared by the
        // name text and the action text.
        int resolveColor = ThemeColors.resolveColor(this.sceneTheme, R.color.g5_d, Integer.valueOf(R.color.g5_n), Integer.valueOf(R.color.g5_d), Integer.valueOf(R.color.g5_n));
        TemplateCsjFeedAd aDTemplateInfo = getTemplate();
        if (aDTemplateInfo != null) {
            AdScenePolicy adRequestInfo = aDTemplateInfo.adData;
            // The action text is recolored only when ext.stickOutAction is exactly 1; otherwise it
            // keeps the color applied elsewhere.
            if (adRequestInfo != null && adRequestInfo.ext != null && adRequestInfo.ext.stickOutAction == 1) {
                TextView actionView = this.interactionLayout.getActionView();
                if (actionView != null) {
                    actionView.setTextColor(resolveColor);
                }
            }
        }
        TextView adNameView = this.interactionLayout.getAdNameView();
        if (adNameView != null) {
            adNameView.setTextColor(resolveColor);
        }
    }

    @Override
    public final TextView getDesc() {
        return this.desc;
    }

    @Override
    public final ImageView getAdIcon() {
        return this.adIcon;
    }

    @Override
    public final List<View> getClickViews() {
        List<View> arrayList = new ArrayList<>();
        arrayList.add(this);
        return arrayList;
    }

    @Override
    public final List<View> getCreativeViews() {
        List<View> arrayList = new ArrayList<>();
        AdInteractionBase adInteractionBase = this.interactionLayout;
        // Throws Kotlin's NPE if the field is null; the constructor assigns it from a checked
        // lookup.
        if (adInteractionBase == null) {
            Intrinsics.throwNpe();
        }
        arrayList.add(adInteractionBase.getActionView());
        return arrayList;
    }

    @Override
    public final View getDislikeView() {
        AdInteractionBase adInteractionBase = this.interactionLayout;
        if (adInteractionBase == null) {
            Intrinsics.throwNpe();
        }
        return adInteractionBase.getIgnoreLayout();
    }

    @Override
    public final View getPlayerNightCoverView() {
        return this.nightCover;
    }

    @Override
    public final AdInteractionBase getInteractionLayout() {
        return this.interactionLayout;
    }

    @Override
    public final FrameLayout getVideoRootLayout() {
        return this.videoRootLayout;
    }

    @Override
    public final FrameLayout getVideoContainer() {
        return this.videoContainer;
    }

    /**
     * Left empty because the constructor already inflated and bound the views.
     */
    @Override
    public final void onBindTemplate(AdTemplateBase template) {
    }
}
