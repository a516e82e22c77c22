/*
 * Callback for a single integer code. A shared Holder instance is exposed as the interface
 * constant defaultInstance.
 */
package app.ads;

public interface AdCodeListener {
    final class Holder {
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }

    Holder defaultInstance = Holder.INSTANCE;

    public void handleCode(int code);
}
