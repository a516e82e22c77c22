// Stand-in for the browser's theme interface (com.qihoo.browser.host.inferfaces.Theme): theme mode, night mode and
// its brightness, theme color, as app/ads/ThemeProxy.java and HostProxy.java implement it.
package com.qihoo.browser.host.inferfaces;

public interface Theme {
    void setThemeMode(int mode, String currentThemeColor);

    boolean isNightMode();

    int getNightModeBrightnessValue();

    void setNightModeBrightnessValue(int value);

    String getThemeColor();
}
