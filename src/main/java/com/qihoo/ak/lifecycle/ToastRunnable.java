/*
 * Shows the stored text as a short toast when run, doing nothing if AppContext has no context yet.
 */
package com.qihoo.ak.lifecycle;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    private String str;

    ToastRunnable(String str) {
        this.str = str;
    }

    @Override
    public final void run() {
        if (AppContext.getContext() != null) {
            Toast.makeText(AppContext.getContext(), this.str, Toast.LENGTH_SHORT).show();
        }
    }
}
