/*
 * Abstract base that exposes a public, mutable StateHolder field named state.
 */
package app.ads;

public abstract class Holder {
    public StateHolder state;
}
