/*
 * Click handler on the ad banner that queues a PrepareTask on TaskExecutor, carrying the clicked
 * view.
 */
package com.qihoo.ak.video.controller;

import android.view.View;

import com.qihoo.ak.executor.TaskExecutor;

final class PrepareClickListener implements View.OnClickListener {

    /**
     * Package-visible so PrepareTask can reach the controller's listener and downPoint.
     */
    final RewardVideoPlayerController controller;

    PrepareClickListener(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        TaskExecutor.execute(new PrepareTask(this, "prepare", v));
    }
}
