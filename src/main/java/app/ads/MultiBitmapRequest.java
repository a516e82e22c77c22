/*
 * Runs a caller-supplied callback when a job is handled with a single `MultiResult` argument.
 * `handle` checks for exactly one argument of that type and passes it to the callback given at
 * construction. Any other argument count or type is ignored. `MultiResult` is a value holder for a
 * URL, headers, a priority, a URL list and a bitmap list, with value-based `equals`, `hashCode`
 * and `toString` over all five fields.
 */
package app.ads;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.List;
import okhttp3.Headers;

public final class MultiBitmapRequest extends Job {
    public MultiBitmapRequest(Function1<? super MultiResult, Unit> block) {
        super();
        // The cast is unchecked. Because the parameter is `? super MultiResult`, the stored
        // function accepts any `MultiResult` that `handle` passes to it.
        this.block = (Function1<MultiResult, Unit>) block;
    }

    private final Function1<MultiResult, Unit> block;
    /**
     * Public and mutable, so callers may assign or replace it at any time; it maps a string and a
     * bitmap to a bitmap.
     */
    public Function2<? super String, ? super Bitmap, Bitmap> decoder;

    @Override
    public final void handle(Object... obj) {
        Object obj2;
        // `obj2` only serves as a flag that is non-null when exactly one argument arrived. For
        // example, `handle(r)` reaches the callback, while `handle()` and `handle(r, x)` clear
        // `obj` and return without doing anything.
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
            // An argument of another type is turned into null, so it is skipped instead of raising
            // a `ClassCastException` at the cast below.
            if (!(obj3 instanceof MultiResult)) {
                obj3 = null;
            }
            MultiResult multiResult = (MultiResult) obj3;
            if (multiResult != null) {
                this.block.invoke(multiResult);
            }
        }
    }

    /**
     * Equality and hashing depend on every field, so two results match only when URL, headers,
     * priority, URL list and bitmap list all match.
     */
    public static final class MultiResult extends Result {
        private String url;
        private Headers headers;
        private ImageRequest.Priority from;
        private List<Bitmap> bitmaps;

        @Override
        public final Headers getHeaders() {
            return this.headers;
        }

        @Override
        public final ImageRequest.Priority getFrom() {
            return this.from;
        }

        private List<String> urls;

        @Override
        public final boolean equals(Object obj) {
            // Each field check treats two nulls as equal and null versus non-null as unequal.
            // Fields are checked in the same order that `hashCode` combines them.
            if (this != obj) {
                if (obj instanceof MultiResult) {
                    MultiResult multiResult = (MultiResult) obj;
                    String str = this.url;
                    String str2 = multiResult.url;
                    if (str != null ? str.equals(str2) : str2 == null) {
                        Headers headers = this.headers;
                        Headers headers2 = multiResult.headers;
                        if (headers != null ? headers.equals(headers2) : headers2 == null) {
                            ImageRequest.Priority priority = this.from;
                            ImageRequest.Priority priority2 = multiResult.from;
                            if (priority != null ? priority.equals(priority2) : priority2 == null) {
                                List<String> list = this.urls;
                                List<String> list2 = multiResult.urls;
                                if (list != null ? list.equals(list2) : list2 == null) {
                                    List<Bitmap> list3 = this.bitmaps;
                                    List<Bitmap> list4 = multiResult.bitmaps;
                                    if (list3 != null ? list3.equals(list4) : list4 == null) {
                                        return true;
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

        @Override
        public final int hashCode() {
            String str = this.url;
            int i = 0;
            // Fields are folded in with the usual multiply-by-31 scheme, with a null field
            // contributing 0. If every field is null, the result is 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Headers headers = this.headers;
            int hashCode2 = (hashCode + (headers != null ? headers.hashCode() : 0)) * 31;
            ImageRequest.Priority priority = this.from;
            int hashCode3 = (hashCode2 + (priority != null ? priority.hashCode() : 0)) * 31;
            List<String> list = this.urls;
            int hashCode4 = (hashCode3 + (list != null ? list.hashCode() : 0)) * 31;
            List<Bitmap> list2 = this.bitmaps;
            if (list2 != null) {
                i = list2.hashCode();
            }
            return hashCode4 + i;
        }

        @Override
        public final String toString() {
            // Output is labelled `Result` rather than `MultiResult`, followed by all five fields
            // in declaration-independent order: url, headers, from, urls, bitmaps.
            return "Result(url=" + this.url + ", headers=" + this.headers + ", from=" + this.from + ", urls=" + this.urls + ", bitmaps=" + this.bitmaps + ")";
        }
    }
}
