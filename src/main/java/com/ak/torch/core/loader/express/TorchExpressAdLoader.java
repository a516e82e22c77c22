package com.ak.torch.core.loader.express;

/**
 * 模板广告加载器
 */
public interface TorchExpressAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);
}
