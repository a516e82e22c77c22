/*
 * Lists the ad formats; each has a numeric code kept private and a public label string.
 */
package app.ads;

public enum AdType {
    UNKNOWN(0, "unknown"),
    SPLASH(1, "splash"),
    NATIVE_GRAPHIC(2, "graphic"),    // 纯图
    NATIVE_VIDEO(3, "video"),  // 视频
    REWARD_VIDEO(4, "reward_video");

    private final int code;
    public final String label;

    AdType(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
