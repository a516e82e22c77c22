/*
 * Shows an ad template as a rounded image, an ad icon and an interaction layout that holds the ad
 * name, the action button and a dislike area. onBindTemplate only inflates the layout. Every view
 * is then looked up by id through findCachedView, which memoises results in viewCache.
 * onTemplateSet binds the interaction layout, applies the cloud button setting and the
 * description, and attaches click handling for non-interactive templates. It ends with
 * onBindFinished, which applies the theme colours and the image alpha. refreshImage sizes the
 * image from the template's size and reloads it, and runs again on configuration, layout and code
 * changes.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdImageLoader;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ScreenUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContainerView3051 extends AdContainerView {
    /**
     * Maps a view id to its view for findCachedView. It is created on the first lookup.
     */
    private HashMap viewCache;
    private final String tag = "ContainerView3051";

    public ContainerView3051(Context context, AdTemplateBase tem) {
        super(context, tem);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(tem, "tem");
    }

    public static final void refreshInteraction(ContainerView3051 containerView3051) {
        containerView3051.refreshActionLayout();
    }

    public static final AdTemplateBase getTemplate(ContainerView3051 containerView3051) {
        return containerView3051.template;
    }

    public static final String getTag(ContainerView3051 containerView3051) {
        return containerView3051.tag;
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        GopSdk instance = GopSdk.INSTANCE;
        // Inflates with the SDK-wide context from GopSdk and attaches the layout to this
        // container. No views are stored in fields here.
        inflate(GopSdk.getContext(), R.layout.adsdk_container_view_3051, this);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        // 0 is View.VISIBLE. The view is shown with no validity check on the template.
        setVisibility(0);
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        adInteractionLayout.bind(this.template, this);
        adInteractionLayout.applyActionButton(null);
        adInteractionLayout.setVisibility(0);
        adInteractionLayout.setIgnoreShow(true);
        Integer webAdstyleButton = CloudAdConfigModel.getWebAdstyleButton();
        // Any non-zero value is turned into null, so the branch below runs only when the cloud
        // value is exactly 0.
        if (webAdstyleButton.intValue() != 0) {
            webAdstyleButton = null;
        }
        if (webAdstyleButton != null) {
            webAdstyleButton.intValue();
            // A web ad style button value of 0 hides the action button
            int layoutId = R.id.interaction_layout_3051;
            // View.findViewById checks the view itself first, so this returns the interaction
            // layout when its own id matches.
            View view = adInteractionLayout.findViewById(layoutId);
            TextView actionView = ((AdInteractionLayout) view).getActionView();
            if (actionView != null) {
                // 8 is View.GONE.
                actionView.setVisibility(8);
            }
        }
        AdTemplateBase currentTemplate = this.template;
        // The description goes into the ad name view only when both the template and its
        // description are non-null.
        if (currentTemplate != null && currentTemplate.getDescription() != null) {
            TextView adNameView = adInteractionLayout.getAdNameView();
            if (adNameView != null) {
                adNameView.setText(currentTemplate.getDescription());
            }
        }
        // Accident-close setup, the action button refresh and the image sizing follow the binding.
        // onBindFinished comes last so the theme reaches the finished views.
        adInteractionLayout.setupAccidentClose();
        refreshActionLayout();
        refreshImage(AdThemeManager.isThemeOverride());
        // Listeners are attached only when a template exists and is not interactive.
        if (this.template != null && !this.template.isInteractive()) {
            setOnClickListener(new ContentClickListener(this));
            ((AdInteractionLayout) findCachedView(R.id.interaction_layout_3051)).setOnInteractionClickListener(new InteractionListener(this));
        }
        onBindFinished();
    }

    public static final class InteractionListener implements AdInteractionBase.InteractionClickListener {
        final ContainerView3051 target;

        @Override
        public final boolean onInteractionIntercept(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            return false;
        }

        InteractionListener(ContainerView3051 containerView3051) {
            this.target = containerView3051;
        }

        @Override
        public final void onIgnoreClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            AdTemplateBase template = ContainerView3051.getTemplate(this.target);
            if (template != null) {
                // Reports a close with a null second argument. Nothing happens when the template
                // is null.
                template.reportClose(this.target, null);
            }
        }
    }

    static final class ContentClickListener implements OnClickListener {
        final ContainerView3051 target;

        ContentClickListener(ContainerView3051 containerView3051) {
            this.target = containerView3051;
        }

        @Override
        public final void onClick(View view) {
            // The template receives the touch positions only after tryEnterTemplate accepts it,
            // and only if the template is still non-null afterwards.
            if (this.target.tryEnterTemplate(ContainerView3051.getTemplate(this.target))) {
                String tag = ContainerView3051.getTag(this.target);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("ContainerView3037 onClick mDownPoint: ");
                stringBuilder.append(this.target.touchDownPoint);
                stringBuilder.append(" ; mUpPoint: ");
                stringBuilder.append(this.target.touchUpPoint);
                Logger2.log(tag, stringBuilder.toString());
                AdTemplateBase template = ContainerView3051.getTemplate(this.target);
                if (template != null) {
                    template.onTouchPosition(this.target, this.target.touchDownPoint, this.target.touchUpPoint);
                }
            }
        }
    }

    @Override
    public final void updateSceneTheme() {
        // Only the theme and alpha are re-applied. The base class update is not called.
        onBindFinished();
    }

    @Override
    public final void onVisibilityChanged2(boolean hideImage) {
        // The hideImage flag is not used here. Only the theme and alpha are re-applied.
        onBindFinished();
    }

    @Override
    public final void renderContent() {
        post(new Runnable() {
            @Override
            public final void run() {
                ContainerView3051.refreshInteraction(ContainerView3051.this);
            }
        });
    }

    /**
     * Sizes the image from the template's size and loads the first url, or null when hideImage is
     * set. A null template or missing size skips the sizing, but the icon is still updated.
     */
    public final void refreshImage(boolean hideImage) {
        AdTemplateBase adTemplateBase = this.template;
        String url = null;
        int[] size;
        if (adTemplateBase != null) {
            size = adTemplateBase.getSize();
        } else {
            size = null;
        }
        if (size != null) {
            int width = size[0];
            int height = size[1];
            // Portrait creatives are given a fixed height relative to a 720 wide design
            int targetHeight = width < height ? (int) (450.0F / (width / 720.0F)) : height;
            // The short side is used whatever the orientation. The left padding is counted twice
            // when the width is derived.
            int shortSide = ScreenUtils.getShortSide(getContext());
            FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.root_3051);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "root_3051");
            int imageWidth = shortSide - frameLayout.getPaddingLeft() * 2;
            double scaledHeight = (float) (targetHeight * imageWidth) / width;
            // Adding 0.5 before truncating rounds a non-negative height to the nearest pixel.
            int imageHeight = (int) (scaledHeight + 0.5);
            if (Logger2.isDebug) {
                String str2 = this.tag;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("parentW=");
                stringBuilder.append(shortSide);
                stringBuilder.append(",adImageW=");
                stringBuilder.append(imageWidth);
                stringBuilder.append(",adImageH=");
                stringBuilder.append(imageHeight);
                Logger2.log(str2, stringBuilder.toString());
            }
            RoundedImageView roundedImageView = (RoundedImageView) findCachedView(R.id.image_3051);
            Intrinsics.checkExpressionValueIsNotNull(roundedImageView, "image_3051");
            roundedImageView.getLayoutParams().height = imageHeight;
        }
        AdTemplateBase currentTemplate = this.template;
        if (currentTemplate != null) {
            String[] imageUrls = currentTemplate.getImageUrls();
            if (imageUrls != null && imageUrls.length != 0) {
                // url stays null when hideImage is true, so the loader gets only the placeholder
                // options.
                if (!hideImage) {
                    AdTemplateBase urlTemplate = this.template;
                    Intrinsics.checkExpressionValueIsNotNull(urlTemplate, "mTemplate");
                    url = urlTemplate.getImageUrls()[0];
                }
                AdImageLoader.display(url, (RoundedImageView) findCachedView(R.id.image_3051), AdImageLoader.createPlaceholderOptions(getContext()));
            }
        }
        // The ad icon is updated even when the template is null.
        updateAdIcon(hideImage);
    }

    private final void refreshActionLayout() {
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        if (adInteractionLayout != null) {
            if (adInteractionLayout.getVisibility() == 0) {
                adInteractionLayout.applyActionButton(null);
            }
        }
    }

    @Override
    public final void onBindFinished() {
        // Any theme value other than 3 is stored as 0, and only 3 counts as special. sceneTheme is
        // therefore resolved from one of just those two values.
        this.sceneType = AdThemeManager.getCurrentTheme();
        boolean isSpecialTheme;
        if (this.sceneType != 3) {
            this.sceneType = 0;
            isSpecialTheme = false;
        } else {
            isSpecialTheme = true;
        }
        this.sceneTheme = AdThemeManager.getThemeResource(this.sceneType);
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        if (adInteractionLayout != null) {
            // Theme colours reach the interaction layout only while it is visible.
            if (adInteractionLayout.getVisibility() == 0) {
                adInteractionLayout.applyThemeColors(this.sceneTheme, isSpecialTheme);
            }
        }
        AdViewUtils instance = AdViewUtils.INSTANCE;
        int currentTheme = this.sceneType;
        View[] viewArr = new View[2];
        RoundedImageView roundedImageView = (RoundedImageView) findCachedView(R.id.image_3051);
        Intrinsics.checkExpressionValueIsNotNull(roundedImageView, "image_3051");
        viewArr[0] = roundedImageView;
        ImageView imageView = (ImageView) findCachedView(R.id.ad_icon_3051);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "ad_icon_3051");
        viewArr[1] = imageView;
        // The alpha for the image and the icon follows the normalised theme value.
        instance.setViewsAlpha(currentTheme, viewArr);
    }

    @Override
    public final ImageView getAdIcon() {
        return (ImageView) findCachedView(R.id.ad_icon_3051);
    }

    @Override
    public final AdInteractionBase getAdInteractionLayout() {
        // The Kotlin check throws if the layout id is not found, so callers never receive null.
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        Intrinsics.checkExpressionValueIsNotNull(adInteractionLayout, "interaction_layout_3051");
        return adInteractionLayout;
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshImage(AdThemeManager.isThemeOverride());
    }

    @Override
    public final ViewGroup getRoot() {
        FrameLayout frameLayout = (FrameLayout) findCachedView(R.id.root_3051);
        Intrinsics.checkExpressionValueIsNotNull(frameLayout, "root_3051");
        return frameLayout;
    }

    @Override
    public final List<View> getClickViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        // Interaction layout, image, icon and root are added in that order. An entry is null if
        // its id is not found.
        arrayList.add((AdInteractionLayout) findCachedView(R.id.interaction_layout_3051));
        arrayList.add((RoundedImageView) findCachedView(R.id.image_3051));
        arrayList.add((ImageView) findCachedView(R.id.ad_icon_3051));
        arrayList.add((FrameLayout) findCachedView(R.id.root_3051));
        return arrayList;
    }

    @Override
    public final List<View> getCreativeViews() {
        // Returns a one-element list with the action view, or an empty list when it is absent. It
        // never returns null.
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        TextView textView = null;
        if (adInteractionLayout != null) {
            textView = adInteractionLayout.getActionView();
        }
        if (textView != null) {
            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(textView);
            return arrayList;
        }
        return new ArrayList<>();
    }

    @Override
    public final View getDislikeView() {
        View view = null;
        AdInteractionLayout adInteractionLayout = (AdInteractionLayout) findCachedView(R.id.interaction_layout_3051);
        if (adInteractionLayout != null) {
            // Null when the interaction layout is not found.
            view = adInteractionLayout.getIgnoreLayout();
        }
        return view;
    }

    @Override
    public final void handleCode(int state) {
        super.handleCode(state);
        // The image is re-sized and reloaded after the base class has handled the code.
        refreshImage(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        refreshImage(AdThemeManager.isThemeOverride());
    }

    /**
     * A view that is found is stored and reused. A null result is stored as null, so the next call
     * looks it up again.
     */
    private View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
