package com.ak.torch.core.loader.banner;

/**
 * 横幅广告加载器
 */
public interface TorchBannerAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);

    void setAdWith(int widthPx);

    void setRefreshTime(int seconds);
}
