/*
 * Reports download progress to a listener. report wraps a percentage and a byte count in a
 * ProgressResult and passes it through Job.execute, which either schedules handle or calls it at
 * once, and handle forwards the result to the listener.
 */
package app.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressRequest extends Job {
    private Function1<ProgressResult, Unit> listener;

    /**
     * i is the percentage and j the number of bytes read so far; they are stored as percent and
     * bytesRead.
     */
    public final void report(int i, long j) {
        dispatch(new ProgressResult(i, j));
    }

    private void dispatch(ProgressResult progressResult) {
        super.execute(progressResult);
    }

    @Override
    public final void handle(Object... obj) {
        Object obj2;
        // Exactly one argument is required; any other count, or an argument of another type, is
        // ignored.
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
            if (!(obj3 instanceof ProgressResult)) {
                obj3 = null;
            }
            ProgressResult progressResult = (ProgressResult) obj3;
            if (progressResult != null) {
                this.listener.invoke(progressResult);
            }
        }
    }

    public static final class ProgressResult {
        public ProgressResult(int i, long j) {
            this.percent = i;
            this.bytesRead = j;
        }

        private final int percent;

        private final long bytesRead;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                int i = 0;
                if (obj instanceof ProgressResult) {
                    ProgressResult progressResult = (ProgressResult) obj;
                    int i2 = this.percent;
                    int i3 = progressResult.percent;
                    if ((i2 == i3 ? 1 : 0) != 0) {
                        long j = this.bytesRead;
                        long j2 = progressResult.bytesRead;
                        if ((j == j2 ? 1 : 0) != 0) {
                            i = 1;
                        }
                        if (i != 0) {
                            return true;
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
            long j = this.bytesRead;
            // For percent 50 and bytesRead 1024 the high word is 0, so the hash is 1024 + 50 * 31
            // = 2574.
            return ((int) (j ^ (j >>> 32))) + (this.percent * 31);
        }

        @Override
        public final String toString() {
            return "Result(percent=" + this.percent + ", bytesRead=" + this.bytesRead + ")";
        }
    }
}
