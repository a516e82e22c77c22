/*
 * Click handler on the countdown view that closes the ad; it only fires after UiRefreshTask has
 * made that view clickable.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private RewardVideoPlayerController controller;

    FinishClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.close();
    }
}
