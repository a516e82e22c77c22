/*
 * Handles the three buttons on the end-of-playback panel of a ContainerGdtApi6004 by calling back
 * into that container. Replay clears the completion flag, shows the video view and restarts the
 * player. Download and web act identically: each forwards a click to the container, hides the
 * panel and shows the cover.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdEvent;
import app.ads.ReportManager;
import app.ads.NewsVideoPlayer;

import com.qihoo360.newssdkad.view.PlayEndView;

final class ContainerGdtApi6004Closure5 implements PlayEndView.PlayEndListener {
    final ContainerGdtApi6004 container;

    ContainerGdtApi6004Closure5(ContainerGdtApi6004 container) {
        this.container = container;
    }

    @Override
    public final void onReplay() {
        // The ad model or its info may be null; the flag is cleared only when both exist, and
        // replay continues either way.
        if (!(this.container.adModel == null || this.container.adModel.getAdInfo() == null)) {
            this.container.adModel.getAdInfo().playCompleted = false;
        }
        this.container.showVideoView();
        this.container.updateNightCovers();
        // Restart playback from the beginning
        NewsVideoPlayer player = this.container.videoPlayer;
        player.reset();
        player.startPlay(null);
        this.container.reportVideoStatus(ReportManager.VideoEvent.VIDEO_START, 0);
    }

    @Override
    public final void onDownload() {
        this.container.performClick();
        this.container.playEndView.setVisibility(8);
        this.container.showCoverView();
    }

    @Override
    public final void onWeb() {
        this.container.performClick();
        this.container.playEndView.setVisibility(8);
        this.container.showCoverView();
    }
}
