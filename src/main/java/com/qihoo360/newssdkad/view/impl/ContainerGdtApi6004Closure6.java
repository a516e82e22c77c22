/*
 * Holds a video URL for a ContainerGdtApi6004 until a WifiDialogHelper callback fires. Confirm
 * plays that URL and reports a start; cancel only loads the URL into the player and keeps the
 * cover showing.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdEvent;
import app.ads.ReportManager;
import app.ads.WifiDialogHelper;

final class ContainerGdtApi6004Closure6 implements WifiDialogHelper.WifiTipCallback {
    final ContainerGdtApi6004 container;
    final String url;

    ContainerGdtApi6004Closure6(ContainerGdtApi6004 container, String str) {
        this.container = container;
        this.url = str;
    }

    @Override
    public final void onConfirm() {
        this.container.showVideoView();
        this.container.videoPlayer.startPlay(this.url);
        // Visibility 0 is View.VISIBLE, so the player's own view is shown once playback starts.
        this.container.videoPlayer.getVideoView().setVisibility(0);
        this.container.reportVideoStatus(ReportManager.VideoEvent.VIDEO_START, 0);
    }

    @Override
    public final void onCancel() {
        this.container.videoPlayer.setUrl(this.url);
        this.container.showCoverView();
    }
}
