/*
 * Abstract base that sets three private int fields to 0, 1 and 2 when constructed.
 */
package app.ads;

public abstract class StateHolder {
    private final int primary;
    private final int secondary;
    private final int tertiary;

    public StateHolder() {
        primary = 0;
        secondary = 1;
        tertiary = 2;
    }
}
