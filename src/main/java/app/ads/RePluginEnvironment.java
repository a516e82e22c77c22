package app.ads;

import android.content.Context;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

public final class RePluginEnvironment implements PluginEnvironment {
    @Override
    public final String packageName() {
        PluginInfo info = RePlugin.getPluginInfo(RePlugin.fetchPluginNameByClassLoader(RePluginEnvironment.this.getClass().getClassLoader()));
        Preconditions.checkExpressionNotNull(info, "RePlugin.getPluginInfo(\n…s.javaClass.classLoader))");
        String packageName = info.getPackageName();
        Preconditions.checkExpressionNotNull(packageName, "RePlugin.getPluginInfo(\n…classLoader)).packageName");
        return packageName;
    }

    @Override
    public final Context context() {
        Context pluginContext = RePlugin.getPluginContext();
        Preconditions.checkExpressionNotNull(pluginContext, "RePlugin.getPluginContext()");
        return pluginContext;
    }
}
