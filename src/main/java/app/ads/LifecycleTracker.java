/*
 * Tracks activity and fragment lifecycle states for the whole process and forwards each change to
 * the Lifecycle objects attached to that activity or fragment. Once register hooks this singleton
 * into the Application, the activity callbacks record each activity's state under its identity
 * hash code. When an activity is created, they also install fragment callbacks on its fragment
 * manager. attach files a Lifecycle into per-id sets in lifecycleSets and detach removes it; both
 * state maps and those sets are static state guarded by lock. Lifecycles are notified from a copy
 * of their set taken under the lock, with the lock no longer held.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Used only through INSTANCE, since the constructor is private; the callback methods are instance
 * methods while all bookkeeping is static.
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public static final LifecycleTracker INSTANCE = new LifecycleTracker();
    /**
     * Read and written only inside the synchronized register, so the callbacks are added to the
     * Application once.
     */
    private static boolean registered;
    /**
     * Monitor for activityStates, fragmentStates and lifecycleSets; register locks on the instance
     * instead, so it never waits on this lock.
     */
    private static final Object lock = new Object();
    /**
     * Last reported state per activity identity hash code; ActivityDestroyed removes the entry, so
     * a missing entry means the activity was never seen or is already destroyed.
     */
    private static final SparseArray<Lifecycle.ActivityFlags> activityStates = new SparseArray<>();
    /**
     * Last reported state per fragment id; WindowPhase11 removes the entry rather than storing it.
     */
    private static final SparseArray<Lifecycle.WindowFlags> fragmentStates = new SparseArray<>();
    /**
     * Sets of attached lifecycles keyed by activity id or fragment id, plus key 0 for lifecycles
     * tracked only through a view; detach drops any set left empty, so a key stays only while its
     * set has members.
     */
    private static final SparseArray<Set<Lifecycle>> lifecycleSets = new SparseArray<>();
    private static final SupportFragmentCallbacks supportFragmentCallbacks = new SupportFragmentCallbacks();
    /**
     * Null below API 26, where android.app.FragmentManager has no
     * registerFragmentLifecycleCallbacks; each use checks both null and the SDK level.
     */
    private static final FrameworkFragmentCallbacks frameworkFragmentCallbacks =
            Build.VERSION.SDK_INT >= 26 ? new FrameworkFragmentCallbacks() : null;

    private LifecycleTracker() {
    }

    /**
     * Returns the live map rather than a copy, which lets the set factories inside attach store
     * new sets; every other access to the map in this class holds lock.
     */
    public static final SparseArray getLifecycleSets() {
        return lifecycleSets;
    }

    public static final SupportFragmentCallbacks getSupportFragmentCallbacks() {
        return supportFragmentCallbacks;
    }

    public static final FrameworkFragmentCallbacks getFrameworkFragmentCallbacks() {
        return frameworkFragmentCallbacks;
    }

    /**
     * Synchronized together with the registered flag, so concurrent or repeated calls add the
     * callbacks to the Application at most once.
     */
    public final synchronized void register(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "application");
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this);
        }
    }

    public static boolean attach(Lifecycle lifecycle) {
        Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
        boolean trackable;
        // A lifecycle is trackable if it has an activity id, a fragment id or a live view; for
        // example activityId 0, fragmentId 0 and a null or cleared viewRef give false, and nothing
        // is registered.
        if (lifecycle.activityId == 0) {
            WeakReference<View> viewReference = lifecycle.viewRef;
            View trackedView = viewReference != null ? viewReference.get() : null;
            trackable = trackedView != null || lifecycle.fragmentId != 0;
        } else {
            trackable = true;
        }

        if (trackable) {
            synchronized (lock) {
                if (lifecycle.activityId == 0 && lifecycle.fragmentId == 0) {
                    // Lifecycles bound to neither an activity nor a fragment share the set under id 0
                    Set<Lifecycle> viewSet = lifecycleSets.get(0);
                    (viewSet == null ? (Set) LifecycleSetFactory.INSTANCE.invoke() : viewSet).add(lifecycle);
                } else {
                    // A lifecycle with both ids set is added to two sets, so it receives events
                    // for its activity and for its fragment.
                    final int activityLifecycleId = lifecycle.activityId;
                    if (activityLifecycleId != 0) {
                        Set<Lifecycle> activitySet = lifecycleSets.get(activityLifecycleId);
                        // Builds the missing set and stores it under the activity id before
                        // returning it, so the add below puts the lifecycle into the set held by
                        // the map.
                        final class ActivitySetFactory extends Lambda implements Function0 {
                            @Override
                            public final Object invoke() {
                                HashSet set = new HashSet();
                                LifecycleTracker.getLifecycleSets().put(activityLifecycleId, set);
                                return set;
                            }

                            ActivitySetFactory() {
                                super(0);
                            }
                        }
                        (activitySet == null ? (Set) new ActivitySetFactory().invoke() : activitySet).add(lifecycle);
                    }

                    final int fragmentLifecycleId = lifecycle.fragmentId;
                    if (fragmentLifecycleId != 0) {
                        Set<Lifecycle> fragmentSet = lifecycleSets.get(fragmentLifecycleId);
                        // Same store-then-return step as for activities, keyed by the fragment id.
                        final class FragmentSetFactory extends Lambda implements Function0 {
                            @Override
                            public final Object invoke() {
                                HashSet set = new HashSet();
                                LifecycleTracker.getLifecycleSets().put(fragmentLifecycleId, set);
                                return set;
                            }

                            FragmentSetFactory() {
                                super(0);
                            }
                        }
                        (fragmentSet == null ? (Set) new FragmentSetFactory().invoke() : fragmentSet).add(lifecycle);
                    }
                }
            }

            // The listener is kept on the lifecycle so detach can remove the same instance it
            // added.
            lifecycle.listening = true;
            WeakReference<View> viewReference = lifecycle.viewRef;
            if (viewReference != null) {
                View view = viewReference.get();
                if (view != null) {
                    lifecycle.attachListener = (View.OnAttachStateChangeListener) new AttachListener(lifecycle);
                    view.addOnAttachStateChangeListener(lifecycle.attachListener);
                }
            }

            // Runs last, once the lifecycle is in its sets and the view listener is installed.
            lifecycle.refresh(true);
            return true;
        }
        return false;
    }

    /**
     * Mirrors attach, choosing the same sets from the lifecycle's ids; a second detach finds no
     * sets and a null viewRef and so changes nothing.
     */
    public static void detach(Lifecycle lifecycle) {
        Intrinsics.checkParameterIsNotNull(lifecycle, "lifecycle");
        synchronized (lock) {
            if (lifecycle.activityId == 0 && lifecycle.fragmentId == 0) {
                Set<Lifecycle> viewSet = lifecycleSets.get(0);
                if (viewSet != null) {
                    viewSet.remove(lifecycle);
                    if (viewSet.isEmpty()) {
                        lifecycleSets.remove(0);
                    }
                }
            } else {
                int activityLifecycleId = lifecycle.activityId;
                if (activityLifecycleId != 0) {
                    Set<Lifecycle> activitySet = lifecycleSets.get(activityLifecycleId);
                    if (activitySet != null) {
                        activitySet.remove(lifecycle);
                        if (activitySet.isEmpty()) {
                            lifecycleSets.remove(activityLifecycleId);
                        }
                    }
                }

                int fragmentLifecycleId = lifecycle.fragmentId;
                if (fragmentLifecycleId != 0) {
                    Set<Lifecycle> fragmentSet = lifecycleSets.get(fragmentLifecycleId);
                    if (fragmentSet != null) {
                        fragmentSet.remove(lifecycle);
                        if (fragmentSet.isEmpty()) {
                            lifecycleSets.remove(fragmentLifecycleId);
                        }
                    }
                }
            }

            WeakReference<View> viewReference = lifecycle.viewRef;
            if (viewReference != null) {
                View view = viewReference.get();
                if (view != null) {
                    view.removeOnAttachStateChangeListener(lifecycle.attachListener);
                }
            }

            // Clearing both references releases the view and its listener.
            lifecycle.viewRef = null;
            lifecycle.attachListener = null;
        }
    }

    /**
     * Copies the set under lock so callers can iterate, and call into each lifecycle, without
     * holding lock or seeing the set change if a lifecycle attaches or detaches meanwhile; returns
     * null when no set exists for the id.
     */
    private static List<Lifecycle> getLifecycles(int id) {
        List<Lifecycle> lifecycles;
        synchronized (lock) {
            Set<Lifecycle> set = lifecycleSets.get(id);
            lifecycles = set != null ? new ArrayList<>(set) : null;
        }
        return lifecycles;
    }

    /**
     * The stored state is updated before any lifecycle is told, so a getActivityState call during
     * sendActivityEvent sees the new state, or null after ActivityDestroyed.
     */
    private static void setActivityState(int activityId, Lifecycle.ActivityFlags state) {
        synchronized (lock) {
            if (Intrinsics.areEqual(state, Lifecycle.ActivityFlags.ActivityDestroyed.INSTANCE)) {
                activityStates.remove(activityId);
            } else {
                activityStates.put(activityId, state);
            }
        }

        List<Lifecycle> lifecycles = getLifecycles(activityId);
        if (lifecycles != null) {
            for (Lifecycle lifecycle : lifecycles) {
                lifecycle.sendActivityEvent(state, false);
            }
        }
    }

    /**
     * Null for an activity never seen or already destroyed.
     */
    public static Lifecycle.ActivityFlags getActivityState(int activityId) {
        Lifecycle.ActivityFlags state;
        synchronized (lock) {
            state = activityStates.get(activityId);
        }
        return state;
    }

    public static Lifecycle.WindowFlags getFragmentState(int fragmentId) {
        Lifecycle.WindowFlags state;
        synchronized (lock) {
            state = fragmentStates.get(fragmentId);
        }
        return state;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // The identity hash code keys both activityStates and lifecycleSets, so only lifecycles
        // whose activityId equals it receive the event.
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityCreated.INSTANCE);
        // Support activities get the support callbacks and return early, so a FragmentActivity is
        // never given the framework callbacks as well; passing true makes the fragment manager
        // report nested child fragments too.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks((FragmentManager.FragmentLifecycleCallbacks) supportFragmentCallbacks, true);
            return;
        }
        if (frameworkFragmentCallbacks != null && Build.VERSION.SDK_INT >= 26) {
            activity.getFragmentManager()
                    .registerFragmentLifecycleCallbacks((android.app.FragmentManager.FragmentLifecycleCallbacks) frameworkFragmentCallbacks, true);
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityStarted.INSTANCE);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityResumed.INSTANCE);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityPaused.INSTANCE);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityStopped.INSTANCE);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        setActivityState(System.identityHashCode(activity), (Lifecycle.ActivityFlags) Lifecycle.ActivityFlags.ActivityDestroyed.INSTANCE);
        // Removal of the fragment callbacks is handed to Scheduler.INSTANCE.postAction rather than
        // done inside this callback; the same support-or-framework choice as in onActivityCreated
        // decides which callbacks are removed.
        if (activity instanceof FragmentActivity) {
            Scheduler.INSTANCE.postAction((Function0) new UnregisterSupportCallbacks(activity));
            return;
        }
        if (frameworkFragmentCallbacks != null && Build.VERSION.SDK_INT >= 26) {
            Scheduler.INSTANCE.postAction((Function0) new UnregisterFrameworkCallbacks(activity));
        }
    }

    /**
     * Mirrors setActivityState: the map is updated first, with WindowPhase11 removing the entry,
     * and then each lifecycle in the set under this id receives sendWindowEvent.
     */
    public static final void setFragmentState(int identityHashCode, Lifecycle.WindowFlags state) {
        synchronized (lock) {
            if (Intrinsics.areEqual(state, Lifecycle.WindowFlags.WindowPhase11.INSTANCE)) {
                fragmentStates.remove(identityHashCode);
            } else {
                fragmentStates.put(identityHashCode, state);
            }
        }

        List<Lifecycle> lifecycles = getLifecycles(identityHashCode);
        if (lifecycles != null) {
            for (Lifecycle lifecycle : lifecycles) {
                lifecycle.sendWindowEvent(state, false);
            }
        }
    }
}
