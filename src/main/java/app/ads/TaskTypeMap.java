/*
 * Maps PoolType FIFTH, THIRD and FOURTH to switch cases 1, 2 and 3 by ordinal; every other
 * PoolType reads 0.
 */
package app.ads;

public final class TaskTypeMap {
    public static final int[] TASK_TYPE_ORDINALS = new int[BusyTask.PoolType.values().length];

    static {
        TASK_TYPE_ORDINALS[BusyTask.PoolType.FIFTH.ordinal()] = 1;
        TASK_TYPE_ORDINALS[BusyTask.PoolType.THIRD.ordinal()] = 2;
        TASK_TYPE_ORDINALS[BusyTask.PoolType.FOURTH.ordinal()] = 3;
    }
}
