/*
 * Resolves the strategy for one aggregate ad space from three sources in turn: mock JSON in
 * SDKConfig, a cached file still within its validity period, or a POST to the strategy server.
 * parseStrategy turns each source's JSON into a Strategy and returns null if any required field is
 * missing. Online answers are stamped with save_time and written to the file that
 * readLocalStrategy reads on a later call. Results reach StrategyCallback with type 5 for mock, 2
 * for cache, 1 for online and 4 for failures.
 */
package com.ak.torch.aggregate;

import android.text.TextUtils;

import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.net.AkBaseRequestProperty;
import com.ak.torch.base.net.AkHttpBase;
import com.ak.torch.base.net.AkHttpPost;
import com.ak.torch.base.net.AkOnRequestListener;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkJSONUtil;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.NetWorkUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import com.qihoo.ak.utils.ServerAddress;

/**
 * 策略请求器，解析策略，检查本地缓存的有效性
 */
public final class StrategyRequester implements AkOnRequestListener {
    private final String adSpaceId;
    private long requestStartTime;
    /**
     * Set only on the network path, and the listener methods report through it.
     */
    private StrategyCallback callback;
    /**
     * Sent as displaytype, so it must be set before requestStrategy to take effect.
     */
    private int displayType;

    /**
     * @param adSpaceId 聚合广告位ID
     */
    public StrategyRequester(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    /**
     * 请求策略：优先使用mock数据，其次使用有效期内的本地缓存，否则请求线上策略
     *
     * @param callback 策略回调
     */
    public final void requestStrategy(StrategyCallback callback) {
        JSONObject localMockData = SDKConfig.sMockStrategyList.get(adSpaceId);
        Strategy localStrategy = null;
        if (localMockData != null) {
            String content = localMockData.toString();
            localStrategy = parseStrategy(content);
        }
        // A mock entry that fails to parse falls through to the cache and network paths.
        if (localStrategy != null) {
            AkLogUtils.debug("StrategyRequester get mockData " + localStrategy);
            callback.onStrategyResult(localStrategy, 5, 0, null, 0);
            return;
        }
        // The timer starts here, so spendTime covers the cache check and the network round trip;
        // mock and cache results report 0.
        requestStartTime = System.currentTimeMillis();
        localStrategy = parseStrategy(readLocalStrategy(adSpaceId));
        //存在策略并且没有过期
        if (localStrategy != null && localStrategy.saveTime + localStrategy.validityPeriod >= System.currentTimeMillis()) {
            //缓存策略有效
            AkLogUtils.debug("StrategyRequester get local valid ");
            callback.onStrategyResult(localStrategy, 2, 0, null, 0);
        } else {
            this.callback = callback;
            AkLogUtils.debug("StrategyRequester request getOnlineData ");
            try {
                AkBaseRequestProperty requestProperty = new AkBaseRequestProperty(ServerAddress.of(SDKConfig.sStrategyUrl), buildRequestJson());
                // With retries at 0 and 3-second connect and read timeouts, the retry callback
                // below has nothing to do.
                requestProperty.setRetryCount(0);
                requestProperty.setConnectTimeout(3000);
                requestProperty.setReadTimeout(3000);
                AkHttpPost post = new AkHttpPost(requestProperty);
                post.setOnRequestListener(this);
                post.start();
            } catch (Throwable e) {
                AkLogUtils.debug(e);
            }
        }
    }

    /**
     * 从文件中读取策略
     *
     * @param strategyKey 策略ID
     * @return 文件内容
     */
    private static String readLocalStrategy(String strategyKey) {
        try {
            //读取聚合策略
            File cacheFile = new File(SDKPath.getTorchConfigDFile(strategyKey));
            return AkFileUtils.readStringFromFile(cacheFile);
        } catch (Throwable e) {
            e.printStackTrace();
            // The empty string makes parseStrategy return null, which the caller treats as no
            // cache.
            return "";
        }
    }

    /**
     * 解析策略string
     *
     * @param data 策略string
     * @return 解析的策略
     */
    private static Strategy parseStrategy(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Strategy strategy;
        // An exception from any required get* call makes the whole result null; optional fields
        // use opt* or their own try blocks.
        try {
            JSONObject strategyJson = new JSONObject(data);
            strategy = new Strategy();
            strategy.testid = strategyJson.optJSONArray("testid");
            strategy.time_out = strategyJson.getInt("time_out");
            strategy.finishSign = strategyJson.getInt("finish_sign");
            strategy.validityPeriod = strategyJson.getInt("validity_period");
            strategy.saveTime = strategyJson.optLong("save_time", 0);
            JSONObject rates = null;
            double rate = 0;
            // Without a rate object, optJSONObject returns null, and the resulting exception is
            // swallowed, leaving rate at 0 for every space.
            try {
                rates = strategyJson.optJSONObject("rate");
                rate = rates.optDouble("USD");
            } catch (Exception ignored) {
            }
            JSONArray spaceArray = strategyJson.getJSONArray("spaces");
            ArrayList<Strategy.PlSpace> spaces = new ArrayList<>();
            for (int i = 0; i < spaceArray.length(); i++) {
                JSONObject spaceData = spaceArray.getJSONObject(i);
                Strategy.PlSpace space = new Strategy.PlSpace();
                space.plId = spaceData.getInt("pl_id");
                space.appkey = spaceData.getString("appkey");
                try {
                    space.mintegral_app_key = spaceData.getString("mintegral_app_key");
                } catch (Exception ignored) {
                }
                space.plSpaceId = spaceData.getString("pl_spaceid");
                try {
                    space.mintegral_placement_id = spaceData.getString("mintegral_placement_id");
                } catch (Exception ignored) {
                }
                space.rate_USD = rate;
                // ro defaults to 1, which ParallelStrategyTask files under nonzero-ro spaces. zk
                // defaults to 1, so the estimate zjs*zk equals zjs.
                space.ro = spaceData.optInt("ro", 1);
                space.zjs = spaceData.optInt("zjs", 0);
                space.adcount = spaceData.getInt("adcount");
                space.ext = AkJSONUtil.optJSONObject(spaceData, "ext");
                space.template = space.ext.optInt("template", 0);
                space.dp_open = space.ext.optInt("dp_open", 0);
                space.zk = spaceData.optDouble("zk", 1);
                space.zjs_num = spaceData.getInt("zjs_num");
                space.position = spaceData.getInt("position");
                space.finish_sign = spaceData.getInt("finish_sign");
                space.start_time = spaceData.optInt("start_time", 0);
                try {
                    // ecpm_level is optional and left null when absent or not an object.
                    space.eCpmLevels = spaceData.getJSONObject("ecpm_level");
                } catch (Exception e) {
                    space.eCpmLevels = null;
                }
                spaces.add(space);
            }
            strategy.spaces = spaces;
        } catch (Exception e) {
            return null;
        }
        return strategy;
    }

    @Override
    public final void OnRequestListenerSuccess(AkHttpBase akHttpRequest, int resCode, byte[] data) {
        AkLogUtils.debug("StrategyRequester strategy OnRequestListenerSuccess " + new String(data));
        try {
            JSONObject json = new JSONObject(new String(data));
            int code = json.optInt("code", -1);
            // A nonzero code, or a missing one read as -1, is reported as failure 11040003.
            if (code != 0) {
                if (callback != null)
                    callback.onStrategyResult(null, 4, 11040003, "聚合广告位为空，或者对应的广告平台都关闭了，请到聚星平台核实", System.currentTimeMillis() - requestStartTime);
            } else {
                JSONObject dataStrategy = json.optJSONObject("data");
                // Stamping the receive time lets a later cache read check the copy against
                // validity_period.
                dataStrategy.putOpt("save_time", System.currentTimeMillis());
                Strategy strategy = parseStrategy(dataStrategy.toString());
                if (strategy != null) {
                    //缓存策略有效期大于1秒
                    if (strategy.validityPeriod > 1000L) {
                        writeLocalStrategy(adSpaceId, dataStrategy.toString());
                    }
                    if (callback != null)
                        callback.onStrategyResult(strategy, 1, code, "", System.currentTimeMillis() - requestStartTime);
                } else {
                    if (callback != null)
                        callback.onStrategyResult(null, 4, 11040004, "策略解析失败", System.currentTimeMillis() - requestStartTime);
                }
            }
        } catch (Exception e) {
            // Also reached when data is absent, because putOpt on the null object throws.
            AkLogUtils.debug("StrategyRequester策略接口返回数据，但是没解析到策略信息： " + e.getMessage());
            callback.onStrategyResult(null, 4, 11040004, "策略接口返回数据，但是没解析到策略信息", System.currentTimeMillis() - requestStartTime);
        }
    }

    @Override
    public final void OnRequestListenerFailed(AkHttpBase akHttpRequest, int response) {
        AkLogUtils.debug("StrategyRequester strategy OnRequestListenerFailed " + response);
        callback.onStrategyResult(null, 4, 11040002, "策略请求失败", System.currentTimeMillis() - requestStartTime);
    }

    @Override
    public final void OnRequestListenerRetry(AkHttpBase akHttpRequest, int retryCount, int maxRetryCount) {
    }

    @Override
    public final void OnRequestListenerException(AkHttpBase akHttpRequest, Throwable e, String errorMsg) {
        AkLogUtils.debug("StrategyRequester OnRequestListenerException " + errorMsg);
        callback.onStrategyResult(null, 4, 11040008, errorMsg, System.currentTimeMillis() - requestStartTime);
    }

    /**
     * 构建请求策略的json
     *
     * @return json串
     */
    private String buildRequestJson() {
        // Returns an empty body if building any field throws.
        try {
            JSONObject json = new JSONObject();
            json.put("pver", 2);
            json.put("agappkey", SDKConfig.APPKEY);
            json.put("apppkg", ApplicationHelper.getAppPackageName());
            json.put("appvint", AkPackageUtil.getAppVersionCode(ApplicationHelper.getAppPackageName()));
            json.put("sdkv", "5.25");
            json.put("sdkcorev", "3225");
            json.put("os", 1);
            json.put("net", NetWorkUtils.getNetworkType());
            json.put("model", AkDeviceUtils.getModel());
            json.put("channelid", 7);
            json.put("channelcode", SDKConfig.sChannelCode);
            json.put("time", String.valueOf(AkTimeUtils.getCurrentTimeMillis()));
            json.put("dip", AkScreenUtil.getDeviceDensity());
            json.put("sw", AkScreenUtil.getWidth());
            json.put("fp", SDKConfig.getFingerprint());
            json.put("so", AkScreenUtil.getOrientation());
            json.put("osv", AkDeviceUtils.getSystemVersion());
            json.put("sh", AkScreenUtil.getHeight());
            json.put("appname", AkPackageUtil.getAppName(ApplicationHelper.getAppPackageName()));
            json.put("brand", String.valueOf(AkDeviceUtils.getDeviceBrand()));
            json.put("osvint", AkDeviceUtils.getSystemVersionInt());
            json.put("agspaceid", adSpaceId);
            json.put("isScreenLocked", AkDeviceUtils.isScreenLocked());
            json.put("oaid", AkDeviceUtils.getOAID());
            json.put("displaytype", displayType);
            return json.toString();
        } catch (Exception e) {
            AkLogUtils.dev(e);
        }
        return "";
    }

    /**
     * 将数据写入文件
     *
     * @param strategyKey  关键字
     * @param strategyJson json字符串
     */
    private void writeLocalStrategy(String strategyKey, String strategyJson) {
        try {
            // Overwrites, without appending, the same per-space file that readLocalStrategy reads.
            File internal = new File(SDKPath.getTorchConfigDFile(strategyKey));
            AkFileUtils.writeStringToFile(internal, strategyJson, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置展示类型
     *
     * @param displayType 展示类型
     */
    public final void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * 策略回调
     */
    public static interface StrategyCallback {
        /**
         * spendTime is in milliseconds since the cache check began. On success errorCode is 0 and
         * errorMsg is null or empty.
         */
        void onStrategyResult(Strategy strategy, int type, int errorCode, String errorMsg, long spendTime);
    }
}
