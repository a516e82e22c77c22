/*
 * Concrete StateHolder that keeps a reference to the Holder it was built with.
 */
package app.ads;

public final class GdClosure extends StateHolder {
    final Holder holder;

    public GdClosure(Holder holder) {
        this.holder = holder;
    }
}
