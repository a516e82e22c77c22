package com.ak.torch.core.services.adplaforms.adsource;

import android.content.Context;

import com.ak.torch.core.base.BaseService;

/**
 * 广告平台初始化服务，tag：plInitService + 平台 id
 */
public interface AdSourceInitService extends BaseService {
    void isDebug(boolean debug);

    /**
     * 同步初始化（最多等 1 秒）
     */
    boolean onInit(Context context, String appId, String appKey);

    void onInit(Context context, String appId, String appKey, InitCallback callback);

    boolean isInit();

    boolean isIntegrated();

    String getAdSourceName();

    int getAdSourceId();

    String getModelVersion();

    interface InitCallback {
        void onInitSuccess();

        void onInitFailed(int code, String message);
    }
}
