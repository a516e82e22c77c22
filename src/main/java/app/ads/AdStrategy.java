/*
 * Aggregation modes for an ad slot. Each value is the integer that adapters report as the combiner
 * state.
 */
package app.ads;

public enum AdStrategy {
    /**
     * priority
     */
    PRIORITY(0),
    /**
     * shunt
     */
    SHUNT(1),
    /**
     * bidding
     */
    BIDDING(2);


    public final int value;

    AdStrategy(int value) {
        this.value = value;
    }
}
