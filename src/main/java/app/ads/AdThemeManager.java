/*
 * Maps small integer theme codes to AdSdk style resources, and keeps the selected code and an
 * override flag as process-wide static state.
 */
package app.ads;

public final class AdThemeManager {

    public static final int defaultTheme = R.style.AdSdk_DefaultTheme;
    public static final int transparentTheme = R.style.AdSdk_TransparentTheme;
    public static final int blueTheme = R.style.AdSdk_BlueTheme;
    public static final int nightTheme = R.style.AdSdk_NightTheme;
    public static final int redTheme = R.style.AdSdk_RedTheme;
    public static final int transparentBlueTheme = R.style.AdSdk_TransparentBlueTheme;
    public static final int darkTheme = R.style.AdSdk_DarkTheme;
    /**
     * Holds a theme code, not a style resource. It starts at 0, and 0 or any code outside 1 to 6
     * resolves to the default style.
     */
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

    /**
     * Codes 1 to 6 each select one style, and any other value falls back to defaultTheme. Example:
     * 3 returns nightTheme, and 7 returns defaultTheme.
     */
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

    /**
     * Compares the stored code with 3, the code that getThemeResource maps to nightTheme.
     */
    public static boolean isNightThemeSelected() {
        return currentTheme == 3;
    }

    /**
     * Expects a style resource id rather than a code, and compares it with the resource for code
     * 3.
     */
    public static boolean isNightThemeResource(int theme) {
        return theme == getThemeResource(3);
    }
}
