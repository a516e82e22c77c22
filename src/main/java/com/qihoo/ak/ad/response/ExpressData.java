/*
 * Contract for a loaded template ad. render builds its view for an Activity, the video option and
 * listener configure playback, and stopVideo and startVideo act on the rendered view. The event
 * and download listener types come from the IResponse type parameters.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.view.View;

import com.qihoo.ak.ad.base.response.IResponse;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.info.AkVideoOption;

/**
 * 模板广告回调
 */
public interface ExpressData extends IResponse<ExpressEventListener, AkDownloadListener> {

    View render(Activity activity);

    /**
     * 视频相关配置
     */
    void setVideoOption(AkVideoOption option);
    /**
     * 视频播放回调
     */
    void setVideoListener(AkVideoListener akVideoListener);

    /**
     * 停止视频播放
     */
    void stopVideo();

    /**
     * 开始视频播放
     */
    void startVideo();
}
