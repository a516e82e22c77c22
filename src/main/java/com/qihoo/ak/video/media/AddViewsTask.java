/*
 * Two main-thread tasks for the progress indicator. AddViewsTask adds the track line first and
 * then the thumb, so the thumb is drawn above the track.
 */
package com.qihoo.ak.video.media;

import android.view.View;

final class AddViewsTask implements Runnable {
    private ProgressIndicatorView owner;
    private View thumbContainer;

    AddViewsTask(ProgressIndicatorView progressIndicatorView, View view) {
        this.owner = progressIndicatorView;
        this.thumbContainer = view;
    }

    @Override
    public final void run() {
        this.owner.addView(this.thumbContainer);
        this.owner.addView(this.owner.thumbView);
    }
}
