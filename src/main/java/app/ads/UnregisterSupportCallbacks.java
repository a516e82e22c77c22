/*
 * Deferred action that removes the shared support fragment callbacks from a destroyed activity's
 * support FragmentManager and returns Unit. The cast to FragmentActivity holds because
 * LifecycleTracker only posts it for activities that passed an instanceof FragmentActivity check.
 */
package app.ads;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnregisterSupportCallbacks extends Lambda implements Function0 {
    final Activity activity;

    @Override
    public final Object invoke() {
        FragmentManager supportFragmentManager = ((FragmentActivity) this.activity).getSupportFragmentManager();
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(
                (FragmentManager.FragmentLifecycleCallbacks) LifecycleTracker.getSupportFragmentCallbacks());
        return Unit.INSTANCE;
    }

    UnregisterSupportCallbacks(Activity activity) {
        super(0);
        this.activity = activity;
    }
}
