/*
 * Declares an empty interface, which Singleton2 implements.
 */
package app.ads;

public interface Observer2 {
}
