/*
 * Keeps one ExposureMonitor per ad uniqueId in a shared map and polls them on a single scheduled
 * thread, with 100 ms between runs. watchContainer registers a template and attaches one watcher
 * to its container view. Scroll and attach events, plus window focus on API 18 and up, register
 * the template again, while detach or focus loss drops its tracker. Each poll runs checkExposure
 * on unfinished monitors and removes finished ones. For monitors that reached exposure it records
 * the id in exposedIds and posts ExposeNotifyTask through MainThreadHelper.postMain to unwatch the
 * view.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Tracks ad exposure periodically and reports PV once the exposure conditions are met.
 */
public final class PvManager
{
    public static final String TAG = "PvManager";
    public static final PvManager INSTANCE = new PvManager();
    private static final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
    /**
     * Ids recorded here are rejected by registerTemplate, so a template is not tracked again once
     * it has reached exposure.
     */
    private static final List<String> exposedIds = new ArrayList<>();
    /**
     * One watcher per container view; the key is removed in unwatch, which lets watchContainer
     * attach a new watcher later.
     */
    private static final ConcurrentHashMap<View, ContainerWatcher> containerListeners = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, ExposureMonitor> trackers = new ConcurrentHashMap<>();
    /**
     * Delay in milliseconds between the end of one ExposureCheckTask run and the start of the
     * next.
     */
    private static long checkIntervalMillis = 100;
    private static ScheduledFuture<?> scheduledTask;
    
    private PvManager() {}
    
    public static ConcurrentHashMap<String, ExposureMonitor> getTrackers() {
        return trackers;
    }
    
    public static boolean addTemplate(AdTemplateBase template) {
        return registerTemplate(template);
    }
    
    public static List<String> getExposedIds() {
        return exposedIds;
    }
    
    public static ConcurrentHashMap<View, ContainerWatcher> getContainerListeners() {
        return containerListeners;
    }
    
    public static void watchContainer(AdTemplateBase adTemplate) {
        Intrinsics.checkNotNullParameter(adTemplate, "adTemplate");
        if (PvManager.registerTemplate(adTemplate)) {
            AdContainerView containerView = adTemplate.getAdView();
            if (containerView != null) {
                // A view that already has a watcher keeps it, so repeated calls do not stack
                // listeners on the same view.
                if (containerListeners.containsKey(containerView)) return;
                // ViewTreeObserver's window-focus listener exists only from API level 18, so older
                // devices get the scroll and attach watcher alone.
                if (Build.VERSION.SDK_INT >= 18)
                    containerListeners.put(containerView, new WindowFocusWatcher(containerView));
                else containerListeners.put(containerView, new ContainerWatcher(containerView));
            }
        }
    }
    
    private static boolean registerTemplate(AdTemplateBase adTemplate) {
        try {
            if (adTemplate == null) {
                return false;
            }
            // Already exposed ids return false, which makes refreshExposure unwatch the caller's
            // container.
            if (exposedIds.contains(adTemplate.uniqueId)) {
                return false;
            }
            // An existing tracker is left untouched, so its progress is kept; the method still
            // returns true and makes sure polling runs.
            if (trackers.get(adTemplate.uniqueId) == null) {
                boolean isGdtApiHtmlBottom = adTemplate != null && adTemplate.adSource == 9 && TextUtils.equals(adTemplate.sceneId, "web_page_bottom");
                
                if (isGdtApiHtmlBottom) {
                    // Templates with adSource 9 and sceneId web_page_bottom skip the cloud config
                    // and use a 1 ms time with an almost-zero area rate.
                    ExposureMonitor explorer = new ExposureMonitor(adTemplate, 1L, 0.00001);
                    trackers.put(adTemplate.uniqueId, explorer);
                } else {
                    CloudAdConfigModel adConfig = (adTemplate != null) ? AdCloudConfigStore.getAdConfig(GopSdk.getContext()) : null;
                    CloudAdConfigModel.ExposureCondition exposureCondition =
                                    (adConfig != null) ? adConfig.getExposureConfig(adTemplate.containerType.category) : null;
                    
                    long exposeTime = (exposureCondition != null) ? exposureCondition.getExposureTime() : 0;
                    // Missing or zero time defaults to 1000 ms; otherwise it is clamped to
                    // 0..60000, e.g. -5 becomes 0 and 90000 becomes 60000.
                    long exposureTime = (exposeTime != 0) ? (exposeTime < 0 ? 0 : (exposeTime > 60_000 ? 60_000 : exposeTime)) : 1000;
                    double exposureRate = (exposureCondition != null) ? exposureCondition.getAreaRate() : 0;
                    // Missing or zero rate defaults to 0.5, and a negative rate becomes 0;
                    // positive values pass unchanged.
                    double areaRate = (exposureRate != 0) ? (exposureCondition.getAreaRate() < 0 ? 0 : exposureCondition.getAreaRate()) : 0.5;
                    
                    ExposureMonitor explorer = new ExposureMonitor(adTemplate, exposureTime, areaRate);
                    trackers.put(adTemplate.uniqueId, explorer);
                }
            }
        } catch (Exception e) {
            // Any failure while building the tracker reports false, so the caller treats the
            // template as not trackable.
            return false;
        }
        try {
            // Polling starts only when no task exists or the last one was cancelled;
            // ExposureCheckTask cancels itself when the map empties, and the next registration
            // restarts it.
            if (scheduledTask == null || scheduledTask.isCancelled()) {
                scheduledTask = executor.scheduleWithFixedDelay(new ExposureCheckTask(), 0, checkIntervalMillis, TimeUnit.MILLISECONDS);
            }
        } catch (Exception ignore) {}
        
        return true;
    }
    
    public static void cancelTask() {
        // cancel(true) may interrupt a run that is in progress.
        if (scheduledTask != null) scheduledTask.cancel(true);
    }
    
    /**
     * 定时器
     */
    static final class ExposureCheckTask extends TimerTask
    {
        @Override
        public final void run() {
            try {
                // With no trackers left the schedule is stopped rather than left polling an empty
                // map.
                if (getTrackers().size() == 0) {
                    cancelTask();
                    return;
                }
                for (Iterator<Map.Entry<String, ExposureMonitor>> iterator = getTrackers().entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, ExposureMonitor> entry = iterator.next();
                    // Finished monitors are removed through the iterator; the others are checked
                    // again on this tick.
                    if (entry.getValue().finished) iterator.remove();
                    else entry.getValue().checkExposure();
                    
                    // A monitor that reached exposure has its id recorded and its view unwatched
                    // on the main thread.
                    if (entry.getValue().reachedExposure) {
                        exposedIds.add(entry.getValue().template.uniqueId);
                        MainThreadHelper.postMain(new ExposeNotifyTask(entry));
                    }
    
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static class ContainerWatcher
            implements View.OnAttachStateChangeListener, ViewTreeObserver.OnScrollChangedListener
    {
        private final AdContainerView container;
        /**
         * Starts at 0, so the first scroll event always passes the throttle in onScrollChanged.
         */
        private long lastScrollTime;
        
        public ContainerWatcher(AdContainerView containerView) {
            super();
            Intrinsics.checkNotNullParameter(containerView, "containerView");
            container = containerView;
            ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
            // Scroll and attach listeners are only added when an observer is available, and
            // unwatch removes them under the same check.
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnScrollChangedListener(this);
                container.addOnAttachStateChangeListener(this);
            }
        }
    
        public static AdTemplateBase getTemplateOf(AdContainerView adContainerBase) {
            Intrinsics.checkNotNullParameter(adContainerBase, "adContainerBase");
            AdTemplateBase template = adContainerBase.getTemplate();
            // The template counts only while its ad view is still this container; otherwise null
            // is returned, which removeTemplate ignores and addTemplate rejects.
            if (template != null && Intrinsics.areEqual(template.getAdView(), adContainerBase)) {
                return template;
            }
            return null;
        }
    
        public void unwatch() {
            ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnScrollChangedListener(this);
                container.removeOnAttachStateChangeListener(this);
            }
            containerListeners.remove(container);
        }
    
        public final void refreshExposure() {
            AdTemplateBase template = getTemplateOf(container);
            // addTemplate returns false for a null or already exposed template or a failed
            // registration, and then the watcher detaches itself.
            if (PvManager.addTemplate(template) == false) unwatch();
        }
        
        
        @Override
        public void onScrollChanged() {
            long now = System.currentTimeMillis();
            // Throttles refreshes to one per 100 ms: events at 0, 50 and 120 ms after a refresh
            // only trigger again at 120.
            if (now - lastScrollTime > 100) {
                lastScrollTime = now;
                refreshExposure();
            }
        }
        
        @Override
        public void onViewDetachedFromWindow(View v) {
            // Leaving the window drops the tracker and all listeners, so exposure time is not
            // counted for a detached view.
            removeTemplate(getTemplateOf(container));
            unwatch();
        }
        
        @Override
        public void onViewAttachedToWindow(View v) {
            refreshExposure();
        }
    }
    
    public static final class WindowFocusWatcher extends ContainerWatcher implements ViewTreeObserver.OnWindowFocusChangeListener {
        /**
         * Own reference to the container, needed because the superclass field is private.
         */
        private final AdContainerView container;
    
        public WindowFocusWatcher(AdContainerView containerView) {
            super(containerView);
            Intrinsics.checkNotNullParameter(containerView, "containerView");
            container = containerView;
// 焦点检测
            ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnWindowFocusChangeListener(this);
            }
        }
    
        @Override
        public final void unwatch() {
            ViewTreeObserver viewTreeObserver = container.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnWindowFocusChangeListener(this);
            }
            // The superclass removes the scroll and attach listeners and the map entry after the
            // focus listener is gone.
            super.unwatch();
        }
    
        @Override
        public final void onWindowFocusChanged(boolean b) {
            // Losing focus drops only the tracker and keeps the listeners, so regaining focus
            // registers the template again through refreshExposure.
            if (b) refreshExposure();
            else removeTemplate(getTemplateOf(container));
        }
    }
    
    public static void removeTemplate(AdTemplateBase adTemplate) {
    
        if (adTemplate != null) trackers.remove(adTemplate.uniqueId);
    }
    
    
}
