/*
 * Exposes one shared ServerParameters object through the static INSTANCE field.
 */
package app.ads;

public final class ServerParametersHolder implements ServerParameters {

    public static final ServerParameters INSTANCE = new ServerParametersHolder();

}
