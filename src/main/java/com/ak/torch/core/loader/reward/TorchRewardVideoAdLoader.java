package com.ak.torch.core.loader.reward;

/**
 * 激励视频加载器
 */
public interface TorchRewardVideoAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);

    void setScreenOrientation(int orientation);
}
