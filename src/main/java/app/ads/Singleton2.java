/*
 * Lazily creates one Observer2 instance on the first getInstance call and returns that same
 * instance afterwards.
 */
package app.ads;

public final class Singleton2 implements Observer2 {
    private static Singleton2 instance = null;

    private Singleton2() {
    }

    public static Singleton2 getInstance() {
        if (instance == null) {
            instance = new Singleton2();
        }
        return instance;
    }
}
