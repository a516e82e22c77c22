/*
 * Marker interface with no members, implemented by ServerParametersHolder.
 */
package app.ads;

public interface ServerParameters {
}
