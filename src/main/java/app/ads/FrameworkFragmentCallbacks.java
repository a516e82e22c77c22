/*
 * Forwards framework fragment lifecycle callbacks to LifecycleTracker.setFragmentState, keyed by
 * the fragment's System.identityHashCode. Only Lifecycles attached with that value as fragmentId
 * receive the event. Each callback maps to one fixed WindowPhase value, from WindowPhase1 for
 * attached to WindowPhase11 for detached, and saving instance state records nothing. The tracker
 * stores the phase and pushes it to every Lifecycle filed under that key. The FragmentManager and
 * the other callback arguments are not used.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public final class FrameworkFragmentCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    @Override
    public final void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
        // The Kotlin null check throws if f is null, before any state is written; every callback
        // here starts with the same check.
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase1.INSTANCE);
    }

    @Override
    public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase2.INSTANCE);
    }

    @Override
    public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase3.INSTANCE);
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase4.INSTANCE);
    }

    @Override
    public final void onFragmentStarted(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase5.INSTANCE);
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase6.INSTANCE);
    }

    @Override
    public final void onFragmentPaused(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase7.INSTANCE);
    }

    @Override
    public final void onFragmentStopped(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase8.INSTANCE);
    }

    @Override
    public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        // No phase is stored here, so getFragmentState keeps returning whatever phase was recorded
        // last.
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase9.INSTANCE);
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        // Destruction is stored as WindowPhase10 and stays readable until the detach callback
        // clears it.
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase10.INSTANCE);
    }

    @Override
    public final void onFragmentDetached(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        // WindowPhase11 makes setFragmentState delete the fragment's stored phase, so
        // getFragmentState returns null afterwards, while its Lifecycles still receive this final
        // event.
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.WindowFlags) Lifecycle.WindowFlags.WindowPhase11.INSTANCE);
    }

    /**
     * Package-private; LifecycleTracker creates its one shared instance only on API level 26 and
     * above.
     */
    FrameworkFragmentCallbacks() {
    }
}
