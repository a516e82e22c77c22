/*
 * Logs the milliseconds since the last markStart call; the single shared start time is 0 until
 * markStart runs.
 */
package app.ads;

public final class ElapsedTimer {
    private static long startTimeMillis;

    public static final void markStart() {
        startTimeMillis = System.currentTimeMillis();
    }

    public static final void logElapsed(String tag) {
        long elapsed = System.currentTimeMillis() - startTimeMillis;
        Logger2.debug("forstart", tag + ":" + elapsed);
    }
}
