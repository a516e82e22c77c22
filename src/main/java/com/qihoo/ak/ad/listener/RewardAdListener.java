package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccess;
import com.qihoo.ak.ad.response.RewardData;

/**
 * 激励视频广告成功回调
 */
public interface RewardAdListener extends IAdSuccess<RewardData> {
}
