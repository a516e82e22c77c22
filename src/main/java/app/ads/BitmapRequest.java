/*
 * Delivers a decoded bitmap result to a caller's callback through the Job machinery. The inherited
 * execute either schedules a task or calls handle inline, and handle unwraps the single Result and
 * passes it to the stored block. Callers with the older three-argument callback go through
 * BitmapOldBlockAdapter, which turns the Result back into URL, bitmap and tags. Result is a value
 * type whose equality and hash cover all six of its fields.
 */
package app.ads;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import java.util.Arrays;
import okhttp3.Headers;

public final class BitmapRequest extends Job {
    /**
     * The block is stored once and invoked for every delivered Result; the cast only narrows the
     * wildcard type.
     */
    public BitmapRequest(Function1<? super Result, Unit> block) {
        super();
        this.block = (Function1<Result, Unit>) block;
    }

    /**
     * Wraps the legacy callback so that only results with a non-null bitmap reach it.
     */
    public BitmapRequest(Function3<? super String, ? super Bitmap, ? super byte[], Unit> oldBlock) {
        this((Function1) new BitmapOldBlockAdapter(oldBlock));
    }

    private final Function1<Result, Unit> block;
    public Function2<? super String, ? super Bitmap, Bitmap> decoder;

    @Override
    public final void handle(Object... obj) {
        Object obj2;
        // handle accepts exactly one argument and treats any other count as no input, so handle(r)
        // invokes the block while handle() or handle(r, x) does nothing.
        if (obj.length == 1) {
            obj2 = 1;
        } else {
            obj2 = null;
        }
        if (obj2 == null) {
            obj = null;
        }
        if (obj != null) {
            Object obj3 = obj[0];
            // An argument of any other type, including null, is dropped silently rather than
            // causing a ClassCastException at the cast below.
            if (!(obj3 instanceof Result)) {
                obj3 = null;
            }
            Result result = (Result) obj3;
            if (result != null) {
                this.block.invoke(result);
            }
        }
    }

    /**
     * Immutable outcome of one bitmap load: the source URL, the response headers, the priority it
     * was served from, the decoded bitmap, the raw bytes and the tag bytes.
     */
    public static final class Result extends app.ads.Result {
        public Result(String str, Headers headers, ImageRequest.Priority priority, Bitmap bitmap, byte[] bArr, byte[] bArr2) {
            super();
            this.url = str;
            this.headers = headers;
            this.from = priority;
            this.bitmap = bitmap;
            this.data = bArr;
            this.tags = bArr2;
        }

        private final Headers headers;
        private final ImageRequest.Priority from;

        @Override
        public final Headers getHeaders() {
            return this.headers;
        }

        @Override
        public final ImageRequest.Priority getFrom() {
            return this.from;
        }

        public final String url;
        public final Bitmap bitmap;
        public final byte[] data;
        /**
         * Package-private so BitmapOldBlockAdapter can pass it to the legacy callback.
         */
        final byte[] tags;

        @Override
        public final String toString() {
            return "Result(url=" + this.url + ", headers=" + this.headers + ", from=" + this.from + ", bitmap=" + this.bitmap + ", data=" + Arrays.toString(this.data) + ", tags=" + Arrays.toString(this.tags) + ")";
        }

        @Override
        public final int hashCode() {
            String str = this.url;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Headers headers = this.headers;
            int hashCode2 = (hashCode + (headers != null ? headers.hashCode() : 0)) * 31;
            ImageRequest.Priority priority = this.from;
            int hashCode3 = (hashCode2 + (priority != null ? priority.hashCode() : 0)) * 31;
            Bitmap bitmap = this.bitmap;
            int hashCode4 = (hashCode3 + (bitmap != null ? bitmap.hashCode() : 0)) * 31;
            byte[] bArr = this.data;
            int hashCode5 = (hashCode4 + (bArr != null ? Arrays.hashCode(bArr) : 0)) * 31;
            byte[] bArr2 = this.tags;
            if (bArr2 != null) {
                i = Arrays.hashCode(bArr2);
            }
            return hashCode5 + i;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Result) {
                    Result result = (Result) obj;
                    String str = this.url;
                    String str2 = result.url;
                    if (str != null ? str.equals(str2) : str2 == null) {
                        Headers headers = this.headers;
                        Headers headers2 = result.headers;
                        if (headers != null ? headers.equals(headers2) : headers2 == null) {
                            ImageRequest.Priority priority = this.from;
                            ImageRequest.Priority priority2 = result.from;
                            if (priority != null ? priority.equals(priority2) : priority2 == null) {
                                Bitmap bitmap = this.bitmap;
                                Bitmap bitmap2 = result.bitmap;
                                if (bitmap != null ? bitmap.equals(bitmap2) : bitmap2 == null) {
                                    byte[] bArr = this.data;
                                    byte[] bArr2 = result.data;
                                    if (bArr != null ? bArr.equals(bArr2) : bArr2 == null) {
                                        byte[] bArr3 = this.tags;
                                        byte[] bArr4 = result.tags;
                                        if (bArr3 != null ? bArr3.equals(bArr4) : bArr4 == null) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
                return false;
            }
            return true;
        }
    }
}
