/*
 * Forwards upload bytes to the wrapped sink and, after each write, reports the percentage done and
 * total bytes written to the owner's progressCall. The total is read from the owner's request body
 * on the first write.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Sink;

public final class ProgressSink extends ForwardingSink {
    final BufferedSink sink;
    private long contentLength;
    private long bytesWritten;
    final ProgressRequestBody owner;

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        super.write(source, byteCount);
        // -2 marks a content length that has not been read yet
        if (this.contentLength == -2L) {
            this.contentLength = this.owner.requestBody.contentLength();
        }

        // Counted only after super.write returns, so a write that throws is not reported.
        this.bytesWritten += byteCount;
        if (this.contentLength > 0L) {
            // Long division truncates before rounding, e.g. 500 of 2000 bytes reports 25; a length
            // of 0 or -1 reports nothing.
            this.owner.progressCall.report(Math.max(0, Math.min(100, Math.round(this.bytesWritten * 100L / this.contentLength))), this.bytesWritten);
        }

    }

    ProgressSink(ProgressRequestBody owner, BufferedSink sink, Sink delegate) {
        super(delegate);
        this.owner = owner;
        this.sink = sink;
        this.contentLength = -2L;
    }
}
