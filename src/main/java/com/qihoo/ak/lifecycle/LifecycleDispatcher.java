/*
 * Delivers one lifecycle event to each listener passed to accept, but only if the listener was
 * registered for this very Activity object. The check compares by reference, so a recreated
 * activity is a different object and does not reach listeners registered for the old one.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;

import com.qihoo.ak.utils.WeakRefUtils;

final class LifecycleDispatcher implements WeakRefUtils.Callback {

    private Activity activity;
    private ActivityLifecycleHub.LifecycleStage stage;

    LifecycleDispatcher(Activity activity, ActivityLifecycleHub.LifecycleStage stage) {
        this.activity = activity;
        this.stage = stage;
    }

    @Override
    public final void accept(Object value) {
        ActivityLifecycleHub.LifecycleListener lifecycleListener = (ActivityLifecycleHub.LifecycleListener) value;
        Activity activity = ActivityLifecycleHub.activityByListener.get(lifecycleListener);
        if (activity != null && this.activity == activity) {
            lifecycleListener.onLifecycleChanged(this.activity, stage);
        }
    }
}
