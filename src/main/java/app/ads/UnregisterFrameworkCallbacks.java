/*
 * Deferred action that removes the shared framework fragment callbacks from one activity's
 * FragmentManager and returns Unit; LifecycleTracker posts it through Scheduler when an activity
 * that is not a FragmentActivity is destroyed on API 26 and above.
 */
package app.ads;

import android.app.Activity;
import android.app.FragmentManager;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class UnregisterFrameworkCallbacks extends Lambda implements Function0 {
    final Activity activity;

    @Override
    public final Object invoke() {
        FragmentManager fragmentManager = this.activity.getFragmentManager();
        fragmentManager.unregisterFragmentLifecycleCallbacks(
                (FragmentManager.FragmentLifecycleCallbacks) LifecycleTracker.getFrameworkFragmentCallbacks());
        return Unit.INSTANCE;
    }

    UnregisterFrameworkCallbacks(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
