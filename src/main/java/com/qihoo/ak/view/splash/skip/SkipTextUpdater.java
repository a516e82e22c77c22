/*
 * SkipButton runs this on the UI thread. It writes "跳过", a line break and the seconds followed by
 * "s" into the skip label, then returns null.
 */
package com.qihoo.ak.view.splash.skip;

import java.util.concurrent.Callable;

final class SkipTextUpdater implements Callable<Object> {
    private SkipTextView skipTextView;
    private int seconds;

    SkipTextUpdater(SkipTextView skipTextView, int seconds) {
        this.skipTextView = skipTextView;
        this.seconds = seconds;
    }

    @Override
    public final Object call() {
        skipTextView.skipText.setText("跳过\n" + seconds + "s");
        return null;
    }
}
