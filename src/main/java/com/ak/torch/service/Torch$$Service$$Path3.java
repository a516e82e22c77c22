/*
 * Supplies a fixed list of six new service objects, the SDK init service followed by five ad
 * requesters, as this AbstractServiceCache subclass's services. Each call builds a fresh list and
 * fresh instances in the order shown.
 */
package com.ak.torch.service;

import com.ak.torch.core.base.AbstractServiceCache;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.plaksdk.interstitial.AkInterstitialRequester;
import com.ak.torch.plaksdk.AkSdkInitService;
import com.ak.torch.plaksdk.c.RewardAdRequester;
import com.ak.torch.plaksdk.express.AkExpressRequester;
import com.ak.torch.plaksdk.d.SplashAdRequester;
import com.ak.torch.plaksdk.unified.AkUnifiedAdRequester;

import java.util.ArrayList;

public class Torch$$Service$$Path3 extends AbstractServiceCache {

    @Override
    public ArrayList<BaseService> getServices() {
       ArrayList<BaseService> services = new ArrayList<>();
       services.add(new AkSdkInitService());
       services.add(new AkInterstitialRequester());
       services.add(new AkExpressRequester());
       services.add(new RewardAdRequester());
       services.add(new SplashAdRequester());
       services.add(new AkUnifiedAdRequester());
       return services;
    }

}
