/*
 * Checks which ad-source adapters are present. For every AdSourceInitService that AkSystem
 * returns, it passes the global debug flag and then asks whether the source is integrated.
 * Integrated sources have their id added to the static integratedAdSourceIds list and their name
 * and adapter version logged; the rest are logged as failures.
 */
package com.ak.torch.shell;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.ArrayList;
import java.util.List;

public final class AdSourceChecker {
    /**
     * Holds only the ids found by the latest checkIntegration run, because that method clears it
     * before filling it.
     */
    public static List<Integer> integratedAdSourceIds = new ArrayList<>();

    /**
     * The holder class is loaded on the first getInstance call, so that is when the single,
     * stateless instance is created.
     */
    static final class SingletonHolder {
        static AdSourceChecker instance = new AdSourceChecker();
    }

    public static AdSourceChecker getInstance() {
        return AdSourceChecker.SingletonHolder.instance;
    }

    public static void checkIntegration() {
        // Clearing first means a repeated SDK init rebuilds the list instead of appending
        // duplicate ids.
        AdSourceChecker.integratedAdSourceIds.clear();
        AkLogUtils.error("当前聚合版本: 5.25.3225");
        List<AdSourceInitService> services = AkSystem.getServices(AdSourceInitService.class);
        for (AdSourceInitService service : services) {
            service.isDebug(SDKConfig.isDebugModel);
            if (service.isIntegrated()) {
                integratedAdSourceIds.add(service.getAdSourceId());
                AkLogUtils.error("成功集成广告源: " + service.getAdSourceName() + ", 适配器版本: " + service.getModelVersion());
            } else {
                AkLogUtils.error("广告源集成失败: " + service.getAdSourceName());
            }
        }
    }
}
