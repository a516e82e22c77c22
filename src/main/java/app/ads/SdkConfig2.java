/*
 * Holds static SDK name and version strings, which default to adx and 1.0.0, plus debug and stats
 * flags that this class only ever resets to false.
 */
package app.ads;

public final class SdkConfig2 {
    private static boolean debugFlag;
    private static String sdkName = "adx";
    private static String sdkVersion = "1.0.0";

    public static void setSdkName(String sdkName) {
        SdkConfig2.sdkName = sdkName;
    }

    public static void setSdkVersion(String sdkVersion) {
        SdkConfig2.sdkVersion = sdkVersion;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
    private static boolean statsFlag;

    public static void resetStatsFlag() {
        statsFlag = false;
    }

    public static void resetDebugFlag() {
        debugFlag = false;
    }
}
