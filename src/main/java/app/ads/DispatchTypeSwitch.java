/*
 * Lookup table that turns BusyTask.ExecutionThread ordinals into switch case numbers, filled once
 * when the class loads.
 */
package app.ads;

public final class DispatchTypeSwitch {
    // Ordinal mapping used by switches over BusyTask.ExecutionThread.
    public static final int[] $SwitchMap$app$ads$BusyTask$ExecutionThread = new int[BusyTask.ExecutionThread.values().length];

    static {
        // Ordinals other than MAIN and LOGIC keep the default 0.
        $SwitchMap$app$ads$BusyTask$ExecutionThread[BusyTask.ExecutionThread.MAIN.ordinal()] = 1;
        $SwitchMap$app$ads$BusyTask$ExecutionThread[BusyTask.ExecutionThread.LOGIC.ordinal()] = 2;
    }
}
