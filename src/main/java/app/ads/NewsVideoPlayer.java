/*
 * Wraps a video view with a loading spinner, a centre play/pause button, a seek bar, a mini
 * progress bar and an optional title and "more" bar, and can lift its content into a container on
 * the activity's decor view for full screen. startPlay sets the source and volume, starts playback
 * and registers videoStatusListener, whose callbacks update the progress widgets and forward to
 * the external statusListener. Taps toggle the controls; in full screen, a horizontal drag seeks
 * and a vertical drag changes the music stream volume. A main-looper handler runs the delayed
 * steps: the spinner after 200 ms, an auto-pause timeout, hiding the controls 3 s after a tap, and
 * handling a configuration change after 2 ms. release() clears those callbacks, releases the video
 * view and unregisters the volume observer.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo360.newsvideoplayer.VolumeChangeObserver;
import com.qihoo360.newsvideoplayer.ui.simple.CircleLoadingView;

/**
 * Serves as its own click and touch listener for contentLayout and the control buttons; duplicate,
 * disableControls and disableSeekBar return this so calls can be chained.
 */
public class NewsVideoPlayer extends RelativeLayout implements VideoListenerChain, View.OnClickListener, View.OnTouchListener {

    /**
     * Declares no methods; the code only checks whether a listener is set, which decides if the
     * more button and top bar may appear.
     */
    public interface MoreClickListener {}

    /**
     * Set by getVideoView during initViews and placed in videoContainer; public so callers can
     * reach the underlying view directly.
     */
    public BaseVideoView videoView;

    private CircleLoadingView loadingView;
    private ImageView centerButton;
    private ProgressBar miniProgressBar;
    private SeekBar seekBar;
    TextView timeText;
    TextView durationText;
    private ImageView fullScreenButton;
    private View bottomBarBg;
    private TextView titleText;
    private View topBarBg;
    private ImageView backButton;
    private ImageView moreButton;
    private TextView titleTextPrev;
    private ViewGroup controlsLayout;

    private Drawable playDrawable;
    private Drawable pauseDrawable;

    /**
     * Set by showControls and cleared by hideControls; updateUiRunnable and autoHideRunnable read
     * it when they fire to tell whether loading is still pending.
     */
    private volatile boolean controlsVisible = false;

    /**
     * started becomes true in startPlay and false in reset and onError; paused picks the centre
     * button icon and blocks hideControlsIfPlaying.
     */
    private boolean started = false;
    public boolean paused = true;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while set, setProgress leaves the
     * seek bar alone and hideControlsIfPlaying does nothing.
     */
    private boolean isSeeking;
    /**
     * Holds one of the four STATE_ constants; SHOWING and HIDING last for the alpha animation, and
     * handleControlsTap ignores taps in those states.
     */
    private int controlsState = STATE_HIDDEN;
    private int secondaryProgress;
    /**
     * Last percentage passed to setProgress; onTouch copies it into seekStartPosition on
     * ACTION_DOWN as the base for gesture seeking.
     */
    private int progress;
    private boolean seekEnabled;
    VideoListenerChain.VideoStatusAdapter statusListener;
    public boolean fullScreenLayout = false;
    private boolean fullScreenTransitioning = false;
    /**
     * Tracks whether the window flags and system UI have been switched by setFullScreen,
     * separately from fullScreenLayout, which tracks whether contentLayout sits in the decor
     * container.
     */
    boolean windowFullScreen;
    /**
     * -1 means no window flags have been captured yet; clearFullScreenFlags then clears
     * FLAG_FULLSCREEN and adds FLAG_FORCE_NOT_FULLSCREEN.
     */
    private int savedWindowFlags = -1;
    /**
     * Captured on KitKat and later by the first setFullScreen call, and written back to the decor
     * view by clearFullScreenFlags.
     */
    private int savedSystemUiVisibility = SYSTEM_UI_FLAG_IMMERSIVE;

    AudioManager audioManager;
    int maxVolume;
    /**
     * Music stream level from 0 to maxVolume; unless muted, the video view gets currentVolume /
     * maxVolume, so level 6 of 15 becomes 0.4.
     */
    int currentVolume;
    boolean muted = false;
    /**
     * startVolume and seekStartPosition are snapshots taken on ACTION_DOWN; seekStartPosition is a
     * percentage, not milliseconds.
     */
    private int startVolume;
    private int seekStartPosition;
    /**
     * Target in milliseconds from the last horizontal drag, applied on ACTION_UP; -1 means nothing
     * is pending.
     */
    private int pendingSeekPosition = -1;
    /**
     * Cleared by duplicate(); when false, seekByGesture does nothing and no gesture seek is
     * applied on ACTION_UP.
     */
    private boolean gestureSeekEnabled = true;
    private boolean gestureVolumeEnabled = true;

    /**
     * Selects the orientation requested by exitFullScreen and enables configChangeRunnable's
     * response to rotation.
     */
    public boolean landscapeOnFullScreen = true;
    public boolean showTitle = false;
    public FrameLayout customViewContainer;

    protected Handler handler;

    /**
     * True from onConfigurationChanged until configChangeRunnable has run.
     */
    protected boolean pendingConfigChange = false;
    /**
     * retryCount limits error retries on releases before Jelly Bean; savedPosition is captured
     * before KitKat when entering or leaving full screen and restored by onPrepared before Jelly
     * Bean.
     */
    private int retryCount = 0;
    private int savedPosition = 0;
    protected Configuration lastConfig;

    /**
     * When true, the video area is given the transparent background before playback starts and
     * outside full screen.
     */
    protected boolean transparentBeforePrepare = true;

    public RelativeLayout contentLayout;
    /**
     * Created lazily by getFullScreenWrapper; originalParent and originalLayoutParams record where
     * contentLayout came from, so restoreFromFullScreen can put it back.
     */
    private ScreenChangeLayout fullScreenContainer;
    
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalLayoutParams;

    private BaseGestureProgressView gestureProgressView;
    private BaseGestureVolumeView gestureVolumeView;
    private MoreClickListener moreClickListener;

    VolumeChangeObserver volumeObserver;

    FrameLayout videoContainer;

    /**
     * Values for controlsState.
     */
    private static final int STATE_SHOWN = 0;
    private static final int STATE_SHOWING = 1;
    private static final int STATE_HIDDEN = 2;
    private static final int STATE_HIDING = 3;

    /**
     * Bit flags for setShowMoreMode: showWhenWindowed allows the more button while
     * windowFullScreen is true, and showNever allows it while windowFullScreen is false, so
     * showAlways allows it in both cases and hideFlagNone in neither.
     */
    public static int showNever = 0x00000001;
    public static int showWhenWindowed = 0x00000002;
    public static int showAlways = showNever | showWhenWindowed;
    public static int hideFlagNone = 0x00000000;
    private int moreButtonMode = hideFlagNone;
    private boolean controlsEnabled = true;
    private boolean barsEnabled = true;

    /**
     * controlsLocked stops showControlsUi from revealing the controls; titleHidden suppresses the
     * preview title; loadingHidden suppresses the spinner.
     */
    public boolean controlsLocked = false;
    public boolean titleHidden = false;
    public boolean loadingHidden = false;

    public NewsVideoPlayer(Context context) {
        super(context);
        initViews(context);
    }

    public NewsVideoPlayer(Context context, AttributeSet atts) {
        super(context, atts);
        initViews(context);
    }

    /**
     * Order matters: contentLayout must receive the inflated layout and be added to this view
     * before findViewById, which searches this view's subtree, and before the gesture overlays are
     * added to it. The volume observer registered here is unregistered only in release().
     */
    private void initViews(Context context) {
        volumeObserver = new VolumeChangeObserver(context);
        volumeObserver.register();
        // Keeps the mute state in step with outside changes to the system volume, so a level of 0
        // mutes the video view.
        volumeObserver.volumeChangeListener = new VolumeChangeObserver.Companion.VolumeChangeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                currentVolume = volume;
                setVideoMute(currentVolume == 0);
            }
        };

        // All delayed UI steps are posted on this main-looper handler so they can be cancelled as
        // a group.
        handler = new Handler(Looper.getMainLooper());

        contentLayout = new RelativeLayout(context);
        
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(VideoResIds.LayoutIds.news_video_player_main, contentLayout);
        addView(contentLayout);
        videoContainer = contentLayout.findViewById(VideoResIds.ViewIds.news_video_player_wrapper);
        loadingView = findViewById(VideoResIds.ViewIds.news_video_player_loading);
        centerButton = findViewById(VideoResIds.ViewIds.news_video_player_center_ctrl_btn);
        miniProgressBar = findViewById(VideoResIds.ViewIds.news_video_player_lite_progress);
        seekBar = findViewById(VideoResIds.ViewIds.news_video_player_seek);
        // Seek bar touches get their own listener so ancestors do not take over a drag on the bar.
        seekBar.setOnTouchListener(seekBarTouchListener);
        timeText = findViewById(VideoResIds.ViewIds.news_video_player_time_txt);
        durationText = findViewById(VideoResIds.ViewIds.news_video_player_duration_txt);
        fullScreenButton = findViewById(VideoResIds.ViewIds.news_video_player_fs_btn);
        controlsLayout = findViewById(VideoResIds.ViewIds.news_video_player_controls);
        bottomBarBg = findViewById(VideoResIds.ViewIds.news_video_player_bottom_bar_bg);
        topBarBg = findViewById(VideoResIds.ViewIds.news_video_player_top_bar_bg);
        customViewContainer = findViewById(VideoResIds.ViewIds.news_video_player_custom_view);
        backButton = findViewById(VideoResIds.ViewIds.news_video_player_back_btn);
        moreButton = findViewById(VideoResIds.ViewIds.news_video_player_more_btn);
        titleText = findViewById(VideoResIds.ViewIds.news_video_player_title_txt);
        titleTextPrev = findViewById(VideoResIds.ViewIds.news_video_player_title_txt_prev);

        // contentLayout receives both touch and click events; onTouch returns false in most cases,
        // so the click path still runs.
        contentLayout.setOnTouchListener(this);
        setGestureProgressView(new GestureProgressView(getContext()));
        setGestureVolumeView(new GestureVolumeView(getContext()));
        contentLayout.setOnClickListener(this);

        videoView = getVideoView();
        // Adds the video view only if it has no parent, because adding a view that already has one
        // throws IllegalStateException.
        if (videoView.getParent() == null) {
            videoContainer.addView(videoView);
        }

        playDrawable = getResources().getDrawable(VideoResIds.DrawableIds.videoplayer_play_day_skin);
        pauseDrawable = getResources().getDrawable(VideoResIds.DrawableIds.videoplayer_pause_day_skin);
        bindClickListeners();
        // Controls start hidden to match the initial STATE_HIDDEN.
        controlsLayout.setVisibility(View.GONE);
        touchSlop = ViewUtils.getTouchSlop(context);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The more button is not bound here; showControlsUi sets its listener each time the bottom bar
     * is shown.
     */
    private void bindClickListeners() {
        centerButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        backButton.setOnClickListener(this);
    }

    public void setOnMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * mode is a bit mask of showNever and showWhenWindowed, read in showControlsUi.
     */
    public void setShowMoreMode(int mode) {
        moreButtonMode = mode;
    }

    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    private long touchDownTime;
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (System.currentTimeMillis() - touchDownTime < 300) {
                    return true;
                }
                // Cancels a pending auto-hide so the controls stay up while the finger is down.
                handler.removeCallbacks(hideControlsRunnable);
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
                startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekStartPosition = progress;
                break;
            case MotionEvent.ACTION_UP:
                boolean intercepted = gestureVolumeView.getVisibility() == View.VISIBLE
                        || gestureProgressView.getVisibility() == View.VISIBLE;
                // A visible overlay means this touch was a drag, so it must not also toggle the
                // controls; the pending seek is applied only once playback has started.
                if (intercepted) {
                    gestureVolumeView.setVisibility(View.GONE);
                    gestureProgressView.setVisibility(View.GONE);
                    if (gestureSeekEnabled && pendingSeekPosition != -1 && started) {
                        seekTo(pendingSeekPosition);
                        pendingSeekPosition = -1;
                    }
                } else {
                    handleControlsTap();
                    handler.postDelayed(hideControlsRunnable, 3000);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getRawX();
                float y = ev.getRawY();
                double offsetX = x - touchDownX;
                double offsetY = y - touchDownY;
                if (!fullScreenLayout) {
                    break;
                }
                if (gestureProgressView.getVisibility() == View.VISIBLE) {
                    seekByGesture(offsetX);
                    break;
                }
                // Once the volume overlay is visible, the slop and time checks are skipped, so
                // later moves keep adjusting the volume even if they turn horizontal.
                if (gestureVolumeView.getVisibility() != View.VISIBLE) {
                    if ((Math.abs(offsetX) < touchSlop && Math.abs(offsetY) < touchSlop)
                            || System.currentTimeMillis() - touchDownTime > 750) {
                        break;
                    }
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        seekByGesture(offsetX);
                        break;
                    }
                }
                // Negated so that dragging upward raises the volume.
                offsetY = -offsetY;
                if (fullScreenLayout && gestureVolumeEnabled) {
                    gestureVolumeView.setVisibility(View.VISIBLE);
                    // Example: height 1000 px, upward drag 250 px gives offsetPercent 25; with
                    // maxVolume 15 and startVolume 6, previousPercent is 40 and newVolume is 6 +
                    // 3.75, truncated to 9. Only newVolume is clamped to 0..maxVolume; the overlay
                    // receives the unclamped sum, 65 here.
                    int offsetPercent = (int) (offsetY * 100 / contentLayout.getHeight());
                    int previousPercent = startVolume * 100 / maxVolume;
                    int newVolume = (int) (startVolume + (maxVolume * offsetPercent) * 0.01);
                    if (newVolume > maxVolume) {
                        newVolume = maxVolume;
                    } else if (newVolume < 0) {
                        newVolume = 0;
                    }
                    gestureVolumeView.updateVolume(previousPercent + offsetPercent);
                    // Writes the stream only when the integer level actually changes; flag 0 shows
                    // no system volume UI.
                    if (currentVolume != newVolume) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
                        currentVolume = newVolume;
                        setVideoMute(currentVolume == 0);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public final VideoListenerChain duplicate() {
        gestureSeekEnabled = false;
        return this;
    }

    /**
     * Removes any previous overlay first so only one is attached, then adds the new one to
     * contentLayout hidden until a drag shows it.
     */
    public void setGestureProgressView(BaseGestureProgressView gestureProgressView) {
        if (this.gestureProgressView != null) {
            ViewUtils.removeFromParent(this.gestureProgressView);
        }
        this.gestureProgressView = gestureProgressView;
        contentLayout.addView(gestureProgressView);
        gestureProgressView.setVisibility(GONE);
    }

    public void setGestureVolumeView(BaseGestureVolumeView gestureVolumeView) {
        if (this.gestureVolumeView != null) {
            ViewUtils.removeFromParent(this.gestureVolumeView);
        }
        this.gestureVolumeView = gestureVolumeView;
        contentLayout.addView(gestureVolumeView);
        gestureVolumeView.setVisibility(GONE);
    }

    /**
     * Besides hiding the controls, controlsEnabled=false makes handleControlsTap return early and
     * stops setProgress and onBufferingUpdate from touching the bars.
     */
    public final VideoListenerChain disableControls() {
        controlsEnabled = false;
        controlsLayout.setVisibility(GONE);
        return this;
    }

    /**
     * Refreshes the centre button immediately so the new icon shows in the current paused state.
     */
    public void setPlayBtnDrawable(Drawable playDrawable) {
        this.playDrawable = playDrawable;
        updatePlayButton();
    }

    public void setPauseBtnDrawable(Drawable pauseDrawable) {
        this.pauseDrawable = pauseDrawable;
        updatePlayButton();
    }

    /**
     * Only sets the source; startPlay(null) or the centre button later plays it.
     */
    public void setUrl(String url) {
        videoView.setSource(Uri.parse(url), null);
    }

    public void setTitle(String title) {
        titleText.setText(title);
        titleTextPrev.setText(title);
    }

    /**
     * Clears the progress widgets and schedules the spinner through showControls. Because paused
     * ends up false, the final call hides the controls at once without animation unless a seek bar
     * drag is in progress. The alpha 0.01 leaves the video view nearly invisible until startPlay
     * sets it back to 1.
     */
    public void reset() {
        started = false;
        paused = false;
        showControls();
        miniProgressBar.setProgress(0);
        miniProgressBar.setSecondaryProgress(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        timeText.setText("00:00");
        durationText.setText("00:00");
        videoView.setAlpha(0.01f);
        hideControlsIfPlaying(false);
    }

    /**
     * The source is replaced only when url differs from the current URI string; a null url keeps
     * the existing source and only logs if none is set. If statusListener.onLog returns true,
     * starting is vetoed after the source has already been set. The status listener is registered
     * after start().
     */
    public void startPlay(String url) {
        Logger2.info("NewsVideoPlayer", "start play", url);
        if (videoView != null) {
            if (muted) {
                videoView.setVolume(0f);
            } else {
                float percent = (float)currentVolume / (float)maxVolume;
                videoView.setVolume(percent);
            }
        }

        if (url == null) {
            if (videoView.getUri() == null) {
                Logger2.info("NewsVideoPlayer", "video url not set !");
            }
        } else {
            if (videoView.getUri() == null) {
                videoView.setSource(Uri.parse(url), null);
            } else if (!videoView.getUri().toString().equals(url)) {
                videoView.setSource(Uri.parse(url), null);
            }
        }
        if (statusListener != null && statusListener.onLog(url)) {
            return;
        }
        showControls();
        started = true;
        paused = false;
        videoView.start();
        videoView.setAlpha(1f);
        setKeepScreenOn(true);
        videoView.setVideoStatusListener(videoStatusListener);
    }

    /**
     * Lazily attaches a hidden ScreenChangeLayout to the activity's decor view; returns null when
     * no activity can be found, which enterFullScreen checks.
     */
    private ScreenChangeLayout getFullScreenWrapper() {
        if (fullScreenContainer == null) {
            Activity activity = getActivity(getContext());
            if (null != activity) {
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                fullScreenContainer = new ScreenChangeLayout(getContext());
                decor.addView(fullScreenContainer);
                fullScreenContainer.setVisibility(GONE);
            }
        }
        return fullScreenContainer;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ProgressBar getMiniProgressBar() {
        return miniProgressBar;
    }

    public final void pause() {
        pausePlayback(false);
    }

    /**
     * A true result from statusListener.onToggle vetoes the pause. showControlsUi redraws the icon
     * as play, and hideControls then stops the spinner and the auto-pause timer.
     */
    public void pausePlayback(boolean fromUser) {
        if (statusListener != null && statusListener.onToggle(fromUser)) {
            return;
        }
        videoView.pause();
        setKeepScreenOn(false);
        paused = true;
        showControlsUi();
        hideControls();
    }

    public final void start() {
        startPlayback(false);
    }

    /**
     * The volume is applied before the statusListener.onFlag veto check, so it changes even when
     * resuming is vetoed.
     */
    public void startPlayback(boolean fromUser) {
        if (videoView != null) {
            if (muted) {
                videoView.setVolume(0f);
            } else {
                float percent = (float)currentVolume / (float)maxVolume;
                videoView.setVolume(percent);
            }
        }

        if (statusListener != null && statusListener.onFlag(fromUser)) {
            return;
        }
        videoView.resume();
        paused = false;
        updatePlayButton();
        setKeepScreenOn(true);
    }

    /**
     * showControls schedules the spinner and the auto-pause timer; onSeekComplete calls
     * hideControls to cancel both.
     */
    public final void seekTo(int pos) {
        videoView.seekTo(pos);
        showControls();
    }

    /**
     * Delegates to isPrepared(); configChangeRunnable uses the result to decide whether landscape
     * should enter full screen.
     */
    public boolean isPlaying() {
        return videoView.isPrepared();
    }

    public TextView getTimeTextView() {
        return timeText;
    }

    public TextView getDurationTextView() {
        return durationText;
    }

    public TextView getTitleTextView() {
        return titleText;
    }

    public ImageView getFullScreenBtn() {
        return fullScreenButton;
    }

    public ImageView getFullScreenBackBtn() {
        return backButton;
    }

    public long getPlayLength() {
        return videoView.getPlayLength();
    }

    /**
     * Lazily creates a CommonVideoView and applies the current volume ratio; initViews calls this
     * before maxVolume and currentVolume are read from the AudioManager.
     */
    public BaseVideoView getVideoView() {
        if (videoView == null) {
            videoView = new CommonVideoView(getContext());
            if (muted) {
                videoView.setVolume(0f);
            } else {
                float percent = (float)currentVolume / (float)maxVolume;
                videoView.setVolume(percent);
            }
        }
        return videoView;
    }

    /**
     * Disables the seek bar widget; setProgress still moves it.
     */
    public final VideoListenerChain disableSeekBar() {
        seekEnabled = false;
        seekBar.setEnabled(false);
        return this;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void setVideoPlayerStatusListener(VideoListenerChain.VideoStatusAdapter listener) {
        this.statusListener = listener;
    }

    private ScreenVideoDetach.Listener screenVideoDetachListener;

    public void setScreenVideoDetachListener(ScreenVideoDetach.Listener listener) {
        this.screenVideoDetachListener = listener;
    }

    /**
     * Reports only after playback has started: a null parent means the player was removed from its
     * container, otherwise the whole window went away while it was still in its parent.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ScreenVideoDetach.Listener listener = screenVideoDetachListener;
        if (listener != null && started) {
            // 从父容器移除 / 仅随窗口脱离
            if (getParent() == null) {
                listener.onVideoRemoved();
            } else {
                listener.onVideoDetached();
            }
        }
    }

    /**
     * Ignored until playback has started. If the player was paused before the seek, pausePlayback
     * runs again after hideControls so the view is paused and the controls are redrawn.
     */
    protected void onSeekComplete() {
        if (!started) {
            return;
        }
        Logger2.debug("NewsVideoPlayer", "onSeekComplete...");
        hideControls();
        if (statusListener != null) {
            statusListener.onSeekComplete();
        }
        if (paused) {
            pausePlayback(false);
        }
    }

    /**
     * retryCount is reset even when not started. Before Jelly Bean, a position saved while
     * switching full screen is restored by seeking once the video is prepared.
     */
    protected void onPrepared() {
        retryCount = 0;
        if (!started) {
            return;
        }
        Logger2.debug("NewsVideoPlayer", videoView.getDuration());
        hideControls();
        if (statusListener != null) {
            statusListener.onPrepared();
        }
        hideControlsIfPlaying(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (savedPosition > 0) {
                seekTo(savedPosition);
                savedPosition = 0;
            }
        }
    }

    /**
     * Before Jelly Bean, up to three errors trigger reset(); a MEDIA_ERROR_SERVER_DIED error also
     * schedules startPlay(null) after 1500 ms on this view's own message queue. Because reset()
     * clears started, other errors during those retries then return at the started check without
     * notifying statusListener.
     */
    protected void onError(int err) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (retryCount < 3) {
                retryCount ++;
                reset();
                if (err == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlay(null);
                        }
                    }, 1500);
                    return;
                }
            }
        }
        // On a reported error the spinner is hidden, the state becomes stopped and paused, and the
        // controls are shown before statusListener.onError runs.
        if (!started) {
            return;
        }
        Logger2.info("NewsVideoPlayer", "error", err);
        hideControls();
        started = false;
        paused = true;
        showControlsUi();
        if (statusListener != null) {
            statusListener.onError(err);
        }
    }

    /**
     * Fills both bars to 100 but leaves started and paused unchanged.
     */
    protected void onPlayEnd() {
        Logger2.debug("NewsVideoPlayer", "playend...");
        setProgress(100);
        if (statusListener != null) {
            statusListener.onComplete();
        }
    }

    /**
     * Adapter installed by startPlay that routes video view events into this player; onError and
     * onRenderStart always return false.
     */
    VideoStatusListener videoStatusListener = new VideoStatusListener() {
        @Override
        public boolean onError(int err) {
            NewsVideoPlayer.this.onError(err);
            return false;
        }

        @Override
        public boolean onRenderStart() {
            return false;
        }

        @Override
        public void onPrepared() {
            NewsVideoPlayer.this.onPrepared();
        }

        @Override
        public void onSeekComplete() {
            NewsVideoPlayer.this.onSeekComplete();
        }

        @Override
        public void onComplete() {
            onPlayEnd();
        }

        @Override
        public boolean onBufferingStart() {
            Logger2.debug("NewsVideoPlayer", "buffering...");
            if (statusListener != null) {
                return statusListener.onBufferingStart();
            }
            return false;
        }

        @Override
        public boolean onBufferingEnd() {
            Logger2.debug("NewsVideoPlayer", "bufferend...");
            if (statusListener != null) {
                return statusListener.onBufferingEnd();
            }
            return false;
        }

        // Example: duration 200000 ms, position 50000 ms gives 50000 * 100 / 200000 = 25 percent;
        // nothing is updated while duration is 0 or negative.
        @Override
        public void onPosition(long playTimeMs) {
            if (statusListener != null) {
                statusListener.onPosition(playTimeMs);
            }
            int duration = getDuration();
            if (duration > 0) {
                int currentPosition = getCurrentPosition();
                int percent = currentPosition * 100 / duration;
                durationText.setText(TimeFormatter.format(duration));
                timeText.setText(TimeFormatter.format(getCurrentPosition()));
                setProgress(percent);
            }
        }

        @Override
        public void onPercentChanged(int percent) {
            if (statusListener != null) {
                statusListener.onPercentChanged(percent);
            }
        }

        // The buffered percentage is stored and forwarded even when controls are disabled; only
        // the bars are skipped then.
        @Override
        public void onBufferingUpdate(int percent) {
            secondaryProgress = percent;
            if (statusListener != null) {
                statusListener.onBufferingUpdate(percent);
            }
            if (controlsEnabled) {
                miniProgressBar.setSecondaryProgress(percent);
                seekBar.setSecondaryProgress(percent);
            }
        }
    };

    /**
     * requestDisallowInterceptTouchEvent is called on this view and passes up through its
     * ancestors; returning false lets the seek bar still handle the touch.
     */
    private OnTouchListener seekBarTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Keep the parent from intercepting touches that start on the seek bar
                    int x = (int) event.getRawX(), y = (int) event.getRawY();
                    seekBar.getGlobalVisibleRect(seekBarRect);
                    requestDisallowInterceptTouchEvent(seekBarRect.contains(x, y));
                }
                break;
                default:
                    break;
            }

            return false;
        }
    };

    /**
     * On release the percentage becomes milliseconds, e.g. duration 180000 and progress 40 give
     * 72000; the seek happens only then, since onProgressChanged is empty, and the tap then
     * toggles the controls.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isSeeking = false;
            int pos = (getDuration() * seekBar.getProgress()) / 100;
            seekTo(pos);
            handleControlsTap();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isSeeking = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}
    };

    /**
     * Reused for each seek bar touch-down hit test.
     */
    private Rect seekBarRect = new Rect();

    /**
     * Runs 200 ms after showControls and does nothing if hideControls ran in between; otherwise it
     * starts the spinner in place of the centre button and, outside full screen with showTitle
     * set, swaps in the preview title.
     */
    private Runnable updateUiRunnable = new Runnable() {
        @Override public void run() {
            if (!controlsVisible) {
                return;
            }
            if (loadingView.getVisibility() != View.VISIBLE && !loadingHidden) {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
                centerButton.setVisibility(View.GONE);
            }
            if (showTitle && !fullScreenLayout) {
                if (!titleHidden) {
                    titleTextPrev.setVisibility(View.VISIBLE);
                }
                titleText.setVisibility(View.GONE);
            }
            setBgColor(transparentBeforePrepare && !fullScreenLayout);
        }
    };

    /**
     * Stores the percentage for gesture seeking; while the user drags the seek bar only the mini
     * bar moves, so the thumb does not jump under the finger.
     */
    void setProgress(int percent) {
        progress = percent;
        if (controlsEnabled) {
            miniProgressBar.setProgress(percent);
            if (!isSeeking) {
                seekBar.setProgress(percent);
            }
        }
    }

    /**
     * With hideDelayOffset at its initial 0 the auto-pause delay is (0 + 1000) % 3000 + 5000 =
     * 6000 ms; for non-negative offsets the modulo keeps it between 5000 and 7999 ms.
     */
    private long hideDelayOffset = 0L;
    // pauses playback if loading is still pending when the timeout fires
    private Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            // A true flag means nothing cleared the pending-load state since showControls, such as
            // prepare, seek completion or a pause.
            if (controlsVisible) {
                pausePlayback(false);
            }
        }
    };
    /**
     * Restarts both timers, so repeated calls push back the spinner and the auto-pause.
     */
    private void showControls() {
        controlsVisible = true;
        handler.removeCallbacks(updateUiRunnable);
        handler.postDelayed(updateUiRunnable, 200);
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, (hideDelayOffset + 1000) % 3000 + 5000);
    }

    /**
     * updateUiRunnable is not removed here; it checks controlsVisible when it fires instead.
     */
    private void hideControls() {
        controlsVisible = false;
        handler.removeCallbacks(autoHideRunnable);
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        titleTextPrev.setVisibility(View.GONE);

        setBgColor(false);
    }

    /**
     * Handling is posted 2 ms later; a newer change cancels the pending one, so rapid changes are
     * merged and only the last configuration is used. Exceptions are swallowed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig == null) {
            return;
        }
        try {
            pendingConfigChange = true;
            lastConfig = newConfig;
            handler.removeCallbacks(configChangeRunnable);
            handler.postDelayed(configChangeRunnable, 2);
        } catch (Exception e) {
        }
    }

    /**
     * Acts only when landscapeOnFullScreen is set and the video view is inside videoContainer or
     * the layout is already full screen. Portrait restores the windowed layout and hands
     * orientation back to the user; any other orientation enters full screen if isPlaying()
     * reports true.
     */
    private Runnable configChangeRunnable = new Runnable() {
        @Override
        public void run() {
            if (landscapeOnFullScreen) {
                if (getVideoView().getParent() == videoContainer || fullScreenLayout) {
                    if (lastConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Logger2.debug("NewsVideoPlayer", "exitWholeScreen by configuration change");
                        restoreFromFullScreen();
                        Activity activity = getActivity(getContext());
                        if (activity != null) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }
                    } else {
                        Logger2.debug("NewsVideoPlayer", "isplaying", getVideoView().isPrepared());
                        if (isPlaying()) {
                            enterFullScreen();
                        }
                    }
                    videoView.reset();
                    Logger2.debug("NewsVideoPlayer", lastConfig.orientation);
                }
            }
            pendingConfigChange = false;
        }
    };

    /**
     * Posted 3000 ms after a tap that toggled the controls; fades them out only if playback is
     * running and no seek bar drag is in progress.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlsIfPlaying(true);
        }
    };

    /**
     * Centre button: before start it plays the current URI (nothing happens without one),
     * otherwise it resumes or pauses with fromUser=true, then redraws the icon and hides the
     * controls at once if now playing. The full screen button requests landscape only from
     * portrait, USER_LANDSCAPE on Jelly Bean MR2 and later, then enters full screen, or exits if
     * already full screen. If the window is in full screen mode, the flags are applied again 200
     * ms later.
     */
    @Override
    public void onClick(View v) {
        v.getId();
        if (v == centerButton) {
            if (!started) {
                if (videoView.getUri() != null) {
                    startPlay(videoView.getUri().toString());
                }
            } else if (paused) {
                startPlayback(true);
            } else {
                pausePlayback(true);
            }
            updatePlayButton();
            hideControlsIfPlaying(false);
            return;
        }
        if (v == fullScreenButton) {
            if (!fullScreenLayout) {
                Activity activity = getActivity(getContext());
                if (activity != null) {
                    if (getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }

                    enterFullScreen();
                }
            } else {
                exitFullScreen();
            }

            if (windowFullScreen) {
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = getActivity(getContext());
                        setFullScreen(activity);
                    }
                }, 200);
            }
        } else if (v == backButton) {
            exitFullScreen();
        }
    }

    /**
     * Toggles between shown and hidden; taps during a fade and all taps after disableControls are
     * ignored.
     */
    private void handleControlsTap() {
        if (!controlsEnabled || controlsState == STATE_HIDING || controlsState == STATE_SHOWING) {
            return;
        }
        if (controlsState == STATE_HIDDEN) {
            showControlsUi();
        } else if (controlsState == STATE_SHOWN) {
            hideControlsIfPlaying(true);
        }
    }
    /**
     * Fades in the controls (SHOWING until the animation ends, then SHOWN) unless they are already
     * visible or locked. The bottom bar appears only after start. Example: mode showAlways with
     * windowFullScreen true matches the showWhenWindowed bit, so the top bar and more button
     * appear if a listener is set. It ends with hideControls, which stops the spinner so the
     * centre button is the visible control.
     */
    private void showControlsUi() {
        updatePlayButton();
        if (controlsLayout.getVisibility() != View.VISIBLE && !controlsLocked) {
            controlsLayout.setVisibility(View.VISIBLE);
            controlsLayout.setAlpha(0);
            controlsState = STATE_SHOWING;
            ViewAnimator.animateAlpha(controlsLayout, 0f, 1f, new ViewAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    controlsState = STATE_SHOWN;
                }
            });
        }
        titleTextPrev.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);

        if (started && !controlsLocked) {
            seekBar.setVisibility(View.VISIBLE);
            timeText.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            bottomBarBg.setVisibility(View.VISIBLE);

            if (windowFullScreen && (moreButtonMode & showWhenWindowed) != 0) {
                topBarBg.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
                moreButton.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
            } else if (!windowFullScreen && (moreButtonMode & showNever) != 0) {
                topBarBg.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
                moreButton.setVisibility(moreClickListener != null ? View.VISIBLE : View.GONE);
            } else {
                topBarBg.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
            }
            moreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreClickListener != null) {
                        MoreClickListener listener = moreClickListener;
                        boolean isWhole = windowFullScreen;
                    }
                }
            });
        } else {
            seekBar.setVisibility(View.GONE);
            timeText.setVisibility(GONE);
            durationText.setVisibility(GONE);
            bottomBarBg.setVisibility(View.GONE);
            topBarBg.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        }
        if (!controlsLocked) {
            centerButton.setVisibility(VISIBLE);
            hideControls();
        }
    }
    /**
     * Shows the play icon while paused and the pause icon otherwise.
     */
    private void updatePlayButton() {
        if (paused) {
            centerButton.setImageDrawable(playDrawable);
        } else {
            centerButton.setImageDrawable(pauseDrawable);
        }
    }

    /**
     * Paused or a seek bar drag in progress keeps the controls on screen.
     */
    private void hideControlsIfPlaying(boolean animate) {
        if (!paused && !isSeeking) {
            hideControlsAnimated(animate);
        }
    }

    /**
     * Sets HIDING first so taps are ignored during the fade. Calling setFullScreen again while
     * already full screen only re-applies the window flags, because saving and the system UI
     * change are skipped when windowFullScreen is true, and it does not redraw the controls
     * because the state is no longer SHOWN.
     */
    public final void hideControlsAnimated(boolean animate) {
        controlsState = STATE_HIDING;
        if (animate) {
            ViewAnimator.animateAlpha(controlsLayout, 1f, 0f, new ViewAnimator.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    controlsState = STATE_HIDDEN;
                    controlsLayout.setVisibility(View.GONE);
                }
            });
        } else {
            controlsState = STATE_HIDDEN;
            controlsLayout.setVisibility(GONE);
        }
        if (windowFullScreen) {
            setFullScreen(getActivity(getContext()));
        }
    }

    /**
     * Falls back to ORIENTATION_UNDEFINED if no configuration is available.
     */
    private int getOrientation() {
        Resources res = getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration != null) {
            return configuration.orientation;
        }
        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * Does nothing without an activity; otherwise it requests USER or PORTRAIT orientation before
     * moving the content back.
     */
    public final void exitFullScreen() {
        Activity activity = getActivity(getContext());
        if (activity == null) {
            return;
        }
        if (landscapeOnFullScreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        restoreFromFullScreen();
    }
    
    /**
     * Only contentLayout moves into the decor container; this view stays in its original parent,
     * which getParent() must still be. Before KitKat the current position is kept for onPrepared.
     * videoView.reset() and the opaque background are applied even when the guard blocks the move.
     */
    private void enterFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            savedPosition = getCurrentPosition();
        }
        ScreenChangeLayout wrapper = getFullScreenWrapper();

        Activity activity = getActivity(getContext());
        if (activity != null && getParent() != null && !fullScreenLayout && wrapper != null) {
            fullScreenButton.setSelected(true);
            fullScreenTransitioning = true;
            // remove views from parent and add to full screen layer
            originalParent = (ViewGroup) contentLayout.getParent();
            originalLayoutParams = contentLayout.getLayoutParams();
            originalParent.removeView(contentLayout);

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(lp);
            wrapper.addView(contentLayout);
            fullScreenLayout = true;
            wrapper.setVisibility(VISIBLE);
            fullScreenTransitioning = false;

            backButton.setVisibility(VISIBLE);

            if (statusListener != null) {
                statusListener.onStart();
            }

            fullScreenContainer.setHolder(this);

            setFullScreen(activity);

            titleTextPrev.setVisibility(View.GONE);
            refreshLoading();
        }
        videoView.reset();
        setBgColor(false);
    }

    /**
     * Moves contentLayout from the wrapper back to originalParent, applying the saved layout
     * params after adding it. It restores the window flags, empties the wrapper and releases its
     * holder. Outside full screen, the background goes transparent only while playback has not
     * started and transparentBeforePrepare is set.
     */
    private void restoreFromFullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            savedPosition = getCurrentPosition();
        }
        Activity activity = getActivity(getContext());
        if (activity != null && getParent() != null && fullScreenLayout) {
            fullScreenButton.setSelected(false);
            fullScreenTransitioning = true;

            // remove views from full screen wrapper and add to local
            ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
            if (originalParent != null) {
                originalParent.addView(contentLayout);
                contentLayout.setLayoutParams(originalLayoutParams);
            }

            getFullScreenWrapper().setVisibility(GONE);
            fullScreenLayout = false;
            fullScreenTransitioning = false;

            backButton.setVisibility(View.GONE);
            if (statusListener != null) {
                statusListener.onStop();
            }

            clearFullScreenFlags(activity);
            
            if (fullScreenContainer != null) {
                fullScreenContainer.removeAllViews();
                fullScreenContainer.setHolder(null);
            }
            refreshLoading();
        }
        videoView.reset();
        setBgColor(transparentBeforePrepare && !started && !fullScreenLayout);
    }

    private void refreshLoading() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.startLoading();
        }
    }

    /**
     * The first call saves the window flags and, on KitKat and later, the system UI visibility;
     * later calls skip saving so the values from before full screen are kept. Controls that are
     * already shown are redrawn so the more button follows the new windowFullScreen value.
     */
    public void setFullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (window.getAttributes() != null && !windowFullScreen) {
            savedWindowFlags = window.getAttributes().flags;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !windowFullScreen) {
            savedSystemUiVisibility = window.getDecorView().getSystemUiVisibility();
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.getDecorView().setSystemUiVisibility(uiFlags);
        }
        windowFullScreen = true;
        if (controlsState == STATE_SHOWN) {
            showControlsUi();
        }
    }

    /**
     * Restores each flag from the snapshot: FLAG_FULLSCREEN is cleared only if it was not set
     * before, and FLAG_FORCE_NOT_FULLSCREEN is added back if it was set before or no snapshot
     * exists. Shown controls are redrawn even when the window was not in full screen mode.
     */
    private void clearFullScreenFlags(Activity activity) {
        if (activity == null) {
            return;
        }
        if (windowFullScreen) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            if (savedWindowFlags == -1
                    || (savedWindowFlags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (savedWindowFlags == -1
                    || (savedWindowFlags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }

            windowFullScreen = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View decorView = activity.getWindow().getDecorView();
                decorView.setSystemUiVisibility(savedSystemUiVisibility);
            }
        }
        if (controlsState == STATE_SHOWN) {
            showControlsUi();
        }
    }

    /**
     * Example: width 2000 px, drag 500 px gives offsetPercent 25; with seekStartPosition 40 and
     * duration 200000 ms, the target is 200000 * 65 * 0.01 = 130000 ms and the overlay shows 65.
     * Past either end, the target clamps to 0 or duration and the overlay to 0 or 100; the seek
     * waits for ACTION_UP.
     */
    private void seekByGesture(double offsetX) {
        if (fullScreenLayout && gestureSeekEnabled) {
            gestureProgressView.setVisibility(View.VISIBLE);
            int duration = getDuration();
            int position;
            int offsetPercent = (int) (offsetX * 100 / contentLayout.getWidth());
            position = (int) (duration * (seekStartPosition + offsetPercent) * 0.01);
            if (position > duration) {
                position = duration;
                offsetPercent = 100;
            } else if (position < 0) {
                position = 0;
                offsetPercent = 0;
            } else {
                offsetPercent += seekStartPosition;
            }
            gestureProgressView.updateProgress(offsetPercent, duration);
            pendingSeekPosition = position;
        }
    }

    /**
     * Uses the context directly if it is an Activity; otherwise it walks up the view parents and
     * returns the first ancestor whose context is an Activity, or null. A ContextWrapper around an
     * activity is not unwrapped.
     */
    public final Activity getActivity(Context context) {
        if(context instanceof Activity){
            return (Activity)context;
        }
        View view = this;
        while (view != null){
            ViewParent parent = view.getParent();
            if(parent != null && parent instanceof View){
                view = (View)parent;
                Context viewContext = view.getContext();
                if(viewContext != null && viewContext instanceof Activity){
                    return (Activity)viewContext;
                }
            }else{
                view = null;
            }
        }
        return null;
    }

    /**
     * Returns true when the back press was used to leave full screen, so the caller should not
     * handle it further.
     */
    public final boolean handleBackPressed() {
        Activity activity = getActivity(getContext());
        if (fullScreenLayout && activity != null) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    /**
     * Mute sets volume 0; unmuting applies currentVolume / maxVolume, e.g. 9 of 15 gives 0.6.
     */
    public void setVideoMute(boolean mute) {
        muted = mute;
        if (videoView != null) {
            if (muted) {
                videoView.setVolume(0f);
            } else {
                float percent = (float)currentVolume / (float)maxVolume;
                videoView.setVolume(percent);
            }
        }
    }

    /**
     * Clears every callback posted on handler; runnables posted with this view's own postDelayed,
     * from onError and onClick, are not on that handler.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.release();
        }
        if (volumeObserver != null) {
            volumeObserver.unregister();
        }
    }

    /**
     * Applies the background right away using the current started and full screen state.
     */
    public void setTransparentBeforePrepare(boolean transparentBeforePrepare) {
        this.transparentBeforePrepare = transparentBeforePrepare;
        setBgColor(this.transparentBeforePrepare && !started && !fullScreenLayout);
    }

    /**
     * Applies one of two background colours, chosen by the flag, to both the container and the
     * video view; each is skipped if it is null.
     */
    private void setBgColor(boolean transparent) {
        if (videoContainer != null) {
            videoContainer.setBackgroundColor(Color.parseColor(transparent ? 
                    "#00000000" : "#ff000000"));
        }
        if (videoView != null) {
            videoView.setBackgroundColor(Color.parseColor(transparent ? 
                    "#00000000" : "#ff000000"));
        }
    }
}
