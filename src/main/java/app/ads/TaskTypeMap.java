package app.ads;

public final class TaskTypeMap {
    public static final int[] TASK_TYPE_ORDINALS = new int[Request2.PoolType.values().length];

    static {
        TASK_TYPE_ORDINALS[Request2.PoolType.FIFTH - 1] = 1;
        TASK_TYPE_ORDINALS[Request2.PoolType.THIRD - 1] = 2;
        TASK_TYPE_ORDINALS[Request2.PoolType.FOURTH - 1] = 3;
    }
}
