/*
 * Player using SimplePlayerControllerView that, on construction, applies the option's auto-play
 * and sound flags, prepares playback without starting it and registers itself with
 * AkVideoPlayerManager.
 */
package com.qihoo.ak.video.autoplay;

import android.content.Context;

import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.video.controller.SimplePlayerControllerView;
import com.qihoo.ak.video.media.AkVideoPlayerImpl;
import com.qihoo.ak.video.media.AkVideoPlayerManager;

/**
 * 使用简单控制器的视频播放器
 */
public final class SimpleAutoPlayVideoPlayer extends AkVideoPlayerImpl {

    public SimpleAutoPlayVideoPlayer(Context context, String videoUrl, AkVideoOption akVideoOption) {
        super(context);
        setUrl(videoUrl);
        SimplePlayerControllerView controller = new SimplePlayerControllerView(context);
        setController(controller);
        // akVideoOption must not be null; it is read without a check.
        setAutoPlay(akVideoOption.isAutoPlay());
        setSound(akVideoOption.isSound());
        preparePlayback();
        AkVideoPlayerManager.getInstance().setVideoPlayer(this);
    }
}
