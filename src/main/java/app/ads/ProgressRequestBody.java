/*
 * Wraps a RequestBody so uploads report progress: writeTo routes the wrapped body's bytes through
 * a ProgressSink, which counts them and calls progressCall.report. Length and media type come
 * straight from the wrapped body.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody extends RequestBody {
    private BufferedSink bufferedSink;
    final RequestBody requestBody;
    final ProgressRequest progressCall;

    @Override
    public final long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        // A null sink writes nothing and returns normally.
        if (sink != null) {
            // Built once from the first sink passed in and reused on later calls, so a second
            // writeTo still writes through that first sink.
            if (this.bufferedSink == null) {
                this.bufferedSink = Okio.buffer((Sink) new ProgressSink(this, sink, (Sink) sink));
            }

            BufferedSink c = this.bufferedSink;
            if (c != null) {
                this.requestBody.writeTo(c);
                // Flushing pushes bytes still held in the Okio buffer through ProgressSink, so the
                // last chunk is written and reported before writeTo returns.
                c.flush();
            }

        }
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressRequest progressCall) {
        super();
        Intrinsics.checkNotNullParameter(requestBody, "requestBody");
        Intrinsics.checkNotNullParameter(progressCall, "progressCall");
        this.requestBody = requestBody;
        this.progressCall = progressCall;
    }
}
