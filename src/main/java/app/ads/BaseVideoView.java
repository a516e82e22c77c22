/*
 * Abstract FrameLayout player that turns the final start, stop, pause, resume and seekTo calls
 * into subclass do* hooks and keeps a TimeCounter in step with playback. The public playerCallback
 * forwards every player event to the listener from setVideoStatusListener when one is set. It also
 * drives the counter: prepare restarts it, seek completion resumes it, completion pauses it and an
 * error destroys it. Counter ticks come back through timeListener into playerCallback.onPosition,
 * which works out the playback percent. pausePending, bufferPercent and the counter are shared
 * between these paths.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;

/**
 * 视频播放视图的基类，子类实现具体的播放器，对应用层暴露统一的方法
 */
public abstract class BaseVideoView extends FrameLayout {

    /**********************内部变量**************************************************************************************************/
    private boolean pausePending; // 未准备好时请求了暂停，等prepared后再暂停
    /**
     * Outside listener; null until set and again after release, so every forwarding method checks
     * it first.
     */
    private VideoStatusListener listener;
    /**
     * Last playback percent computed in onPosition or passed to onPercentChanged; start resets it
     * to 0.
     */
    private int bufferPercent = 0;
    /**
     * Set by setSource and read only by the network check in start.
     */
    private Uri uri;

    // 定时器
    public TimeCounter timeCounter;
    // 状态回调
    public VideoStatusListener playerCallback = new VideoStatusListener() {
        @Override
        public void onPrepared() {
            if (null != listener) {
                listener.onPrepared();
            }
            // 重新启动定时器
            TimeCounter counter = timeCounter;
            Logger2.log("TimeCounterStrict", "start!");
            counter.destroy();
            counter.timer = new Timer();
            counter.reset();
            counter.tickTask = new TimeCounter.TickTask(counter);
            counter.timer.schedule(counter.tickTask, 1L, 200L);
            // The main-looper Handler is created once and reused; TickTask posts through it so
            // onTime runs on the main thread.
            if (null == counter.handler) {
                counter.handler = new Handler(Looper.getMainLooper());
            }

            // A pause requested before preparation is replayed here, and it also pauses the
            // counter that was just started.
            if (pausePending) {
                pause();
                pausePending = false;
            }
        }

        @Override
        public boolean onRenderStart() {
            // Returns the listener's answer, or false when no listener is set; the two buffering
            // callbacks below follow the same rule.
            if (null != listener) {
                return listener.onRenderStart();
            }
            return false;
        }

        @Override
        public boolean onBufferingStart() {
            if (null != listener) {
                return listener.onBufferingStart();
            }
            return false;
        }

        @Override
        public boolean onBufferingEnd() {
            if (null != listener) {
                return listener.onBufferingEnd();
            }
            return false;
        }

        // 拖动进度条
        @Override
        public void onSeekComplete() {
            if (null != listener) {
                listener.onSeekComplete();
            }
            // resume folds the pause time measured so far into totalPaused, so seeking keeps
            // playedMs free of the paused span.
            timeCounter.resume();
        }

        @Override
        public void onComplete() {
            if (null != listener) {
                listener.onComplete();
            }
            // Pausing the counter stops playedMs from growing after the end.
            timeCounter.pause();
        }

        @Override
        public boolean onError(int what) {
            // The counter is destroyed before forwarding, and true is returned when no listener is
            // set.
            timeCounter.destroy();
            Logger2.print("NewsVideoView", what);

            if (null != listener) {
                return listener.onError(what);
            }
            return true;
        }

        // 定时器回调的播放时长
        @Override
        public void onPosition(long ms) {
            if (null != listener) {
                listener.onPosition(ms);
            }
            int duration = getDuration();
            if (duration > 0) {
                // Integer percent, reported only when it changes. Example: position 45000 and
                // duration 180000 give 4500000 / 180000 = 25. The check is skipped while
                // getDuration is 0 or below.
                int percent = getCurrentPosition() * 100 / duration;
                if (percent != bufferPercent) {
                    onPercentChanged(percent);
                    bufferPercent = percent;
                }
            }
        }

        @Override
        public void onPercentChanged(int percent) {
            // Storing the value here means a direct call also updates the value the next
            // onPosition compares against.
            bufferPercent = percent;
            if (null != listener) {
                listener.onPercentChanged(percent);
            }
        }

        @Override
        public void onBufferingUpdate(int percent) {
            if (null != listener) {
                listener.onBufferingUpdate(percent);
            }
        }
    };
    /**
     * The view keeps this listener alive through a strong field, while the counter holds it only
     * weakly.
     */
    private TimeCounter.TimeListener timeListener = new TimeCounter.TimeListener() {
        @Override
        public void onTime(long ms) {
            playerCallback.onPosition(ms);
        }
    };

    public BaseVideoView(Context context) {
        super(context);

        this.timeCounter = new TimeCounter();
        // A freshly created counter has a null listenerRef, so this branch installs the weak
        // reference.
        if (null == timeCounter.listenerRef || timeCounter.listenerRef.get() != timeListener) {
            timeCounter.listenerRef = new WeakReference<>(timeListener); // 弱引用，防止泄漏
        }
    }

    // 子类实现

    /**
     * 设置数据源
     */
    public void setSource(Uri uri, Map<String, String> headers) {
        this.uri = uri;
    }

    protected abstract void doStart();

    protected abstract void doStop();

    protected abstract void doPause();

    protected abstract void doResume();

    protected abstract boolean doSeekTo(int msec);

    public abstract void setVolume(float volume);

    public abstract float getVolume();

    public abstract void reset();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract boolean isPrepared();

    public abstract int getBufferPercentage();

    //

    public Uri getUri() {
        return uri;
    }

    /**
     * 开始播放，网络地址在无网络时直接回调错误
     */
    public final void start() {
        pausePending = false;

        // Only http and https URIs are checked against the network; a null, file or other URI goes
        // straight to doStart. With no network, error 5 goes through playerCallback.onError, which
        // also destroys the counter.
        boolean noNetwork = null != uri && (uri.toString().startsWith("http://") || uri.toString().startsWith("https://")) &&
                !NetworkUtils.isConnected(getContext().getApplicationContext());
        if (noNetwork) {
            playerCallback.onError(5); // 无网络
        } else {
            bufferPercent = 0;
            doStart();
        }
    }

    /**
     * 停止播放，下次播放需要重新调用start
     */
    public final void stop() {
        Logger2.print(getClass().getSimpleName(), "stop");

        // The counter is destroyed before the subclass stops; it restarts only when a later start
        // leads to onPrepared.
        timeCounter.destroy();
        doStop();
    }

    /**
     * 暂停播放，未准备好时等prepared后再暂停
     */
    public final void pause() {
        // The counter pauses even before preparation, while the player pause is deferred through
        // pausePending.
        timeCounter.pause();

        if (isPrepared()) {
            doPause();
        } else {
            pausePending = true;
        }
    }

    /**
     * 继续播放
     */
    public final void resume() {
        // Clearing the flag stops a pause requested before preparation from being applied after a
        // later resume.
        pausePending = false;

        timeCounter.resume();
        doResume();
    }

    /**
     * 跳转到指定时间点
     */
    public final void seekTo(int msec) {
        // The boolean from doSeekTo is not passed on; the counter resumes only in onSeekComplete.
        doSeekTo(msec);
    }

    public long getPlayLength() {
        // Play time excluding pauses, refreshed every 200 ms tick, so it can trail real time by up
        // to one tick.
        return timeCounter.playedMs;
    }

    /**
     * 销毁内部资源
     */
    public void release() {
        listener = null;
        timeCounter.destroy();
    }

    /**
     * 视频播放状态的回调
     */
    public void setVideoStatusListener(VideoStatusListener listener) {
        this.listener = listener;
    }
}
