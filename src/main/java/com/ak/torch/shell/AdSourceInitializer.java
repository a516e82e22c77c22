/*
 * Starts every registered ad-source adapter that has a matching entry in the platform strategies
 * loaded by PlatformStrategyConfig. The entries are keyed by pl_id. Each match gets the app
 * context plus its entry's appKey and mintegralAppKey.
 */
package com.ak.torch.shell;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;

import java.util.List;
import java.util.Map;

public final class AdSourceInitializer {

    public static void initAdSources() {
        Map<Integer, PlatformStrategyConfig.StrategyItem> strategies = PlatformStrategyConfig.create().getStrategies();
        List<AdSourceInitService> services = AkSystem.getServices(AdSourceInitService.class);
        // When no strategy was loaded, no adapter is initialized at all.
        if(strategies == null || strategies.size() <= 0) {
            return;
        }
        for(AdSourceInitService service: services) {
            // An adapter whose source id has no strategy entry is skipped. For example, with
            // entries for ids 1 and 3 only, an adapter reporting id 2 is not started.
            if(!strategies.containsKey(service.getAdSourceId())) {
                continue;
            }
            service.onInit(ApplicationHelper.getAppContext(), strategies.get(service.getAdSourceId()).appKey, strategies.get(service.getAdSourceId()).mintegralAppKey);
        }
    }
}
