/*
 * Shows a large video-cover ad card that closes itself after a countdown. Its texts, colors and
 * visible parts come from the cloud video-cover config. onBindTemplate inflates the layout, caches
 * the views and prints the configured show time. onTemplateSet applies the config, wires the
 * screen, click and dislike handlers, increments the stored impression count and starts
 * countdownTask. The attach, detach and resetOnActionListener hooks pause or resume the task
 * through the shared remainingSeconds and countingDown fields, and reaching zero reports an
 * automatic close.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdCloudConfigStore;
import app.ads.AdImageLoader;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ReportManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.sdk.view.TextProgressBar;
import com.qihoo360.newssdkad.model.cloud.CloudVideoCoverConfigModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerVideoCoverBig extends AdContainerView {

    private ViewGroup rootLayout;
    private ImageView largeImage;
    private TextView titleView;
    private TextProgressBar progressBar;

    private TextView adTypeView;
    private ImageView adIconView;
    private ImageView playIcon;
    private TextView timeView;
    private View placeholderView;
    private View ignoreLayout;
    private TextView ignoreTextView;
    /**
     * Seconds left on screen, loaded from the config's show time and decremented by countdownTask;
     * it stays 0 when no config exists, so the first tick reports the close at once.
     */
    private int remainingSeconds;
    /**
     * Set by onTemplateSet and cleared when the countdown ends; onAttachedToWindow resumes ticking
     * only while it is true.
     */
    private boolean countingDown = false;

    public ContainerVideoCoverBig(Context context, AdTemplateBase item) {
        super(context, item);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase item) {
        inflate(getContext(), R.layout.adsdk_container_video_cover_big, this);
        rootLayout = findViewById(R.id.video_cover_big_root_layout);
        titleView = findViewById(R.id.video_cover_big_title);
        largeImage = findViewById(R.id.video_cover_big_large_image);
        progressBar = findViewById(R.id.video_cover_big_progress);

        adTypeView = findViewById(R.id.video_cover_big_ad_type);
        playIcon = findViewById(R.id.video_cover_big_play);
        timeView = findViewById(R.id.video_cover_big_time);
        placeholderView = findViewById(R.id.video_cover_big_placeholder);
        ignoreLayout = findViewById(R.id.video_cover_big_ignore);
        ignoreTextView = findViewById(R.id.video_cover_big_ignore_text);
        adIconView = findViewById(R.id.ad_icon);

        // The timer prints two digits for 0 to 9 and plain digits otherwise: a show time of 5
        // prints "05", 12 prints "12", and -1 takes the else branch and prints "-1".
        CloudVideoCoverConfigModel.Config videoCoverConfig = AdCloudConfigStore.getVideoCoverConfig(GopSdk.appContext);
        if (videoCoverConfig != null) {
            remainingSeconds = videoCoverConfig.getShow_time();
            if(remainingSeconds >= 0 && remainingSeconds < 10){
                String counting = "0" + remainingSeconds;
                timeView.setText(counting);
            }
            else{
                timeView.setText(remainingSeconds + "");
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting leaves at most one queued tick, so reattaching while a tick is
        // pending cannot make the timer count twice per second.
        if (countingDown && remainingSeconds >= 0) {
            removeCallbacks(countdownTask);
            post(countdownTask);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending ticks so the countdown freezes while detached; countingDown stays set,
        // letting a later attach resume from the same remainingSeconds.
        removeCallbacks(countdownTask);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase item) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        CloudVideoCoverConfigModel.Config videoCoverConfig = AdCloudConfigStore.getVideoCoverConfig(GopSdk.appContext);
        String adTypeString;
        // Ready templates are labelled as download ads and the others as web ads; when a config
        // exists, its text replaces the resource string.
        if (this.template.isReady()) {
            adTypeString = getResources().getString(R.string.adsdk_download);
            if (videoCoverConfig != null) {
                adTypeString = videoCoverConfig.getAdtype_download_text();
            }
            adTypeView.setText(adTypeString);
        } else {
            adTypeString = getResources().getString(R.string.adsdk_video_cover_web);
            if (videoCoverConfig != null) {
                adTypeString = videoCoverConfig.getAdtype_web_text();
            }
            adTypeView.setText(adTypeString);
        }
        // Each config color or text is applied only when non-empty. Color.parseColor throws
        // IllegalArgumentException for an unparsable string, and the two background casts require
        // GradientDrawable backgrounds in the layout.
        if (videoCoverConfig != null) {
            String adtype_bg_color = videoCoverConfig.getAdtype_bg_color();
            String adtype_text_color = videoCoverConfig.getAdtype_text_color();
            String ignore_bg_color = videoCoverConfig.getIgnore_bg_color();
            String ignore_text_color = videoCoverConfig.getIgnore_text_color();
            String ignore_time_color = videoCoverConfig.getIgnore_time_color();
            String ignore_text = videoCoverConfig.getIgnore_text();

            if (!TextUtils.isEmpty(adtype_bg_color)) {
                GradientDrawable bg = (GradientDrawable) adTypeView.getBackground();
                bg.setColor(Color.parseColor(adtype_bg_color));
            }
            if (!TextUtils.isEmpty(adtype_text_color)) {
                adTypeView.setTextColor(Color.parseColor(adtype_text_color));
            }
            if (!TextUtils.isEmpty(ignore_bg_color)) {
                GradientDrawable d = (GradientDrawable) ignoreLayout.getBackground();
                d.setColor(Color.parseColor(ignore_bg_color));
            }
            if (!TextUtils.isEmpty(ignore_text_color)) {
                ignoreTextView.setTextColor(Color.parseColor(ignore_text_color));
            }
            if(!TextUtils.isEmpty(ignore_text)){
                ignoreTextView.setText(ignore_text);
            }
            if(!TextUtils.isEmpty(ignore_time_color)){
                timeView.setTextColor(Color.parseColor(ignore_time_color));
            }
        }

        // Each optional part shows only when a config exists and its flag equals 1. Title and ad
        // type hide as INVISIBLE and keep their space; the play icon and ignore area hide as GONE.
        if (videoCoverConfig != null && videoCoverConfig.getShow_icon() == 1) {
            playIcon.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
        }

        if (videoCoverConfig != null && videoCoverConfig.getShow_title() == 1) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        if (videoCoverConfig != null && videoCoverConfig.getShow_adtype() == 1) {
            adTypeView.setVisibility(View.VISIBLE);
        } else {
            adTypeView.setVisibility(View.INVISIBLE);
        }

        if (videoCoverConfig != null && videoCoverConfig.getShow_ignore() == 1) {
            ignoreLayout.setVisibility(View.VISIBLE);
        } else {
            ignoreLayout.setVisibility(View.GONE);
        }

        Logger2.log("ContainerVideoCoverBig", "sceneId == "+this.template.sceneId);
        // In the news_video_list scene the placeholder keeps its space as INVISIBLE; in every
        // other scene it is GONE.
        if(this.template.sceneId.equals("news_video_list")){
            placeholderView.setVisibility(INVISIBLE);
        }
        else{
            placeholderView.setVisibility(GONE);
        }

        // Throws RuntimeException off the main thread, after the config styling above has run but
        // before theme, images and handlers are applied.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("must called in Main thread");
        }
        onBindFinished();
        refreshImages(AdThemeManager.isThemeOverride());

        // 刷新文字
        refreshDescAndProgress();
        View screenView = findViewById(R.id.video_cover_big_screen);
        View.OnClickListener screenClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen taps are throttled by isTouchTooFrequent and then handled as a jump with
                // the click_change_screen action.
                if (isTouchTooFrequent()) {
                    return;
                }
                template.handleClickAndJump(ContainerVideoCoverBig.this, "click_change_screen");
            }
        };
        screenView.setOnClickListener(screenClickListener);

        // The container, progress bar and ignore handlers are wired only for non-interactive
        // templates.
        if(!template.isInteractive()) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A container tap that tryEnterTemplate accepts reports the touch points and
                    // then a close with null reasons.
                    if (!tryEnterTemplate(template)) {
                        return;
                    }
                    Logger2.log("ContainerVideoCoverBig", "ContainerVideoCoverBig onClick mDownPoint: " + touchDownPoint + " ; " + "mUpPoint: " + touchUpPoint);
                    template.onTouchPosition(ContainerVideoCoverBig.this, touchDownPoint, touchUpPoint);
                    template.reportClose(ContainerVideoCoverBig.this, null);
                }
            };
            setOnClickListener(listener);
            if (progressBar != null) {
                progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isTouchTooFrequent()){
                            return;
                        }
                        template.onTouchPosition(ContainerVideoCoverBig.this, touchDownPoint, touchUpPoint);
                    }
                });
                progressBar.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {
                        // A long press unbinds the template from this container; returning false
                        // leaves the event unconsumed.
                        template.onUnbind(ContainerVideoCoverBig.this);
                        return false;
                    }
                });
            }
            // The ignore area reports a close with the manual-close reason, throttled like the
            // other taps.
            findViewById(R.id.video_cover_big_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTouchTooFrequent()) {
                        return;
                    }
                    List<String> reasons = new ArrayList<>();
                    reasons.add(ReportManager.CloseReason.CLOSE_MANUAL.label);
                    template.reportClose(ContainerVideoCoverBig.this, reasons);
                }
            });
        }
        // Every call increments the stored impression count and saves it. It then starts the
        // countdown at once, and the first tick already decrements the display.
        int pvTimes = AdCloudConfigStore.getVideoCoverPvTimes(getContext());
        AdCloudConfigStore.saveVideoCoverPvTimes(getContext(), ++pvTimes);
        Logger2.log("ContainerVideoCoverBig", "ContainerVideoCoverBig onAdShowed " + pvTimes);
        countingDown = true;
        post(countdownTask);
    }

    @Override
    public final void resetOnActionListener() {
        // Stops the countdown along with the base listeners but leaves countingDown set, so a
        // later attach can restart it.
        super.resetOnActionListener();
        removeCallbacks(countdownTask);
    }

    @Override
    public final void updateSceneTheme() {
        onBindFinished();
        super.updateSceneTheme();
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        refreshImages(visible);
    }

    public final void refreshImages(boolean noImage) {
        // Loads only when the first image URL is non-null, passing null instead of the URL when
        // noImage is set; the ad icon is updated either way.
        if (this.template.getImageUrls()[0] != null) {
            Logger2.log("ContainerVideoCoverBig", "url = " + this.template.getImageUrls()[0]);

            AdImageLoader.display(
                    noImage ? null : this.template.getImageUrls()[0],
                    largeImage,
                    AdImageLoader.createPlaceholderOptions(getContext()));
        }
        updateAdIcon(noImage);
    }

    private void refreshDescAndProgress() {
        if (titleView != null && this.template.getDescription() != null) {
            titleView.setText(this.template.getDescription());
        }

        // The download button's state and fill come from the template's download state and
        // progress, with an empty string as the label argument.
        AdViewUtils.INSTANCE.updateButtonState(getContext(), progressBar, this.template.downloadState, "", this.template.progress);
    }

    @Override
    public final void onBindFinished() {
        // The special-scene skin update runs first so the progress bar picks up the current
        // sceneTheme.
        updateSkinThemeForSpecialScene();

        AdViewUtils.INSTANCE.applyProgressTheme(getContext(), sceneTheme, progressBar);
    }

    @Override
    public final void renderContent() {
        // Posts the text and progress refresh to this view's message queue instead of running it
        // inline.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDescAndProgress();
            }
        });
    }

    @Override
    public TextView getDesc() {
        return titleView;
    }

    @Override
    public ImageView getAdIcon() {
        return adIconView;
    }

    @Override
    public List<View> getClickViews() {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        return clickViews;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(progressBar);
        return creativeViews;
    }

    @Override
    public View getDislikeView() {
        return ignoreTextView;
    }

    /**
     * Example with a show time of 3: the first run shows "02", runs one second apart show "01" and
     * "00", and the next run finds 0, clears countingDown and reports CLOSE_AUTO about three
     * seconds after start. Each positive tick reschedules itself with postDelayed, so only
     * removeCallbacks stops it early.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;
                if(remainingSeconds >= 0 && remainingSeconds < 10){
                    String counting = "0" + remainingSeconds;
                    timeView.setText(counting);
                }
                else{
                    timeView.setText(remainingSeconds + "");
                }
                postDelayed(this, 1000);
            } else {
                countingDown = false;
                removeCallbacks(countdownTask);
                // 展示时间结束，上报自动消失
                if (template != null) {
                    List<String> reasons = new ArrayList<>();
                    reasons.add(ReportManager.CloseReason.CLOSE_AUTO.label);
                    template.reportClose(ContainerVideoCoverBig.this, reasons);
                }
            }
        }
    };
}
