/*
 * Creates an empty HashSet, stores it in LifecycleTracker's sets under id 0, which holds
 * lifecycles bound to no activity or fragment, and returns it.
 */
package app.ads;

import java.util.HashSet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LifecycleSetFactory extends Lambda implements Function0 {
    public static final LifecycleSetFactory INSTANCE = new LifecycleSetFactory();

    @Override
    public final Object invoke() {
        HashSet set = new HashSet();
        LifecycleTracker.getLifecycleSets().put(0, set);
        return set;
    }

    LifecycleSetFactory() {
        super(0);
    }
}
