package app.ads;

public final class ProgressResponseBody extends ResponseBody {
    private BufferedSource bufferedSource;
    private final ResponseBody responseBody;
    final ProgressRequest progressCall;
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
        if (this.bufferedSource == null) {
            BufferedSource source = this.responseBody.source();
            Intrinsics.a(source, "responseBody.source()");
            Source delegate = (Source) source;
            this.bufferedSource = Okio.a((Source) (new ProgressSource(this, delegate, delegate)));
        }

        BufferedSource current = this.bufferedSource;
        if (current == null) {
            Intrinsics.a();
        }

        return current;
    }

    public ProgressResponseBody(ResponseBody responseBody, ProgressRequest progressCall, long contentLength) {
        super();
        Intrinsics.b(responseBody, "responseBody");
        Intrinsics.b(progressCall, "progressCall");
        this.responseBody = responseBody;
        this.progressCall = progressCall;
        this.contentLength = contentLength;
    }
}
