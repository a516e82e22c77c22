/*
 * Click handler on the sound toggle that flips the controller's muted flag, redraws the toggle and
 * applies the flag to the player, which must be an AdAutoPlayVideoPlayer for the cast to hold.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

import com.qihoo.ak.video.autoplay.AdAutoPlayVideoPlayer;

final class SoundClickListener implements View.OnClickListener {

    private RewardVideoPlayerController controller;

    SoundClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.muted = !controller.muted;
        controller.soundToggle.updateSoundState(controller.muted);
        ((AdAutoPlayVideoPlayer) controller.getPlayer()).setMuted(controller.muted);
    }
}
