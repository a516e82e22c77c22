/*
 * Initializes the ad SDK for this ad source when the mediation layer asks. It also reports what
 * the layer uses to pick the source: whether the SDK class can be found, a fixed name, the id 1
 * and a module version string. Initialization builds an AkConfig from the debug flag, the
 * permission adapter held by AkSdkPermissionController and two SDKConfig switches. It then calls
 * AkSDK.init and reports success.
 */
package com.ak.torch.plaksdk;

import android.content.Context;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.core.services.adplaforms.adsource.AdSourceInitService;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractAdSourceInitServiceImpl;
import com.lucan.ajtools.annotations.AJService;
import com.qihoo.ak.AkConfig;
import com.qihoo.ak.AkSDK;

@AJService
public final class AkSdkInitService extends AbstractAdSourceInitServiceImpl {

    @Override
    public final void onAdSourceInit(Context context, String adSourceAppId, String adSourceAppKey, boolean debug, AdSourceInitService.InitCallback callback) {
        AkConfig.Builder builder = AkConfig.builder().setDebug(debug);
        builder.setPermissionAdapter(AkSdkPermissionController.getCustomController());
        if (SDKConfig.isOpenNotify){
            builder.setOpenNotify(true);
        } else {
            builder.setOpenNotify(false);
        }
        // Only the values 1 and 2 set the locked-screen option; any other value leaves the
        // builder's own default in place.
        if (SDKConfig.isShowActivityWhenLocked == 1){
            builder.setShowActivityWhenLocked(true);
        }else if (SDKConfig.isShowActivityWhenLocked == 2){
            builder.setShowActivityWhenLocked(false);
        }
        AkSDK.init(context, builder.build());
        callback.onInitSuccess();
    }

    @Override
    public final boolean isIntegrated() {
        return getClass("com.qihoo.ak.AkSDK","360SDK未找到") != null;
    }

    @Override
    public final String getAdSourceName() {
        return "360";
    }

    @Override
    public final int getAdSourceId() {
        return 1;
    }

    @Override
    public final String getModelVersion() {
        return "5.25.3225";
    }
}
