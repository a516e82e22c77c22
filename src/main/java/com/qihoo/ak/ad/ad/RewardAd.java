package com.qihoo.ak.ad.ad;

import com.qihoo.ak.ad.base.request.IAdRequest;
import com.qihoo.ak.ad.listener.RewardAdListener;
import com.qihoo.ak.constants.def.AkOrientation;

/**
 * <p/>
 * 激励视频广告类，请求激励视频广告的API
 */
public interface RewardAd extends IAdRequest<RewardAdListener> {

    /**
     * 设置激励视频广告横屏/竖屏
     *
     * @param orientation 屏幕方向 {@link AkOrientation}
     */
    void setOrientation(@AkOrientation int orientation);

    /**
     * 加载广告
     */
    void loadAd();

}
