/*
 * Turns numbered PlayerCallback events into calls on the six MediaPlayer listeners it was built
 * with, updating the shared MediaPlayerHelper along the way. Each event passes the MediaPlayer as
 * args[0], with the buffering progress, or the info and error what and extra codes, as further
 * integers. The prepared event also starts playback when startWhenPrepared is set and then
 * schedules the helper's size check. Any exception, including a failed cast or a null listener, is
 * caught, and null is returned.
 */
package com.qihoo360.newsvideoplayer.impl.common;

import app.ads.Logger2;
import ads.PlayerCallback;

import android.media.MediaPlayer;

/**播放器事件回调中转*/
public final class PlayerListenerAdapter implements PlayerCallback {


    final MediaPlayer.OnPreparedListener preparedListener;
    final MediaPlayer.OnBufferingUpdateListener bufferingListener;
    final MediaPlayer.OnInfoListener infoListener;
    final MediaPlayer.OnCompletionListener completionListener;
    final MediaPlayer.OnErrorListener errorListener;
    final MediaPlayer.OnSeekCompleteListener seekListener;
    /**
     * Shared with the helper's commands: playState, startWhenPrepared, handler and
     * showVideoRunnable are read and written here.
     */
    final MediaPlayerHelper helper;

    public PlayerListenerAdapter(MediaPlayerHelper helper,
                                 MediaPlayer.OnPreparedListener onPreparedListener,
                                 MediaPlayer.OnBufferingUpdateListener onBufferingListener,
                                 MediaPlayer.OnInfoListener onInfoListener,
                                 MediaPlayer.OnCompletionListener onCompletionListener,
                                 MediaPlayer.OnErrorListener onErrorListener,
                                 MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
        this.helper = helper;

        this.preparedListener = onPreparedListener;
        this.bufferingListener = onBufferingListener;
        this.infoListener = onInfoListener;
        this.completionListener = onCompletionListener;
        this.errorListener = onErrorListener;
        this.seekListener = onSeekCompleteListener;
    }

    @Override
    public Object onEvent(int eventCode, Object[] args) {
        try {
            if (eventCode == 1001) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                Logger2.log("MediaPlayerHelper", "prepared");
                // State 2 is written first and becomes 4 only if start() succeeds.
                helper.playState = 2;
                try {
                    if (helper.startWhenPrepared) {
                        mediaPlayer.start();
                        helper.playState = 4;
                        helper.startWhenPrepared = false;
                        // The 890 ms post is a fallback that shows the video if no info event with
                        // what 3 arrives first.
                        helper.handler.postDelayed(helper.showVideoRunnable, 890);
                    }
                } catch (Throwable t) {
                }
                // Called whether or not playback was started or start() failed.
                preparedListener.onPrepared(mediaPlayer);
                helper.scheduleSizeCheck();
            } else if (eventCode == 1002) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                int progress = (int) args[1];
                bufferingListener.onBufferingUpdate(mediaPlayer, progress);
            } else if (eventCode == 1003) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                int what = (int) args[1];
                int extra = (int) args[2];
                Logger2.log("MediaPlayerHelper", "info", what, extra);
                // An info event with what 3 cancels the 890 ms fallback and shows the video after
                // 5 ms.
                if (what == 3) {
                    helper.handler.removeCallbacks(helper.showVideoRunnable);
                    helper.handler.postDelayed(helper.showVideoRunnable, 5);
                }
                return infoListener.onInfo(mediaPlayer, what, extra);
            } else if (eventCode == 1004) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                // State 7 is recorded before the completion listener runs, so the listener already
                // sees the finished state.
                helper.playState = 7;
                completionListener.onCompletion(mediaPlayer);
            } else if (eventCode == 1005) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                int what = (int) args[1];
                int extra = (int) args[2];
                // State 8 is set before forwarding, and the listener's result tells the caller
                // whether the error was handled.
                helper.playState = 8;
                return errorListener.onError(mediaPlayer, what, extra);
            } else if (eventCode == 1006) {
                MediaPlayer mediaPlayer = (MediaPlayer) args[0];
                seekListener.onSeekComplete(mediaPlayer);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
