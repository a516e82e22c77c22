/*
 * Sends technical analysis events for the ad pipeline. Each static report method builds a fresh
 * Builder and appends its values as numbered args; logTechAnalyse then adds device details and
 * hands the params to the Qdas event interface under "adx_tech_analyse". The AdTracker instance
 * only wraps that Builder, whose LinkedHashMap keeps the order values were added. Two separate
 * bounded maps record which bid keys timed out on the first and on the second bid request. Each
 * map keeps at most the 60 keys most recently marked for the first time.
 */
package app.ads;

import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AdTracker {
    private Builder builder;

    private AdTracker(Builder builder) {
        this.builder = builder;
    }

    /**
     * Build.BRAND falls back to "default" when empty and is lower-cased. The SDK level is stored
     * as text through putInt.
     */
    private void logTechAnalyse(final EventType type) {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "default";
        }
        builder.put("", type.name())
                .put("", "")
                .put("", brand.toLowerCase())
                .putInt("", Build.VERSION.SDK_INT);

        try {
            // Sends only when GopSdk has a Qdas interface. Any Throwable is swallowed, with a
            // stack trace only when GopSdk.debug is set, so a failed report never reaches the
            // caller.
            if (GopSdk.getQdasEventInterface() != null) {
                GopSdk.getQdasEventInterface().onEvent("adx_tech_analyse", builder.params);
            }
        } catch (Throwable e) {
            if (GopSdk.debug) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The "" + concatenation turns a null argument into the text null before appendArg sees it.
     */
    public static void reportTest(String arg1, String arg2) {
        new Builder()
                .appendArg("" + arg1)
                .appendArg("" + arg2)
                .build()
                .logTechAnalyse(EventType.T_TEST);
    }

    // 广告请求
    public static void reportRequest(String adId) {
        // A prefixed arg is never empty, so even a null adId is sent as req4_null.
        new Builder()
                .appendArg("req4_" + adId)
                .build()
                .logTechAnalyse(EventType.T_REQUEST_ADS);
    }

    // 三方的 广告请求
    public static void reportSrcRequest(String srcName, String adId, String arg1, int arg3) {
        // The arg order differs from the parameter order. arg1 is "rsa4_" + srcName and arg2 is
        // "rsa4_" + adId. arg3 comes out as the text null because appendArg maps an empty value to
        // it. arg4 is the int arg3, and arg5 is the string arg1.
        new Builder()
                .appendArg("rsa4_" + srcName)
                .appendArg("rsa4_" + adId)
                .appendArg("")
                .appendIntArg(arg3)
                .appendArg(arg1)
                .build()
                .logTechAnalyse(EventType.T_REQUEST_SRC_ADS);
    }

    // bid 竞价请求
    public static void reportBidRequest(String adId) {
        new Builder()
                .appendArg("" + adId)
                .build()
                .logTechAnalyse(EventType.T_REQUEST_BID_ADS);
    }

    // 广告请求返回
    public static void reportResponse(String arg1, String imp_id, int arg3, int isNoAd) {
        // The two int values become arg3 and arg4 as decimal text.
        new Builder()
                .appendArg("res4_" + arg1)
                .appendArg("res4_" + imp_id)
                .appendIntArg(arg3)
                .appendIntArg(isNoAd)
                .build()
                .logTechAnalyse(EventType.T_RESPONSE_ADS);
    }

    // 广告提交
    public static void reportSubmit(String arg1, String arg2, int arg3, int arg4, String arg5) {
        new Builder()
                .appendArg("sub4_" + arg1)
                .appendArg("sub4_" + arg2)
                .appendIntArg(arg3)
                .appendIntArg(arg4)
                .appendArg(arg5)
                .build()
                .logTechAnalyse(EventType.T_SUBMIT_ADS);
    }

    // 广告提交超时
    public static void reportSubmitTimeout(String adId, String arg2, int arg3, int arg4, String arg5) {
        new Builder()
                .appendArg("" + adId)
                .appendArg("" + arg2)
                .appendIntArg(arg3)
                .appendIntArg(arg4)
                .appendArg(arg5)
                .build()
                .logTechAnalyse(EventType.T_SUBMIT_ADS_TIMEOUT);
    }

    // 广告曝光
    public static void reportExposure(String imp_id, String is_yimei, int arg3) {
        new Builder()
                .appendArg("exp4_" + imp_id)
                .appendArg("exp4_" + is_yimei)
                .appendIntArg(arg3)
                .build()
                .logTechAnalyse(EventType.T_EXPOSURE_ADS);
    }

    // 无广告资源提交
    public static void reportSubmitNoAds(String imp_id, String sceneId, int arg3, int isReuseData, String errorMsg) {
        new Builder()
                .appendArg("" + imp_id)
                .appendArg("" + sceneId)
                .appendIntArg(arg3)
                .appendIntArg(isReuseData)
                .appendArg(errorMsg)
                .build()
                .logTechAnalyse(EventType.T_SUBMIT_NO_ADS);
    }

    public static void reportResponseNoAds(String preListKey, int noAdOrAds) {
        // The second arg is always stored as the text null, and the fourth is always 0.
        new Builder()
                .appendArg("" + preListKey)
                .appendArg("")
                .appendIntArg(noAdOrAds)
                .appendIntArg(0)
                .build()
                .logTechAnalyse(EventType.T_RESPONSE_NO_ADS);
    }

    // 广告自身错误报告
    public static void reportError(String imp_id, String arg2, String pos_id, String errorMsg) {
        new Builder()
                .appendArg("err4_" + imp_id)
                .appendArg("err4_" + arg2)
                .appendArg(pos_id)
                .appendArg(errorMsg)
                .build()
                .logTechAnalyse(EventType.T_AD_ERROR);
    }

    //请求广告资源得到的错误回执
    public static void reportReqError(String imp_id, String sceneId, String preListKey) {
        new Builder()
                .appendArg("" + imp_id)
                .appendArg("" + sceneId)
                .appendArg("" + preListKey)
                .build()
                .logTechAnalyse(EventType.T_REQ_ERROR);
    }

    // 重复提交
    public static void reportRepeatSubmit(String listSingle, String scene_id, String batchObject) {
        new Builder()
                .appendArg("" + listSingle)
                .appendArg("" + scene_id)
                .appendArg("" + batchObject)
                .build()
                .logTechAnalyse(EventType.T_REPEAT_SUBMIT);
    }

    // 广告返回数据重复
    public static void reportRepeatResponse(String preListKey, String scene_id, int listSize, int imp_id) {
        new Builder()
                .appendArg("" + preListKey)
                .appendArg("" + scene_id)
                .appendIntArg(listSize)
                .appendIntArg(imp_id)
                .build()
                .logTechAnalyse(EventType.T_REPEAT_RESPONSE);
    }

    // 广告加载策略
    public static void reportLoadPolicy(String scene_id, boolean loadPolicy) {
        new Builder()
                .appendArg("" + scene_id)
                .appendArg("" + loadPolicy)
                .build()
                .logTechAnalyse(EventType.T_LOAD_POLICY);
    }

    /**
     * Collects event params in insertion order. appendArg and appendIntArg share one counter and
     * name their keys arg1, arg2 and so on. put and putInt use the given key and overwrite any
     * earlier value under it.
     */
    public static final class Builder {
        /**
         * Package-private so logTechAnalyse can pass this map straight to the event interface.
         */
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        private int argIndex = 1;

        public Builder() {
        }

        public Builder appendArg(String value) {
            // Null or empty values are stored as the text null, so no numbered arg is ever
            // missing.
            if (TextUtils.isEmpty(value)) {
                put("arg" + argIndex, "null");
            } else {
                put("arg" + argIndex, value);
            }
            argIndex++;
            return this;
        }

        public Builder appendIntArg(int value) {
            putInt("arg" + argIndex, value);
            argIndex++;
            return this;
        }

        public Builder put(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder putInt(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * The tracker keeps this Builder itself, so params added later by logTechAnalyse land in
         * the same map.
         */
        public AdTracker build() {
            return new AdTracker(this);
        }

    }

    /**
     * logTechAnalyse sends the constant's name(), so renaming a constant changes the reported
     * value.
     */
    public enum EventType {
        T_TEST,                 // 测试打印日志
        T_REQUEST_ADS,          // 广告请求
        T_RESPONSE_ADS,         // 广告请求返回
        T_RESPONSE_NO_ADS,      // 无广告资源
        T_EXPOSURE_ADS,         // 广告曝光
        T_SUBMIT_ADS,           // 广告提交上报
        T_SUBMIT_NO_ADS,        // 无广告资源提交
        T_SUBMIT_ADS_TIMEOUT,   // 广告提交超时
        T_AD_ERROR,             // 广告错误
        T_REQUEST_SRC_ADS,      // 三方广告请求
        T_REQUEST_BID_ADS,      // 竞价广告请求
        T_REQ_ERROR,            // 请求广告返回错误
        T_REPEAT_SUBMIT,        // 广告重复提交
        T_REPEAT_RESPONSE,      // 广告返回数据重复
        T_LOAD_POLICY,
        NOT_USED;
    }


    /**
     * bid 请求超时标记
     */
    private static LinkedHashMap<String, Long> bidTimeoutMarks = new LinkedHashMap<>(64);

    /**
     * 标记 bid 请求超时
     *
     * @param key bid key值
     */
    public static void markBidTimeout(String key) {
        Object[] logArgs = {"mark timeout for bid:", key};
        // The map keeps insertion order. Re-marking a key updates its time without moving it, so
        // the trim below drops the keys first marked longest ago. For example, the 61st distinct
        // key makes the size 61, and one oldest entry is removed, leaving 60.
        synchronized (bidTimeoutMarks) {
            bidTimeoutMarks.put(key, System.currentTimeMillis());
            // 只保留最近的 60 条记录，移除最早的
            Iterator<Map.Entry<String, Long>> it = bidTimeoutMarks.entrySet().iterator();
            while (bidTimeoutMarks.size() > 60 && it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * 判断某一个bid请求是否超时
     *
     * @param key bid key值
     * @return bool
     */
    public static boolean isBidTimedOut(String key) {
        // True for any key still among the retained marks; keys already trimmed away read as not
        // timed out.
        return bidTimeoutMarks.containsKey(key);
    }

    /**
     * bid 二次请求超时标记
     */
    private static LinkedHashMap<String, Long> secondBidTimeoutMarks = new LinkedHashMap<>(64);

    /**
     * 标记 bid 二次请求超时
     *
     * @param key bid key值
     */
    public static void markSecondBidTimeout(String key) {
        Object[] logArgs = {"mark timeout for bid:", key};
        // Same bounded bookkeeping as markBidTimeout, kept in a separate map for second bid
        // requests.
        synchronized (secondBidTimeoutMarks) {
            secondBidTimeoutMarks.put(key, System.currentTimeMillis());
            // 只保留最近的 60 条记录，移除最早的
            Iterator<Map.Entry<String, Long>> it = secondBidTimeoutMarks.entrySet().iterator();
            while (secondBidTimeoutMarks.size() > 60 && it.hasNext()) {
                it.next();
                it.remove();
            }
        }
    }

    /**
     * 判断某一个bid二次请求是否已标记超时
     *
     * @param key bid key值
     * @return bool
     */
    public static boolean isSecondBidTimedOut(String key) {
        // Mirrors isBidTimedOut for the second bid map.
        return secondBidTimeoutMarks.containsKey(key);
    }


}
