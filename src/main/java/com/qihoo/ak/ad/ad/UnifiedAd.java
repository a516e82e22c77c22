package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IAdRequest;
import com.qihoo.ak.ad.listener.UnifiedAdListener;
import com.qihoo.ak.info.AdInfoType;

/**
 * <p/>
 * 信息流广告类，请求信息流广告的API
 */
public interface UnifiedAd extends IAdRequest<UnifiedAdListener> {

    /**
     * 设置广告信息类型
     *
     * @param type 广告信息类型
     */
    void setAdInfoType(AdInfoType type);

    /**
     * 加载广告
     *
     * @param adNum 期望请求广告数量
     */
    void loadAd(int adNum);

}
