/*
 * Decides whether an ad view has stayed visible long enough to count as exposed, by being polled
 * through repeated calls to checkExposure. Each call checks the view's alpha, shown state, window
 * focus and on-screen area share. Continuous visible time adds up across consecutive visible calls
 * and resets on any hidden call. When it reaches exposureMillis, the PV is reported once and
 * finished is set. Monitoring also ends after the fixed 60-second cap passes without exposure, or
 * when the view is gone.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Rect;

/**
 * 曝光监测器
 */
public final class ExposureMonitor
{
    public boolean finished;
    public boolean reachedExposure;
    
    final AdTemplateBase template;
    
    private long startTime;
    private final long maxMonitorMillis;
    
    private final long exposureMillis;
    private final double areaRate;
    private long exposedTime;
    private long visibleSince;
    private boolean visible;
    
    public ExposureMonitor(AdTemplateBase adTemplate, long exposureMillis, double areaRate) {
        super();
        Intrinsics.checkNotNullParameter(adTemplate, "adTemplate");
        template = adTemplate;
        // The cap is fixed here and does not depend on the constructor arguments.
        this.maxMonitorMillis = 60_000L; // 默认60秒
        this.exposureMillis = exposureMillis;
        this.areaRate = areaRate;
        startTime = System.currentTimeMillis();
    }
    
    /**
     * Synchronized because each call reads and updates the timing fields shared across calls.
     */
    public synchronized void checkExposure() {
        visible = isVisible();
        if (!visible) {
            if ((System.currentTimeMillis() - startTime) / 1000 > maxMonitorMillis / 1000) {
                Logger2.info(PvManager.TAG, "adTemplate:" + this.template + " 已经达到最大监测时长B,且当前无曝光,终止定时任务");
                finished = true;
            }
            // Resetting both fields means exposure must be continuous: one hidden call discards
            // all time gathered so far.
            visibleSince = 0;
            exposedTime = 0;
            return;
        }
    
        // Visible calls at 1000, 1500 and 2000 ms give exposedTime 0, 500 and 1000. The first
        // visible call only records its start.
        if (visibleSince != 0) exposedTime += System.currentTimeMillis() - visibleSince;
        visibleSince = System.currentTimeMillis();
    
        Logger2.info(PvManager.TAG, "verifyExposeCondition() --> adTemplate(" + template + ") container category: " + template.containerType.category +
                                 ", " + "有效曝光时长" + exposureMillis + "; 有效曝光范围比率： " + areaRate + "; 当前已曝光时间：" + exposedTime
        );
    
        // Once finished, later calls still refresh the timing fields but never report again.
        if (finished) return;
        // 已达到最大监测时长,且当前无曝光,终止定时任务; 条件A
        if ((System.currentTimeMillis() - startTime) / 1000 >= maxMonitorMillis / 1000) {
            // exposedTime is a long, so this only holds when it is zero.
            if (exposedTime < 0.001) {
                Logger2.info(PvManager.TAG, "adTemplate:" + this.template + " 已经达到最大监测时长,且当前无曝光,终止定时任务");
                finished = true;
                return;
            }
        }
    
        // Runs only after the timeout branch, so a view with some exposure keeps being monitored
        // past the cap.
        if (exposedTime >= exposureMillis) {
            Logger2.info(PvManager.TAG, "adTemplate:" + this.template + " 已满足可视曝光时长,终止定时任务");
            reachedExposure = true;
            finished = true;
            template.reportPv(template.getAdView());// 上报 PV
        }
    }
    
    private boolean isVisible() {
        AdContainerView adView = template.getAdView();
        
        if (adView == null) {
            Logger2.debug(PvManager.TAG, "checkVisible() -- adView is null!");
            // Stops monitoring, because there is no view left to measure.
            finished = true;
            return false;
        }
        
        // The view counts as hidden when it is nearly transparent, not shown, or its window lacks
        // focus.
        if (adView.getAlpha() < 0.001 || adView.isShown() == false || adView.hasWindowFocus() == false) {
            Logger2.debug(PvManager.TAG, "广告不可见！");
            return false;
        }
        
        // 广告透明度、是否可见；广告view是否被遮挡
        
        Rect rect = new Rect();
        try {
            if (adView.getGlobalVisibleRect(rect) == false) return false;
        } catch (Exception ignored) {
            // If measuring throws, the previous call's result is reused.
            return visible;
        }
        
        // 广告view的总面积
        double area = adView.getWidth() * adView.getHeight();
        Logger2.debug(PvManager.TAG, adView + " visible rect left:" + rect.left + "  right:" + rect.right + "   top: " + rect.top + "   bottom:" + rect
                        .bottom
        );
        
        // 获取可视元素的当前可视面积
        double visibleArea = (rect.right - rect.left) * (rect.bottom - rect.top);
        
        double displayRate = visibleArea / area;
        Logger2.info(PvManager.TAG,
                        "checkVisible() --> adTemplate(" + template + ") 当前展示比率： " + displayRate + "; 云控配置有效曝光比率：" + areaRate
        );
        // A zero-sized view is never treated as visible, whatever displayRate came out as.
        if (area == 0) return false;
        
        // 可视面积比例不低于云控配置的有效曝光比率才算有效曝光
        if (displayRate < areaRate) {
            // For example, with areaRate 0.5, a 200x100 view showing a 200x40 rect gives 0.4 and
            // is rejected.
            return false;
        }
        return true;
    }
}
