package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccessList;
import com.qihoo.ak.ad.response.UnifiedData;

/**
 * 信息流广告加载成功回调
 * 可设置视频播放状态回调
 */
public interface UnifiedAdListener extends IAdSuccessList<UnifiedData> {
}
