/*
 * Shows an ad template as an image sized to the screen, with an ad icon and an interaction layout
 * that carries the action button and a dislike area. onBindTemplate inflates the layout and keeps
 * the root, image, icon and interaction layout in fields, which onTemplateSet and refreshImage
 * then use, so binding must come first. refreshImage recomputes the image height from the
 * template's size and reloads the image. It runs again on layout, configuration, code and
 * visibility changes. Clicks on the whole view go to the template's touch handling, and the
 * layout's ignore click reports a close; both listeners are attached only for templates that are
 * not interactive.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdImageLoader;
import app.ads.R;
import app.ads.AdStateManager;
import app.ads.AdThemeManager;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.Logger2;
import app.ads.ScreenUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ViewConstructor"})
public final class ContainerView3050 extends AdContainerView {
    private ViewGroup root;
    private ImageView adImage;
    private AdInteractionLayout interactionLayout;
    private ImageView adIcon;
    // The simple class name, used as the log tag.
    private final String tag = ContainerView3050.class.getSimpleName();

    public ContainerView3050(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
    }

    public static final AdTemplateBase getTemplate(ContainerView3050 containerView3050) {
        return containerView3050.template;
    }

    // Static accessors that let the nested listener classes reach the private tag and the private
    // refreshActionLayout.
    public static final String getTag(ContainerView3050 containerView3050) {
        return containerView3050.tag;
    }

    public static final void refreshInteraction(ContainerView3050 containerView3050) {
        containerView3050.refreshActionLayout();
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        inflate(getContext(), R.layout.adsdk_container_view_3050, this);
        this.root = (ViewGroup) findViewById(R.id.root_3050);
        this.adImage = (ImageView) findViewById(R.id.image_3050);
        this.adIcon = (ImageView) findViewById(R.id.ad_icon);
        // These fields stay null until this inflation runs. If root or image is still null when
        // the template has a size, refreshImage throws through throwNpe.
        this.interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_3050);
    }

    public static final class InteractionListener implements AdInteractionBase.InteractionClickListener {
        final ContainerView3050 target;

        @Override
        public final boolean onInteractionIntercept(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            return false;
        }

        InteractionListener(ContainerView3050 containerView3050) {
            this.target = containerView3050;
        }

        @Override
        public final void onIgnoreClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            AdTemplateBase template = ContainerView3050.getTemplate(this.target);
            if (template != null) {
                // An ignore click reports a close with a null second argument, and does nothing
                // when the template is null.
                template.reportClose(this.target, null);
            }
        }
    }

    static final class ContentClickListener implements OnClickListener {
        final ContainerView3050 target;

        ContentClickListener(ContainerView3050 containerView3050) {
            this.target = containerView3050;
        }

        @Override
        public final void onClick(View view) {
            if (this.target.tryEnterTemplate(ContainerView3050.getTemplate(this.target))) {
                String tag = ContainerView3050.getTag(this.target);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("ContainerView3050 onClick mDownPoint: ");
                stringBuilder.append(this.target.touchDownPoint);
                stringBuilder.append(" ; mUpPoint: ");
                stringBuilder.append(this.target.touchUpPoint);
                Logger2.log(tag, stringBuilder.toString());
                AdTemplateBase template = ContainerView3050.getTemplate(this.target);
                if (template == null) {
                    // throwNpe raises a NullPointerException if the template is null at this
                    // point, after tryEnterTemplate has succeeded.
                    Intrinsics.throwNpe();
                }
                template.onTouchPosition(this.target, this.target.touchDownPoint, this.target.touchUpPoint);
            }
        }
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        // An invalid template is only logged. The second check below then skips all binding, so
        // visibility and listeners stay as they were.
        if (!adTemplateBase.isValid()) {
            Logger2.log(this.tag, "doUpdateView NOT VALID");
        }
        if (adTemplateBase.isValid()) {
            // 0 is View.VISIBLE.
            setVisibility(0);
            if (this.interactionLayout != null) {
                AdInteractionLayout adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                adInteractionLayout.setVisibility(0);
                adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                adInteractionLayout.bind(this.template, this);
                adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                // Colour 0 is fully transparent, so neither the layout nor its container paints a
                // background of its own.
                adInteractionLayout.setBackgroundColor(0);
                adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                LinearLayout interactionContainer = (LinearLayout) adInteractionLayout.getInteractionContainer();
                if (interactionContainer != null) {
                    interactionContainer.setBackground(null);
                }
                adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                interactionContainer = (LinearLayout) adInteractionLayout.getInteractionContainer();
                if (interactionContainer != null) {
                    interactionContainer.setBackgroundColor(0);
                }
            }
            // The theme is applied before the action button and the image are refreshed.
            onBindFinished();
            refreshActionLayout();
            refreshImage(AdThemeManager.isThemeOverride());
            // Listeners are attached only when the template is null or not interactive, so an
            // interactive template gets neither the content click nor the ignore click listener.
            if (this.template == null || !this.template.isInteractive()) {
                setOnClickListener(new ContentClickListener(this));
                AdInteractionLayout layout = this.interactionLayout;
                if (layout != null) {
                    layout.setOnInteractionClickListener(new InteractionListener(this));
                }
            }
        }
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        refreshImage(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void updateSceneTheme() {
        // The theme state is re-applied before the base class update runs.
        onBindFinished();
        super.updateSceneTheme();
    }

    @Override
    public final void onVisibilityChanged2(boolean hideImage) {
        refreshImage(hideImage);
    }

    // Sizes the image to the available width at the creative's aspect ratio, then loads the first
    // image url, or null when hideImage is set. When the template has no size, the height is left
    // unchanged but the image and icon are still refreshed.
    public final void refreshImage(boolean hideImage) {
        AdTemplateBase adTemplateBase = this.template;
        Intrinsics.checkExpressionValueIsNotNull(adTemplateBase, "mTemplate");
        int[] size = adTemplateBase.getSize();
        if (size != null) {
            int width = size[0];
            int height = size[1];
            // The minimum of the long and short sides is the short side. It is halved while the
            // AdStateManager singleton reports active.
            int parentWidth = Math.min(ScreenUtils.getLongSide(getContext()), ScreenUtils.getShortSide(getContext()));
            AdStateManager.SyntheticMarker companion = AdStateManager.syntheticMarker;
            if (AdStateManager.SingletonHolder.singleton.isActive()) {
                parentWidth /= 2;
            }
            ViewGroup rootView = this.root;
            if (rootView == null) {
                Intrinsics.throwNpe();
            }
            // Left padding is counted twice, so the right padding is taken to equal it. For
            // example, a short side of 1080 while active gives 540, padding 24 leaves 492, and a
            // 640 by 320 creative gets (320*492)/640 = 246.0, rounded to 246.
            int imageWidth = parentWidth - rootView.getPaddingLeft() * 2;
            // Keep the creative's aspect ratio at the available width
            double scaledHeight = (float) (height * imageWidth) / width;
            // Adding 0.5 before truncating rounds a non-negative height to the nearest pixel.
            int imageHeight = (int) (scaledHeight + 0.5);
            if (Logger2.isDebug) {
                String str = this.tag;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("parentW=");
                stringBuilder.append(parentWidth);
                stringBuilder.append(",adImageW=");
                stringBuilder.append(imageWidth);
                stringBuilder.append(",adImageH=");
                stringBuilder.append(imageHeight);
                Logger2.log(str, stringBuilder.toString());
            }
            ImageView imageView = this.adImage;
            if (imageView == null) {
                Intrinsics.throwNpe();
            }
            // Only the height is changed. The width comes from the layout itself.
            imageView.getLayoutParams().height = imageHeight;
        }
        AdTemplateBase currentTemplate = this.template;
        Intrinsics.checkExpressionValueIsNotNull(currentTemplate, "mTemplate");
        String[] imageUrls = currentTemplate.getImageUrls();
        if (imageUrls != null && imageUrls.length != 0) {
            String url;
            // A null url leaves only the placeholder options for the loader.
            if (hideImage) {
                url = null;
            } else {
                AdTemplateBase urlTemplate = this.template;
                Intrinsics.checkExpressionValueIsNotNull(urlTemplate, "mTemplate");
                url = urlTemplate.getImageUrls()[0];
            }
            AdImageLoader.display(url, this.adImage, AdImageLoader.createPlaceholderOptions(getContext()));
        }
        updateAdIcon(hideImage);
    }

    // Re-applies the action button only while the interaction layout is visible. It does nothing
    // if the layout was not found.
    private final void refreshActionLayout() {
        if (this.interactionLayout != null) {
            AdInteractionLayout adInteractionLayout = this.interactionLayout;
            if (adInteractionLayout == null) {
                Intrinsics.throwNpe();
            }
            if (adInteractionLayout.getVisibility() == 0) {
                adInteractionLayout = this.interactionLayout;
                if (adInteractionLayout == null) {
                    Intrinsics.throwNpe();
                }
                adInteractionLayout.applyActionButton(null);
            }
        }
    }

    @Override
    public final void renderContent() {
        // Deferred through post so that the action button refresh runs on the UI thread after the
        // current work.
        post(new Runnable() {
            @Override
            public final void run() {
                ContainerView3050.refreshInteraction(ContainerView3050.this);
            }
        });
    }

    @Override
    public final ImageView getAdIcon() {
        return this.adIcon;
    }

    @Override
    public final void handleCode(int state) {
        super.handleCode(state);
        refreshImage(AdThemeManager.isThemeOverride());
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshImage(AdThemeManager.isThemeOverride());
    }

    @Override
    public final List<View> getClickViews() {
        ArrayList<View> arrayList = new ArrayList<>();
        // Only the container itself is registered as a click view.
        arrayList.add(this);
        return arrayList;
    }

    @Override
    public final List<View> getCreativeViews() {
        // Returns a one-element list holding the action view, or an empty list when the layout or
        // its action view is absent. It never returns null.
        TextView textView = null;
        if (this.interactionLayout != null) {
            AdInteractionLayout adInteractionLayout = this.interactionLayout;
            if (adInteractionLayout != null) {
                textView = adInteractionLayout.getActionView();
            }
            if (textView != null) {
                ArrayList<View> arrayList = new ArrayList<>();
                arrayList.add(textView);
                return arrayList;
            }
        }
        return new ArrayList<>();
    }

    @Override
    public final View getDislikeView() {
        // Null when the interaction layout was not found at binding.
        if (this.interactionLayout != null) {
            AdInteractionLayout adInteractionLayout = this.interactionLayout;
            if (adInteractionLayout != null) {
                return adInteractionLayout.getIgnoreLayout();
            }
            return null;
        }
        return null;
    }
}
