package com.ak.torch.core.ad.banner;

import com.ak.torch.core.download.CoreEventListener;
import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;

/**
 * 横幅广告（目前没有广告平台提供横幅请求器）
 */
public class TorchBannerAd {
    private final IBannerAdapter mIBannerAdapter;

    public TorchBannerAd(IBannerAdapter adapter) {
        mIBannerAdapter = adapter;
        mIBannerAdapter.setEventListener(new CoreEventListener<>(this));
        mIBannerAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
    }
}
