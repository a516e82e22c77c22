/*
 * Abstract FrameLayout for an ad's interaction bar: a name text, an action button, an ignore view
 * and a background container. Subclasses supply these views through four abstract getters, and the
 * code tolerates any of them being null. bind stores the template and container, fills the name
 * and action texts and, for non-interactive templates, attaches the action and ignore listeners.
 * applyActionButton refreshes the button text; setRoundedBackground and applySceneTheme style
 * backgrounds, and theme drawables are cached in two per-instance maps. bind must run before an
 * action click reaches ActionClickListener, and isRounded should be set before applySceneTheme
 * because it chooses the corner radii there.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeAttrs;
import app.ads.AdViewUtils;
import app.ads.DownloadInfo;
import app.ads.HuaweiAdUtils;
import app.ads.ScreenUtils;
import app.ads.ShapeDrawables;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import kotlin.Unit;

@SuppressWarnings("unused")
public abstract class AdInteractionBase extends FrameLayout {

    /**
     * Tag used by ActionClickListener for its touch-point log line.
     */
    private final String logTag = AdInteractionLayout.class.getSimpleName();

    /**
     * Set by bind or setMTemplate; null until one of them runs, and every reader null-checks it.
     */
    private AdTemplateBase mTemplate;

    /**
     * Theme backgrounds keyed by sceneTheme shifted left 1 when rounded or 2 when square; theme 3
     * gives key 6 rounded and 12 square.
     */
    private HashMap<Integer, Drawable> sceneDrawableCache = new HashMap<>();
    /**
     * Action-button borders keyed by sceneTheme alone, or by sceneTheme + color when an explicit
     * color is given.
     */
    private HashMap<Integer, Drawable> textDrawableCache = new HashMap<>();
    /**
     * Optional hook. While null, action clicks go straight to tryEnterTemplate and ignore clicks
     * do nothing.
     */
    private InteractionClickListener interactionClickListener;

    /**
     * Stays -1 until applySceneTheme or setSceneTheme assigns it.
     */
    private int sceneTheme = -1;
    private AdContainerView containerBase;
    /**
     * Last value given to setRoundedBackground, false by default. applySceneTheme reads it to
     * choose between 4dp and 0dp top radii.
     */
    private boolean isRounded;

    /**
     * Mirrors the template's isReady at bind time and selects the download-state branch in
     * applyActionButton.
     */
    boolean isDownload;

    public AdInteractionBase(Context context) {
        this(context, null);
    }

    public AdInteractionBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public AdInteractionBase(
            Context context,
            AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public AdInteractionBase(Context context, int defStyleAttr) {
        this(context, null, defStyleAttr);
    }

    public static final InteractionClickListener getInteractionClickListener(AdInteractionBase base) {
        return base.interactionClickListener;
    }

    /**
     * Throws Kotlin's uninitialized-property exception naming "mContainerBase" if bind has not
     * stored a container yet.
     */
    public static final AdContainerView getContainerBase(AdInteractionBase base) {
        AdContainerView containerBase = base.containerBase;
        if (containerBase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContainerBase");
        }
        return containerBase;
    }

    public static final String getLogTag(AdInteractionBase base) {
        return base.logTag;
    }

    public abstract ViewGroup getInteractionContainer();

    public abstract TextView getAdNameView();

    public abstract TextView getActionView();

    public abstract View getIgnoreLayout();

    /**
     * containerBase must be non-null, but template may be null. A null template only stores the
     * fields and sets isDownload to false, leaving texts and listeners untouched.
     */
    public void bind(AdTemplateBase template, AdContainerView containerBase) {
        Intrinsics.checkParameterIsNotNull(containerBase, "containerBase");
        mTemplate = template;
        this.containerBase = containerBase;

        containerBase.isYouLikeScene();

        isDownload = mTemplate != null ? mTemplate.isReady() : false;

        if (mTemplate != null) {
            final AdTemplateBase template1 = mTemplate;
            DownloadInfo downloadInfo = template1.getDownloadInfo();
            if (getAdNameView() != null) {
                // Falls back to the template title when the download info has an empty app name.
                getAdNameView().setText(TextUtils.isEmpty(downloadInfo.appName) ? template1.getTitle() : downloadInfo.appName);
            }
            if (getActionView() != null) {
                // Ready templates show the download string; all others show the check-detail
                // string.
                getActionView().setText(template1.isReady() ? getContext().getString(R.string.adsdk_download) : getContext().getString(R.string.adsdk_check_detail));
            }

            Intrinsics.checkParameterIsNotNull(template, "template");
            Intrinsics.checkParameterIsNotNull(containerBase, "containerBase");

            // Interactive templates keep the texts set above but get no listeners from this
            // method.
            if (template.isInteractive()) {
                return;
            }

            if (getActionView() != null) {
                // setOnClickListener replaces any earlier listener, so rebinding swaps in a
                // listener holding the new container and template.
                getActionView().setOnClickListener(new ActionClickListener(this, containerBase, template));
            }

            if (getActionView() != null) {
                getActionView().setOnLongClickListener(new ActionLongClickListener(template, containerBase));
            }

            if (getIgnoreLayout() != null) {
                getIgnoreLayout().setOnClickListener(new IgnoreClickListener(this));
            }

        }
    }

    /**
     * Static shortcut for the square variant.
     */
    public static void setRoundedBackgroundDefault(AdInteractionBase base) {
        base.setRoundedBackground(false);
    }

    @SuppressWarnings("PointlessBooleanExpression")
    public void setRoundedBackground(boolean rounded) {
        this.isRounded = rounded;

        // 4dp converted to pixels, used for every corner in both shapes below.
        final float radius = ScreenUtils.dp2px(getContext(), 4);

        ViewGroup interactionContainer = getInteractionContainer();

        if (interactionContainer != null) {
            Drawable background;
            // In the square variant, the radii array has its first four values at zero and its
            // last four at radius.
            if (rounded == false) {
                //square
                background = ShapeDrawables.createSolidRoundRectRadii(getContext(), R.color.common_f7f7f7, new float[]{0, 0, 0, 0, radius, radius, radius, radius});
            } else {
                //rounded
                background = ShapeDrawables.createSolidRoundRect(getContext(), R.color.common_f7f7f7, radius);
            }

            interactionContainer.setBackground(background);
        }

    }

    /**
     * Does nothing without a template or an action view. For downloadable templates, AdViewUtils
     * sets the text from the download state, extra tag and capped progress. Otherwise the extra
     * tag, or the check-detail string when it is empty, is shown and reported to the callback.
     */
    public void applyActionButton(Function2<? super Integer, ? super String, Unit> callback) {
        AdTemplateBase template = mTemplate;
        if (template != null && getActionView() != null) {

            final AdTemplateBase template1 = template;
            if (isDownload) {
                final Context context = getContext();
                final TextView actionView = getActionView();
                int downloadState = template1.downloadState;
                AdViewUtils.INSTANCE.isYoulikeScene(template1);
                final String btnText = template1.getExtraTag();
                // Caps progress at 100, so 130 becomes 100; values below 100 pass through
                // unchanged.
                final int progress = Math.min(100, template1.progress);

                AdViewUtils.INSTANCE.setButtonTextWithCallback(context, actionView, downloadState, btnText, progress, callback);
            } else {
                CharSequence extraTag = TextUtils.isEmpty(template1.getExtraTag()) ?
                        getResources().getText(R.string.adsdk_check_detail) : template1.getExtraTag();

                if (getActionView() != null) {
                    getActionView().setText(extraTag);
                }

                if (callback != null) {
                    String text = extraTag != null ? extraTag.toString() : null;
                    // Passes -1 as the first argument in place of a download state.
                    callback.invoke(-1, text);
                }
            }
        }
    }

    /**
     * A customColor of -1 means use the theme background color. Drawables with a custom color are
     * built on every call and never cached, while theme drawables are reused through
     * sceneDrawableCache. Text colors, the action border, the close icon and the download-button
     * styling follow the theme in every case.
     */
    public void applySceneTheme(int sceneTheme, int customColor) {
        this.sceneTheme = sceneTheme;

        ViewGroup interactionContainer = getInteractionContainer();
        if (interactionContainer != null) {

            Drawable background;
            if (customColor != -1) {
                background = createCornerDrawable(getContext(), customColor, isRounded ? getCornerRadii(4, 4) : getCornerRadii(0, 0));
            } else {
                // The key depends on isRounded, so the rounded and square drawables for one theme
                // are cached apart; theme 2 rounded uses key 4.
                background = sceneDrawableCache.get(sceneTheme << (isRounded ? 1 : 2));
                if (background == null) {
                    background = createCornerDrawable(getContext(),
                            AdThemeAttrs.getInteractionBgColor(getContext(), sceneTheme),
                            isRounded ? getCornerRadii(4, 4) : getCornerRadii(0, 0));

                    sceneDrawableCache.put(sceneTheme << (isRounded ? 1 : 2), background);
                }
            }

            interactionContainer.setBackground(background);
        }

        if (getAdNameView() != null) {
            getAdNameView().setTextColor(AdThemeAttrs.getInteractionNameColor(getContext(), sceneTheme));
        }

        if (getActionView() != null) {
            getActionView().setTextColor(
                    AdThemeAttrs.getInteractionActionColor(getActionView().getContext(), sceneTheme));

            // A cache hit returns the same Drawable object, so the action view and the
            // styleDownloadButton call below share one border instance.
            Drawable drawable2 = getBorderDrawable(sceneTheme, -1);
            getActionView().setBackground(drawable2);
        }

        AdViewUtils.INSTANCE.setCloseIconBackground(getIgnoreLayout(), sceneTheme);

        // mTemplate is passed as-is and may be null if bind has not run.
        HuaweiAdUtils.styleDownloadButton(
                getContext(),
                mTemplate,
                AdThemeAttrs.getInteractionActionColor(getContext(), sceneTheme),
                ScreenUtils.dp2px(getContext(), 14),
                getBorderDrawable(sceneTheme, -1)
        );
    }

    public static Drawable getThemeDrawable(AdInteractionBase base, int sceneTheme) {
        return base.getBorderDrawable(sceneTheme, -1);
    }

    /**
     * A color of -1 selects the theme action color; any other value is used directly. Each border
     * is a 1dp stroke with a 4dp radius, built once per key and then reused. For example, theme 1
     * with color -1 uses key 1.
     */
    public Drawable getBorderDrawable(int sceneTheme, int color) {

        int actionColor = (color == -1) ?
                AdThemeAttrs.getInteractionActionColor(getContext(), sceneTheme) : color;

        int cacheKey = (color == -1) ? sceneTheme : sceneTheme + color;

        Drawable border = textDrawableCache.get(cacheKey);
        if (border == null) {
            border = ShapeDrawables.createStrokedRoundRect(
                    getContext(),
                    ScreenUtils.dp2px(getContext(), 4),
                    actionColor,
                    ScreenUtils.dp2px(getContext(), 1));
            textDrawableCache.put(cacheKey, border);
        }

        return border;
    }

    @SuppressLint("ResourceAsColor")
    public static Drawable createCornerDrawable(Context context, int color, float[] cornerDip) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(cornerDip, "cornerDip");

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(cornerDip);
        drawable.setColor(color);

        return drawable;
    }

    protected final AdTemplateBase getMTemplate() {
        return mTemplate;
    }

    protected final void setMTemplate(AdTemplateBase adTemplateBase) {
        mTemplate = adTemplateBase;
    }

    protected final void setDownloadType(boolean isDownload) {
        this.isDownload = isDownload;
    }

    protected final int getSceneTheme() {
        return sceneTheme;
    }

    protected final void setSceneTheme(int sceneTheme) {
        this.sceneTheme = sceneTheme;
    }

    /**
     * @return float[]{4*[x, y]}
     */
    public final float[] getCornerRadii(float top, float bottom) {
        return new float[]{
                // top
                ScreenUtils.dp2px(getContext(), top),
                ScreenUtils.dp2px(getContext(), top),
                ScreenUtils.dp2px(getContext(), bottom),
                ScreenUtils.dp2px(getContext(), bottom),

                // bottom
                ScreenUtils.dp2px(getContext(), 4),
                ScreenUtils.dp2px(getContext(), 4),
                ScreenUtils.dp2px(getContext(), 4),
                ScreenUtils.dp2px(getContext(), 4),
        };
    }

    public final void setOnInteractionClickListener(InteractionClickListener interactionClickListener) {
        // Rejects null and replaces any previously set listener.
        Intrinsics.checkParameterIsNotNull(interactionClickListener, "interactionClickListener");
        this.interactionClickListener = interactionClickListener;
    }

    /**
     * Host hook consulted by ActionClickListener and IgnoreClickListener.
     */
    public interface InteractionClickListener {
        /**
         * need {@link AdContainerView#tryEnterTemplate(AdTemplateBase)} or not
         */
        boolean onInteractionIntercept(View v);

        /**
         * when ignore clicked
         */
        void onIgnoreClick(View v);
    }
}
