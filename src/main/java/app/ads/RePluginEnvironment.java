/*
 * Resolves the current plugin's package name and Context through RePlugin.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

public final class RePluginEnvironment implements PluginEnvironment {
    @Override
    public final String packageName() {
        // Finds which plugin loaded this class by its class loader, then looks up that plugin's
        // info; a null info or package name throws IllegalStateException through the Intrinsics
        // checks.
        PluginInfo info = RePlugin.getPluginInfo(RePlugin.fetchPluginNameByClassLoader(RePluginEnvironment.this.getClass().getClassLoader()));
        Intrinsics.checkExpressionValueIsNotNull(info, "RePlugin.getPluginInfo(\n…s.javaClass.classLoader))");
        String packageName = info.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "RePlugin.getPluginInfo(\n…classLoader)).packageName");
        return packageName;
    }

    @Override
    public final Context context() {
        // A null plugin context likewise fails fast rather than being returned.
        Context pluginContext = RePlugin.getPluginContext();
        Intrinsics.checkExpressionValueIsNotNull(pluginContext, "RePlugin.getPluginContext()");
        return pluginContext;
    }
}
