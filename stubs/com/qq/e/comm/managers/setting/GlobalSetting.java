// Stand-in for the Tencent GDT ad SDK's global settings (com.qq.e.comm.managers.setting.GlobalSetting): it keeps the
// channel and the mediation-tool switch the plug-in sets.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static volatile int channel;
    private static volatile boolean enableMediationTool;

    private GlobalSetting() {
    }

    public static void setChannel(int channel) {
        GlobalSetting.channel = channel;
    }

    public static void setEnableMediationTool(boolean enable) {
        GlobalSetting.enableMediationTool = enable;
    }
}
