/*
 * Bridges the platform's activity lifecycle callbacks to ActivityLifecycleHub. Six callbacks
 * forward the activity with the matching LifecycleStage to dispatch. The instance is registered
 * once by ActivityLifecycleHub.init.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_CREATE);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_START);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_RESUME);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_PAUSE);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_STOP);
    }

    /**
     * No LifecycleStage exists for saving instance state, so listeners never see this event.
     */
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        ActivityLifecycleHub.dispatch(activity, ActivityLifecycleHub.LifecycleStage.LIFECYCLE_DESTROY);
    }
}
