/*
 * Wraps SkipTextView for the AdLayoutHelper contract. It places the round skip badge in the
 * container and forwards its clicks. It also turns remaining milliseconds into a whole-second
 * label that is posted to the UI thread.
 */
package com.qihoo.ak.view.splash.skip;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdLayoutHelper;
import com.qihoo.ak.executor.TaskExecutor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * an implementation of skip button
 */
public final class SkipButton implements AdLayoutHelper {

    private SkipTextView skipView;

    //===============lifecycle===================
    public SkipButton(Context context) {
        skipView = new SkipTextView(context);
    }

    //===============interfaces===================

    @Override
    public final int getLayoutId(int defaultValue) {
        // The button has no layout id of its own, so it returns the caller's default unchanged.
        return defaultValue;
    }

    @Override
    public final void setContainer(RelativeLayout container) {
        container.addView(skipView);
    }

    @Override
    public final void setVisibility(int millis) {
        // Rounds milliseconds to seconds half-up with exact decimal arithmetic: 4500 gives 5, 4499
        // gives 4, and 0 gives 0.
        int seconds = new BigDecimal(String.valueOf(millis)).divide(new BigDecimal("1000"), 0, RoundingMode.HALF_UP).intValue();
        TaskExecutor.runOnUiThread(new SkipTextUpdater(skipView, seconds));
    }

    @Override
    public final void setClickListener(View.OnClickListener listener) {
        skipView.setOnClickListener(listener);
    }
}
