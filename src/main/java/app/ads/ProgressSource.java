/*
 * Counts bytes read from a response source and reports progress after every read, treating the
 * owner's contentLength field as bytes already done before this body.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.io.IOException;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public final class ProgressSource extends ForwardingSource {
    final Source source;
    private long bytesRead;
    final ProgressResponseBody owner;

    @Override
    public final long read(Buffer sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long read = super.read(sink, byteCount);
        // At end of stream read is -1 and adds nothing, but the report below still runs.
        this.bytesRead += read != -1L ? read : 0L;
        if (this.owner.contentLength() > 0L) {
            // For example, with offset 1000, body length 3000 and 500 bytes read, 150000 / 4000
            // truncates to 37 percent and 1500 bytes are reported.
            this.owner.progressCall.report(Math.max(0, Math.min(100, Math.round((this.bytesRead + this.owner.contentLength) * 100L / (this.owner.contentLength() + this.owner.contentLength)))), this.owner.contentLength + this.bytesRead);
        }

        return read;
    }

    ProgressSource(ProgressResponseBody owner, Source source, Source delegate) {
        super(delegate);
        this.owner = owner;
        this.source = source;
    }
}
