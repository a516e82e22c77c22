/*
 * Wraps a ResponseBody so downloads report progress: source() hands out a buffered ProgressSource
 * over the wrapped body's source, which reports each read to progressCall. The constructor's
 * contentLength is kept apart from the wrapped body's length and serves ProgressSource as an
 * offset.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public final class ProgressResponseBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private final ResponseBody responseBody;
    final ProgressRequest progressCall;
    /**
     * Offset added to both the byte count and the total in ProgressSource, e.g. 1000 here with a
     * 3000-byte body reports from 1000 toward 4000 bytes; contentLength() still returns the
     * wrapped body's length.
     */
    final long contentLength;

    @Override
    public final long contentLength() {
        return this.responseBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.responseBody.contentType();
    }

    @Override
    public final BufferedSource source() {
        // Created on the first call and returned on every later one, so all readers share one
        // buffer and one byte count.
        if (this.bufferedSource == null) {
            BufferedSource source = this.responseBody.source();
            Intrinsics.checkNotNullExpressionValue(source, "responseBody.source()");
            Source delegate = (Source) source;
            this.bufferedSource = Okio.buffer((Source) (new ProgressSource(this, delegate, delegate)));
        }

        BufferedSource current = this.bufferedSource;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        return current;
    }

    public ProgressResponseBody(ResponseBody responseBody, ProgressRequest progressCall, long contentLength) {
        super();
        Intrinsics.checkNotNullParameter(responseBody, "responseBody");
        Intrinsics.checkNotNullParameter(progressCall, "progressCall");
        this.responseBody = responseBody;
        this.progressCall = progressCall;
        this.contentLength = contentLength;
    }
}
