/*
 * Loads the cover bitmap for the given URL through ImageLoader and sets it on the controller's
 * cover image. The controller's constructor submits it to TaskExecutor, and call returns null once
 * done.
 */
package com.qihoo.ak.video.controller;

import com.qihoo.ak.imageloader.ImageLoader;

import java.util.concurrent.Callable;

final class LoadCoverCallable implements Callable {
    private PlayerControllerView controllerView;
    private String coverUrl;

    LoadCoverCallable(PlayerControllerView controllerView, String pCoverUrl) {
        this.controllerView = controllerView;
        this.coverUrl = pCoverUrl;
    }

    @Override
    public final Object call() {
        this.controllerView.coverImage.setImageBitmap(ImageLoader.loadBitmap(coverUrl));
        return null;
    }
}
