/*
 * Shows a large-image ad card that acts as a video player: a one-shot countdown animator, not real
 * playback, reports start and completion to the AdVideoStateListener. The countdown length, when
 * the action button appears and whether the title shows all come from the ad's BakStayConfig,
 * which onTemplateSet reads. onTemplateSet builds the animator and onAttachedToWindow starts it.
 * Detaching, onAdShow2 and a click on an ad that is not ready pause the countdown: they save its
 * play time in pausedPlayTime and cancel it. Reattaching or onAdClose restart it and seek back to
 * that time. stop switches to a full-screen layout and release or isClosed switch back, each
 * rebinding the action text through bindDescription.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdViewUtils;
import app.ads.AdImageLoader;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdVideoPlayer;
import app.ads.AdVideoStateListener;
import app.ads.GopSdk;
import app.ads.Logger2;
import kotlin.jvm.internal.StringCompanionObject;
import app.ads.ScreenUtils;
import app.ads.ShapeDrawables;
import app.ads.ThemeColors;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Implements AdVideoPlayer so callers can treat the image card as a video. play, setPlaying and
 * setStopped do nothing, and only the countdown drives progress.
 */
public final class ContainerView3054 extends ContainerLargeImgViewBase implements AdVideoPlayer {
    /**
     * Null until onTemplateSet finds one in the ad's ext; readers go through getBakStayConfig,
     * which substitutes a default.
     */
    private CloudSceneData.BakStayConfig bakStayConfig;
    private AdContainerView.OnActionListener actionListener;
    /**
     * Created by startCountDown, so it stays null until onTemplateSet or the first attach.
     */
    private ValueAnimator countDownAnimator;
    /**
     * Play time in milliseconds saved when the countdown is paused. A value above zero marks a
     * pending resume; it is reset to 0 once resumed or when the countdown ends on its own.
     */
    private long pausedPlayTime;
    /**
     * True from stop until release or isClosed; bindDescription uses it to pick the full-screen
     * variant of the action strings.
     */
    private boolean fullscreen;
    /**
     * Set only when the countdown ends without a deliberate cancel; after that onAttachedToWindow
     * no longer restarts it.
     */
    private boolean countDownFinished;
    /**
     * Optional; every callback that uses it checks it for null first.
     */
    private AdVideoStateListener videoStateListener;
    /**
     * Created lazily by findCachedViewById and keyed by view id.
     */
    private HashMap viewCache;
    private final String tag = ContainerView3054.class.getSimpleName();
    // Set when the countdown is cancelled on purpose, so onAnimationEnd does not report completion.
    private boolean countDownCancelled;

    public ContainerView3054(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        View.inflate(context, R.layout.adsdk_container_view_3054, this);
        LinearLayout linearLayout = (LinearLayout) findCachedViewById(R.id.ad_desc_container_3054);
        Intrinsics.checkNotNullExpressionValue(linearLayout, "ad_desc_container_3054");
        // Paints the description strip with a top-to-bottom gradient from #AA000000 to 0, which is
        // fully transparent, passing eight zero values as the first argument.
        linearLayout.setBackground(ShapeDrawables.createGradientRoundRect(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#AA000000"), 0}));
    }

    /**
     * Looks each view up by id once and reuses it. A null result is stored too, but get then
     * returns null, so a missing view is searched for again on every call.
     */
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View viewFindViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), viewFindViewById);
        return viewFindViewById;
    }

    /**
     * Never returns null: with no stored config it builds a new default BakStayConfig on each
     * call, so default values are neither shared nor kept between calls.
     */
    private final CloudSceneData.BakStayConfig getBakStayConfig() {
        CloudSceneData.BakStayConfig bakStayConfig = this.bakStayConfig;
        if (bakStayConfig != null) {
            return bakStayConfig;
        }
        return new CloudSceneData.BakStayConfig();
    }

    /**
     * Builds, but does not start, a one-shot animator running for duration milliseconds, replacing
     * any earlier one in countDownAnimator. The listeners read only its play time, not its 0 to
     * 100 value.
     */
    private final void startCountDown(long duration) {
        ValueAnimator valueAnimatorOfInt = ObjectAnimator.ofInt(0, 100);
        this.countDownAnimator = valueAnimatorOfInt;
        if (valueAnimatorOfInt != null) {
            valueAnimatorOfInt.setDuration(duration);
            valueAnimatorOfInt.setRepeatCount(0);
            valueAnimatorOfInt.addUpdateListener((ValueAnimator.AnimatorUpdateListener) new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // Remaining whole seconds, rounded up: for a 5000 ms duration with 1200 ms
                    // played, (5000 - 1200) / 1000 = 3.8 becomes 4, so the label reaches 0 only at
                    // the very end.
                    float fCeil = (float) Math.ceil((valueAnimator.getDuration() - valueAnimator.getCurrentPlayTime()) / 1000.0f);
                    TextView textView = (TextView) ContainerView3054.this.findCachedViewById(R.id.ad_countdown_3054);
                    Intrinsics.checkNotNullExpressionValue(textView, "ad_countdown_3054");
                    StringCompanionObject messageFormatter = StringCompanionObject.INSTANCE;
                    String string = ContainerView3054.this.getResources().getString(R.string.adsdk_video_cover_countdown_format);
                    Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…o_cover_countdown_format)");
                    Object[] objArr = {Integer.valueOf((int) fCeil)};
                    String str = String.format(string, Arrays.copyOf(objArr, objArr.length));
                    Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
                    textView.setText(str);
                    Logger2.d(ContainerView3054.this.tag, String.valueOf(fCeil));
                    TextView textView2 = (TextView) ContainerView3054.this.findCachedViewById(R.id.ad_action_3054);
                    Intrinsics.checkNotNullExpressionValue(textView2, "ad_action_3054");
                    CloudSceneData.BakStayConfig bakStayConfigA = ContainerView3054.this.getBakStayConfig();
                    if (bakStayConfigA == null) {
                        Intrinsics.throwNpe();
                    }
                    // Action button is VISIBLE (0) when showGotoTime is 0, and otherwise GONE (8)
                    // until the play time less 1000 reaches showGotoTime. With showGotoTime 3000
                    // it appears from 4000 ms played. This is recomputed on every animation frame.
                    textView2.setVisibility((bakStayConfigA.getShowGotoTime() == 0 || ((float) Math.floor((float) (valueAnimator.getCurrentPlayTime() - 1000))) >= ContainerView3054.this.getBakStayConfig().getShowGotoTime()) ? 0 : 8);
                }
            });
            valueAnimatorOfInt.addListener((Animator.AnimatorListener) new Animator.AnimatorListener() {
                @Override
                public final void onAnimationRepeat(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                }

                @Override
                public final void onAnimationCancel(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                }

                // Runs on every start(), including restarts after a pause, so the listener can
                // receive onVideoStart more than once.
                @Override
                public final void onAnimationStart(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                    if (ContainerView3054.this.videoStateListener != null) {
                        AdVideoStateListener adVideoStateListenerB = ContainerView3054.this.videoStateListener;
                        if (adVideoStateListenerB != null) {
                            adVideoStateListenerB.onVideoStart();
                        }
                    }
                }

                @Override
                public final void onAnimationEnd(Animator animator) {
                    Intrinsics.checkParameterIsNotNull(animator, "animation");
                    // cancel() also ends the animator and calls onAnimationEnd, so each deliberate
                    // cancel sets countDownCancelled first to keep a pause from counting as
                    // completion. Only an uncancelled end clears the saved time, marks the
                    // countdown finished and reports onVideoCompleted.
                    if (!ContainerView3054.this.countDownCancelled) {
                        ContainerView3054.this.pausedPlayTime = 0L;
                        ContainerView3054.this.countDownFinished = true;
                        Logger2.d(ContainerView3054.this.tag, "onAnimationEnd!");
                        AdVideoStateListener adVideoStateListenerB = ContainerView3054.this.videoStateListener;
                        if (adVideoStateListenerB != null) {
                            adVideoStateListenerB.onVideoCompleted();
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A completed countdown is not restarted when the view returns to the window.
        if (this.countDownFinished) {
            return;
        }
        // Cleared so that an uncancelled end after this restart is reported again, after a detach
        // has set the flag.
        this.countDownCancelled = false;
        // Covers attaching before any template built the animator; the default config then
        // supplies the duration.
        if (this.countDownAnimator == null) {
            CloudSceneData.BakStayConfig bakStayConfig = getBakStayConfig();
            if (bakStayConfig == null) {
                Intrinsics.throwNpe();
            }
            startCountDown(bakStayConfig.getCountDownTime());
        }
        ValueAnimator valueAnimator = this.countDownAnimator;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
        // start() begins at 0 and fires onAnimationStart; seeking afterwards jumps to the saved
        // position, so 2500 ms saved resumes with 2500 ms already elapsed. The saved time is then
        // cleared so it is applied only once.
        long playTime = this.pausedPlayTime;
        if (playTime > 0) {
            ValueAnimator valueAnimator2 = this.countDownAnimator;
            if (valueAnimator2 != null) {
                valueAnimator2.setCurrentPlayTime(playTime);
            }
            this.pausedPlayTime = 0L;
        }
    }

    /**
     * Intentionally empty; the large image is not resized by this container.
     */
    @Override
    public final void resizeLargeImage(int max, int max2) {
    }

    /**
     * Pauses only a running countdown: it saves the play time and flags the cancel so
     * onAnimationEnd does not report completion. An animator that has finished or never started
     * leaves pausedPlayTime unchanged.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.countDownAnimator;
        if (valueAnimator != null) {
            if (!valueAnimator.isRunning()) {
                valueAnimator = null;
            }
            if (valueAnimator != null) {
                this.pausedPlayTime = valueAnimator.getCurrentPlayTime();
                this.countDownCancelled = true;
                valueAnimator.cancel();
            }
        }
    }

    /**
     * Click handler for the full-screen back button, holding the container it acts on.
     */
    static final class ContainerView3054BackClickListener implements View.OnClickListener {
        final ContainerView3054 container;

        ContainerView3054BackClickListener(ContainerView3054 containerView3054) {
            this.container = containerView3054;
        }

        @Override
        public final void onClick(View view) {
            this.container.getTemplate();
            // Only when handleClickAndJump with "click_back" returns true is the inline layout
            // restored through isClosed.
            if (AdTemplateBase.handleClickAndJump((AdContainerView) this.container, "click_back")) {
                this.container.isClosed();
            }
        }
    }

    /**
     * Leaves full-screen mode and always returns false. It hides the back button, sets the
     * description top margin to 10 dp and the countdown's to 11 dp, shows the bottom cover, and
     * rebinds so the inline strings are used. The countdown itself is not touched.
     */
    @Override
    public final boolean isClosed() {
        this.fullscreen = false;
        ImageView imageView = (ImageView) findCachedViewById(R.id.ad_fullscreen_back_3054);
        Intrinsics.checkNotNullExpressionValue(imageView, "ad_fullscreen_back_3054");
        imageView.setVisibility(8);
        TextView textView = (TextView) findCachedViewById(R.id.ad_desc_3054);
        Intrinsics.checkNotNullExpressionValue(textView, "ad_desc_3054");
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Margins are changed only when the view's layout params support them; other params are
        // left alone.
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 10.0f);
        }
        TextView textView2 = (TextView) findCachedViewById(R.id.ad_countdown_3054);
        Intrinsics.checkNotNullExpressionValue(textView2, "ad_countdown_3054");
        ViewGroup.LayoutParams layoutParams2 = textView2.getLayoutParams();
        if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams2 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        if (marginLayoutParams2 != null) {
            marginLayoutParams2.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 11.0f);
        }
        View viewA = findCachedViewById(R.id.ad_bottom_cover_3054);
        Intrinsics.checkNotNullExpressionValue(viewA, "ad_bottom_cover_3054");
        viewA.setVisibility(0);
        bindDescription();
        return false;
    }

    /**
     * This card has no dislike view.
     */
    @Override
    public final View getDislikeView() {
        return null;
    }

    @Override
    public final AdInteractionBase getAdInteractionLayout() {
        return null;
    }

    /**
     * No-op; the countdown, not this flag, drives the reported playback.
     */
    @Override
    public final void setPlaying(boolean z) {
    }

    @Override
    public final ImageView getLargeImageView() {
        return (ImageView) findCachedViewById(R.id.ad_large_image_3054);
    }

    @Override
    public final ViewGroup getLargeImageParent() {
        return (LinearLayout) findCachedViewById(R.id.ad_image_root_layout_3054);
    }

    @Override
    public final ViewGroup getContainerRoot() {
        return this;
    }

    @Override
    public final TextView getAdLabelView() {
        return (TextView) findCachedViewById(R.id.ad_label_3054);
    }

    @Override
    public final TextView getDesc() {
        TextView textView = (TextView) findCachedViewById(R.id.ad_desc_3054);
        Intrinsics.checkNotNullExpressionValue(textView, "ad_desc_3054");
        return textView;
    }

    @Override
    public final ImageView getAdIcon() {
        ImageView imageView = (ImageView) findCachedViewById(R.id.ad_icon_3054);
        Intrinsics.checkNotNullExpressionValue(imageView, "ad_icon_3054");
        return imageView;
    }

    /**
     * Reads the stay config from the ad's ext and builds a fresh countdown from its countDownTime.
     * The countdown starts later, in onAttachedToWindow.
     */
    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        super.onTemplateSet(adTemplateBase);
        CloudSceneData.Ext ext = adTemplateBase.adData.ext;
        // A missing ext leaves the field null, so getBakStayConfig falls back to defaults.
        this.bakStayConfig = ext != null ? ext.bakStayConfig : null;
        CloudSceneData.BakStayConfig bakStayConfig = getBakStayConfig();
        if (bakStayConfig == null) {
            Intrinsics.throwNpe();
        }
        startCountDown(bakStayConfig.getCountDownTime());
        TextView textView = (TextView) findCachedViewById(R.id.ad_desc_3054);
        Intrinsics.checkNotNullExpressionValue(textView, "ad_desc_3054");
        CloudSceneData.BakStayConfig bakStayConfig2 = getBakStayConfig();
        // The title is VISIBLE (0) only when showTitle is exactly 1. Any other value, or the
        // default config, makes it INVISIBLE (4), which still keeps its space in the layout.
        textView.setVisibility((bakStayConfig2 == null || bakStayConfig2.getShowTitle() != 1) ? 4 : 0);
    }

    @SuppressLint({"ResourceType"})
    private final void updateActionIcon(int downloadState) {
        TextView textView = (TextView) findCachedViewById(R.id.ad_action_3054);
        if (textView != null) {
            // Does nothing unless this container itself is VISIBLE.
            TextView textView2 = (getVisibility() != 0 ? 0 : 1) != 0 ? textView : null;
            if (textView2 != null) {
                if (downloadState != -1) {
                    if (downloadState == 3) {
                        ((TextView) findCachedViewById(R.id.ad_action_3054)).setCompoundDrawables(null, null, null, null);
                        textView2.setPadding(ScreenUtils.dp2px(GopSdk.getContext(), 12.0f), textView2.getPaddingTop(), textView2.getPaddingRight(), textView2.getPaddingBottom());
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.adsdk_video_cover_download);
                        Intrinsics.checkNotNullExpressionValue(drawable, "resources.getDrawable(R.…sdk_video_cover_download)");
                        // setCompoundDrawables draws the drawable within its own bounds, so they
                        // are set to its minimum size first; with empty bounds the icon would not
                        // show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        ((TextView) findCachedViewById(R.id.ad_action_3054)).setCompoundDrawables(drawable, null, null, null);
                        textView2.setPadding(ScreenUtils.dp2px(GopSdk.getContext(), 4.0f), textView2.getPaddingTop(), textView2.getPaddingRight(), textView2.getPaddingBottom());
                    }
                } else {
                    Drawable drawable2 = getResources().getDrawable(R.drawable.adsdk_video_cover_arrow);
                    Intrinsics.checkNotNullExpressionValue(drawable2, "resources.getDrawable(R.….adsdk_video_cover_arrow)");
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    TextView textView3 = (TextView) findCachedViewById(R.id.ad_action_3054);
                    if (textView3 != null) {
                        textView3.setCompoundDrawables(drawable2, null, null, null);
                    }
                    textView2.setPadding(ScreenUtils.dp2px(GopSdk.getContext(), 4.0f), textView2.getPaddingTop(), textView2.getPaddingRight(), textView2.getPaddingBottom());
                }
                TextView textView4 = (TextView) findCachedViewById(R.id.ad_action_3054);
                Intrinsics.checkNotNullExpressionValue(textView4, "ad_action_3054");
                // The gap between icon and text is 2 dp in every branch.
                textView4.setCompoundDrawablePadding(ScreenUtils.dp2px(GopSdk.getContext(), 2.0f));
            }
        }
    }

    @Override
    public final void play() {
    }

    /**
     * The listener must be non-null; it receives onVideoStart and onVideoCompleted from the
     * countdown.
     */
    @Override
    public final void setAdVideoStateListener(AdVideoStateListener adVideoStateListener) {
        Intrinsics.checkParameterIsNotNull(adVideoStateListener, "listener");
        this.videoStateListener = adVideoStateListener;
    }

    @Override
    public final void setStopped(boolean z) {
    }

    /**
     * Loads the first image URL into the large image view when the template has at least one URL.
     * When z is true it passes null instead of the URL. The ad icon is updated in every case, even
     * when no image loads.
     */
    public final void loadLargeImage(boolean z) {
        AdTemplateBase adTemplateBase = this.template;
        Intrinsics.checkNotNullExpressionValue(adTemplateBase, "mTemplate");
        if (adTemplateBase.getImageUrls() != null) {
            AdTemplateBase adTemplateBase2 = this.template;
            Intrinsics.checkNotNullExpressionValue(adTemplateBase2, "mTemplate");
            String[] imageUrls = adTemplateBase2.getImageUrls();
            Intrinsics.checkNotNullExpressionValue(imageUrls, "mTemplate.imgUrl");
            if (!(imageUrls.length == 0)) {
                ImageView largeImageView = getLargeImageView();
                if (largeImageView != null) {
                    AdTemplateBase adTemplateBase3 = this.template;
                    if (adTemplateBase3 != null) {
                        String[] currentImageUrls = adTemplateBase3.getImageUrls();
                        if (currentImageUrls != null && currentImageUrls.length == 0) {
                            largeImageView = null;
                        }
                    }
                    if (largeImageView != null) {
                        // The fallback options from AdImageLoader go with every display call,
                        // including the null-URL case.
                        AdImageLoader.display(z ? null : this.template.getImageUrls()[0], largeImageView, AdImageLoader.createFallbackOptions(getContext()));
                    }
                }
            }
        }
        updateAdIcon(z);
    }

    /**
     * Rebinds the action button text; with a null template only the base class binding runs.
     * fullscreen picks the full-screen variant of each default string.
     */
    @Override
    public final void bindDescription() {
        super.bindDescription();
        AdTemplateBase adTemplateBase = this.template;
        if (adTemplateBase != null) {
            if (adTemplateBase.isReady()) {
                String string = getResources().getString(!this.fullscreen ? R.string.adsdk_check_special_immediately : R.string.adsdk_check_fullscreen_special_immediately);
                AdViewUtils actionButtonStyler = AdViewUtils.INSTANCE;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                TextView textView = (TextView) findCachedViewById(R.id.ad_action_3054);
                int state = adTemplateBase.downloadState;
                Intrinsics.checkNotNullExpressionValue(string, "actionContent");
                // For a ready template AdViewUtils renders the download state and progress, with
                // progress capped at 100, so 130 shows as 100. The icon is then matched to the
                // same state.
                actionButtonStyler.setButtonText(context, textView, state, string, Math.min(100, adTemplateBase.progress));
                updateActionIcon(adTemplateBase.downloadState);
                return;
            }
            // For a template that is not ready, the ad's extra tag is used, or the default detail
            // string when the tag is empty. The arrow icon follows through state -1.
            String extraTag = TextUtils.isEmpty(adTemplateBase.getExtraTag()) ? getResources().getString(!this.fullscreen ? R.string.adsdk_check_special_detail : R.string.adsdk_check_fullscreen_special_detail) : adTemplateBase.getExtraTag();
            TextView textView2 = (TextView) findCachedViewById(R.id.ad_action_3054);
            Intrinsics.checkNotNullExpressionValue(textView2, "ad_action_3054");
            textView2.setText(extraTag);
            updateActionIcon(-1);
        }
    }

    /**
     * Enters full-screen layout: fullscreen becomes true, the back button shows, both the
     * description and countdown top margins become 21 dp, and the bottom cover is hidden. It then
     * rebinds so the full-screen strings are used. The countdown is not touched.
     */
    @Override
    public final void stop() {
        this.fullscreen = true;
        ImageView imageView = (ImageView) findCachedViewById(R.id.ad_fullscreen_back_3054);
        Intrinsics.checkNotNullExpressionValue(imageView, "ad_fullscreen_back_3054");
        imageView.setVisibility(0);
        TextView textView = (TextView) findCachedViewById(R.id.ad_desc_3054);
        Intrinsics.checkNotNullExpressionValue(textView, "ad_desc_3054");
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 21.0f);
        }
        TextView textView2 = (TextView) findCachedViewById(R.id.ad_countdown_3054);
        Intrinsics.checkNotNullExpressionValue(textView2, "ad_countdown_3054");
        ViewGroup.LayoutParams layoutParams2 = textView2.getLayoutParams();
        if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams2 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        if (marginLayoutParams2 != null) {
            marginLayoutParams2.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 21.0f);
        }
        View viewA = findCachedViewById(R.id.ad_bottom_cover_3054);
        Intrinsics.checkNotNullExpressionValue(viewA, "ad_bottom_cover_3054");
        viewA.setVisibility(8);
        bindDescription();
    }

    /**
     * The description text color is resolved from the current scene theme after the base binding
     * finishes.
     */
    @Override
    public final void onBindFinished() {
        super.onBindFinished();
        ((TextView) findCachedViewById(R.id.ad_desc_3054)).setTextColor(ThemeColors.resolveColor(this.sceneTheme, R.color.g6_d, Integer.valueOf(R.color.g6_n), Integer.valueOf(R.color.g6_p), 8));
    }

    /**
     * Same layout reset as isClosed without a return value. It leaves full-screen, restores the 10
     * dp and 11 dp margins, shows the bottom cover and rebinds. The countdown is not affected.
     */
    @Override
    public final void release() {
        this.fullscreen = false;
        ImageView imageView = (ImageView) findCachedViewById(R.id.ad_fullscreen_back_3054);
        Intrinsics.checkNotNullExpressionValue(imageView, "ad_fullscreen_back_3054");
        imageView.setVisibility(8);
        TextView textView = (TextView) findCachedViewById(R.id.ad_desc_3054);
        Intrinsics.checkNotNullExpressionValue(textView, "ad_desc_3054");
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        if (marginLayoutParams != null) {
            marginLayoutParams.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 10.0f);
        }
        TextView textView2 = (TextView) findCachedViewById(R.id.ad_countdown_3054);
        Intrinsics.checkNotNullExpressionValue(textView2, "ad_countdown_3054");
        ViewGroup.LayoutParams layoutParams2 = textView2.getLayoutParams();
        if (!(layoutParams2 instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams2 = null;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams2 = (ViewGroup.MarginLayoutParams) layoutParams2;
        if (marginLayoutParams2 != null) {
            marginLayoutParams2.topMargin = ScreenUtils.dp2px(GopSdk.getContext(), 11.0f);
        }
        View viewA = findCachedViewById(R.id.ad_bottom_cover_3054);
        Intrinsics.checkNotNullExpressionValue(viewA, "ad_bottom_cover_3054");
        viewA.setVisibility(0);
        bindDescription();
    }

    /**
     * Resumes any paused countdown (saved time above zero), using the same start-then-seek order
     * as onAttachedToWindow; with nothing saved it does nothing.
     */
    @Override
    public final void onAdClose() {
        super.onAdClose();
        if (this.pausedPlayTime > 0) {
            this.countDownCancelled = false;
            ValueAnimator valueAnimator = this.countDownAnimator;
            if (valueAnimator != null) {
                valueAnimator.start();
            }
            ValueAnimator valueAnimator2 = this.countDownAnimator;
            if (valueAnimator2 != null) {
                valueAnimator2.setCurrentPlayTime(this.pausedPlayTime);
            }
            this.pausedPlayTime = 0L;
        }
    }

    /**
     * Pauses the countdown only if it is running and no time is saved yet, so a second call cannot
     * overwrite an earlier saved position.
     */
    @Override
    public final void onAdShow2() {
        super.onAdShow2();
        ValueAnimator valueAnimator = this.countDownAnimator;
        if (valueAnimator != null) {
            if ((valueAnimator.isRunning() && this.pausedPlayTime <= 0) == true) {
                this.countDownCancelled = true;
                ValueAnimator valueAnimator2 = this.countDownAnimator;
                this.pausedPlayTime = valueAnimator2 != null ? valueAnimator2.getCurrentPlayTime() : 0L;
                ValueAnimator valueAnimator3 = this.countDownAnimator;
                if (valueAnimator3 != null) {
                    valueAnimator3.cancel();
                }
            }
        }
    }

    /**
     * Keeps the caller's listener and registers a wrapper with the base class, so clicks can pause
     * the countdown before being passed on.
     */
    @Override
    public final void setOnActionListener(AdContainerView.OnActionListener onActionListener) {
        this.actionListener = onActionListener;
        super.setOnActionListener(new AdContainerView.OnActionListener() {
            @Override
            public final void onClose(AdContainerView adTemplateView) {
                AdContainerView.OnActionListener onActionListener2 = ContainerView3054.this.actionListener;
                if (onActionListener2 != null) {
                    onActionListener2.onClose(adTemplateView);
                }
            }

            @Override
            public final boolean onHandleClickAndJump(AdContainerView adTemplateView, String str) {
                AdTemplateBase template = ContainerView3054.this.getTemplate();
                Intrinsics.checkNotNullExpressionValue(template, "template");
                // While the ad is not ready, a click pauses a running countdown with the same
                // save-and-cancel steps as onAdShow2; onAdClose can resume it.
                if (!template.isReady()) {
                    ValueAnimator valueAnimator = ContainerView3054.this.countDownAnimator;
                    if (valueAnimator != null && valueAnimator.isRunning()) {
                        ContainerView3054.this.countDownCancelled = true;
                        ContainerView3054 containerView3054 = ContainerView3054.this;
                        ValueAnimator valueAnimator2 = containerView3054.countDownAnimator;
                        containerView3054.pausedPlayTime = valueAnimator2 != null ? valueAnimator2.getCurrentPlayTime() : 0L;
                        ValueAnimator valueAnimator3 = ContainerView3054.this.countDownAnimator;
                        if (valueAnimator3 != null) {
                            valueAnimator3.cancel();
                        }
                    }
                }
                AdContainerView.OnActionListener onActionListener2 = ContainerView3054.this.actionListener;
                if (onActionListener2 != null) {
                    onActionListener2.onHandleClickAndJump(adTemplateView, str);
                }
                // The wrapper always reports false, whatever the caller's listener returns.
                return false;
            }
        });
    }

    /**
     * Installs the back button handler; each bind replaces the previous click listener on that
     * button.
     */
    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        ((ImageView) findCachedViewById(R.id.ad_fullscreen_back_3054)).setOnClickListener(new ContainerView3054BackClickListener(this));
    }
}
