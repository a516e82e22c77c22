/*
 * Build variants of the host, each keyed by a text label used for lookup.
 */
package app.ads;

public enum BuildType {
    RELEASE("release"),
    RELEASE_LOG("releaseLog"),
    DEBUG("debug");

    private String label;

    BuildType(String label) {
        this.label = label;
    }

    /**
     * Matches the label ignoring case, e.g. "RELEASELOG" gives RELEASE_LOG; null or unknown labels
     * fall back to RELEASE.
     */
    public static BuildType fromString(String label) {
        BuildType[] types = values();
        for (BuildType type : types) {
            if (label != null && type.label.compareToIgnoreCase(label) == 0) {
                return type;
            }
        }
        return RELEASE;
    }
}
