/*
 * Given the Context from a WeakRefUtils callback, resets the saved play position for the player's
 * videoId to 0 through ActivityHelper.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils;

final class PositionClearer implements WeakRefUtils.Callback {
    private AkVideoPlayerImpl playerImpl;

    PositionClearer(AkVideoPlayerImpl videoPlayerImpl) {
        this.playerImpl = videoPlayerImpl;
    }

    @Override
    public final void accept(Object context) {
        ActivityHelper.savePlayPosition((Context) context, playerImpl.videoId, 0);
    }
}
