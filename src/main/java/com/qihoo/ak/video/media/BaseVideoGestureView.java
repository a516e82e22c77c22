/*
 * Touch handling for a video view in full-screen playback. A horizontal drag of 80 px or more
 * becomes a seek that is applied on release. A vertical drag instead records the starting
 * brightness (left half of the view) or volume (right half). A single-thread scheduler runs a
 * ProgressUpdateTask every second. That timer is stopped when a seek starts and restarted after
 * the seek is committed, so progress updates do not fight the drag.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseVideoGestureView extends RelativeLayout implements View.OnTouchListener {
    private float downX;
    private float downY;
    private int startVolume;
    private float startBrightness;
    private long startPosition;
    private boolean verticalFlag;
    private boolean gestureLocked;
    private boolean seeking;
    private int seekPosition;
    public BasePlayer player;
    /**
     * Held weakly so the view does not keep the context alive; it is only read to reach the
     * activity window for brightness.
     */
    private WeakReference<Context> contextRef;
    private ScheduledExecutorService timerExecutor;
    private ScheduledFuture<?> progressTimerTask;

    public BaseVideoGestureView(Context context) {
        super(context);
        this.contextRef = new WeakReference(context);
    }

    public final void setPlayer(BasePlayer player) {
        this.player = player;
    }

    public final BasePlayer getPlayer() {
        return this.player;
    }

    protected abstract void updateProgress();

    /**
     * Does nothing if an executor already exists, so repeated calls never stack timers; the first
     * run happens immediately, then runs repeat one second after each finishes.
     */
    protected final void startUpdateProgressTimer() {
        Logger2.w("Video   startUpdateProgressTimer");
        if (this.timerExecutor == null) {
            this.timerExecutor = Executors.newScheduledThreadPool(1);
            ProgressUpdateTask progressUpdateTask = new ProgressUpdateTask(this);
            this.progressTimerTask = this.timerExecutor.scheduleWithFixedDelay(progressUpdateTask, 0L, 1000L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Guarded on the task, so calling it with no running timer is a no-op. The executor is nulled
     * so the next start builds a fresh one, since a shut-down executor cannot be reused.
     */
    protected final void cancelUpdateProgressTimer() {
        Logger2.w("Video   cancelUpdateProgressTimer");
        if (this.progressTimerTask != null) {
            this.progressTimerTask.cancel(true);
            this.progressTimerTask = null;
            this.timerExecutor.shutdown();
            this.timerExecutor = null;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false leaves the event to other handlers, so no gesture is tracked outside
        // full screen.
        if (!this.player.isFullScreen()) {
            return false;
        }
        // Gestures are ignored while idle, errored, preparing, prepared or completed.
        if (this.player.isIdle() || this.player.isError() || this.player.isPreparing() || this.player.isPrepared() || this.player.isCompleted()) {
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            // ACTION_DOWN resets the per-gesture flags so each drag decides its mode afresh.
            case 0:
                this.downX = x;
                this.downY = y;
                this.seeking = false;
                this.verticalFlag = false;
                this.gestureLocked = false;
                break;
            // On ACTION_UP or ACTION_CANCEL a pending seek is committed, the timer resumes, and
            // the event is consumed.
            case 1:
            case 3:
                if (this.seeking) {
                    this.player.seekTo(this.seekPosition);
                    Logger2.w("  startUpdateProgressTimer:::          case MotionEvent.ACTION_UP:");
                    startUpdateProgressTimer();
                    return true;
                }
                break;
            case 2:
                float f = x - this.downX;
                float f2 = y - this.downY;
                float abs = Math.abs(f);
                float abs2 = Math.abs(f2);
                // The mode is chosen only until a seek starts. Horizontal distance is tested
                // first, so a drag past 80 px on both axes seeks.
                if (!this.seeking) {
                    if (abs >= 80.0f) {
                        cancelUpdateProgressTimer();
                        this.seeking = true;
                        this.startPosition = this.player.getCurrentPosition();
                    } else if (abs2 >= 80.0f) {
                        // The left half of the view maps to brightness and the right half to
                        // volume.
                        if (this.downX < 0.5f * ((float) getWidth())) {
                            Context context = this.contextRef != null ? (Context) this.contextRef.get() : null;
                            this.startBrightness = ActivityHelper.getActivity(context).getWindow().getAttributes().screenBrightness;
                        } else {
                            this.startVolume = this.player.getVolume();
                        }
                    }
                }
                if (this.seeking) {
                    int k = this.player.getDuration();
                    // Dragging the full view width moves by one full duration. For example,
                    // duration 60000, width 1000, start 10000 and a drag of +250 give 10000 +
                    // 15000 = 25000. A drag of -200 gives -2000, which is clamped to 0.
                    this.seekPosition = Math.max(0, Math.min(k, (int) (this.startPosition + k * f / getWidth())));
                    break;
                }
                break;
        }
        return false;
    }

    protected abstract void onSeekTo(int i);

    protected abstract void onGestureStart();
}
