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
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Attached.INSTANCE);
    }

    @Override
    public final void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Created.INSTANCE);
    }

    @Override
    public final void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.ActivityCreated.INSTANCE);
    }

    @Override
    public final void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.ViewCreated.INSTANCE);
    }

    @Override
    public final void onFragmentStarted(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Started.INSTANCE);
    }

    @Override
    public final void onFragmentResumed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Resumed.INSTANCE);
    }

    @Override
    public final void onFragmentPaused(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Paused.INSTANCE);
    }

    @Override
    public final void onFragmentStopped(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Stopped.INSTANCE);
    }

    @Override
    public final void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public final void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.ViewDestroyed.INSTANCE);
    }

    @Override
    public final void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Destroyed.INSTANCE);
    }

    @Override
    public final void onFragmentDetached(FragmentManager fm, Fragment f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        LifecycleTracker.setFragmentState(System.identityHashCode(f), (Lifecycle.FragmentState) Lifecycle.FragmentState.Detached.INSTANCE);
    }

    FrameworkFragmentCallbacks() {
    }
}
