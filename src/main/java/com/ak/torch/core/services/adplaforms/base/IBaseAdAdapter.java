package com.ak.torch.core.services.adplaforms.base;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;

/**
 * 广告平台返回的一条广告
 */
public interface IBaseAdAdapter<T> {
    TkBean getTkBean();

    int getECPM();

    int getAdSourceId();

    String getAdSourceName();

    String getAdSourceIcon();

    String getAdSourceSpaceId();

    String getTorchAdSpaceId();

    int getActionType();

    String getKey();

    void setEventListener(TorchCoreEventListener<T> listener);

    void setDownloadListener(TorchCoreDownloadListener<T> listener);

    void setVideoListener(TorchCoreVideoListener<T> listener);
}
