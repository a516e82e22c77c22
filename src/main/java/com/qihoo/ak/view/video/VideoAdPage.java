/*
 * Hosts a video ad inside an activity and passes the activity's resume, pause and destroy
 * callbacks to the shared player manager. onCreate builds an auto-play player from the ad result
 * and sets it as the activity's content view. Key events then go to that player's key handler, so
 * onKeyEvent relies on onCreate having assigned videoView.
 */
package com.qihoo.ak.view.video;

import android.view.KeyEvent;

import com.qihoo.ak.ad.base.lifecycle.LifecycleAdapter;
import com.qihoo.ak.utils.DownloadDirs;
import com.qihoo.ak.utils.Md5Utils;
import com.qihoo.ak.video.autoplay.AdAutoPlayVideoPlayer;
import com.qihoo.ak.video.listener.PlayerListener;
import com.qihoo.ak.video.media.AkVideoPlayerManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VideoAdPage extends LifecycleAdapter<VideoAdParams> {
    protected final AtomicBoolean firstShow = new AtomicBoolean(true);
    private int currentState = -1;
    /**
     * The callback gets a reference to this page, so player events can reach it.
     */
    private PlayerListener videoListener = new VideoAdCallback(this);
    AdAutoPlayVideoPlayer videoView;

    @Override
    public final void onResume() {
        super.onResume();
        AkVideoPlayerManager.getInstance().resumePlayer();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AkVideoPlayerManager.getInstance().pausePlayer();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AkVideoPlayerManager.getInstance().releasePlayer();
    }

    @Override
    public final void onCreate() {
        // Without a result there is no ad data to play, so the activity closes and no view is set.
        if (this.result == null) {
            this.activity.finish();
            return;
        }
        VideoAdPage videoAdPage = this;
        // The video file is looked up by the MD5 of its material URL
        videoAdPage.videoView = new AdAutoPlayVideoPlayer(videoAdPage.activity, DownloadDirs.getRewardDir() + Md5Utils.md5Hex(videoAdPage.result.adData.content.video), videoAdPage.result.adData, videoAdPage.result.displayMode, videoAdPage.videoListener);
        videoAdPage.activity.setContentView(videoAdPage.videoView);
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // The player's key handler decides whether the event counts as consumed.
        return this.videoView.getKeyHandler().handleKeyEvent(event);
    }
}
