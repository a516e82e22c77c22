/*
 * Forwards a view's window attach and detach callbacks to the given Lifecycle as ViewAttached or
 * ViewDetached events. The events are unforced, so the Lifecycle re-dispatches only when its view
 * bits actually change.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

public final class AttachListener implements View.OnAttachStateChangeListener {
    final Lifecycle lifecycle;

    AttachListener(final Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public final void onViewAttachedToWindow(final View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        this.lifecycle.sendViewEvent(Lifecycle.ViewFlags.ViewAttached.INSTANCE, false);
    }

    @Override
    public final void onViewDetachedFromWindow(final View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        this.lifecycle.sendViewEvent(Lifecycle.ViewFlags.ViewDetached.INSTANCE, false);
    }
}
