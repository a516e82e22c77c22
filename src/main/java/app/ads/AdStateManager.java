/*
 * Keeps one shared AdStateManager that holds an enabled flag, an integer state and a set of
 * listeners, each held by a weak reference. getInstance builds the instance the first time
 * SingletonHolder is loaded. isActive returns true only when enabled is TRUE and state is 1.
 * notifyListeners passes a code to every listener that has not yet been garbage collected.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AdStateManager {
    public static final SyntheticMarker syntheticMarker = new SyntheticMarker((byte) 0);

    /**
     * The flag is a boxed Boolean, so setting it to null makes isActive throw a
     * NullPointerException.
     */
    public Boolean enabled = Boolean.FALSE;

    /**
     * Weak references let listeners be collected without unregistering. Cleared entries stay in
     * the set and are skipped.
     */
    public final CopyOnWriteArraySet<WeakReference<AdCodeListener>> listeners = new CopyOnWriteArraySet<WeakReference<AdCodeListener>>();

    /**
     * Only the value 1 counts as active. For example, state 0 with enabled TRUE still makes
     * isActive return false.
     */
    public Integer state = 0;

    private AdStateManager() {
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one for
     * SingletonHolder.
     */
    public AdStateManager(byte unused) {
        this();
    }

    public final boolean isActive() {
        Boolean active = this.enabled;
        if (active == null) {
            Intrinsics.throwNpe();
        }
        if (active) {
            Integer currentState = this.state;
            if (currentState != null && currentState == 1) {
                return true;
            }
        }

        return false;
    }

    public final void notifyListeners(int code) {
        Iterator iterator = (Iterator)this.listeners.iterator();

        while(iterator.hasNext()) {
            WeakReference it = (WeakReference)iterator.next();
            // get() returns null once the listener has been collected. That entry is passed over
            // but not removed from the set.
            AdCodeListener codeListener = (AdCodeListener)it.get();
            if (codeListener != null) {
                codeListener.handleCode(code);
            }
        }
    }

    public static final AdStateManager getInstance() {
        return SingletonHolder.singleton;
    }

    public static final class SyntheticMarker {
        private SyntheticMarker() {
        }

        public SyntheticMarker(byte unused) {
            this();
        }
    }

    public static final class SingletonHolder {
        public static final AdStateManager.SingletonHolder marker = new AdStateManager.SingletonHolder();
        public static final AdStateManager singleton;

        private SingletonHolder() {
        }

        static {
            // Class initialization runs once, so every getInstance call returns this same object.
            AdStateManager instance = new AdStateManager((byte) 0);
            singleton = instance;
        }
    }
}
