/*
 * Seeks the given MediaPlayer to the position stored for the player's videoId in a
 * SharedPreferences file.
 */
package com.qihoo.ak.video.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.WeakRefUtils;

final class PositionRestorer implements WeakRefUtils.Callback {
    private AkVideoPlayerImpl playerImpl;
    private MediaPlayer mediaPlayer;

    PositionRestorer(AkVideoPlayerImpl videoPlayerImpl, MediaPlayer mediaPlayer) {
        this.playerImpl = videoPlayerImpl;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void accept(Object context) {
        String vId = this.playerImpl.videoId;
        // A video with no stored entry gets 0, so playback starts from the beginning.
        int time = ((Context) context).getSharedPreferences("FRC_VIDEO_PALYER_PLAY_POSITION", 0).getInt(vId, 0);
        this.mediaPlayer.seekTo(time);
        Logger2.w("videoPlayer continue play from last position : " + time);
    }
}
