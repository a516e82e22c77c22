package app.ads;

// Switch tables over Request2.ThreadMode, indexed by ordinal.
public final class PriorityOrdinals {
    public static final int[] HEAVY_MEDIUM_CASES = new int[Request2.ThreadMode.values().length];
    public static final int[] LIGHT_MEDIUM_HEAVY_CASES;

    static {
        HEAVY_MEDIUM_CASES[Request2.ThreadMode.HEAVY.ordinal()] = 1;
        HEAVY_MEDIUM_CASES[Request2.ThreadMode.MEDIUM.ordinal()] = 2;
        LIGHT_MEDIUM_HEAVY_CASES = new int[Request2.ThreadMode.values().length];
        LIGHT_MEDIUM_HEAVY_CASES[Request2.ThreadMode.LIGHT.ordinal()] = 1;
        LIGHT_MEDIUM_HEAVY_CASES[Request2.ThreadMode.MEDIUM.ordinal()] = 2;
        LIGHT_MEDIUM_HEAVY_CASES[Request2.ThreadMode.HEAVY.ordinal()] = 3;
    }
}
