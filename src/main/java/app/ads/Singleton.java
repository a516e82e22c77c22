/*
 * Stateless class with a single shared INSTANCE and no other members.
 */
package app.ads;

public final class Singleton {

    private Singleton() {
    }

    public static final Singleton INSTANCE = new Singleton();
}
