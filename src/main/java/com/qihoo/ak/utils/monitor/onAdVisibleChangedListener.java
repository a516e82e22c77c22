/*
 * Receives a view's dwell-qualified show and its gone reports from ViewVisibleControl.
 */
package com.qihoo.ak.utils.monitor;

import android.view.View;

public interface onAdVisibleChangedListener {
    void onAdShow(View view);

    void onAdGone(View view);
}
