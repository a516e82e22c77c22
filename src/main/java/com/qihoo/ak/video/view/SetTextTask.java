/*
 * Runnable that sets one given text on a ToastView; ToastView.showText hands it to
 * AppContext.runOnMainThread.
 */
package com.qihoo.ak.video.view;

final class SetTextTask implements Runnable {

    private ToastView view;
    private String text;

    SetTextTask(ToastView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public final void run() {
        view.setText(text);
    }

}
