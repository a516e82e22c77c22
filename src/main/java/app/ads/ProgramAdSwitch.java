package app.ads;

/**
 * 程序化广告开关，由宿主通过 TYPE_PROGRAM_AD 设置；关闭时不请求穿山甲广告。
 */
public final class ProgramAdSwitch {
    private static volatile boolean enabled = true;

    private ProgramAdSwitch() {
    }

    public static void setEnabled(boolean enabled) {
        ProgramAdSwitch.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
