package com.qihoo360.newssdkad.view;

import app.ads.NewsVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

public final class ADVideoPlayer extends NewsVideoPlayer {

    private boolean muted;

    public ADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADVideoPlayer(Context context) {
        this(context, null);
    }

    @Override
    public final void setVideoMute(boolean mute) {
        //暂时不让外部修改视频播放器的静音状态
        if (!muted) {
            super.setVideoMute(mute);
        }
    }

    public final void muteAudio() {
        muted = true;
        getVideoView().setVolume(0.0F);
    }

    public final void unmuteAudio() {
        muted = false;
        getVideoView().setVolume(1.0F);
    }
}
