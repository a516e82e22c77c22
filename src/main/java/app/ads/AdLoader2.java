/*
 * Runs an ad load that reports results through onResult and finishes through onComplete, with an
 * optional deadline. startTimeout posts timeoutTask on a main-looper Handler. If that task fires
 * before cancelTimeout removes it, it sets timedOut, calls onTimeout and then onComplete on the
 * main thread. A subclass that completes on its own must therefore call cancelTimeout, or
 * onComplete can run a second time. ResponseHolder pairs a raw value with a list of templates.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AdLoader2<T, R> {
    final String logTag = "gopsdk-response";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public long timeoutMillis;
    /**
     * Only timeoutTask sets this flag; being atomic, a result arriving on another thread sees the
     * value set on the main thread.
     */
    AtomicBoolean timedOut = new AtomicBoolean(false);
    public AtomicBoolean loaded = new AtomicBoolean(false);
    private long startTime;

    public AdScenePolicy policy;
    List<? extends AdParam> adParams;

    public AdLoader2(AdScenePolicy policy, List<? extends AdParam> adParams) {
        startTime = System.currentTimeMillis();
        this.policy = policy;
        this.adParams = adParams;
    }

    public final void startTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        // Each call posts the same Runnable again; removeCallbacks in cancelTimeout drops every
        // pending post of it at once.
        this.mainHandler.postDelayed(this.timeoutTask, timeoutMillis);
    }

    public final void cancelTimeout() {
        this.mainHandler.removeCallbacks(this.timeoutTask);
    }

    public void onTimeout() {
        Logger2.log(logTag, " 请求超时....返回现有结果");
    }

    public abstract void onResult(T rawData,
                                  List<? extends R> result,
                                  List<? extends AdParam> adParams,
                                  AdScenePolicy policy,
                                  CallbackType type);

    public abstract void onComplete();

    public static final class ResponseHolder<T> {
        T value;
        boolean flag;
        int index;
        int count;
        List<AdTemplateBase> items;

        public int size() {
            // Returns 0 for a null or empty list instead of throwing.
            return (this.items == null || this.items.isEmpty()) ? 0 : this.items.size();
        }

        public ResponseHolder(T value) {
            this.value = value;
            //noinspection CollectionWithoutInitialCapacity
            this.items = new ArrayList<>();
        }
    }

    // 超时后标记并返回现有结果
    private final Runnable timeoutTask = new Runnable() {
        public void run() {
            AdLoader2.this.timedOut.set(true);
            AdLoader2.this.onTimeout();
            AdLoader2.this.onComplete();
        }
    };
}
