/*
 * Tells how a result reached the loader; adapters here always pass NORMAL.
 */
package app.ads;

public enum CallbackType {

    NORMAL, TIMEOUT

}
