/*
 * FlowChain subclass that adds only a shared marker instance, EMPTY; the marker's byte argument is
 * ignored and just reaches the private constructor.
 */
package app.ads;

public final class EmptyFlow<R> extends FlowChain<Object, R> {
    public static final ConstructorMarker EMPTY = new ConstructorMarker((byte) 0);

    public static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(byte b) {
            this();
        }
    }
}
