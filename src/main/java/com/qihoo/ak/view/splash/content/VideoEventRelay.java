/*
 * Passes player events to the listeners held by the wrapper. Start, progress, completion and error
 * each send the time left to adLoadListener, and the event and video listeners are notified only
 * when they are non-null. Progress is reported only when the position moves forward. lastProgress
 * is reset to -1 on completion or error, so the next playback reports again from its start.
 */
package com.qihoo.ak.view.splash.content;

import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.video.media.PlayerCallback;

final class VideoEventRelay implements PlayerCallback {
    private VideoContentWrapper wrapper;

    VideoEventRelay(VideoContentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void onPrepared() {
    }

    @Override
    public final void onPlayStarted(int duration) {
        // adLoadListener has no null check, so it must be set before playback starts.
        wrapper.adLoadListener.onStart(duration);
        if (wrapper.eventListener != null) {
            wrapper.eventListener.onAdShow(wrapper.videoView);
        }
        if (wrapper.videoListener != null) {
            wrapper.videoListener.onVideoStart(0);
        }
    }

    @Override
    public final void onPlayPaused(int position) {
    }

    @Override
    public final void onPlayResumed(int position) {
    }

    @Override
    public final void onPlayCompleted(int duration) {
        if (wrapper.videoListener != null) {
            wrapper.videoListener.onVideoCompleted(duration);
        }
        wrapper.adLoadListener.onTick(0);
        wrapper.lastProgress = -1;
    }

    @Override
    public final void onProgressChanged(int position, int totalDuration) {
        // The time left is sent, for example position 3000 of 10000 gives onTick(7000).
        wrapper.adLoadListener.onTick(totalDuration - position);
        // Skips repeated or backward positions, such as after a seek back, so no point is reported
        // twice.
        if (position > wrapper.lastProgress) {
            AdDownloadHelper.reportVideoProgress(wrapper.adInfo, position);
            wrapper.lastProgress = position;
        }
    }

    @Override
    public final void onError(String errorInfo) {
        // An error is treated as closing the ad.
        if (wrapper.eventListener != null) {
            wrapper.eventListener.onAdClose(wrapper.videoView);
        }
        wrapper.lastProgress = -1;
        wrapper.adLoadListener.onTick(0);
    }
}
