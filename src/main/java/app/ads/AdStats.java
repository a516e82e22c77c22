/*
 * Mutable holder for request, success and failure counts alongside level, priority, split ratio
 * and combiner state.
 */
package app.ads;

public final class AdStats {
    public int requestCount;
    public int successCount;
    public int failCount;
    public double ratio;
    public int level;
    public int priority;
    public double splitRatio;
    public int combinerState;
}
