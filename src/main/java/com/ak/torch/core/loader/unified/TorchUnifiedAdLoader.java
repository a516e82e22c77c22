package com.ak.torch.core.loader.unified;

import com.ak.torch.base.bean.TorchVideoOption;

/**
 * 信息流（自渲染）广告加载器
 */
public interface TorchUnifiedAdLoader {
    void loadAds();

    void destroy();

    void setTestAdNum(int num);

    void setTestAdType(int type);

    void setTestAdSize(String size);

    void setVideoOption(TorchVideoOption option);
}
