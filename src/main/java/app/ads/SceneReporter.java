/*
 * Sends funnel step events for the lock-screen, charge-screen and splash scenes as
 * adx_data_funnel_dot2 through AdDottingUtil.reportEvent. Every entry point goes through
 * reportSceneWithStatus, which sends nothing until PluginDottingHandler has seen a plugin event.
 * It also maps container names to scene names and drops all other scenes. reportScenePvOnce adds
 * de-duplication over a bounded set of recent keys.
 */
package app.ads;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class SceneReporter {
    /**
     * Insertion order lets the loop below evict the oldest keys first. The 30 here is only the
     * initial capacity; that loop keeps the cap.
     */
    private static final LinkedHashSet<String> reportedScenes = new LinkedHashSet<String>(30);

    /**
     * 同一场景、步骤与来源只上报一次，最多记录最近 30 条
     */
    public static void reportScenePvOnce(final String container, final SceneStep event, final String adSrc) {
        synchronized (reportedScenes) {
            // The key joins the parts as text, with the enum's name in the middle. For example,
            // splash, S02 and a null source give splashS02null.
            final String scene = container + event + adSrc;
            if (reportedScenes.contains(scene)) {
                // 已上报过，不再重复上报
                (new Object[1])[0] = "reportScenePv should not repeat, so return!";
                return;
            }
            reportedScenes.add(scene);
            // Removes the oldest keys until 30 remain. Since each call adds at most one key, this
            // is at most one removal, and a key evicted this way can be reported again.
            while (reportedScenes.size() > 30) {
                Iterator<String> it = reportedScenes.iterator();
                if (!it.hasNext()) {
                    break;
                }
                final String k = it.next();
                it.remove();
                Object[] logArgs = {"report scene del k:", k};
            }
        }

        // Sent outside the lock, with status -1.
        reportSceneWithStatus(container, event, -1);
    }

    public static void reportScene(final String container, final SceneStep event) {
        reportSceneWithStatus(container, event, -1);
    }

    public static void reportSplashScene(final SceneStep event) {
        reportSceneWithStatus("splash", event, -1);
    }

    public static void reportSplashSceneStatus(final SceneStep event, final int status) {
        reportSceneWithStatus("splash", event, status);
    }

    /**
     * 向外部统计上报漏斗打点，只处理锁屏、充电屏和开屏场景
     */
    public static void reportSceneWithStatus(final String container, final SceneStep event, final int status) {
        if (!PluginDottingHandler.dottingReady) {
            return;
        }
        if (event == null) {
            return;
        }
        Object[] logArgs = {"AdDottingForOtherPlugin report ", container, event.stepName, status};
        if (TextUtils.isEmpty(container)) {
            return;
        }
        String scene = container;
        // Any container that starts with screen_lock_news_ad becomes lockscreen, and exactly
        // charge becomes chargescreen. Other names pass only if they already are lockscreen,
        // chargescreen or splash.
        if (TextUtils.equals("screen_lock_news_ad", container) || scene.startsWith("screen_lock_news_ad")) {
            scene = "lockscreen";
        }
        if (TextUtils.equals("charge", scene)) {
            scene = "chargescreen";
        }
        if ("lockscreen".equals(scene) || "chargescreen".equals(scene)) {
        } else if ("splash".equals(scene)) {
        } else {
            return;
        }
        HashMap<String, String> attrs = new HashMap<String, String>();
        attrs.put("scene", scene);
        attrs.put("step", event.stepName);
        // The -1 passed by the helpers above is sent as the text -1.
        attrs.put("status", Integer.toString(status));
        final String eventId = "adx_data_funnel_dot2";
        Object[] attrsLogArgs = {"AdDottingForOtherPlugin", "eventId:", eventId, ", attrs:", attrs};
        AdDottingUtil.reportEvent(eventId, attrs);
    }

    /**
     * stepName is the value sent as step. UNUSED has an empty step name.
     */
    public enum SceneStep {
        S01("step_adx_check_times"),
        S02("step_adx_pv"),
        S03("step_adx_start_check_ad_open"),
        S04("step_adx_start_check_cloud_open"),
        S05("step_adx_start_load_policy"),
        S06("step_adx_policy_loaded"),
        S07("step_adx_policy_ready"),
        S08("step_adx_response_has_ad"),
        S09("step_adx_response_no_ad"),
        S10("step_adx_request"),
        S11("step_adx_show_splash_check_view"),
        S12("step_adx_show_splash_check_rad"),
        S13("step_adx_show_splash_check_req"),
        S14("step_adx_show_splash_show_check_data"),
        S15("step_adx_show_splash_show_no_data"),
        S16("step_adx_show_splash_show_no_view"),
        S17("step_adx_show_splash_show_good"),
        S18("step_adx_load_splash"),
        S19("step_adx_show_splash"),
        S20("step_adx_request_splash_check"),
        S21("step_adx_request_splash_prepare"),
        S22("step_adx_request_splash_response"),
        S23("step_adx_request_splash_check_policy"),
        S24("step_adx_request_splash_invoke"),
        S26("step_adx_request_splash_check_config_no_ext"),
        S27("step_adx_request_splash_check_config_not_rad"),
        S28("step_adx_request_splash_check_config_it"),
        S29("step_adx_request_splash_check_config_it_forbid"),
        S30("step_adx_request_splash_check_config_it_continue"),
        S31("step_adx_request_splash_check_config_out"),
        S32("step_adx_request_splash_huawei_failed"),
        UNUSED("");

        String stepName;

        SceneStep(String stepName) {
            this.stepName = stepName;
        }
    }


}
