/*
 * Builds a map from platform id to that platform's app keys. The source is a mock JSON array in
 * SDKConfig when one is set, otherwise the torch config file on disk. create chooses the source,
 * parses it into a JSONArray and hands each element to loadStrategies, which wraps it in a
 * StrategyItem keyed by its pl_id. When there is no source or reading and parsing fail, the map is
 * empty rather than null.
 */
package com.ak.torch.shell;

import android.text.TextUtils;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkJSONUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlatformStrategyConfig {
    private Map<Integer, StrategyItem> strategies;

    private PlatformStrategyConfig() {
    }

    public static PlatformStrategyConfig create() {
        PlatformStrategyConfig result = new PlatformStrategyConfig();
        JSONArray array = null;
        try {
            // A mock strategy takes precedence, and the file is then not read at all.
            if (SDKConfig.sMockStrategy != null) {
                AkLogUtils.debug("PlatFormAppKey createByDisk use mock strategy!");
                array = SDKConfig.sMockStrategy;
            } else {
                String localConfig = AkFileUtils.readStringFromFile(
                        new File(SDKPath.getTorchConfigDFile()));
                if (!TextUtils.isEmpty(localConfig)) {
                    array = new JSONArray(localConfig);
                } else {
                    AkLogUtils.debug("PlatFormAppKey createByDisk local strategy config null");
                }
            }
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
        // Created before the null check so that getStrategies hands callers an empty map instead
        // of null when nothing loaded.
        result.strategies = new HashMap<>();
        if (array == null) {
            AkLogUtils.debug("PlatFormAppKey createByDisk  torch strategy source null.");
        } else {
            AkLogUtils.debug(array.toString());
            result.loadStrategies(array);
        }
        return result;
    }

    private void loadStrategies(JSONArray array) {
        // Entries go in array order, so a later element with the same pl_id replaces an earlier
        // one. An element without pl_id is stored under 0 by optInt. For example, two elements
        // with pl_id 3 leave only the second in the map.
        for (int i = 0; i < array.length(); i++) {
            JSONObject plConfig = AkJSONUtil.optJSONObject(array, i);
            StrategyItem item = new StrategyItem(plConfig);
            this.strategies.put(plConfig.optInt("pl_id"), item);
        }
    }

    public final Map<Integer, StrategyItem> getStrategies() {
        return this.strategies;
    }

    /**
     * Per-platform keys read from one strategy element. Callers read appKey and mintegralAppKey
     * directly.
     */
    public final class StrategyItem {
        private PlatformStrategyConfig outerConfig;
        private int plId;
        public String appKey;
        public String mintegralAppKey;

        private StrategyItem(JSONObject jsonObject) {
            this.outerConfig = PlatformStrategyConfig.this;
            this.plId = jsonObject.optInt("pl_id");
            // optString yields an empty string when the key is absent, so a missing key shows up
            // as empty rather than null.
            this.appKey = jsonObject.optString("appkey");
            try {
            this.mintegralAppKey = jsonObject.optString("mintegral_app_key");
            } catch (Exception ignored) {
            }
        }
    }
}
