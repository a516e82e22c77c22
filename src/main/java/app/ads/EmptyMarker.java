/*
 * Provides one shared no-op instance of an empty marker interface.
 */
package app.ads;

public interface EmptyMarker {
  EmptyMarker instance = new EmptyMarker() {
  };
}
