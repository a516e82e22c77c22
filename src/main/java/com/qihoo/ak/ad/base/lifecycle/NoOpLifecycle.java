/*
 * Implements every LifecycleListener callback as an empty final method, and onKeyEvent always
 * returns false. It serves wherever a listener object is required but nothing should react to
 * Activity events, and no subclass can change that because the class is final.
 */
package com.qihoo.ak.ad.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public final class NoOpLifecycle implements LifecycleListener {

    @Override
    public final void onResume() {

    }

    @Override
    public final void setActivity(Activity activity) {

    }

    @Override
    public final void onNewIntent(Intent intent) {

    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public final void setResult(String reqId) {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onCreate() {

    }
}
