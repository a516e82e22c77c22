/*
 * Gives each BusyTask.ExecutionThread constant a case number at its ordinal, so a switch can use a
 * fixed int per constant. Constants left unassigned keep the array default 0.
 */
package app.ads;

// Switch tables over BusyTask.ExecutionThread, indexed by ordinal.
public final class PriorityOrdinals {
    /**
     * HEAVY is 1 and MEDIUM is 2; LIGHT and every other constant read 0.
     */
    public static final int[] HEAVY_MEDIUM_CASES = new int[BusyTask.ExecutionThread.values().length];
    public static final int[] LIGHT_MEDIUM_HEAVY_CASES;

    static {
        HEAVY_MEDIUM_CASES[BusyTask.ExecutionThread.HEAVY.ordinal()] = 1;
        HEAVY_MEDIUM_CASES[BusyTask.ExecutionThread.MEDIUM.ordinal()] = 2;
        LIGHT_MEDIUM_HEAVY_CASES = new int[BusyTask.ExecutionThread.values().length];
        LIGHT_MEDIUM_HEAVY_CASES[BusyTask.ExecutionThread.LIGHT.ordinal()] = 1;
        LIGHT_MEDIUM_HEAVY_CASES[BusyTask.ExecutionThread.MEDIUM.ordinal()] = 2;
        LIGHT_MEDIUM_HEAVY_CASES[BusyTask.ExecutionThread.HEAVY.ordinal()] = 3;
    }
}
