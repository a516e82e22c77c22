/*
 * Forwards media player events to the video ad view's optional video listener and reports playback
 * progress for the ad. Progress reports depend on the view's lastReportedProgress field, which
 * this class moves upward and resets to -1 when playback completes or fails.
 */
package com.qihoo.ak.view.express;

import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.video.media.PlayerCallback;

final class VideoPlayerListener implements PlayerCallback {

    private ExpressVideoView adView;

    VideoPlayerListener(ExpressVideoView adView) {
        this.adView = adView;
    }

    @Override
    public final void onPlayStarted(int position) {
        if (this.adView.videoListener != null) {
            // Always passes 0 as the start position, whatever position the player gave.
            this.adView.videoListener.onVideoStart(0);
        }

    }

    @Override
    public final void onPlayPaused(int position) {
        if (this.adView.videoListener != null) {
            this.adView.videoListener.onVideoPaused(position);
        }

    }

    @Override
    public final void onPlayResumed(int position) {
        if (this.adView.videoListener != null) {
            this.adView.videoListener.onVideoContinue(position);
        }

    }

    @Override
    public final void onPlayCompleted(int position) {
        if (this.adView.videoListener != null) {
            this.adView.videoListener.onVideoCompleted(position);
        }

        // Resetting to -1 lets any later progress value, even 0, be reported again.
        this.adView.lastReportedProgress = -1;
    }

    @Override
    public final void onError(String message) {
        if (this.adView.videoListener != null) {
            this.adView.videoListener.onVideoError(ErrorCode.VIDEO_ERROR.getErrorCode(), message);
        }

        this.adView.lastReportedProgress = -1;
    }

    @Override
    public final void onProgressChanged(int progress, int duration) {
        // Only progress above the highest value reported so far is sent: after 5, another 5 is
        // skipped and 6 is sent. After a seek back, nothing is sent until playback passes 5 again.
        if (progress > this.adView.lastReportedProgress) {
            AdDownloadHelper.reportVideoProgress(this.adView.adData, progress);
            this.adView.lastReportedProgress = progress;
        }

    }

    @Override
    public final void onPrepared() {
        if (this.adView.videoListener != null) {
            this.adView.videoListener.onVideoLoad();
        }

    }
}
