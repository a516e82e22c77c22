/*
 * Main-thread runnable that switches the overlay. The stop state hides the sound toggle, shows the
 * cover and the close icon, and turns the countdown into a clickable 关闭 button; the other state
 * reverses the visibility.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

import com.qihoo.ak.log.Logger2;

final class UiRefreshTask implements Runnable {

    private RewardVideoPlayerController controller;
    private boolean isStop;

    UiRefreshTask(RewardVideoPlayerController controller, boolean isStop) {
        this.controller = controller;
        this.isStop = isStop;
    }

    @Override
    public final void run() {
        Logger2.w("RewardVideoPlayerController runOnMainThread uiRefresh isStop : " + isStop);
        if (isStop) {
            controller.soundToggle.setVisibility(View.GONE);
            controller.coverImage.setVisibility(View.VISIBLE);
            controller.closeButton.setVisibility(View.VISIBLE);

            controller.countdownView.showText("关闭");
            controller.countdownView.setClickable(true);
        } else {
            // Countdown text and clickability are left as they are; the next updateProgress call
            // resets them.
            controller.soundToggle.setVisibility(View.VISIBLE);
            controller.coverImage.setVisibility(View.GONE);
            controller.closeButton.setVisibility(View.GONE);
        }
    }
}
