/*
 * Holds a process-wide static counter starting at zero and a singleton.
 */
package app.ads;

public final class SharedState {
    public static final SharedState instance = new SharedState();

    public static int count = 0;

    private SharedState() {}
}
