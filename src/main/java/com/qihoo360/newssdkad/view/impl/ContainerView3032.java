/*
 * Renders a three-image ad card. onBindTemplate fills a three-slot ImageView array and caches the
 * other views. onTemplateSet then binds the template to the interaction strip, applies scene
 * colours and alpha, loads the images and sets the description before installing listeners.
 * Layout, theme and visibility callbacks all re-run updateImages with a flag that, outside the
 * screen-lock scenes, makes the loader get null for every slot instead of the URLs. For
 * non-interactive templates, ContainerClickListener reports touch points to the template, and the
 * ignore action opens a dislike-reason popup that ends in reportClose.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.Logger2;
import app.ads.R;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.DislikeReasons;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerView3032 extends AdContainerView {

    /**
     * Always three slots: onBindTemplate fills them by index, and updateImages never reads past
     * this length.
     */
    private ImageView[] largeImages;

    protected LinearLayout root;

    private TextView desc;

    private AdSimulateLabelView label;

    private AdInteractionBase interactionLayout;

    public ContainerView3032(Context context, AdTemplateBase adItem) {
        super(context, adItem);
        this.largeImages = new ImageView[3];
    }

    @Override
    public final void onBindTemplate(AdTemplateBase notifyAd) {
        inflate(getContext(), R.layout.adsdk_container_view_3032, this);
        this.root = (LinearLayout) findViewById(R.id.root_3032);
        this.desc = (TextView) findViewById(R.id.desc_3032);
        this.largeImages[0] = (ImageView) findViewById(R.id.image_3032_1);
        this.largeImages[1] = (ImageView) findViewById(R.id.image_3032_2);
        this.largeImages[2] = (ImageView) findViewById(R.id.image_3032_3);
        this.label = (AdSimulateLabelView) findViewById(R.id.label_3032);
        this.interactionLayout = (AdInteractionBase) findViewById(R.id.interaction_layout_3032);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase notifyAd) {
        setVisibility(View.VISIBLE);
        // The strip is made visible before onBindFinished and updateContent, because both of them
        // skip the strip unless it is VISIBLE.
        this.interactionLayout.setVisibility(View.VISIBLE);
        this.interactionLayout.bind(this.template, this);
        onBindFinished();
        updateImages(AdThemeManager.isThemeOverride());
        updateContent();
        // Interactive templates get neither the container click nor the ignore handler.
        if (!this.template.isInteractive()) {
            setOnClickListener(new ContainerClickListener());
            if (this.interactionLayout != null) {
                this.interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
                    @Override
                    public boolean onInteractionIntercept(View view) {
                        return false;
                    }

                    @Override
                    public void onIgnoreClick(View view) {
                        // The template's dislike reasons are passed in both reason slots;
                        // reportClose fires only after the user selects reasons in the popup.
                        ReasonPopupHelper.instance.showReasonPopup(ContainerView3032.this.getContext(), ContainerView3032.this, view, AdThemeManager.getCurrentTheme(), DislikeReasons.getDislikeReasons(ContainerView3032.this.template), DislikeReasons.getDislikeReasons(ContainerView3032.this.template), new ReasonsCallback() {
                            @Override
                            public void onReasonsSelected(List<String> list) {
                                ContainerView3032.this.template.reportClose(ContainerView3032.this, list);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Click handler for the whole container. Touch points are reported only when tryEnterTemplate
     * returns true, and the log line is built only when Logger2.isDebug is set.
     */
    class ContainerClickListener implements View.OnClickListener {
        ContainerClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (!ContainerView3032.this.tryEnterTemplate(ContainerView3032.this.template)) {
                return;
            }
            if (Logger2.isDebug) {
                Logger2.d("ContainerView3032", ContainerView3032.class.getSimpleName() + " onClick mDownPoint: " + ContainerView3032.this.touchDownPoint + " ; mUpPoint: " + ContainerView3032.this.touchUpPoint);
            }
            ContainerView3032.this.template.onTouchPosition(ContainerView3032.this, ContainerView3032.this.touchDownPoint, ContainerView3032.this.touchUpPoint);
        }
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        // Image sizes are recomputed because each slot's height comes from getContentWidth at call
        // time.
        updateImages(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void onBindFinished() {
        // Called before sceneTheme and sceneType are read below; the strip is themed only while it
        // is visible.
        updateSkinThemeForSpecialScene();
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applySceneTheme(this.sceneTheme, -1);
        }
        AdViewUtils.INSTANCE.applyTextColor(getContext(), this.sceneTheme, this.desc, Integer.valueOf(this.template.priority));
        // Each of the three image slots, plus the label's ad icon, gets the alpha chosen for
        // sceneType.
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, this.largeImages);
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, new View[]{this.label.getAdIconView()});
    }

    @Override
    public final void renderContent() {
        // View.post queues the refresh on the UI thread through this view rather than through a
        // shared handler.
        post(new Runnable() {
            @Override
            public void run() {
                ContainerView3032.this.updateContent();
            }
        });
    }

    @Override
    public TextView getDesc() {
        return this.desc;
    }

    @Override
    public ImageView getAdIcon() {
        return this.label.getAdIconView();
    }

    @Override
    public List<View> getClickViews() {
        // Lists seven views: the root, each of the three images, the description, the label and
        // the whole interaction strip.
        List<View> list = new ArrayList<>();
        list.add(this.root);
        list.add(this.largeImages[0]);
        list.add(this.largeImages[1]);
        list.add(this.largeImages[2]);
        list.add(this.desc);
        list.add(this.label);
        list.add(this.interactionLayout);
        return list;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> list = new ArrayList<>();
        list.add(this.interactionLayout.getActionView());
        return list;
    }

    @Override
    public View getDislikeView() {
        return this.interactionLayout.getIgnoreLayout();
    }

    @Override
    public AdInteractionBase getAdInteractionLayout() {
        return this.interactionLayout;
    }

    @Override
    public final void onVisibilityChanged2(boolean isVisibleToUser) {
        updateImages(isVisibleToUser);
    }

    /**
     * Apart from onVisibilityChanged2, callers pass the theme-override state as this flag.
     * template.sceneId must be non-null because equals is called on it.
     */
    public final void updateImages(boolean isVisibleToUser) {
        boolean showCover = isVisibleToUser;
        // Screen-lock scenes always load the real images
        if (this.template.sceneId.equals("screen_lock_news_ad") || this.template.sceneId.equals("screen_lock_news_ad_one") || this.template.sceneId.equals("screen_lock_news_ad_two") || this.template.sceneId.equals("screen_lock_news_ad_three")) {
            showCover = false;
        }
        String[] adImageUrls = this.template.getImageUrls();
        // A null or empty URL array skips sizing and loading altogether, but the ad icon below is
        // still updated.
        if (adImageUrls != null && adImageUrls.length > 0) {
            Context context = getContext();
            int contentWidth = AdViewUtils.INSTANCE.getContentWidth(context);
            int adH = AdViewUtils.INSTANCE.scaleByRatio(contentWidth);
            // URL i goes to slot i, up to the shorter of the two lengths. Five URLs fill all three
            // slots; two URLs leave the third slot's image and height unchanged.
            for (int i = 0; i < adImageUrls.length && i < this.largeImages.length; i++) {
                // Only the height is set, to scaleByRatio of the full content width for every
                // slot; the width is left to the layout.
                this.largeImages[i].getLayoutParams().height = adH;
                String url = showCover ? null : adImageUrls[i];
                AdImageLoader.display(url, this.largeImages[i], AdImageLoader.createFallbackOptions(context));
            }
        }
        updateAdIcon(showCover);
    }

    private void updateContent() {
        // A null description leaves the current text in place.
        if (!(this.desc == null || this.template.getDescription() == null)) {
            this.desc.setText(this.template.getDescription());
        }
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applyActionButton(null);
        }
    }

    @Override
    public final void onThemeChanged(boolean newTheme) {
        super.onThemeChanged(newTheme);
        updateImages(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void updateSceneTheme() {
        // Colours and alpha are re-applied first, then the view holder's theme if one is attached,
        // and the base class runs last.
        onBindFinished();
        if (this.viewHolder != null) {
            this.viewHolder.applyTheme();
        }
        super.updateSceneTheme();
    }

    @Override
    public ViewGroup getRoot() {
        return this.root;
    }
}
