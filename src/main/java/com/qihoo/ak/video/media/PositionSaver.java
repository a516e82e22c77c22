/*
 * Given the Context from a WeakRefUtils callback, saves the player's current position under its
 * videoId through ActivityHelper, so it can be restored later.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils;

final class PositionSaver implements WeakRefUtils.Callback {
    private AkVideoPlayerImpl playerImpl;

    PositionSaver(AkVideoPlayerImpl videoPlayerImpl) {
        this.playerImpl = videoPlayerImpl;
    }

    @Override
    public final void accept(Object context) {
        ActivityHelper.savePlayPosition((Context) context, playerImpl.videoId, playerImpl.getCurrentPosition());
    }
}
