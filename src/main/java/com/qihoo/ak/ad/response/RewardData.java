/*
 * Contract for a loaded reward-video ad. Callers check isReady before onAdShow, and set the video
 * option and listener beforehand so they are in place when the ad is shown.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.RewardEventListener;
import com.qihoo.ak.info.AkVideoOption;

public interface RewardData extends IResponse<RewardEventListener, AkDownloadListener> {

    void onAdShow(Activity activity);

    boolean isReady();

    /**
     * 视频相关配置
     */
    void setVideoOption(AkVideoOption option);

    /**
     * 视频播放回调
     */
    void setVideoListener(AkVideoListener akVideoListener);
}
