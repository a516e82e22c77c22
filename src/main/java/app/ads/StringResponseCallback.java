/*
 * String-typed response callback. HttpManager calls its methods directly, without posting to the
 * main thread.
 */
package app.ads;

public interface StringResponseCallback extends ResponseCallback<String> {
}
