/*
 * Common base of every load result, exposing the response headers and the priority the result was
 * served from.
 */
package app.ads;

import okhttp3.Headers;

public abstract class Result {
    public abstract Headers getHeaders();

    public abstract ImageRequest.Priority getFrom();
}
