/*
 * Parallel arrays of display labels and the reason keys reported for them, matched by index.
 */
package app.ads;

public final class IgnoreReasons {

    public String[] labels;
    public String[] reasonKeys;

}
