/*
 * Maps a theme id onto one of up to four candidate values and turns a chosen color resource into a
 * color. selectByTheme checks the two transparent themes first, then nightTheme, then darkTheme,
 * and falls back to the first value for any other theme or when the matching slot is null. The
 * resolveColor overloads fill missing slots with null and read the chosen id through GopSdk's
 * context.
 */
package app.ads;

public final class ThemeColors {

    public static final boolean isDarkMode(int theme) {
        return theme == AdThemeManager.darkTheme;
    }

    public static final boolean isLightMode(int theme) {
        return theme == AdThemeManager.nightTheme;
    }

    public static final boolean isNightMode(int theme) {
        return theme == AdThemeManager.transparentTheme || theme == AdThemeManager.transparentBlueTheme;
    }

    /**
     * Leaves the transparent and dark slots null, so only nightTheme gets v2 and every other theme
     * gets v1.
     */
    public static Object selectByTheme(int theme, Object v1, Object v2) {
        return selectByTheme(theme, v1, v2, null, null);
    }

    public static final <T> T selectByTheme(int theme,
                                         	 T v1, T v2, T v3, T v4) {

        // Slot order is v2 for nightTheme, v3 for the transparent themes, v4 for darkTheme.
        // Example: resolveColor(t, day, night) with a transparent theme finds v3 null and returns
        // day.
        return isNightMode(theme)     ? (T) ( (null != v3 ) ? v3 : v1 ) :
               isLightMode(theme)     ? (T) ( (null != v2 ) ? v2 : v1 ) :
               isDarkMode(theme)      ? (T) ( (null != v4 ) ? v4 : v1 ) :
                                        v1;

    }

    public static int resolveColor(int theme,
            int colorDay, Integer colorNight) {

        return resolveColor( theme, colorDay, colorNight, null );

    }

    public static int resolveColor(int theme,
            int colorDay, Integer colorNight, Integer colorTransparent) {
        return resolveColor(theme, colorDay, colorNight, colorTransparent, null);
    }

    public static final int resolveColor(int theme,
                                      	  int colorDay, Integer colorNight, Integer colorTransparent, Integer colorDark) {
        // The day color is a plain int, so the selected value is never null when getColor unboxes
        // it.
        return GopSdk.getContext().getResources().getColor(
                selectByTheme(theme, colorDay, colorNight, colorTransparent, colorDark));

    }

}
