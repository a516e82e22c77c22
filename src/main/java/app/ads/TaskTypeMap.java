package app.ads;

public final class TaskTypeMap {
    public static final int[] TASK_TYPE_ORDINALS = new int[BusyTask.PoolType.values().length];

    static {
        TASK_TYPE_ORDINALS[BusyTask.PoolType.FIFTH - 1] = 1;
        TASK_TYPE_ORDINALS[BusyTask.PoolType.THIRD - 1] = 2;
        TASK_TYPE_ORDINALS[BusyTask.PoolType.FOURTH - 1] = 3;
    }
}
