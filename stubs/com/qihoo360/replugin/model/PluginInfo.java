// Stand-in for RePlugin's plug-in record (com.qihoo360.replugin.model.PluginInfo): here, the plug-in's package.
package com.qihoo360.replugin.model;

public class PluginInfo {
    private final String packageName;

    public PluginInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
