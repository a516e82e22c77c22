/*
 * Abstract base whose subclasses supply an IBinder through getBinder.
 */
package app.ads;

import android.os.IBinder;

public abstract class BinderProvider {
    public abstract IBinder getBinder();
}
