/*
 * Contract for reading the running plugin's package name and Android Context.
 */
package app.ads;

import android.content.Context;

public interface PluginEnvironment {
    String packageName();

    Context context();
}
