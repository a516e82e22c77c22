package app.ads;

public final class AdThemeManager {

    public static final int defaultTheme = AdSdkResources.StyleIds.AdSdk_DefaultTheme;
    public static final int transparentTheme = AdSdkResources.StyleIds.AdSdk_TransparentTheme;
    public static final int blueTheme = AdSdkResources.StyleIds.AdSdk_BlueTheme;
    public static final int nightTheme = AdSdkResources.StyleIds.AdSdk_NightTheme;
    public static final int redTheme = AdSdkResources.StyleIds.AdSdk_RedTheme;
    public static final int transparentBlueTheme = AdSdkResources.StyleIds.AdSdk_TransparentBlueTheme;
    public static final int darkTheme = AdSdkResources.StyleIds.AdSdk_DarkTheme;
    private static int currentTheme = 0;

    private static boolean themeOverride = false;

    public static int getCurrentTheme() {
        return currentTheme;
    }

    public static void setCurrentTheme(int currentTheme) {
        if (currentTheme != AdThemeManager.currentTheme) {
            AdThemeManager.currentTheme = currentTheme;
        }
    }

    public static int getThemeResource(int theme) {
        if (theme == 1) {
            return transparentTheme;
        } else if (theme == 2) {
            return blueTheme;
        } else if (theme == 3) {
            return nightTheme;
        } else if (theme == 4) {
            return redTheme;
        } else if (theme == 5) {
            return transparentBlueTheme;
        } else if (theme == 6) { //dark theme
            return darkTheme;
        }
        return defaultTheme;
    }

    public static void setThemeOverride(boolean aThemeOverride) {
        themeOverride = aThemeOverride;
    }

    public static boolean isThemeOverride() {
        return themeOverride;
    }

    public static boolean isNightThemeSelected() {
        return currentTheme == 3;
    }

    public static boolean isNightThemeResource(int theme) {
        return theme == getThemeResource(3);
    }
}
