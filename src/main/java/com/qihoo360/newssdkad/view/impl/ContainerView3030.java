/*
 * Renders a single-image ad card. onBindTemplate inflates the layout and caches its views.
 * onTemplateSet then binds the template to the interaction strip, applies scene colours and alpha,
 * loads the image and fills in the description. Layout, theme and visibility callbacks all re-run
 * updateImages with a boolean flag; when the flag is set and the scene is not a screen-lock one,
 * the loader gets null instead of the first URL. Non-interactive templates get a container click
 * that reports touch points to the template, and an ignore action that opens a dislike-reason
 * popup. The getters hand back the cached views, so they return null until onBindTemplate has run.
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
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerView3030 extends AdContainerView {

    /**
     * Shared by every instance; renderContent posts description refreshes through this handler
     * rather than through the view itself.
     */
    private static Handler handler = new Handler();

    protected LinearLayout root;

    private TextView desc;

    private ImageView largeImage;

    private AdSimulateLabelView label;

    private AdInteractionBase interactionLayout;

    static final String TAG = "ContainerView3030";

    public ContainerView3030(Context context, AdTemplateBase adItem) {
        super(context, adItem);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adItem) {
        setVisibility(View.VISIBLE);
        // The strip is made visible before onBindFinished and updateContent run, because both of
        // them skip the strip unless it is VISIBLE.
        this.interactionLayout.setVisibility(View.VISIBLE);
        this.interactionLayout.bind(this.template, this);
        onBindFinished();
        updateImages(AdThemeManager.isThemeOverride());
        // Interactive templates skip both listeners below and only get the content update at the
        // end.
        if (!this.template.isInteractive()) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result from tryEnterTemplate ends the click without reporting the
                    // touch points.
                    if (!ContainerView3030.this.tryEnterTemplate(ContainerView3030.this.template)) {
                        return;
                    }
                    Logger2.d(ContainerView3030.TAG, ContainerView3030.class.getSimpleName() + " onClick mDownPoint: " + ContainerView3030.this.touchDownPoint + " ; mUpPoint: " + ContainerView3030.this.touchUpPoint);
                    ContainerView3030.this.template.onTouchPosition(ContainerView3030.this, ContainerView3030.this.touchDownPoint, ContainerView3030.this.touchUpPoint);
                }
            });
            this.interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
                @Override
                public void onIgnoreClick(View view) {
                    // The template's dislike reasons are passed in both reason slots, and
                    // reportClose receives the picked reasons only once the user chooses them in
                    // the popup.
                    ReasonPopupHelper.instance.showReasonPopup(ContainerView3030.this.getContext(), ContainerView3030.this, view, AdThemeManager.getCurrentTheme(), DislikeReasons.getDislikeReasons(ContainerView3030.this.template), DislikeReasons.getDislikeReasons(ContainerView3030.this.template), new ReasonsCallback() {
                        @Override
                        public void onReasonsSelected(List<String> list) {
                            ContainerView3030.this.template.reportClose(ContainerView3030.this, list);
                        }
                    });
                }

                @Override
                public boolean onInteractionIntercept(View view) {
                    // Always returns false, so this listener intercepts no interaction click.
                    return false;
                }
            });
        }
        updateContent();
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        // Image sizing is re-run because the wrapper dimensions are read from getContentWidth at
        // call time, so a new layout can change them.
        updateImages(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adItem) {
        inflate(getContext(), R.layout.adsdk_container_view_3030, this);
        this.root = (LinearLayout) findViewById(R.id.root_3030);
        this.desc = (TextView) findViewById(R.id.desc_3030);
        this.largeImage = (ImageView) findViewById(R.id.large_image_3030);
        this.label = (AdSimulateLabelView) findViewById(R.id.label_3030);
        this.interactionLayout = (AdInteractionBase) findViewById(R.id.interaction_layout_3030);
    }

    @Override
    public final void onBindFinished() {
        // Called before sceneTheme and sceneType are read below. The strip is themed only while
        // visible, and the description colour also takes the template priority into account.
        updateSkinThemeForSpecialScene();
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applySceneTheme(this.sceneTheme, -1);
        }
        AdViewUtils.INSTANCE.applyTextColor(getContext(), this.sceneTheme, this.desc, Integer.valueOf(this.template.priority));
        // The large image and the label's ad icon get the alpha chosen for the current sceneType.
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, new View[]{this.largeImage, this.label.getAdIconView()});
    }

    @Override
    public final void renderContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ContainerView3030.this.updateContent();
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
        // Lists five views with root first; the interaction strip is listed whole here, while
        // getCreativeViews singles out only its action view.
        List<View> list = new ArrayList<>();
        list.add(this.root);
        list.add(this.largeImage);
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
        // Screen-lock scenes always load the real image
        if (this.template.sceneId.equals("screen_lock_news_ad") || this.template.sceneId.equals("screen_lock_news_ad_one") || this.template.sceneId.equals("screen_lock_news_ad_two") || this.template.sceneId.equals("screen_lock_news_ad_three")) {
            showCover = false;
        }
        int adImageW = AdViewUtils.INSTANCE.getContentWidth(getContext());
        // Width and height are written to the image's parent, so the image follows its wrapper: a
        // content width W gives a wrapper of W by scaleByRatio(W).
        int adImageH = AdViewUtils.INSTANCE.scaleByRatio(adImageW);
        View adImageWrapper = (View) this.largeImage.getParent();
        adImageWrapper.getLayoutParams().height = adImageH;
        adImageWrapper.getLayoutParams().width = adImageW;
        if (this.template.getImageUrls() != null && this.template.getImageUrls().length > 0) {
            // With showCover set, the loader receives null; otherwise only the first URL is used
            // and any further URLs are ignored. A null or empty URL array leaves the image as it
            // was, but the ad icon below is still updated.
            String url = showCover ? null : this.template.getImageUrls()[0];
            AdImageLoader.display(url, this.largeImage, AdImageLoader.createFallbackOptions(getContext()));
        }
        updateAdIcon(showCover);
    }

    private void updateContent() {
        // A null description leaves whatever text the view already shows.
        if (!(this.desc == null || this.template.getDescription() == null)) {
            this.desc.setText(this.template.getDescription());
        }
        if (this.interactionLayout != null && this.interactionLayout.getVisibility() == View.VISIBLE) {
            // The action button is refreshed with null only while the strip is visible.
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
