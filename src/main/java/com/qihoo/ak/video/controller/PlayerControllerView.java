/*
 * Builds an overlay of Android views on top of the gesture view and switches their visibility as
 * playback state changes. The constructor creates the child views, wires the action views to small
 * listener classes through bindActionView, starts an asynchronous cover load and leaves only the
 * cover visible. onSeekTo is the central entry point: each handled state code either changes
 * visibility directly or posts one of the Show/Reset runnables to a main-looper handler, and
 * starts or cancels the inherited progress timer. One shared hide runnable, scheduled by
 * showControls and cancelled before each redraw, makes the controls disappear one second after
 * they appear.
 */
package com.qihoo.ak.video.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.utils.BitmapUtils;
import com.qihoo.ak.video.media.BaseVideoGestureView;
import com.qihoo.ak.video.media.IconDrawables;
import com.qihoo.ak.video.media.ProgressIndicatorView;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 在BaseVideoGestureView上添加更加丰富的界面：
 * 1、封面
 * 2、开始播放、暂停播放
 * 3、视频走丢了
 * 4、锁定、解锁按钮
 */

public final class PlayerControllerView extends BaseVideoGestureView {
    /**
     * Held weakly; several builder blocks and ProgressUpdateRunnable re-read it and skip their
     * work when the context is gone.
     */
    WeakReference<Context> contextRef2;
    /**
     * Package-private so the runnables and callables in this package can set images, text and
     * visibility directly.
     */
    ImageView coverImage;
    TextView loadingText;
    TextView lostText;
    ImageView playIcon;
    TextView moreButton;
    ImageView pauseIcon;
    private TextView moreLink;
    ImageView lockIcon;
    TextView currentTimeText;
    TextView durationText;
    ProgressIndicatorView progressBar;
    /**
     * Whether the pause, lock, time, progress and more-link views should show; set true for state
     * 3, flipped by taps while playing, cleared by HideControllerRunnable.
     */
    boolean controlsVisible;
    /**
     * Bound to the main looper, so every runnable posted here touches views on the UI thread.
     */
    Handler handler;
    /**
     * Scratch slot: each addView call in the constructor gets a freshly built instance assigned
     * here.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Filled by bindActionView for positions 1 to 4; position 6 attaches a listener without
     * storing the view.
     */
    private View primaryActionView;
    private View secondaryActionView;
    private View tertiaryActionView;
    private View quaternaryActionView;
    /**
     * One listener instance per action, each forwarding to a method of this view; created at field
     * initialisation, before the constructor body binds them.
     */
    private OnClickListener playClickListener = new PlayClickListener(this);
    private OnClickListener pauseClickListener = new PauseClickListener(this);
    private OnClickListener lockClickListener = new LockClickListener(this);
    private OnClickListener emptyClickListener = new EmptyClickListener(this);
    private OnClickListener tapClickListener = new TapToggleClickListener(this);
    /**
     * A single shared instance, so handler.removeCallbacks can cancel whichever hide is pending
     * before a new one is posted.
     */
    Runnable hideControllerRunnable = new HideControllerRunnable(this);
    /**
     * Mirrored into the player through setLocked and into the lock icon's selected state by
     * showControls.
     */
    private boolean locked = false;

    /**
     * Builds the overlay in drawing order: views added later sit above earlier ones in the
     * RelativeLayout, so the cover is at the bottom.
     */
    public PlayerControllerView(Context context, String coverUrl) {
        super(context);
        contextRef2 = new WeakReference<>(context);
        handler = new Handler(Looper.getMainLooper());

        // Returns before creating any child view when the weak reference yields no context.
        Context mContext = contextRef2 != null ? contextRef2.get() : null;
        if (mContext == null) {
            return;
        }
        coverImage = new ImageView(mContext);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // -1 is MATCH_PARENT, so the cover fills the whole view; -2 further down is WRAP_CONTENT.
        layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        addView(coverImage, layoutParams);

        // Re-read before this group; a null context skips every view in it.
        Context centerContext = contextRef2 != null ? contextRef2.get() : null;
        if (centerContext != null) {
            loadingText = new TextView(centerContext);
            loadingText.setText("正在加载中");
            loadingText.setTextSize(16.0F);
            // -1 is the ARGB int with every bit set, which is opaque white.
            loadingText.setTextColor(-1);
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 13 is CENTER_IN_PARENT; the loading and lost texts share this spot, and every
            // state that shows one of them hides the other.
            layoutParams.addRule(13);
            addView(loadingText, layoutParams);

            lostText = new TextView(centerContext);
            lostText.setText("视频走丢啦...");
            lostText.setTextSize(16.0F);
            lostText.setTextColor(-1);
            layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(13);
            addView(lostText, layoutParams);

            // Stacks the play icon above the 'more' button in one centred column, so both move
            // together.
            LinearLayout playLayout = new LinearLayout(centerContext);
            playLayout.setOrientation(LinearLayout.VERTICAL);
            playLayout.setHorizontalGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams moreLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            moreLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playIcon = new ImageView(centerContext);
            playIcon.setImageDrawable(IconDrawables.playDrawable);
            LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(BitmapUtils.dpToPx(43.0F), BitmapUtils.dpToPx(43.0F));
            playLayout.addView(playIcon, playParams);
            bindActionView(1, playIcon);

            // Translucent rounded background with 10px corners keeps the label readable over the
            // cover.
            moreButton = new TextView(centerContext);
            moreButton.setPadding(15, 10, 15, 10);
            moreButton.setText("查看更多");
            moreButton.setTextSize(14.0F);
            moreButton.setTextColor(-1);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#99373737"));
            gradientDrawable.setCornerRadius(10);
            moreButton.setBackgroundDrawable(gradientDrawable);
            LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(-2, -2);
            moreParams.setMargins(0, BitmapUtils.dpToPx(5.0F), 0, 0);
            playLayout.addView(moreButton, moreParams);
            moreLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(playLayout, moreLayoutParams);

            // Centred over the same spot as the play column; the ready and end views show the play
            // icon and hide this one, showControls does the reverse.
            pauseIcon = new ImageView(centerContext);
            pauseIcon.setImageDrawable(IconDrawables.pauseDrawable);
            layoutParams = new RelativeLayout.LayoutParams(BitmapUtils.dpToPx(43.0F), BitmapUtils.dpToPx(43.0F));
            layoutParams.addRule(13);
            addView(pauseIcon, layoutParams);
            bindActionView(2, pauseIcon);
        }

        // Top-right 'more' link, rule 11 being ALIGN_PARENT_RIGHT; it gets the same text and click
        // listener as moreButton.
        moreLink = new TextView(mContext);
        moreLink.setPadding(BitmapUtils.dpToPx(8.0F), BitmapUtils.dpToPx(8.0F), BitmapUtils.dpToPx(8.0F), BitmapUtils.dpToPx(8.0F));
        moreLink.setText("查看更多");
        moreLink.setTextSize(14.0F);
        moreLink.setTextColor(-1);
        layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        addView(moreLink, layoutParams);

        Context bottomContext = contextRef2 != null ? contextRef2.get() : null;
        if (bottomContext != null) {
            // Bottom bar in order: lock icon, current time, progress bar, total duration.
            LinearLayout bottomLinearLayout = new LinearLayout(bottomContext);
            bottomLinearLayout.setGravity(15);
            lockIcon = new ImageView(bottomContext);
            // The selected state picks the locked drawable and the unselected state the unlocked
            // one, so setSelected alone swaps the icon.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, IconDrawables.unlockedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, IconDrawables.lockedDrawable);
            lockIcon.setImageDrawable(stateListDrawable);
            lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            lockIcon.setPadding(BitmapUtils.dpToPx(11.0F), BitmapUtils.dpToPx(11.0F), 0, BitmapUtils.dpToPx(11.0F));
            LinearLayout.LayoutParams lockLayoutParams = new LinearLayout.LayoutParams(BitmapUtils.dpToPx(31.0F), BitmapUtils.dpToPx(45.0F));
            bindActionView(6, lockIcon);
            bottomLinearLayout.addView(lockIcon, lockLayoutParams);

            currentTimeText = new TextView(bottomContext);
            currentTimeText.setText("00:00");
            currentTimeText.setTextSize(10.0F);
            currentTimeText.setTextColor(-1);
            currentTimeText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams currentTimeParams = new LinearLayout.LayoutParams(-2, -2);
            bottomLinearLayout.setVerticalGravity(Gravity.CENTER);
            currentTimeParams.setMargins(BitmapUtils.dpToPx(10.0F), 0, BitmapUtils.dpToPx(8.0F), 0);
            bottomLinearLayout.addView(currentTimeText, currentTimeParams);

            progressBar = new ProgressIndicatorView(bottomContext);
            // Width 0 with weight 1 gives the progress bar all bar width left after the lock icon
            // and both time labels.
            LinearLayout.LayoutParams progressTimeParams = new LinearLayout.LayoutParams(0, -2);
            bottomLinearLayout.setVerticalGravity(Gravity.CENTER);
            progressTimeParams.weight = 1.0F;
            bottomLinearLayout.addView(progressBar, progressTimeParams);

            durationText = new TextView(bottomContext);
            durationText.setText("00:00");
            durationText.setTextSize(10.0F);
            durationText.setTextColor(-1);
            durationText.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams durationTimeParams = new LinearLayout.LayoutParams(-2, -2);
            bottomLinearLayout.setVerticalGravity(Gravity.CENTER);
            durationTimeParams.setMargins(BitmapUtils.dpToPx(8.0F), 0, BitmapUtils.dpToPx(10.0F), 0);
            bottomLinearLayout.addView(durationText, durationTimeParams);
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = BitmapUtils.dpToPx(8.0F);
            layoutParams.leftMargin = BitmapUtils.dpToPx(16.0F);
            layoutParams.rightMargin = BitmapUtils.dpToPx(16.0F);
            // Rule 12 is ALIGN_PARENT_BOTTOM; the 16dp side margins and 8dp bottom margin keep the
            // bar off the edges.
            layoutParams.addRule(12);
            addView(bottomLinearLayout, layoutParams);
        }

        // 加载封面信息
        TaskExecutor.submit(new LoadCoverCallable(this, coverUrl));

        // Initial view: only the cover is visible, while the play column, texts and bottom bar
        // wait for onSeekTo.
        handler.removeCallbacks(hideControllerRunnable);
        playIcon.setVisibility(View.INVISIBLE);
        moreButton.setVisibility(View.INVISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        lostText.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
        lockIcon.setVisibility(View.INVISIBLE);
        currentTimeText.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        moreLink.setVisibility(View.INVISIBLE);
    }

    /**
     * Empty: this controller leaves its overlay and progress timer as they are when a gesture
     * begins.
     */
    @Override
    public final void onGestureStart() {
    }

    /**
     * Hides the loading and lost texts, play column and cover, then shows or hides the pause icon,
     * lock icon, time labels, more link and progress bar together by controlsVisible. When visible
     * it posts hideControllerRunnable after 1000 ms, which clears the flag and calls back here, so
     * the controls vanish one second after the last show; removing the callback first restarts
     * that countdown instead of stacking several hides.
     */
    final void showControls() {
        lostText.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(hideControllerRunnable);
        playIcon.setVisibility(View.INVISIBLE);
        moreButton.setVisibility(View.GONE);
        coverImage.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        lockIcon.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        // Resyncs the lock icon with the locked flag on every redraw.
        lockIcon.setSelected(locked);
        currentTimeText.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        durationText.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        moreLink.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        progressBar.setVisibility(this.controlsVisible ? View.VISIBLE : View.INVISIBLE);
        if (this.controlsVisible) {
            this.handler.postDelayed(this.hideControllerRunnable, 1000L);
        }
    }

    /**
     * Shows the cover with the play icon and 'more' button over it and hides the rest, cancelling
     * any pending auto-hide; used for state 2 and by ResetStateRunnable.
     */
    final void showReadyState() {
        handler.removeCallbacks(hideControllerRunnable);
        playIcon.setVisibility(View.VISIBLE);
        moreButton.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
        lostText.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
        lockIcon.setVisibility(View.INVISIBLE);
        currentTimeText.setVisibility(View.INVISIBLE);
        durationText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        moreLink.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the view in the slot for its position and attaches that slot's listener: 1 play, 2
     * pause, 3 the no-op listener, 4 stored with no listener, 6 lock listener only. Any other
     * position is ignored.
     */
    private void bindActionView(int position, View actionButton) {
        switch (position) {
            case 1:
                this.primaryActionView = actionButton;
                this.primaryActionView.setOnClickListener(playClickListener);
                break;
            case 2:
                this.secondaryActionView = actionButton;
                this.secondaryActionView.setOnClickListener(pauseClickListener);
                break;
            case 3:
                this.tertiaryActionView = actionButton;
                this.tertiaryActionView.setOnClickListener(emptyClickListener);
                break;
            case 4:
                this.quaternaryActionView = actionButton;
                break;

            case 6:
                actionButton.setOnClickListener(lockClickListener);
                break;
        }
    }

    /**
     * Empty or null text is ignored, keeping the default label; otherwise both 'more' views get
     * the same text.
     */
    public final void setMoreButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            moreLink.setText(text);
            moreButton.setText(text);
        }
    }

    public final void onPlayClick() {
        this.getPlayer().start();
    }

    public final void onPauseClick() {
        this.getPlayer().pause();
    }

    /**
     * Flips the icon and the flag separately; showControls later sets the icon from the flag
     * again.
     */
    public final void onLockClick() {
        lockIcon.setSelected(!lockIcon.isSelected());
        setLocked(!locked);
    }

    /**
     * Taps do nothing unless the player is playing; otherwise each tap flips controlsVisible and
     * redraws, so a second tap within the one-second window hides the controls at once.
     */
    public final void onTapToggle() {
        if (this.getPlayer().isPlaying()) {
            this.controlsVisible = !this.controlsVisible;
            this.showControls();
        }
    }

    /**
     * Reads the position on the calling thread and posts the label and bar update to the
     * main-looper handler.
     */
    @Override
    public final void updateProgress() {
        int pos = getPlayer().getCurrentPosition();
        handler.post(new ProgressUpdateRunnable(this, pos));
    }

    /**
     * Passing null detaches the listener from both views, as clearCover does.
     */
    public final void setMoreClickListener(OnClickListener listener) {
        moreButton.setOnClickListener(listener);
        moreLink.setOnClickListener(listener);
    }

    /**
     * The player object must be a View, or this cast throws ClassCastException; taps on it then
     * reach onTapToggle.
     */
    public final void bindTapListener() {
        ((View) this.getPlayer()).setOnClickListener(tapClickListener);
    }

    /**
     * Keeps the local flag and the player's lock in step; the icon follows on the next
     * showControls.
     */
    public final void setLocked(boolean locked) {
        this.locked = locked;
        this.getPlayer().setLocked(locked);
    }

    /**
     * Also forwards the listener to both 'more' views, so touches on them reach the same listener
     * as touches on this view.
     */
    @Override
    public final void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        moreButton.setOnTouchListener(listener);
        moreLink.setOnTouchListener(listener);
    }

    /**
     * Drops the cover bitmap and detaches the click listeners from both 'more' views.
     */
    public final void clearCover() {
        this.coverImage.setImageBitmap(null);
        this.setMoreClickListener(null);
    }

    /**
     * Dispatches on the state code passed in; codes without a case change nothing.
     */
    @Override
    public final void onSeekTo(int state) {
        switch (state) {
            // -1 stops progress updates and posts the lost-video view.
            case -1:
                this.cancelUpdateProgressTimer();
                handler.post(new ShowLostStateRunnable(this));
                break;
            // 1, 5, 6 and 7 share one view: loading text over the cover with all controls hidden.
            // Unlike the other branches, this one sets visibility directly rather than through the
            // handler, and it leaves the more link as it was.
            case 1:
            case 5:
            case 6:
            case 7:
                loadingText.setVisibility(View.VISIBLE);
                lostText.setVisibility(View.INVISIBLE);
                playIcon.setVisibility(View.INVISIBLE);
                moreButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.INVISIBLE);
                lockIcon.setVisibility(View.INVISIBLE);
                currentTimeText.setVisibility(View.INVISIBLE);
                durationText.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // 2 sets the bar's maximum and the duration label from the player's duration, then
            // shows the ready view; for example a duration of 95000 gives 01:35.
            case 2:
                this.progressBar.setMaxProgress(this.getPlayer().getDuration());
                durationText.setText(formatTime(this.getPlayer().getDuration()));
                handler.removeCallbacks(hideControllerRunnable);
                showReadyState();
                break;
            // 3 starts the progress timer, marks the controls visible and posts a redraw, which
            // shows them and schedules their auto-hide.
            case 3:
                this.startUpdateProgressTimer();
                this.controlsVisible = true;
                handler.post(new ShowControllerRunnable(this));
                break;
            // 4 stops progress updates and posts the end view.
            case 4:
                this.cancelUpdateProgressTimer();
                handler.post(new ShowEndStateRunnable(this));
                break;

            // 8 stops progress updates and posts a reset to the ready view.
            case 8:
                this.cancelUpdateProgressTimer();
                handler.post(new ResetStateRunnable(this));
                break;
        }
    }

    /**
     * Formats a millisecond count as minutes and seconds, e.g. 65000 becomes 01:05. A new
     * formatter per call means no SimpleDateFormat instance is shared between threads.
     */
    static String formatTime(int millionSeconds) {
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        // a duration, not a wall-clock time: format without the device's zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // DateFormat.format(Object) takes the boxed int as milliseconds since the epoch, which UTC
        // turns into plain elapsed time.
        return formatter.format(millionSeconds);
    }
}
