/*
 * Maps LIGHT, MEDIUM and HEAVY to cases 1, 2 and 3 by ordinal; any other ExecutionThread constant
 * reads 0.
 */
package app.ads;

// Switch table over BusyTask.ExecutionThread, indexed by ordinal.
public final class PriorityOrdinalsLight {
    public static final int[] CASES = new int[BusyTask.ExecutionThread.values().length];

    static {
        CASES[BusyTask.ExecutionThread.LIGHT.ordinal()] = 1;
        CASES[BusyTask.ExecutionThread.MEDIUM.ordinal()] = 2;
        CASES[BusyTask.ExecutionThread.HEAVY.ordinal()] = 3;
    }
}
