package com.qihoo360.newssdkad.view.impl;

import app.ads.AdEvent;
import app.ads.NewsVideoPlayer;

import com.qihoo360.newssdkad.view.PlayEndView;

final class ContainerGdtApi6004Closure5 implements PlayEndView.PlayEndListener {
    final ContainerGdtApi6004 container;

    ContainerGdtApi6004Closure5(ContainerGdtApi6004 container) {
        this.container = container;
    }

    @Override
    public final void onReplay() {
        if (!(this.container.adModel == null || this.container.adModel.getVideoInfo() == null)) {
            this.container.adModel.getVideoInfo().playCompleted = false;
        }
        this.container.showVideoView();
        ContainerGdtApi6004.access$3000(this.container);
        // Restart playback from the beginning
        NewsVideoPlayer player = this.container.videoPlayer;
        player.controller.progressBar.reset();
        player.completed = false;
        player.playFrom(0);
        ContainerGdtApi6004.access$1500(this.container, ReportManager.VideoEvent.VIDEO_START, 0);
    }

    @Override
    public final void onDownload() {
        ContainerGdtApi6004.access$3100(this.container, this.container.playEndView.getDownloadBtn());
        this.container.playEndView.setVisibility(8);
        this.container.showCoverView();
    }

    @Override
    public final void onWeb() {
        ContainerGdtApi6004.access$3100(this.container, this.container.playEndView.getWebBtn());
        this.container.playEndView.setVisibility(8);
        this.container.showCoverView();
    }
}
