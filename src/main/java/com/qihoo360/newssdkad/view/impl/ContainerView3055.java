/*
 * Shows an ad with an image, a description, an action label and a seconds countdown that hides the
 * whole view once it reaches zero. bindTemplate must run first: it reads the countdown config from
 * the template (falling back to a default config), builds the countdown animator, loads the image
 * and wires the click target. The countdown starts when the view is attached to a window. Detach
 * or onPause cancels it and saves its play time, and reattach or onResume restarts it from that
 * time. The paused and finished flags keep those cancels apart from a real end, and child views
 * are looked up through findViewCached.
 */
package com.qihoo360.newssdkad.view.impl;

import adx.AdTemplate;
import adx.AppContextProvider;
import adx.BaseAdView;
import adx.Checks;
import adx.DeviceUtils;
import adx.ImageLoader;
import adx.InteractionTextHelper;
import adx.Logger;
import adx.NotImplementedException;
import adx.R;
import adx.SdkInitializer;
import adx.VideoCallback;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.newssdkad.model.cloud.CloudSceneData;
import com.qihoo360.newssdkad.view.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContainerView3055 extends BaseAdView {
    private final String tag = ContainerView3055.class.getSimpleName();

    private VideoCallback videoCallback;

    /**
     * Built by createCountdownAnimator and replaced on every bindTemplate call; it animates 0 to
     * 100, but the text is driven by play time rather than the animated value.
     */
    private ValueAnimator countdownAnimator;

    /**
     * Play time in milliseconds saved when the countdown is interrupted; 0 means nothing is saved,
     * and 0 also stops onPause and onResume from acting on it.
     */
    private long pausedPlayTime;
    /**
     * True while the countdown is cancelled for a pause or detach, so the end callback that
     * cancel() triggers is not taken as the countdown expiring.
     */
    private boolean paused;

    /**
     * Set only when the countdown runs to its real end; after that, attaching again never restarts
     * it.
     */
    private boolean finished;

    private CloudSceneData.MainBottomFloatageConfig config;

    private HashMap<Integer, View> viewCache;

    public ContainerView3055(Context context, AdTemplate adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void initView(AdTemplate template) {
        SdkInitializer.init(getContext());
        View.inflate(AppContextProvider.getContext(), R.layout.adsdk_container_view_3055, this);
    }

    @Override
    public final void bindTemplate(AdTemplate template) {
        // A null template is handed to Checks.paramNotNull before template.data is read.
        if (null == template) {
            Checks.paramNotNull(template, "template");
        }

        CloudSceneData.Ext ext = template.data.ext;
        // Missing ext or a missing floatage config both fall back to a default-constructed config,
        // so config is non-null from here on.
        config = ext != null ? ext.mainBottomFloatageConfig : null;
        if (config == null) {
            config = new CloudSceneData.MainBottomFloatageConfig();
        }
        createCountdownAnimator(config.getCountDownTimeMs());
        // On low-end devices no image URL is chosen, and updateVisibility then adjusts the layout
        // for that case.
        loadImage(DeviceUtils.isLowEndDevice());
        if (template != null && template.getDescription() != null) {
            TextView adDesc = (TextView) findViewCached(R.id.ad_desc_3055);
            if (adDesc != null) {
                adDesc.setText(template.getDescription());
            }
        }

        // With touch-by-mistake protection on, the dedicated mistake-click view becomes the click
        // target; otherwise tapping the countdown text forwards a click to the template.
        View firstClickView = config.isCloseTouchByMistake() ? findViewCached(R.id.ad_click_mistake) : findViewCached(R.id.ad_countdown_3055);
        updateActionText();
        firstClickView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                template.handleClick(ContainerView3055.this, null);
            }
        });
    }

    @Override
    public final void setFullscreen(boolean fullscreen) {
        throw new NotImplementedException("An operation is not implemented: Not yet implemented"); // TODO
    }

    @Override
    public final void loadImage(boolean isLowEndDevice) {
        if (null != template) {
            final String[] imgUrls = template.getImageUrls();
            if (null != imgUrls && imgUrls.length != 0) {
                String imgUrl = null;
                // imgUrl stays null on low-end devices and is still passed to ImageLoader.load.
                if (!isLowEndDevice) {
                    imgUrl = template.getImageUrls()[0];
                }
                RoundedImageView imageView = (RoundedImageView) findViewCached(R.id.image_3055);
                ImageLoader.load(imgUrl, imageView, ImageLoader.getOptions(getContext()));
            }
        }
        updateVisibility(isLowEndDevice);
    }

    @Override
    public final ImageView getAdIcon() {
        ImageView adIcon = (ImageView) findViewCached(R.id.ad_icon_3055);
        return adIcon;
    }

    @Override
    public final List<View> getClickViews() {
        final ArrayList<View> clickViews = new ArrayList<View>();
        clickViews.add((RoundedImageView) findViewCached(R.id.image_3055));
        clickViews.add((ImageView) findViewCached(R.id.ad_icon_3055));
        clickViews.add((FrameLayout) findViewCached(R.id.root_3055));
        return clickViews;
    }

    @Override
    public final void updateActionText() {
        // Posted so the label is written on the view's message queue rather than in the caller's
        // frame.
        post(new Runnable() {
            @Override
            public void run() {
                if (template != null) {
                    AdTemplate adTemplate = template;
                    String text;

                    if (adTemplate.isInteractionAd()) {
                        text = getResources().getString(R.string.adsdk_check_special_immediately);
                        // Progress is capped at 100, so an actionProgress of 130 is shown as 100.
                        InteractionTextHelper.setText(getContext(), (TextView) findViewCached(R.id.ad_interaction_action_view), adTemplate.actionType, text, Math.min(100, adTemplate.actionProgress));
                    } else {
                        // An empty or null action text falls back to the default detail string.
                        text = TextUtils.isEmpty(adTemplate.getActionText()) ? getResources().getString(R.string.adsdk_check_special_detail) : adTemplate.getActionText();
                        TextView adAction = (TextView) findViewCached(R.id.ad_interaction_action_view);
                        adAction.setText(text);
                    }
                }
            }
        });
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown that already expired is never restarted, so the view stays gone.
        if (finished) {
            return;
        }
        paused = false;
        if (countdownAnimator == null) {
            createCountdownAnimator(config.getCountDownTimeMs());
        }
        if (countdownAnimator != null) {
            // start() restarts from zero, and the following setCurrentPlayTime jumps forward; for
            // example, a saved 2300 ms on a 5000 ms countdown resumes showing 3 seconds left.
            countdownAnimator.start();
        }
        if (pausedPlayTime > 0 && countdownAnimator != null) {
            countdownAnimator.setCurrentPlayTime(pausedPlayTime);
            pausedPlayTime = 0;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countdownAnimator == null) {
            return;
        }
        // Only a running countdown is saved; otherwise any earlier saved time is left as it was.
        ValueAnimator valueAnimator = countdownAnimator.isRunning() ? countdownAnimator : null;
        if (valueAnimator != null) {
            pausedPlayTime = valueAnimator.getCurrentPlayTime();
            paused = true;
            // cancel() also fires onAnimationEnd, which returns early because paused was set just
            // before.
            valueAnimator.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (pausedPlayTime > 0) {
            paused = false;
            if (countdownAnimator != null) {
                countdownAnimator.start();
            }
            if (countdownAnimator != null) {
                countdownAnimator.setCurrentPlayTime(pausedPlayTime);
            }
            pausedPlayTime = 0;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Nothing to save if the countdown never started, already ended or was cancelled by a
        // detach.
        if (countdownAnimator == null || !countdownAnimator.isRunning()) {
            return;
        }
        // A time saved by an earlier detach or pause is kept rather than overwritten.
        if (pausedPlayTime > 0) {
            return;
        }
        paused = true;
        // paused must be true before cancel(), because cancel() calls onAnimationEnd
        // synchronously.
        pausedPlayTime = countdownAnimator != null ? countdownAnimator.getCurrentPlayTime() : 0;
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
        }
    }

    private void createCountdownAnimator(long duration) {
        countdownAnimator = ObjectAnimator.ofInt(0, 100);
        ValueAnimator valueAnimator = countdownAnimator;
        if (valueAnimator == null) {
            return;
        }
        valueAnimator.setDuration(duration);
        // Runs once, so onAnimationEnd marks completion a single time.
        valueAnimator.setRepeatCount(0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Remaining seconds are rounded up; with a 5000 ms duration at 1200 ms played,
                // (5000 - 1200) / 1000 = 3.8 becomes 4, and only at full duration does it reach 0.
                float progress = (float) Math.ceil((animation.getDuration() - animation.getCurrentPlayTime()) / 1000f);
                View countdown = findViewCached(R.id.ad_countdown_3055);
                String desc = String.format(getResources().getString(R.string.adsdk_main_bottom_floatage), (int) progress);
                ((TextView) countdown).setText(desc);
                // Reaching zero hides the whole container, not just the countdown text.
                if (progress <= 0) {
                    ContainerView3055.this.setVisibility(GONE);
                }
                Logger.d(tag, String.valueOf(progress));
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Checks.paramNotNull(animation, "animation");
                // Fires on every start, including restarts after a pause or reattach.
                if (videoCallback != null) {
                    VideoCallback callback = videoCallback;
                    if (callback != null) {
                        callback.onVideoStart();
                        return;
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Checks.paramNotNull(animation, "animation");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Checks.paramNotNull(animation, "animation");
                // A cancel from onPause or onDetachedFromWindow also arrives here; returning keeps
                // the saved play time and leaves finished false.
                if (paused) {
                    return;
                }
                pausedPlayTime = 0;
                finished = true;
                Logger.d(tag, "onAnimationEnd!");
                VideoCallback callback = videoCallback;
                if (callback != null) {
                    callback.onVideoCompleted();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Checks.paramNotNull(animation, "animation");
            }
        });
    }

    // Looks a child view up by id once and remembers it, including a missing (null) result.
    public final View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cached null counts as a miss, so an id absent from the layout is searched again on
        // each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
