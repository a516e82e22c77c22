/*
 * Enum of ad kinds, each with a source name and a priority; SPLASH and SPLASH_LINKED share
 * "splashAd", and only priority has a getter. copyValues returns a fresh copy of the constants
 * array, which callers may modify freely.
 */
package com.qihoo.ak.ad.type;

/**
 * 广告类型
 */
public enum AdType {
    SPLASH("splashAd", 7),
    SPLASH_LINKED("splashAd", -1),
    UNIFIED("unified", 3),
    REWARD("reward", 8),
    INTERSTITIAL("interstitial",3),
    EXPRESS("express",3);

    public static AdType[] copyValues() {
        return values().clone();
    }

    private String sourceName;
    private int priority;

    AdType(String sourceName, int priority) {
        this.sourceName = sourceName;
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }
}
