/*
 * Shows a video ad as a cover image with a play icon and duration label, which can swap to an
 * inline player, and keeps a per-ad playback state that drives event reporting. onBindTemplate
 * builds the views and player listeners once, and onTemplateSet must run after it to bind each
 * GdtApiTemplateAd. onTemplateSet first reports an exit for the ad being replaced and ends by
 * showing the cover and trying Wi-Fi auto-play. Player callbacks, screen-detach events and host
 * lifecycle calls all pass through reportVideoStatus, which filters repeated or meaningless
 * transitions and reports the rest. adModel, fullScreen, videoShowing, adClicked and
 * lifecycleState are shared by these paths.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdCloudConfigStore;
import app.ads.AdEvent;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeManager;
import app.ads.AdVideoPlayer;
import app.ads.AdVideoStateListener;
import app.ads.DislikeReasons;
import app.ads.GdtApiTemplateAd;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.NetworkUtils;
import app.ads.R;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;
import app.ads.ReportManager;
import app.ads.SceneConfigStore;
import app.ads.ScreenUtils;
import app.ads.ShapeDrawables;
import app.ads.ThemeColors;
import app.ads.TokenFormatter;
import app.ads.ScreenVideoDetach;
import app.ads.VideoListenerChain;
import app.ads.AdViewUtils;
import app.ads.WifiDialogHelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;
import com.qihoo360.newssdkad.view.ADVideoPlayer;
import com.qihoo360.newssdkad.view.PlayEndView;
import com.qihoo360.newssdkad.view.RoundedImageView;

import java.util.List;

import reform.utils.ToastHelper;

/**
 * Container for one video ad template that also acts as the AdVideoPlayer the host drives through
 * setPlaying, play, stop and release.
 */
@SuppressLint("ViewConstructor")
public class ContainerGdtApi6004 extends AdContainerView implements AdVideoPlayer {

    private static final String TAG = "ContainerGdtApi6004";

    /**
     * Ad currently bound; replaced on each onTemplateSet call, and most methods read its sceneId
     * or ad info without a null check.
     */
    GdtApiTemplateAd adModel;
    ADVideoPlayer videoPlayer;
    ImageView videoImage;
    TextView durationText;
    ImageView playIcon;
    /**
     * Set once the user's tap passes tryEnterTemplate; tryAutoPlay refuses to start while it is
     * true, and onTemplateSet clears it for the next ad.
     */
    boolean adClicked = false;
    /**
     * True between showVideoView and showCoverView; onPrepared checks it so the duration label is
     * not shown over a playing video.
     */
    boolean videoShowing = false;
    private View imageNightCover;
    private View videoNightCover;
    private TextView descText;
    private AdInteractionBase interactionLayout;
    PlayEndView playEndView;
    /**
     * Lifecycle marker written by the host callbacks below (3, 4 or 6); only the value 4 is
     * tested, by tryAutoPlay, to block auto-play.
     */
    private int lifecycleState;
    private FrameLayout videoContainerRoot;

    /**
     * The views are not created here; every view field stays null until onBindTemplate inflates
     * the layout.
     */
    public ContainerGdtApi6004(Context context, AdTemplateBase adData) {
        super(context, adData);
    }

    /**
     * Kept in fields, so the listeners built in onBindTemplate stay referenced by this container
     * for as long as the player uses them.
     */
    private VideoListenerChain.VideoStatusAdapter videoPlayerStatusListener;
    private ScreenVideoDetach.Listener screenDetachListener;
    private PlayEndView.PlayEndListener playEndClickListener;

    @Override
    public final void onBindTemplate(AdTemplateBase coreAd) {
        // Must run before any other method, because it inflates the layout and fills every view
        // field that the rest of the class dereferences.
        AdViewUtils.INSTANCE.applyPadding(this, 14.0F, 14.0F);
        inflate(getContext(), R.layout.adsdk_container_gdtapi_6004, this);
        videoContainerRoot = ((FrameLayout) findViewById(R.id.gdtapi_videocontainer_root_layout_6004));
        imageNightCover = findViewById(R.id.gdtapi_image_night_cover_6004);
        videoNightCover = findViewById(R.id.gdtapi_video_night_cover_6004);
        descText = ((TextView) findViewById(R.id.gdtapi_desc_6004));
        videoImage = ((ImageView) findViewById(R.id.gdtapi_video_image_6004));
        interactionLayout = ((AdInteractionBase) findViewById(R.id.gdtapi_interaction_layout_6004));
        videoPlayer = ((ADVideoPlayer) findViewById(R.id.gdtapi_video_player_6004));
        durationText = ((TextView) findViewById(R.id.gdtapi_video_duration_tv));
        playIcon = ((ImageView) findViewById(R.id.gdtapi_video_play_iv));

        float radius = getContext().getResources().getDimension(R.dimen.ad_image_corner_radius);
        // Radii are given as four corner pairs, so only the top-left and top-right corners are
        // rounded, matching the top edge of the rounded cover image.
        imageNightCover.setBackground(ShapeDrawables.instance.createSolidRoundRectRadii(getContext(),
                R.color.adsdk_image_night_cover,
                new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f}));

        // The description sits on a dark-to-transparent gradient running downward, so light text
        // stays readable over the image's top edge.
        descText.setBackground(ShapeDrawables.instance.createGradientRoundRect(
                new float[]{radius, radius, radius, radius, 0f, 0f, 0f, 0f},
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#AA000000"), 0}
        ));
        // The duration label gets the same gradient running upward, with square corners, to shade
        // the bottom of the cover.
        durationText.setBackground(ShapeDrawables.instance.createGradientRoundRect(
                new float[]{0, 0, 0, 0, 0f, 0f, 0f, 0f},
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#AA000000"), 0}
        ));

        videoPlayerStatusListener = new VideoListenerChain.VideoStatusAdapter() {
            // Sets fullScreen, which reportVideoStatusForAd later reads to turn exits into pauses,
            // and re-reads the landscape preference each time in case it changed since binding.
            @Override
            public void onStart() {
                Logger2.debug(TAG, this + " onEnterFullScreen");
                videoPlayer.landscapeOnFullScreen = readLandscapeSetting();
                videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
                fullScreen = true;
            }

            @Override
            public void onStop() {
                Logger2.debug(TAG, this + " onExitFullScreen");
                videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
                fullScreen = false;
                // A visible cover image means the inline video is not showing, so the player is
                // released after an exit is reported for its last position.
                if (videoImage.getVisibility() == View.VISIBLE) {
                    reportVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, videoPlayer.getCurrentPosition());
                    videoPlayer.release();
                }
            }

            @Override
            public void onPrepared() {
                Logger2.debug(TAG, this + " onPrepared");
                // The player may report readiness after the ad was unbound or replaced, so the
                // callback does nothing without ad info.
                if (adModel == null || adModel.getAdInfo() == null) {
                    return;
                }
                // Player duration is in milliseconds and is stored in whole seconds, e.g. 15500 ms
                // becomes 15; under one second it becomes 0 and hides the label.
                adModel.getAdInfo().duration = videoPlayer.getDuration() / 1000;
                if (videoStateListener != null) {
                    videoStateListener.onVideoLoad();
                }
                if (adModel.getAdInfo().duration > 0 && !videoShowing) {
                    durationText.setVisibility(View.VISIBLE);
                    durationText.setText(TokenFormatter.formatDuration(adModel.getAdInfo().duration));
                } else {
                    durationText.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onRenderStart() {
                Logger2.debug(TAG, this + " onMetadata");
                return false;
            }

            @Override
            public boolean onBufferingStart() {
                Logger2.debug(TAG, this + " onBufferStart");
                if (adModel != null && adModel.getAdInfo() != null) {
                    // videoStatus codes used here are 1 while buffering, 0 when buffering ends and
                    // 2 after an error.
                    adModel.getAdInfo().videoStatus = 1;
                }
                return false;
            }

            @Override
            public boolean onBufferingEnd() {
                Logger2.debug(TAG, this + " onBufferEnd");
                if (adModel != null && adModel.getAdInfo() != null) {
                    adModel.getAdInfo().videoStatus = 0;
                }
                return false;
            }

            @Override
            public void onSeekComplete() {
                Logger2.debug(TAG, this + " onSeekComplete");
            }

            @Override
            public void onComplete() {
                Logger2.debug(TAG, this + " onPlayEnd");
                // Reports completion at the full duration rather than the current position, then
                // stops the view and overlays the play-end view.
                reportVideoStatus(ReportManager.VideoEvent.VIDEO_COMPLETE, videoPlayer.getDuration());
                videoPlayer.getVideoView().stop();
                playEndView.setVisibility(View.VISIBLE);
                setDescVisible(true);
            }

            @Override
            public boolean onError(int message) {
                Logger2.error(TAG, this + " error:", message);
                if (adModel != null && adModel.getAdInfo() != null) {
                    adModel.getAdInfo().videoStatus = 2;
                }
                if (videoStateListener != null) {
                    videoStateListener.onVideoError(message, "");
                }
                return false;
            }

            @Override
            public void onPosition(long timestamp) {
                // Hides the play icon on the first position tick after the cover is hidden; the
                // second check avoids repeating setVisibility on every tick.
                if (videoImage.getVisibility() != View.VISIBLE
                        && playIcon.getVisibility() != View.GONE) {
                    playIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPercentChanged(int progress) {
                Logger2.debug(TAG, this + " onProgressChange: " + progress);
            }

            @Override
            public void onBufferingUpdate(int buffering) {
                Logger2.debug(TAG, this + " onBufferingUpdate: " + buffering);
            }

            @Override
            public boolean onToggle(boolean fromUser) {
                Logger2.debug(TAG, this + " shouldInterruptPause " + fromUser);
                // A user pause is reported as a pause and brings the description back, while a
                // pause from the system is reported as an exit.
                if (fromUser) {
                    reportVideoStatus(ReportManager.VideoEvent.VIDEO_PAUSE, videoPlayer.getCurrentPosition());
                    setDescVisible(true);
                } else {
                    reportVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, videoPlayer.getCurrentPosition());
                }

                return super.onToggle(fromUser);
            }

            @Override
            public boolean onFlag(boolean fromUser) {
                Logger2.debug(TAG, this + " shouldInterruptResume " + fromUser);
                // Only a user resume is reported here, and the CONTINUE branch of
                // reportVideoStatusForAd also calls videoPlayer.start().
                if (fromUser) {
                    reportVideoStatus(ReportManager.VideoEvent.VIDEO_CONTINUE, videoPlayer.getCurrentPosition());
                    setDescVisible(false);
                }
                return super.onFlag(fromUser);
            }

            @Override
            public boolean onLog(String url) {
                Logger2.debug(TAG, this + " shouldInterruptStart");
                return super.onLog(url);
            }
        };

        screenDetachListener = new ScreenVideoDetach.Listener() {

            @Override
            public void onVideoDetached() {
                Logger2.debug(TAG, this + " onVideoDetached");
                reportVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, videoPlayer.getCurrentPosition());
                videoPlayer.pausePlayback(false);
                showCoverView();
            }

            @Override
            public void onVideoRemoved() {
                Logger2.debug(TAG, this + " onVideoRemoved");
                reportVideoStatus(ReportManager.VideoEvent.VIDEO_EXIT, videoPlayer.getCurrentPosition());
                videoPlayer.pausePlayback(false);
                showCoverView();
            }
        };

        // Listener for the play-end overlay, built with this container as its argument and
        // attached after the overlay is created below.
        playEndClickListener = new ContainerGdtApi6004Closure5(this);

        videoPlayer.setScreenVideoDetachListener(screenDetachListener);
        videoPlayer.setVideoPlayerStatusListener(videoPlayerStatusListener);
        videoPlayer.landscapeOnFullScreen = readLandscapeSetting();
        videoPlayer.hideControlsAnimated(false);

        // The play-end view is added to the player's content layout, not to this container, so it
        // covers only the video area and starts hidden.
        playEndView = PlayEndView.create(getContext());
        playEndView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        playEndView.setVisibility(View.GONE);
        videoPlayer.contentLayout.addView(playEndView);
        playEndView.setUiClickLitener(playEndClickListener);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so auto-play
        // is tried only when this container itself turns visible and is actually showing.
        Rect rect = new Rect();
        boolean globalVisible = getGlobalVisibleRect(rect);

        if (visibility == VISIBLE && globalVisible && changedView == this) {
            autoPlayIfVisible();
        }
    }

    /**
     * Auto-play needs the cloud config to exist and its Wi-Fi auto-play flag to be non-zero; a
     * missing config counts as disabled.
     */
    private boolean isAutoPlayUnderWifi() {
        CloudAdConfigModel.Config adConfig = AdCloudConfigStore.getAdConfigs(getContext());
        return adConfig != null && adConfig.getAuto_play_video_under_wifi() != 0;
    }

    /**
     * Swaps the cover for the player; night covers are recomputed afterwards because
     * updateNightCovers picks one by the cover image's visibility.
     */
    void showVideoView() {
        videoShowing = true;
        videoImage.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        playEndView.setVisibility(View.GONE);
        updateNightCovers();
        setDescVisible(false);
    }

    /**
     * Shows the cover again, pauses and resets the player, and rebuilds the duration label from
     * the stored seconds, hiding it when the duration is 0 or unknown.
     */
    void showCoverView() {
        videoShowing = false;
        videoImage.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        if (adModel != null && adModel.getAdInfo() != null && adModel.getAdInfo().duration > 0) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(TokenFormatter.formatDuration(adModel.getAdInfo().duration));
        } else {
            durationText.setVisibility(View.GONE);
        }
        videoPlayer.setVisibility(INVISIBLE);
        videoPlayer.pausePlayback(false);
        videoPlayer.reset();
        updateNightCovers();
        setDescVisible(true);
    }

    /**
     * The description is toggled only in the news_video_list scene; elsewhere its visibility is
     * left as the layout set it. adModel must be bound before this runs.
     */
    private void setDescVisible(boolean visible) {
        if (adModel.sceneId.equals("news_video_list")) {
            descText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * tryEnterTemplate must approve before anything else happens; an ad without a video URL then
     * leaves the cover untouched.
     */
    void startVideoPlayback() {
        if (!tryEnterTemplate(adModel)) {
            return;
        }
        try {
            if (adModel == null || adModel.getAdInfo() == null || TextUtils.isEmpty(adModel.getAdInfo().videoUrl)) {
                return;
            }

            videoPlayer.reset();
            videoPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
            // The player background is set black and the player is shown before the network check,
            // so the no-connection branch must call showCoverView to undo it.
            videoPlayer.setBackgroundResource(R.color.common_000000);

            showVideoView();

            final String videoUrl = adModel.getAdInfo().videoUrl;

            if (NetworkUtils.isConnected(getContext())) {
                if (!NetworkUtils.isWifi(getContext())) {
                    // On a connected network that is not Wi-Fi, the Wi-Fi tip receives a callback
                    // built from this container and the URL instead of starting playback here.
                    WifiDialogHelper.showWifiTip(this, new ContainerGdtApi6004Closure6(this, videoUrl));
                } else {
                    // On Wi-Fi the start is reported at position 0 straight after playback begins.
                    videoPlayer.startPlay(videoUrl);
                    videoPlayer.getVideoView().setVisibility(View.VISIBLE);
                    reportVideoStatus(ReportManager.VideoEvent.VIDEO_START, 0);
                }
            } else {
                showCoverView();
                // With no connection the cover returns and a network-error toast is shown through
                // the app context.
                ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_error_net, false);
            }
            videoPlayer.setTitle("");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True while the player is in the full-screen state entered through onStart and left through
     * onStop; it changes how exits are reported.
     */
    boolean fullScreen;

    /**
     * Reports for the ad currently bound; onTemplateSet uses the explicit form so an outgoing ad
     * can be reported before adModel is replaced.
     */
    void reportVideoStatus(ReportManager.VideoEvent status, int position) {
        reportVideoStatusForAd(status, position, adModel);
    }

    private void reportVideoStatusForAd(ReportManager.VideoEvent status, int position, GdtApiTemplateAd ad) {
        try {
            if (ad == null || ad.getAdInfo() == null) {
                return;
            }
            // The last reported state lives on the ad info, not on this view, so a recycled
            // container does not carry state between ads.
            ReportManager.VideoEvent last = ad.getAdInfo().videoState;
            Logger2.debug(TAG, "onVideoChange last: " + last + " status: " + status + " " + position);
            if (status == last) {
                return;
            }

            // An exit with nothing reported yet, or right after completion, is dropped, e.g.
            // last=null and status=VIDEO_EXIT returns here.
            if (last == null || last == ReportManager.VideoEvent.VIDEO_COMPLETE) {
                if (status == ReportManager.VideoEvent.VIDEO_EXIT) {
                    return;
                }
            }

            // 全屏状态下的退出按暂停处理。

            if (fullScreen && status == ReportManager.VideoEvent.VIDEO_EXIT) {
                // After the exit becomes a pause it is checked again, so a pause followed by a
                // full-screen exit reports nothing new.
                status = ReportManager.VideoEvent.VIDEO_PAUSE;
                if (status == last) {
                    return;
                }
            }
            Logger2.debug(TAG, "video dot: " + status + " " + position);
            // Without a helper nothing is reported, but the state is still stored and the listener
            // still notified below.
            if (ad.getAdInfo().getHelper() != null) {
                switch (status) {
                    case VIDEO_START: {
                        Logger2.debug(TAG, "播放开始");
                        // Positions arrive in milliseconds and are stored in whole seconds, e.g.
                        // 12345 becomes 12.
                        ad.getAdInfo().videoBeginTime = position / 1000;
                        ad.getAdInfo().getHelper().report(AdEvent.VIDEO_START);
                        break;
                    }
                    case VIDEO_PAUSE: {
                        Logger2.debug(TAG, "播放暂停");
                        // Pause, exit and completion all record the played span in seconds
                        // together with the full-screen flag before firing their event.
                        ad.getAdInfo().reportVideoStatus(position / 1000, fullScreen);
                        ad.getAdInfo().getHelper().report(AdEvent.VIDEO_PAUSE);
                        break;
                    }
                    case VIDEO_CONTINUE: {
                        Logger2.debug(TAG, "播放继续");
                        videoPlayer.start();
                        ad.getAdInfo().videoBeginTime = position / 1000;
                        ad.getAdInfo().getHelper().report(AdEvent.VIDEO_CONTINUE);
                        break;
                    }
                    case VIDEO_EXIT: {
                        Logger2.debug(TAG, "播放退出");
                        ad.getAdInfo().reportVideoStatus(position / 1000, fullScreen);
                        ad.getAdInfo().getHelper().report(AdEvent.VIDEO_EXIT);
                        break;
                    }
                    case VIDEO_COMPLETE: {
                        Logger2.debug(TAG, "播放完成");
                        ad.getAdInfo().reportVideoStatus(position / 1000, fullScreen);
                        ad.getAdInfo().getHelper().report(AdEvent.VIDEO_COMPLETE);
                        break;
                    }
                    default:
                        break;
                }
            }

            // Any state other than START marks the ad as no longer on its first play.
            if (status != ReportManager.VideoEvent.VIDEO_START) {
                ad.getAdInfo().isVideoFirstPlay = false;
            }
            ad.getAdInfo().videoState = status;
            if (videoStateListener != null) {
                // PAUSE and EXIT both reach onVideoPaused through the final else branch.
                if (status == ReportManager.VideoEvent.VIDEO_START) {
                    videoStateListener.onVideoStart();
                } else if (status == ReportManager.VideoEvent.VIDEO_CONTINUE) {
                    videoStateListener.onVideoContinue();
                } else if (status == ReportManager.VideoEvent.VIDEO_COMPLETE) {
                    videoStateListener.onVideoCompleted();
                } else {
                    videoStateListener.onVideoPaused();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * While the player is in its full-screen layout and playing, the attempt is posted to run
     * later instead of immediately; otherwise it runs at once.
     */
    private void autoPlayIfVisible() {
        if (videoPlayer.fullScreenLayout && videoPlayer.isPlaying()) {
            post(new Runnable() {
                @Override
                public void run() {
                    tryAutoPlay();
                }
            });
        } else {
            tryAutoPlay();
        }
    }

    /**
     * Auto-play needs Wi-Fi, the cloud flag, an idle player, no prior click on this ad and
     * lifecycleState other than 4; it marks the ad as auto-played before starting.
     */
    private void tryAutoPlay() {
        if (!NetworkUtils.isWifi(getContext())) {
            return;
        }
        if (!isAutoPlayUnderWifi() || videoPlayer.isPlaying() || adClicked || lifecycleState == 4) {
            return;
        }
        if (adModel != null && adModel.getAdInfo() != null) {
            adModel.getAdInfo().autoPlay = true;
        }
        startVideoPlayback();
    }

    @Override
    public final void onTemplateSet(AdTemplateBase coreAd) {
        // Templates of any other type are ignored and the current binding stays.
        if (!(coreAd instanceof GdtApiTemplateAd)) {
            return;
        }

        // The previous ad receives its exit report before adModel is overwritten, using the player
        // position when a player exists.
        if (adModel != null) {
            reportVideoStatusForAd(ReportManager.VideoEvent.VIDEO_EXIT, videoPlayer != null ? videoPlayer.getCurrentPosition() : 0, adModel);
        }
        Logger2.debug(TAG, "doUpdateView, " + this);
        adClicked = false;
        setVisibility(View.VISIBLE);
        adModel = ((GdtApiTemplateAd) coreAd);
        // An invalid ad is still stored in adModel, but the views keep their previous contents
        // because binding stops here.
        if (!adModel.isValid()) {
            return;
        }

        durationText.setVisibility(View.GONE);

        // The play-end view is told whether the ad reports itself ready, before the rest of the
        // binding.
        playEndView.setDownload(adModel.isReady());

        interactionLayout.setVisibility(View.VISIBLE);
        interactionLayout.bind(adModel, this);
        interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
            @Override
            public void onIgnoreClick(View view) {
                // The same dislike-reason list is passed for both reason arguments; selected
                // reasons are reported as a close of the current ad.
                ReasonPopupHelper.instance.showReasonPopup(getContext(), ContainerGdtApi6004.this, view,
                        AdThemeManager.getCurrentTheme(),
                        DislikeReasons.getDislikeReasons(adModel),
                        DislikeReasons.getDislikeReasons(adModel),
                        new ReasonsCallback() {
                            @Override
                            public void onReasonsSelected(List<String> reasons) {
                                adModel.reportClose(ContainerGdtApi6004.this, reasons);
                            }
                        });
            }

            @Override
            public boolean onInteractionIntercept(View view) {
                // Always returns true, so the interaction layout's own click handling is consumed
                // here; a click is recorded only when tryEnterTemplate approves.
                if (view != null) {
                    if (tryEnterTemplate(adModel)) {
                        adClicked = true;
                        adModel.onTouchPosition(ContainerGdtApi6004.this, touchDownPoint, touchUpPoint);
                    }
                }
                return true;
            }
        });

        // Binding touches views, so anything off the main thread throws a RuntimeException at this
        // point, after the listeners above are set.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("must called in Main thread");
        }
        onBindFinished();
        updateCoverImage(AdThemeManager.isThemeOverride());
        refreshDescAndAction();

        // The player's first child is given the click listener; if the player has no child,
        // nothing is attached.
        View playerView = videoPlayer.getChildAt(0);
        Logger2.debug(TAG, "ContainerGdtApi6004 addClickLister playerView: " + playerView);
        if (playerView != null) {
            playerView.setOnClickListener(new ContainerGdtApi6004Closure9(this));
        }

        if (playIcon != null) {
            playIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger2.debug(TAG, "ContainerGdtApi6004 onClick mPlayIv");
                    // A manual tap clears the auto-play mark before playback starts, so the tap is
                    // not counted as auto-play.
                    if (adModel != null && adModel.getAdInfo() != null) {
                        adModel.getAdInfo().autoPlay = false;
                    }
                    videoPlayer.start();
                    startVideoPlayback();
                }
            });
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps elsewhere on the container record the click and forward the stored touch
                // points to the ad.
                if (view != null && tryEnterTemplate(adModel)) {
                    adClicked = true;
                    adModel.onTouchPosition(ContainerGdtApi6004.this, touchDownPoint, touchUpPoint);
                }
            }
        });

        // Each new binding starts from the cover, which also pauses and resets any playback left
        // over from the previous ad.
        showCoverView();
        autoPlayIfVisible();
    }

    @Override
    public final void updateSceneTheme() {
        // Recolors text and icons, lets the view holder apply its theme if one is set, then
        // refreshes the night covers.
        onBindFinished();
        if (viewHolder != null) {
            viewHolder.applyTheme();
        }
        updateNightCovers();
    }

    void updateNightCovers() {
        // At most one night cover is visible: the image cover while the cover image shows, the
        // video cover otherwise, and neither outside big-image scenes.
        if (videoImage.getVisibility() == View.VISIBLE) {
            imageNightCover.setVisibility(isBigImageScene() ? View.VISIBLE : View.GONE);
            videoNightCover.setVisibility(View.GONE);
        } else {
            imageNightCover.setVisibility(View.GONE);
            videoNightCover.setVisibility(isBigImageScene() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        updateCoverImage(visible);
    }

    @Override
    public AdTemplateBase getTemplate() {
        return adModel;
    }

    /**
     * With noImage true a null URL is passed to the loader; the four lock-screen scenes always
     * load the image whatever the argument is.
     */
    public final void updateCoverImage(boolean noImage) {
        if (adModel.sceneId.equals("screen_lock_news_ad") || adModel.sceneId.equals("screen_lock_news_ad_one")
                || adModel.sceneId.equals("screen_lock_news_ad_two") || adModel.sceneId.equals("screen_lock_news_ad_three")) {
            noImage = false;
        }
        AdViewUtils.INSTANCE.adjustHeight(videoContainerRoot);
        if (videoImage != null) {
            // Rounded scenes get an 8 dp corner on the cover and rounded loader options; other
            // scenes use placeholder options.
            if (SceneConfigStore.isRoundedScene(adModel.sceneId) && videoImage instanceof RoundedImageView) {
                ((RoundedImageView) videoImage).setCornerRadius(ScreenUtils.dp2px(getContext(), 8.0F));
            }
            // Only the first of the multiple images is used, and nothing is loaded when it is
            // null.
            if (adModel.getAdInfo() != null && adModel.getAdInfo().getMultiImgs()[0] != null) {
                Logger2.debug(TAG, "url = " + adModel.getAdInfo().getMultiImgs()[0]);
                String imgUrl = noImage ? null : adModel.getAdInfo().getMultiImgs()[0];
                AdImageLoader.display(imgUrl, videoImage, SceneConfigStore.isRoundedScene(adModel.sceneId) ? AdImageLoader.createRoundedCornerOptions(getContext()) : AdImageLoader.createPlaceholderOptions(getContext()));
            }
        }
    }

    private void refreshDescAndAction() {
        // The description keeps its old text when the ad info has none.
        if (descText != null && adModel.getAdInfo() != null && adModel.getAdInfo().getDesc() != null) {
            descText.setText(adModel.getAdInfo().getDesc());
        }

        if (adModel.isValid() && interactionLayout != null) {
            interactionLayout.applyActionButton(null);
        }
    }

    @Override
    public final void onBindFinished() {
        updateSkinThemeForSpecialScene();

        // Description and duration use the same theme color resolved from sceneTheme, chosen by
        // updateSkinThemeForSpecialScene just before.
        descText.setTextColor(ThemeColors.resolveColor(sceneTheme, R.color.g6_d, R.color.g6_n, R.color.g6_p));
        durationText.setTextColor(ThemeColors.resolveColor(sceneTheme, R.color.g6_d, R.color.g6_n, R.color.g6_p));
        playIcon.setImageResource((int) ThemeColors.selectByTheme(sceneTheme, R.drawable.videoplayer_play_day_skin,
                R.drawable.videoplayer_play_night));

        // The interaction layout is themed only while visible; a hidden one keeps its old colors
        // until the next call.
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.applySceneTheme(sceneTheme, -1);
        }

        AdViewUtils.INSTANCE.applyTextColor(getContext(), sceneTheme, null, Integer.valueOf(adModel.priority));
    }

    @Override
    public final void renderContent() {
        // Posting runs the refresh on a later pass of the view's message queue instead of inside
        // the caller.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDescAndAction();
            }
        });
    }

    @Override
    public final void onAdClose() {
        super.onAdClose();
        Logger2.debug(TAG, this + " onResume()");
        // Sets the lifecycle marker to 3 and re-reads the landscape preference; with the play-end
        // view showing, the player controls are hidden without animation.
        lifecycleState = 3;
        videoPlayer.landscapeOnFullScreen = readLandscapeSetting();
        if (playEndView.getVisibility() == View.VISIBLE) {
            videoPlayer.hideControlsAnimated(false);
        }
    }

    @Override
    public final void onAdShow2() {
        Logger2.debug(TAG, this + " onPause()");
        // The value 4 blocks tryAutoPlay until another state replaces it, and the view returns to
        // the cover, pausing playback.
        lifecycleState = 4;
        showCoverView();
    }

    @Override
    public final void onAdReward() {
        super.onAdReward();
        Logger2.debug(TAG, this + " onDestroy()");
        // Marks the value 6 and releases the player; nothing here rebuilds it.
        lifecycleState = 6;
        videoPlayer.release();
    }

    @Override
    public final boolean isClosed() {
        Logger2.debug(TAG, this + " onBackPressed()");
        // The result is whatever the player's back handling returns.
        return videoPlayer.handleBackPressed();
    }

    @Override
    public final void onFocus(boolean onFocus) {
        Logger2.debug(TAG, this + " onFocus()");
        // Losing focus pauses playback; regaining it does not resume it.
        if (!onFocus) {
            videoPlayer.pausePlayback(false);
        }
    }

    @Override
    public final void onAdFailed(int position, String title) {
        super.onAdFailed(position, title);
        Logger2.debug(TAG, this + " onTabSelected(): " + position + title);
        // Returns to the cover after the parent's handling.
        showCoverView();
    }

    @Override
    public TextView getDesc() {
        return descText;
    }

    @Override
    public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    private AdVideoStateListener videoStateListener;

    @Override
    public void setAdVideoStateListener(AdVideoStateListener listener) {
        // Receives load, error, start, continue, complete and pause notifications; pass null to
        // stop notifications, since every use checks for null.
        videoStateListener = listener;
    }

    @Override
    public void setPlaying(boolean quiet) {
        // Applies the mute flag, marks the play as not automatic, then takes the same path as a
        // tap on the play icon.
        videoPlayer.setVideoMute(quiet);
        if (adModel != null && adModel.getAdInfo() != null) {
            adModel.getAdInfo().autoPlay = false;
        }
        startVideoPlayback();
    }

    @Override
    public void play() {
        // Calling play shows the cover, which pauses and resets the player.
        showCoverView();
    }

    @Override
    public void setStopped(boolean muted) {
        // Only changes the mute state; playback is left as it is.
        videoPlayer.setVideoMute(muted);
    }

    @Override
    public void stop() {
        videoPlayer.pausePlayback(false);
    }

    @Override
    public void release() {
        videoPlayer.release();
    }

    /**
     * A missing preference defaults to portrait and gives false; only a failure while reading it
     * leaves the default true.
     */
    boolean readLandscapeSetting() {
        boolean landScape = true;
        try {
            int screen_orientation = PreferenceManager.getDefaultSharedPreferences(
                    getContext()).getInt("screen_orientation", Configuration.ORIENTATION_PORTRAIT);

            landScape = screen_orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return landScape;
    }
}
