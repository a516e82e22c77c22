/*
 * Ad video player that, in one constructor call, sets the URL, shows a RewardVideoPlayerController
 * with the ad info and listener, installs it as the controller, starts playback and registers
 * itself with AkVideoPlayerManager.
 */
package com.qihoo.ak.video.autoplay;

import android.app.Activity;
import android.content.Context;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.video.controller.RewardVideoPlayerController;
import com.qihoo.ak.video.listener.PlayerListener;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;
import com.qihoo.ak.video.media.AkVideoPlayerManager;

/**
 * 广告视频播放器,封装播放和回调
 */
public final class AdAutoPlayVideoPlayer extends AkVideoPlayerImpl {

    /**
     * 广告交互视图
     */
    private RewardVideoPlayerController adView;

    /**
     * Only the public constructor uses this; it just hands the context to the base player.
     */
    private AdAutoPlayVideoPlayer(Context context) {
        super(context);
    }

    /**
     * @param context   Activity 背景
     * @param videoUrl  播放地址
     * @param adInfo    广告信息类
     * @param downloadStyle 下载样式
     * @param adListener    广告事件
     *
     */
    public AdAutoPlayVideoPlayer(Activity context, String videoUrl, AdInfo adInfo,
                                 int downloadStyle, PlayerListener adListener
    ) {
        this(context);
        setUrl(videoUrl);
        adView = new RewardVideoPlayerController(context);
        adView.show(context, adInfo, downloadStyle, adListener);
        setController(adView);
        // Playback is started before the player registers itself with the manager.
        startPlayback();
        AkVideoPlayerManager.getInstance().setVideoPlayer(this);
    }


    public final RewardVideoPlayerController getAdView() {
        return adView;
    }
}
