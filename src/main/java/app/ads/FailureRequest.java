/*
 * Carries a load failure to a caller's callback. deliver hands a FailureResult to Job.execute,
 * which either schedules a task or runs handle inline, and handle passes the result on to the
 * stored block. Legacy two-argument callbacks are wrapped in FailureOldBlockAdapter, which reads
 * the URL and message back out. FailureResult is a value type over the URL, headers, source
 * priority and message.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import okhttp3.Headers;

public final class FailureRequest extends Job {
    private final Function1<FailureResult, Unit> block;

    /**
     * The result becomes the sole argument, so both the task built by Job.enqueue and the inline
     * path call handle with exactly one element.
     */
    public final void deliver(FailureResult result) {
        super.execute(result);
    }

    public FailureRequest(Function1<? super FailureResult, Unit> block) {
        super();
        this.block = (Function1<FailureResult, Unit>) block;
    }

    public FailureRequest(Function2<? super String, ? super String, Unit> oldBlock) {
        // Every failure reaches the legacy callback as the pair (url, msg).
        this((Function1) new FailureOldBlockAdapter(oldBlock));
    }

    @Override
    public final void handle(Object... obj) {
        Object obj2;
        // Exactly one argument is required: handle() or handle(a, b) does nothing, and an argument
        // that is not a FailureResult is ignored.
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
            if (!(obj3 instanceof FailureResult)) {
                obj3 = null;
            }
            FailureResult failureResult = (FailureResult) obj3;
            if (failureResult != null) {
                this.block.invoke(failureResult);
            }
        }
    }

    /**
     * Immutable description of a failed load, carrying the message alongside the fields every
     * Result exposes.
     */
    public static final class FailureResult extends Result {
        public final String url;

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

        /**
         * Package-private so FailureOldBlockAdapter can read it.
         */
        final String msg;

        @Override
        public final String toString() {
            return "Result(url=" + this.url + ", headers=" + this.headers + ", from=" + this.from + ", msg=" + this.msg + ")";
        }

        @Override
        public final int hashCode() {
            String str = this.url;
            int i = 0;
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            Headers headers2 = this.headers;
            int hashCode2 = (hashCode + (headers2 != null ? headers2.hashCode() : 0)) * 31;
            ImageRequest.Priority priority = this.from;
            int hashCode3 = (hashCode2 + (priority != null ? priority.hashCode() : 0)) * 31;
            String str2 = this.msg;
            if (str2 != null) {
                i = str2.hashCode();
            }
            return hashCode3 + i;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof FailureResult) {
                    FailureResult failureResult = (FailureResult) obj;
                    String str = this.url;
                    String str2 = failureResult.url;
                    if (str != null ? str.equals(str2) : str2 == null) {
                        Headers headers2 = this.headers;
                        Headers headers3 = failureResult.headers;
                        if (headers2 != null ? headers2.equals(headers3) : headers3 == null) {
                            ImageRequest.Priority priority = this.from;
                            ImageRequest.Priority priority2 = failureResult.from;
                            if (priority != null ? priority.equals(priority2) : priority2 == null) {
                                String str3 = this.msg;
                                String str4 = failureResult.msg;
                                if (str3 != null ? str3.equals(str4) : str4 == null) {
                                    return true;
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

        public FailureResult(String str, Headers headers2, ImageRequest.Priority priority, String str2) {
            super();
            this.url = str;
            this.headers = headers2;
            this.from = priority;
            this.msg = str2;
        }
    }
}
