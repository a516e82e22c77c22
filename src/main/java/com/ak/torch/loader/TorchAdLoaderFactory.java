/*
 * Entry point for loading ads: load hands the request and listener to a new
 * DistributionAggregator, but only once SdkInitializer reports that the SDK is initialized.
 */
package com.ak.torch.loader;

import com.ak.torch.aggregate.DistributionAggregator;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.util.AkSDKStatusUtils;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.shell.SdkInitializer;

/**
 * 请求广告物料数据的factory
 */
public final class TorchAdLoaderFactory<T> {

    public static TorchAdLoaderFactory<?> create() {
        return new TorchAdLoaderFactory<>();
    }

    private TorchAdLoaderFactory() {
    }

    public static void load(ReqInfo reqInfo, TorchAdLoaderListener listener) {
        // Before initialization the listener is never called; load just returns after
        // AkSDKStatusUtils.isInit(null).
        if (!SdkInitializer.INSTANCE.initialized) {
            AkSDKStatusUtils.isInit(null);
            return;
        }
        new DistributionAggregator<>().load(reqInfo, listener);
    }
}
