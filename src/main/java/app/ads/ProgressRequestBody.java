package app.ads;

import java.io.IOException;

public final class ProgressRequestBody extends RequestBody {
    private BufferedSink bufferedSink;
    final RequestBody requestBody;
    final ProgressRequest progressCall;

    @Override
    public final long contentLength() {
        return this.requestBody.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        if (sink != null) {
            if (this.bufferedSink == null) {
                this.bufferedSink = Okio.a((Sink) new ProgressSink(this, sink, (Sink) sink));
            }

            BufferedSink c = this.bufferedSink;
            if (c != null) {
                this.requestBody.writeTo(c);
                c.flush();
            }

        }
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressRequest progressCall) {
        super();
        Intrinsics.b(requestBody, "requestBody");
        Intrinsics.b(progressCall, "progressCall");
        this.requestBody = requestBody;
        this.progressCall = progressCall;
    }
}
