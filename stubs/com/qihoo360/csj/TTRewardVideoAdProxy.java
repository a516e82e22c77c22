// Stand-in for the CSJ ad SDK's reward-video ad (com.qihoo360.csj.TTRewardVideoAdProxy) and its interaction listener.
// It plays nothing: the first showRewardVideoAd raises, on the main thread (posted), onAdShow, then as a video of
// VIDEO_MS ends onVideoComplete, onRewardVerify(true, the slot's reward amount and name) and onAdClose; an ad is
// shown once, later calls do nothing.
// Interaction type as for the CSJ native ads: 4 (app download) for an odd index, else 3; a download ad's download
// listener is told its state (idle: nothing is ever downloaded).
package com.qihoo360.csj;

import android.app.Activity;

public class TTRewardVideoAdProxy {
    private final int interactionType;
    private final int rewardAmount;
    private final String rewardName;
    private final DownloadStatusControllerProxy downloadController;
    private RewardAdInteractionListenerProxy listener;
    private boolean shown;
    static final long VIDEO_MS = 3000;

    TTRewardVideoAdProxy(AdSlotProxy slot, int index) {
        this.interactionType = index % 2 == 1 ? 4 : 3;
        this.rewardAmount = slot.rewardAmount;
        this.rewardName = slot.rewardName;
        this.downloadController = interactionType == 4 ? new DownloadStatusControllerProxy(
                TTNativeAdProxy.CREATIVE_BASE + android.net.Uri.encode(slot.codeId) + "/" + index + "/app.apk", slot.codeId, 0L) : null;
    }

    public interface RewardAdInteractionListenerProxy {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListenerProxy listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListenerProxy listener) {
        if (downloadController != null) {
            downloadController.setListener(listener);
        }
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        TTAdNativeProxy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
            }
        });
        TTAdNativeProxy.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                listener.onRewardVerify(true, rewardAmount, rewardName);
                listener.onAdClose();
            }
        }, VIDEO_MS);
    }
}
