/*
 * Translates player callbacks into the ad's reward and video listeners and into click and show
 * reports, reading the ad, the listeners and shared state from the host's fields. Stop triggers
 * the reward, pause closes the ad, play shows it, and a location change is handled as a click.
 * Size changes carry video status codes.
 */
package com.qihoo.ak.view.video;

import android.graphics.Point;
import android.view.View;

import com.qihoo.ak.click.ClickHandler;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.video.listener.PlayerListener;

final class VideoAdCallback implements PlayerListener {
    private VideoAdPage host;

    VideoAdCallback(VideoAdPage host) {
        this.host = host;
    }

    @Override
    public final void onStop() {
        if (this.host.result.rewardListener != null) {
            this.host.result.rewardListener.onReward();
        }
    }

    @Override
    public final void onLocationChanged(View view, Point point) {
        // The click is handled and reported before the listener hears of it; without a point, both
        // coordinates are reported as -999.
        ClickHandler.handleClick(this.host.result.adData);
        if (point != null) {
            AdDownloadHelper.reportClick(this.host.result.adData, point.x, point.y);
        } else {
            AdDownloadHelper.reportClick(this.host.result.adData, -999, -999);
        }
        if (this.host.result.rewardListener != null) {
            this.host.result.rewardListener.onAdClick(view);
        }
    }

    @Override
    public final void onPause() {
        if (this.host.result.rewardListener != null) {
            this.host.result.rewardListener.onAdClose(this.host.videoView);
        }
    }

    @Override
    public final void onPlay() {
        if (this.host.result.rewardListener != null) {
            this.host.result.rewardListener.onAdShow(this.host.videoView);
        }
        // Reports true only while the host's firstShow is still true, clearing it, so later plays
        // report false.
        if (this.host.firstShow.compareAndSet(true, false)) {
            AdDownloadHelper.reportShow(this.host.result.adData, true);
        } else {
            AdDownloadHelper.reportShow(this.host.result.adData, false);
        }
    }

    @Override
    public final void onSizeChanged(int status, int value) {
        Logger2.v("video status : " + status);
        if (this.host.result.videoListener != null) {
            // Codes 80 to 85 map to load, start, pause, continue, error and completion. The error
            // case ignores value and passes 1 and "exit". Other codes, and every code when no
            // video listener is set, do nothing beyond the log line.
            switch (status) {
                case 80:
                    this.host.result.videoListener.onVideoLoad();
                    return;
                case 81:
                    this.host.result.videoListener.onVideoStart(value);
                    return;
                case 82:
                    this.host.result.videoListener.onVideoPaused(value);
                    return;
                case 83:
                    this.host.result.videoListener.onVideoContinue(value);
                    return;
                case 84:
                    this.host.result.videoListener.onVideoError(1, "exit");
                    return;
                case 85:
                    this.host.result.videoListener.onVideoCompleted(value);
                    return;
                default:
                    return;
            }
        }
    }
}
