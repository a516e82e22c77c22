package com.ak.torch.core.loader.interstitial;

/**
 * 插屏广告加载器
 */
public interface TorchInterstitialAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);
}
