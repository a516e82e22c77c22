/*
 * Measures playing time minus paused time. A TickTask on a Timer updates pausedDuration while
 * paused, and otherwise sets playedMs = now - startTime - totalPaused and posts notifyRunnable to
 * the handler for the weakly held listener. Callers must call reset before scheduling the task,
 * pair pause with resume, and call destroy to stop everything. Example: reset at T, pause at
 * T+10s, resume at T+14s, then a tick at T+20s gives 20000 - 4000 = 16000 ms.
 */
package app.ads;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时器，统计扣除暂停时间后的播放时长
 */
public class TimeCounter {
    /**
     * Weak, so the counter never keeps its listener alive; a collected listener just stops being
     * notified.
     */
    WeakReference<TimeListener> listenerRef;
    volatile long startTime = 0;
    volatile long playedMs = 0;
    volatile boolean paused = false;
    volatile long pauseStart = 0;
    volatile long pausedDuration = 0;
    volatile long totalPaused = 0; // 总暂停的时间
    Timer timer;
    TimerTask tickTask;
    /**
     * Runs on the handler's thread and reports the latest playedMs.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (listenerRef != null) {
                TimeListener l = listenerRef.get();
                if (null != l)
                    l.onTime(playedMs);
            }
        }
    };
    Handler handler;

    public final void reset() {
        startTime = System.currentTimeMillis();
        pauseStart = 0;
        totalPaused = pausedDuration = 0;
        paused = false;
        playedMs = 0;
    }

    public final void pause() {
        pauseStart = System.currentTimeMillis();
        // Removing a queued notification keeps a stale position from arriving after the pause.
        paused = true;

        if (null != handler && null != notifyRunnable) {
            handler.removeCallbacks(notifyRunnable);
        }
    }

    public final void resume() {
        // pausedDuration is only as fresh as the last tick, so up to one tick of pause can be
        // missed; without an earlier pause it is 0 and nothing is added.
        totalPaused += pausedDuration; // 叠加总暂停时间
        paused = false;
        pausedDuration = 0;
    }

    // 手动销毁来回收资源
    public final void destroy() {
        Logger2.log("TimeCounterStrict", "destroy");
        if (null != handler) {
            handler.removeCallbacks(notifyRunnable);
        }

        if (null != tickTask) {
            tickTask.cancel();
        }

        // The timer is cancelled and dropped, while the handler is kept so a later restart can
        // reuse it.
        if (null != timer) {
            timer.purge();// 去除已取消的tasks
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeListener {
        public void onTime(long ms);
    }

    /**
     * 定时累计播放时长或暂停时长，并把播放时长通知到主线程
     */
    static final class TickTask extends TimerTask {
        final TimeCounter counter;

        TickTask(TimeCounter counter) {
            this.counter = counter;
        }

        @Override
        public void run() {
            // While paused, playedMs stays frozen and only the pause length is measured.
            if (counter.paused) {
                counter.pausedDuration = System.currentTimeMillis() - counter.pauseStart;
            } else {
                counter.playedMs = System.currentTimeMillis() - counter.startTime - counter.totalPaused;
                synchronized (TimeCounter.class) {
                    if (null != counter.handler) {
                        counter.handler.post(counter.notifyRunnable);
                    }
                }
            }
        }
    }
}
