/*
 * Renders an ad template into an inflated layout holding an image, an ad icon, a description, a
 * close label and an action text view. onBindTemplate inflates the layout and keeps its root, and
 * onTemplateSet then fills the views, so it relies on binding having run first. Every view lookup
 * goes through findCachedView, which memoises findViewById results per id in viewCache. A click on
 * the close label reports a close on the template. A click on the whole view goes to the template
 * only when the template is not interactive and tryEnterTemplate accepts it.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdImageLoader;
import kotlin.NotImplementedError;
import app.ads.R;
import app.ads.AdThemeManager;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdViewUtils;
import app.ads.GopSdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContainerView3047 extends AdContainerView {
    private ViewGroup root;
    /**
     * Maps a boxed view id to the view found for it. It is created lazily on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Static accessor that lets the nested listener classes reach the inherited template field.
     */
    public static final AdTemplateBase getTemplate(ContainerView3047 containerView3047) {
        return containerView3047.template;
    }

    public ContainerView3047(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
    }

    public final ViewGroup getMRoot() {
        return this.root;
    }

    public final void setMRoot(ViewGroup viewGroup) {
        this.root = viewGroup;
    }

    @Override
    public final void onBindTemplate(final AdTemplateBase adTemplateBase) {
        GopSdk instance = GopSdk.INSTANCE;
        // Inflates with the SDK-wide context from GopSdk rather than this view's own context, and
        // attaches the layout as children of this container.
        inflate(GopSdk.getContext(), R.layout.adsdk_container_view_3047, this);
        // Root stays null until this runs, so getRoot and getContentView return null before
        // binding.
        this.root = (ViewGroup) findViewById(R.id.root_3047);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        String str;
        // A null argument throws here. The rest of the method reads the template field, not this
        // argument.
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        refreshImage(AdThemeManager.isThemeOverride());
        AdTemplateBase adTemplateBase2 = this.template;
        // The description is shown only when both the template and its description are non-null.
        // Otherwise the text view keeps whatever text it had.
        if (adTemplateBase2 == null || (str = adTemplateBase2.getDescription()) == null) {
            str = null;
        }
        if (str != null) {
            TextView textView = (TextView) findCachedView(R.id.ad_desc_3047);
            if (textView != null) {
                textView.setText(str);
            }
        }
        // The action text is filled by a posted runnable, so it lands after the rest of this
        // binding has finished.
        renderContent();
        ((TextView) findCachedView(R.id.ad_close_3047)).setOnClickListener(new CloseClickListener(this));
        // The whole-view click is wired only for non-interactive templates, while the close
        // listener above is set on every call.
        if (!this.template.isInteractive()) {
            setOnClickListener(new ContentClickListener(this));
        }
    }

    static final class CloseClickListener implements OnClickListener {
        final ContainerView3047 target;

        CloseClickListener(ContainerView3047 containerView3047) {
            this.target = containerView3047;
        }

        @Override
        public final void onClick(View view) {
            ContainerView3047.getTemplate(this.target).reportClose(this.target, null);
        }
    }

    static final class ContentClickListener implements OnClickListener {
        final ContainerView3047 target;

        ContentClickListener(ContainerView3047 containerView3047) {
            this.target = containerView3047;
        }

        @Override
        public final void onClick(View view) {
            // Touch positions are forwarded only when tryEnterTemplate returns true for the
            // current template.
            if (this.target.tryEnterTemplate(ContainerView3047.getTemplate(this.target))) {
                ContainerView3047.getTemplate(this.target).onTouchPosition(this.target, this.target.touchDownPoint, this.target.touchUpPoint);
            }
        }
    }

    @Override
    public final void onVisibilityChanged2(boolean hideImage) {
        throw new NotImplementedError("An operation is not implemented: " + "Not yet implemented");
    }

    @Override
    public final View getContentView() {
        return (View) this.root;
    }

    @Override
    public final ViewGroup getRoot() {
        return this.root;
    }

    /**
     * With hideImage true the loader gets a null url, so only the placeholder options apply. With
     * false, the first url is shown. Nothing is loaded when the template is null or has no urls,
     * but the ad icon is updated in every case.
     */
    public final void refreshImage(boolean hideImage) {
        AdTemplateBase adTemplateBase = this.template;
        if (adTemplateBase != null) {
            String[] imageUrls = adTemplateBase.getImageUrls();
            if (imageUrls != null && imageUrls.length != 0) {
                String url;
                if (hideImage) {
                    url = null;
                } else {
                    AdTemplateBase currentTemplate = this.template;
                    Intrinsics.checkExpressionValueIsNotNull(currentTemplate, "mTemplate");
                    url = currentTemplate.getImageUrls()[0];
                }
                AdImageLoader.display(url, (RoundedImageView) findCachedView(R.id.image_3047), AdImageLoader.createPlaceholderOptions(getContext()));
            }
        }
        updateAdIcon(hideImage);
    }

    @Override
    public final ImageView getAdIcon() {
        ImageView imageView = (ImageView) findCachedView(R.id.ad_icon_3047);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "ad_icon_3047");
        return imageView;
    }

    @Override
    public final List<View> getClickViews() {
        // Image, ad icon and root are added in that order. An entry is null if findCachedView
        // finds nothing for that id.
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add((RoundedImageView) findCachedView(R.id.image_3047));
        arrayList.add((ImageView) findCachedView(R.id.ad_icon_3047));
        arrayList.add((FrameLayout) findCachedView(R.id.root_3047));
        return arrayList;
    }

    @Override
    public final View getRootView() {
        return (View) this;
    }

    @Override
    public final void renderContent() {
        // Posted to the view's message queue so the text is set on the UI thread after the current
        // binding work.
        post(new Runnable() {
            @Override
            public final void run() {
                AdTemplateBase adTemplateBase = ContainerView3047.getTemplate(ContainerView3047.this);
                if (adTemplateBase != null) {
                    // A ready template shows the action string through setButtonText, together
                    // with its download state and its progress capped at 100, so a progress of 130
                    // is passed as 100.
                    if (adTemplateBase.isReady()) {
                        String string = ContainerView3047.this.getResources().getString(R.string.adsdk_check_special_immediately);
                        AdViewUtils adViewHelper = AdViewUtils.INSTANCE;
                        Context context = ContainerView3047.this.getContext();
                        Intrinsics.checkExpressionValueIsNotNull(context, "context");
                        TextView textView = (TextView) ContainerView3047.this.findCachedView(R.id.ad_interaction_action_view);
                        int downloadState = adTemplateBase.downloadState;
                        Intrinsics.checkExpressionValueIsNotNull(string, "actionContent");
                        adViewHelper.setButtonText(context, textView, downloadState, string, Math.min(100, adTemplateBase.progress));
                        return;
                    }
                    String extraTag;
                    // A template that is not ready shows its extra tag, falling back to the detail
                    // string when the tag is null or empty.
                    if (TextUtils.isEmpty(adTemplateBase.getExtraTag())) {
                        extraTag = ContainerView3047.this.getResources().getString(R.string.adsdk_check_special_detail);
                    } else {
                        extraTag = adTemplateBase.getExtraTag();
                    }
                    TextView textView2 = (TextView) ContainerView3047.this.findCachedView(R.id.ad_interaction_action_view);
                    Intrinsics.checkExpressionValueIsNotNull(textView2, "ad_interaction_action_view");
                    textView2.setText(extraTag);
                }
            }
        });
    }

    /**
     * A view that is found is stored and returned on later calls. A null result is stored as null,
     * so the next call runs findViewById again.
     */
    public final View findCachedView(int id) {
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
