/*
 * Applies the thumb's layout params again, so a leftMargin changed by setProgress takes effect on
 * the main thread.
 */
package com.qihoo.ak.video.media;

final class UpdateThumbLayoutTask implements Runnable {
    private ProgressIndicatorView owner;

    UpdateThumbLayoutTask(ProgressIndicatorView progressIndicatorView) {
        this.owner = progressIndicatorView;
    }

    @Override
    public final void run() {
        this.owner.thumbView.setLayoutParams(this.owner.thumbParams);
    }
}
