/*
 * Host build flavors, each resolved from its text label.
 */
package app.ads;

public enum HostFlavor {
    OFFICIAL("official"),
    MINI("mini"),
    BUGLY("bugly"),
    LLQ("llq"),
    LLQ_MINI("llq_mini"),
    CLEAN_TAB_MINI("clean_tab_mini"),
    XIGUA_TAB("jump_xigua_video_mini");

    private String label;

    HostFlavor(String label) {
        this.label = label;
    }

    /**
     * Case-insensitive lookup: "jump_xigua_video_mini" gives XIGUA_TAB and "LLQ_Mini" gives
     * LLQ_MINI, while null or unmatched labels fall back to OFFICIAL.
     */
    public static HostFlavor fromLabel(String label) {
        HostFlavor[] flavors = values();
        for (HostFlavor flavor : flavors) {
            if (label != null && flavor.label.compareToIgnoreCase(label) == 0) {
                return flavor;
            }
        }
        return OFFICIAL;
    }
}
