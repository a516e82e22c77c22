/*
 * Shared PluginEnvironment whose two methods forward to a RePlugin-backed delegate chosen when the
 * class is initialized.
 */
package app.ads;

import android.content.Context;

public final class PluginHostProvider implements PluginEnvironment {
    public static final PluginHostProvider INSTANCE = new PluginHostProvider();

    private static PluginEnvironment delegate;

    private PluginHostProvider() {
    }

    static {
        // Assigned during class initialization, so the delegate exists before any INSTANCE method
        // can run.
        delegate = new RePluginEnvironment();
    }

    @Override
    public final String packageName() {
        return delegate.packageName();
    }

    @Override
    public final Context context() {
        return delegate.context();
    }
}
