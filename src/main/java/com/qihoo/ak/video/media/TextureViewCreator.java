/*
 * Given the Context from a WeakRefUtils callback, creates the player's PlayerTextureView and
 * registers the player as its surface-texture listener, so the player receives the surface events.
 */
package com.qihoo.ak.video.media;

import android.content.Context;

import com.qihoo.ak.utils.WeakRefUtils;

final class TextureViewCreator implements WeakRefUtils.Callback {
    private AkVideoPlayerImpl player;

    TextureViewCreator(AkVideoPlayerImpl videoPlayerImpl) {
        this.player = videoPlayerImpl;
    }

    @Override
    public final void accept(Object context) {
        player.textureView = new PlayerTextureView((Context) context);
        player.textureView.setSurfaceTextureListener(player);
    }
}
