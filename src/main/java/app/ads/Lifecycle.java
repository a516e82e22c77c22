/*
 * Tracks the combined state of an optional Activity, fragment and View in one packed int, and maps
 * that state onto one of three policy kinds. The bind methods and the send*Event methods each
 * replace only their own bit field of flags and go through dispatchState, which fires the event
 * callback and then re-resolves the kind. refresh re-reads all three sources from LifecycleTracker
 * and the live view. Three disjoint masks decide the kind: any bound source hitting the view mask
 * gives DirectKind, any hitting the fragment mask gives ParallelKind, and every bound source
 * hitting the activity mask gives SerialKind; otherwise the previous kind stays. Callbacks fire
 * only while listening is true.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class Lifecycle {
    public static final Marker empty = new Marker();
    /**
     * Kind reported by the last notifyStateChanged; it starts as SerialKind and is also what
     * resolveState returns when no mask matches.
     */
    public PolicyKind mode;
    /**
     * Gates both callbacks only; flags and mode keep updating while it is false, and it starts
     * false.
     */
    boolean listening;
    /**
     * Held weakly, so binding does not keep the view alive; a non-null reference counts as a bound
     * view in the mask tests even after the view is collected.
     */
    WeakReference<View> viewRef;
    View.OnAttachStateChangeListener attachListener;
    /**
     * Packed current state: bits 0-5 (0x3F) hold the activity event, bits 8-9 (0x300) the view
     * event and bits 12-22 (0x7FF000) the window phase; each send*Event rewrites only its own
     * field.
     */
    private int flags;
    /**
     * Identity hash of the bound Activity; 0 means no activity is bound, and bindActivity will not
     * rebind once it is set.
     */
    public int activityId;
    private int activityMask;
    /**
     * 0 means no fragment is bound; otherwise it is the key used to ask LifecycleTracker for the
     * window phase.
     */
    int fragmentId;
    private int fragmentMask;
    private int viewMask;
    /**
     * Receives the triggering event, the previous kind and the new kind.
     */
    public Function3<? super EventFlags, ? super PolicyKind, ? super PolicyKind, Unit> stateCallback;
    private Function1<? super EventFlags, Unit> eventCallback;

    /**
     * Builds three disjoint masks, each limited to the field bits 0x7FF33F. The starting state is
     * activity resumed, view attached and window phase 6, which is exactly the activity mask
     * 0x20104, with SerialKind.
     */
    public Lifecycle() {
        // Each mask claims its events and removes them from the other two masks.
        this.activityMask = ActivityFlags.ActivityResumed.INSTANCE
                .or(ViewFlags.ViewAttached.INSTANCE)
                .or(WindowFlags.WindowPhase6.INSTANCE).bits & 0x7FF33F;
        // Both masks are still 0 at this point, so these two lines leave them 0; the stripping
        // only affects masks assigned earlier.
        this.fragmentMask &= ~this.activityMask & 0x7FF33F;
        this.viewMask &= ~this.activityMask & 0x7FF33F;
        // 0x10 | 0x200 | 0x80000 = 0x80210.
        this.fragmentMask = ActivityFlags.ActivityStopped.INSTANCE
                .or(ViewFlags.ViewDetached.INSTANCE)
                .or(WindowFlags.WindowPhase8.INSTANCE).bits & 0x7FF33F;
        this.activityMask &= ~this.fragmentMask & 0x7FF33F;
        this.viewMask &= ~this.fragmentMask & 0x7FF33F;
        // 0x20 | 0x200000 | 0x400000 = 0x600020; with these constants none of its bits appear in
        // the other masks, so the ANDs that follow change nothing.
        this.viewMask = ActivityFlags.ActivityDestroyed.INSTANCE
                .or(WindowFlags.WindowPhase10.INSTANCE)
                .or(WindowFlags.WindowPhase11.INSTANCE).bits & 0x7FF33F;
        this.activityMask &= ~this.viewMask & 0x7FF33F;
        this.fragmentMask &= ~this.viewMask & 0x7FF33F;
        this.flags = ActivityFlags.ActivityResumed.INSTANCE
                .or(ViewFlags.ViewAttached.INSTANCE)
                .or(WindowFlags.WindowPhase6.INSTANCE).bits;
        this.mode = PolicyKind.SerialKind.INSTANCE;
    }

    /**
     * Binds at most once. It walks the ContextWrapper chain down to an Activity, stores the
     * Activity's identity hash and seeds the activity bits from LifecycleTracker. A context with
     * no Activity underneath leaves the object unbound and unchanged.
     */
    public Lifecycle bindActivity(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (this.activityId != 0) {
            return this;
        }
        // Unwrap context wrappers until an Activity is found.
        Activity activity;
        while (true) {
            activity = (context instanceof Activity) ? (Activity) context : null;
            if (activity != null) {
                break;
            }
            // A context that is neither an Activity nor a wrapper ends the walk; the cast below
            // would fail on it.
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context.baseContext");
        }
        if (activity == null) {
            return this;
        }
        this.activityId = System.identityHashCode(activity);
        final ActivityFlags activityState = LifecycleTracker.INSTANCE
                .getActivityState(this.activityId);
        if (activityState != null) {
            sendActivityEvent(activityState, false);
            return this;
        }
        // The tracker does not know this activity, so ActivityDestroyed (32) is reported; that bit
        // is in the view mask, so the kind resolves to DirectKind.
        sendActivityEvent(ActivityFlags.ActivityDestroyed.INSTANCE, false);
        final Unit unit = Unit.INSTANCE;
        return this;
    }

    /**
     * Binds only the first non-null view; later calls and null are ignored. The view bits are
     * seeded, unforced, from the view's current attach state.
     */
    public Lifecycle bindView(final View view) {
        final View view2 = (view == null || this.viewRef != null) ? null : view;
        if (view2 != null) {
            this.viewRef = new WeakReference<>(view2);
            if (isAttached(view2)) {
                sendViewEvent(ViewFlags.ViewAttached.INSTANCE, false);
            } else {
                sendViewEvent(ViewFlags.ViewDetached.INSTANCE, false);
            }
        }
        return this;
    }

    /**
     * isAttachedToWindow exists from API 19; older releases use a non-null window token as the
     * attached signal.
     */
    private static boolean isAttached(final View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            return view.isAttachedToWindow();
        }
        return view.getWindowToken() != null;
    }

    /**
     * Clears the low six bits and puts in the event's bits; for example, flags 0x20104 with
     * ActivityStopped (16) become 0x20110. b forces a dispatch even when the bits are unchanged.
     */
    void sendActivityEvent(final ActivityFlags activityFlags, final boolean b) {
        Intrinsics.checkParameterIsNotNull(activityFlags, "event");
        dispatchState(this.flags & 0xFFFFFFC0 | (activityFlags.bits & 0x3F), activityFlags, b);
    }

    /**
     * 0xFFFFFCFF clears only bits 8-9, so the activity and window bits survive.
     */
    void sendViewEvent(final ViewFlags viewFlags, final boolean b) {
        dispatchState(this.flags & 0xFFFFFCFF | (viewFlags.bits & 0x300), viewFlags, b);
    }

    /**
     * 0xFF800FFF clears bits 12-22 before the phase bit is put in.
     */
    void sendWindowEvent(final WindowFlags windowFlags, final boolean b) {
        Intrinsics.checkParameterIsNotNull(windowFlags, "event");
        dispatchState(this.flags & 0xFF800FFF | (windowFlags.bits & 0x7FF000), windowFlags, b);
    }

    /**
     * Does nothing when the packed state is unchanged and not forced. Otherwise it stores the
     * state, reports the raw event and then re-resolves the kind. That kind check is never forced
     * here, so this path reports only a real change of kind.
     */
    private void dispatchState(final int n, final EventFlags eventFlags, final boolean b) {
        if (n != this.flags || b) {
            this.flags = n;
            if (this.listening) {
                final Function1<? super EventFlags, Unit> eventCallback = this.eventCallback;
                if (eventCallback != null) {
                    eventCallback.invoke(eventFlags);
                }
            }
            notifyStateChanged(eventFlags, false);
        }
    }

    /**
     * All-of test: every bound source must have its current bits inside activityMask, and an
     * unbound source counts as a match, so with nothing bound this is true. 63 is the activity
     * field, 8384512 (0x7FF000) the window field and 768 (0x300) the view field.
     */
    private boolean matchesActivityMask() {
        return (this.activityId == 0 || this.testActivityFlags(63)) & (this.fragmentId == 0
                || this.testActivityFlags(8384512)) & (this.viewRef == null
                || this.testActivityFlags(768));
    }

    /**
     * Any-of test: true as soon as one bound source's bits fall in fragmentMask. For example, with
     * the activity resumed (4) and the view detached (0x200), 0x200 & 0x80210 is non-zero, so this
     * matches.
     */
    private boolean matchesFragmentMask() {
        return (this.activityId != 0 && this.testFragmentFlags(63)) |
                (this.fragmentId != 0 && this.testFragmentFlags(8384512)) |
                (this.viewRef != null && this.testFragmentFlags(768));
    }

    /**
     * Same any-of shape against viewMask; ActivityDestroyed, or window phase 10 or 11, on any
     * bound source is enough.
     */
    private boolean matchesViewMask() {
        return (this.activityId != 0 && this.testViewFlags(63)) |
                (this.fragmentId != 0 && this.testViewFlags(8384512)) |
                (this.viewRef != null && this.testViewFlags(768));
    }

    /**
     * Non-zero only when the field selected by n, the current state and this mask share a bit.
     */
    private boolean testActivityFlags(final int n) {
        return (n & this.flags & this.activityMask) != 0x0;
    }

    private boolean testFragmentFlags(final int n) {
        return (n & this.flags & this.fragmentMask) != 0x0;
    }

    private boolean testViewFlags(final int n) {
        return (n & this.flags & this.viewMask) != 0x0;
    }

    /**
     * Re-reads every bound source in the order view, fragment, activity, sending each as its own
     * event with b as the force flag, and then reports one final state change. After each step the
     * kind is re-resolved from the cumulative flags. The event handed to the final notification
     * comes from the last step whose kind was at least as strong as the best so far, starting from
     * ViewDetached and SerialKind.
     */
    public void refresh(final boolean b) {
        EventFlags eventFlags = ViewFlags.ViewDetached.INSTANCE;
        PolicyKind serialKind = PolicyKind.SerialKind.INSTANCE;
        final WeakReference<View> viewRef = this.viewRef;
        View referent;
        // A cleared weak reference skips the view step, but the earlier view bits stay in flags.
        if (viewRef != null) {
            referent = viewRef.get();
        } else {
            referent = null;
        }
        EventFlags eventFlags2;
        if (referent != null) {
            Intrinsics.checkExpressionValueIsNotNull(referent, "this");
            if (isAttached(referent)) {
                this.sendViewEvent(ViewFlags.ViewAttached.INSTANCE, b);
                eventFlags2 = ViewFlags.ViewAttached.INSTANCE;
            } else {
                this.sendViewEvent(ViewFlags.ViewDetached.INSTANCE, b);
                eventFlags2 = ViewFlags.ViewDetached.INSTANCE;
            }
            final PolicyKind resolveState = resolveState();
            PolicyKind serialKind2;
            // Weights are 1, 2 and 4, and >= lets a later step of equal strength take over. For
            // example, if the fragment step resolves DirectKind (4) and the activity step then
            // yields SerialKind (1), the fragment's event is kept.
            if (resolveState.weight >= serialKind.weight) {
                serialKind2 = resolveState;
            } else {
                serialKind2 = null;
            }
            if (serialKind2 != null) {
                eventFlags = eventFlags2;
                serialKind = resolveState;
            }
        }
        EventFlags eventFlags3;
        if (this.fragmentId != 0) {
            final WindowFlags fragmentState = LifecycleTracker.INSTANCE
                    .getFragmentState(this.fragmentId);
            // A fragment unknown to the tracker is reported as WindowPhase11, which lies in the
            // view mask.
            if (fragmentState != null) {
                sendWindowEvent(fragmentState, b);
            } else {
                sendWindowEvent(WindowFlags.WindowPhase11.INSTANCE, b);
            }
            if (fragmentState != null) {
                eventFlags3 = fragmentState;
            } else {
                eventFlags3 = WindowFlags.WindowPhase11.INSTANCE;
            }
            final PolicyKind resolveState2 = resolveState();
            PolicyKind serialKind3;
            if (resolveState2.weight >= serialKind.weight) {
                serialKind3 = resolveState2;
            } else {
                serialKind3 = null;
            }
            if (serialKind3 != null) {
                eventFlags = eventFlags3;
                serialKind = resolveState2;
            }
        }
        // An unknown activity is reported as ActivityDestroyed. The best kind is not updated in
        // this step because no step follows it.
        if (this.activityId != 0) {
            final ActivityFlags activityState = LifecycleTracker.INSTANCE
                    .getActivityState(this.activityId);
            if (activityState != null) {
                sendActivityEvent(activityState, b);
            } else {
                sendActivityEvent(ActivityFlags.ActivityDestroyed.INSTANCE, b);
            }
            EventFlags eventFlags4;
            if (activityState != null) {
                eventFlags4 = activityState;
            } else {
                eventFlags4 = ActivityFlags.ActivityDestroyed.INSTANCE;
            }
            final PolicyKind resolveState3 = resolveState();
            PolicyKind serialKind4;
            if (resolveState3.weight >= serialKind.weight) {
                serialKind4 = resolveState3;
            } else {
                serialKind4 = null;
            }
            if (serialKind4 != null) {
                eventFlags = eventFlags4;
            }
        }
        // With b false this fires only if the kind still differs from mode, which the unforced
        // step dispatches above may already have updated. With b true it always stores the kind
        // and fires stateCallback while listening.
        notifyStateChanged(eventFlags, b);
    }

    /**
     * Stores the new kind and reports event, previous kind and new kind. areEqual on these
     * singletons amounts to an identity check, since PolicyKind does not override equals.
     */
    private void notifyStateChanged(final EventFlags eventFlags, final boolean b) {
        final PolicyKind resolveState = resolveState();
        final PolicyKind mode = this.mode;
        if (!Intrinsics.areEqual(resolveState, mode) || b) {
            this.mode = resolveState;
            if (this.listening) {
                final Function3<? super EventFlags, ? super PolicyKind, ? super PolicyKind, Unit> stateCallback = this.stateCallback;
                if (stateCallback != null) {
                    stateCallback.invoke(eventFlags, mode, resolveState);
                }
            }
        }
    }

    // Picks the strongest kind whose mask matches; keeps the current one otherwise.
    private PolicyKind resolveState() {
        if (this.matchesViewMask()) {
            return PolicyKind.DirectKind.INSTANCE;
        }
        if (this.matchesFragmentMask()) {
            return PolicyKind.ParallelKind.INSTANCE;
        }
        if (this.matchesActivityMask()) {
            return PolicyKind.SerialKind.INSTANCE;
        }
        // Falling through keeps the previous kind; for example, an activity that is only paused
        // (8) is in no mask.
        return this.mode;
    }

    /**
     * Copies the ids, packed state and masks into a fresh instance, rebinds the view if it is
     * still alive, then refreshes unforced against the tracker. listening and the callbacks are
     * not copied, so the copy stays silent until they are set. Its mode starts at SerialKind and
     * is recomputed by the refresh.
     */
    public Lifecycle copy() {
        final Lifecycle lifecycle = new Lifecycle();
        lifecycle.activityId = this.activityId;
        lifecycle.fragmentId = this.fragmentId;
        lifecycle.flags = this.flags;
        lifecycle.activityMask = this.activityMask;
        lifecycle.fragmentMask = this.fragmentMask;
        lifecycle.viewMask = this.viewMask;
        final WeakReference<View> viewRef = this.viewRef;
        View referent;
        if (viewRef != null) {
            referent = viewRef.get();
        } else {
            referent = null;
        }
        // bindView succeeds because the fresh instance has no viewRef yet; a view that was already
        // collected leaves the copy with no bound view.
        if (referent != null) {
            lifecycle.bindView(referent);
        }
        lifecycle.refresh(false);
        return lifecycle;
    }

    /**
     * Three singleton kinds ranked by weight 1, 2 and 4; refresh compares the weights, and
     * resolveState returns the singletons themselves.
     */
    public abstract static class PolicyKind {
        final int weight;

        private PolicyKind(final int weight) {
            this.weight = weight;
        }

        public static final class SerialKind extends PolicyKind {

            public static final SerialKind INSTANCE = new SerialKind();

            private SerialKind() {
                super(1);
            }
        }

        public static final class ParallelKind extends PolicyKind {

            public static final ParallelKind INSTANCE = new ParallelKind();

            private ParallelKind() {
                super(2);
            }
        }

        public static final class DirectKind extends PolicyKind {

            public static final DirectKind INSTANCE = new DirectKind();

            private DirectKind() {
                super(4);
            }
        }
    }

    public static class EventFlags {

        final int bits;

        public EventFlags(final int bits) {
            this.bits = bits;
        }

        /**
         * Returns a plain EventFlags holding the union of both bit sets, not one of the subtypes;
         * the constructor uses it to build the masks.
         */
        public final EventFlags or(final EventFlags eventFlags) {
            Intrinsics.checkParameterIsNotNull(eventFlags, "other");
            return new EventFlags(eventFlags.bits | this.bits);
        }
    }

    /**
     * Eleven single-bit phases, where phase n is 0x1000 shifted left by n-1; all of them lie
     * inside 0x7FF000.
     */
    public abstract static class WindowFlags extends EventFlags {
        private WindowFlags(final int n) {
            super(n);
        }

        public static final class WindowPhase11 extends WindowFlags {

            public static final WindowPhase11 INSTANCE = new WindowPhase11();

            private WindowPhase11() {
                super(0x400000);
            }
        }

        public static final class WindowPhase10 extends WindowFlags {

            public static final WindowPhase10 INSTANCE = new WindowPhase10();

            private WindowPhase10() {
                super(0x200000);
            }
        }

        public static final class WindowPhase9 extends WindowFlags {

            public static final WindowPhase9 INSTANCE = new WindowPhase9();

            private WindowPhase9() {
                super(0x100000);
            }
        }

        public static final class WindowPhase8 extends WindowFlags {

            public static final WindowPhase8 INSTANCE = new WindowPhase8();

            private WindowPhase8() {
                super(0x80000);
            }
        }

        public static final class WindowPhase7 extends WindowFlags {

            public static final WindowPhase7 INSTANCE = new WindowPhase7();

            private WindowPhase7() {
                super(0x40000);
            }
        }

        public static final class WindowPhase6 extends WindowFlags {

            public static final WindowPhase6 INSTANCE = new WindowPhase6();

            private WindowPhase6() {
                super(0x20000);
            }
        }

        public static final class WindowPhase5 extends WindowFlags {

            public static final WindowPhase5 INSTANCE = new WindowPhase5();

            private WindowPhase5() {
                super(0x10000);
            }
        }

        public static final class WindowPhase4 extends WindowFlags {

            public static final WindowPhase4 INSTANCE = new WindowPhase4();

            private WindowPhase4() {
                super(0x8000);
            }
        }

        public static final class WindowPhase3 extends WindowFlags {

            public static final WindowPhase3 INSTANCE = new WindowPhase3();

            private WindowPhase3() {
                super(0x4000);
            }
        }

        public static final class WindowPhase2 extends WindowFlags {

            public static final WindowPhase2 INSTANCE = new WindowPhase2();

            private WindowPhase2() {
                super(0x2000);
            }
        }

        public static final class WindowPhase1 extends WindowFlags {

            public static final WindowPhase1 INSTANCE = new WindowPhase1();

            private WindowPhase1() {
                super(0x1000);
            }
        }
    }

    public static final class Marker {
        private Marker() {
        }
    }

    /**
     * Two bits in the 0x300 field; after any view event exactly one of them is set.
     */
    public abstract static class ViewFlags extends EventFlags {
        private ViewFlags(final int n) {
            super(n);
        }

        public static final class ViewDetached extends ViewFlags {

            public static final ViewDetached INSTANCE = new ViewDetached();

            private ViewDetached() {
                super(0x200);
            }
        }

        public static final class ViewAttached extends ViewFlags {

            public static final ViewAttached INSTANCE = new ViewAttached();

            private ViewAttached() {
                super(0x100);
            }
        }
    }

    /**
     * Six single bits inside 0x3F; each activity event replaces the whole field, so one bit is set
     * at a time.
     */
    public abstract static class ActivityFlags extends EventFlags {
        private ActivityFlags(final int n) {
            super(n);
        }

        public static final class ActivityDestroyed extends ActivityFlags {

            public static final ActivityDestroyed INSTANCE = new ActivityDestroyed();

            private ActivityDestroyed() {
                super(32);
            }
        }

        public static final class ActivityStopped extends ActivityFlags {

            public static final ActivityStopped INSTANCE = new ActivityStopped();

            private ActivityStopped() {
                super(16);
            }
        }

        public static final class ActivityPaused extends ActivityFlags {

            public static final ActivityPaused INSTANCE = new ActivityPaused();

            private ActivityPaused() {
                super(8);
            }
        }

        public static final class ActivityResumed extends ActivityFlags {

            public static final ActivityResumed INSTANCE = new ActivityResumed();

            private ActivityResumed() {
                super(4);
            }
        }

        public static final class ActivityStarted extends ActivityFlags {

            public static final ActivityStarted INSTANCE = new ActivityStarted();

            private ActivityStarted() {
                super(2);
            }
        }

        public static final class ActivityCreated extends ActivityFlags {

            public static final ActivityCreated INSTANCE = new ActivityCreated();

            private ActivityCreated() {
                super(1);
            }
        }
    }
}
