package com.ak.torch.core.loader.splash;

/**
 * 渲染开屏加载器
 */
public interface TorchRenderSplashAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);
}
