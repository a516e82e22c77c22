package app.ads;

// Switch table over Request2.ThreadMode, indexed by ordinal.
public final class PriorityOrdinalsLight {
    public static final int[] CASES = new int[Request2.ThreadMode.values().length];

    static {
        CASES[Request2.ThreadMode.LIGHT.ordinal()] = 1;
        CASES[Request2.ThreadMode.MEDIUM.ordinal()] = 2;
        CASES[Request2.ThreadMode.HEAVY.ordinal()] = 3;
    }
}
