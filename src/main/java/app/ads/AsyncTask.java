/*
 * Holds the state an abstract three-parameter task carries: a volatile int status, an
 * AtomicBoolean cancellation flag and a PriorityTask worker typed by the result. Status only
 * groups three int constants, and DEFAULTS is an instance of an empty nested class.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask<Params, Progress, Result> {
    public static final Defaults DEFAULTS = new Defaults((byte) 0);
    private static final String TAG = "BusyAsync";


    public static final class Status {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
        private static final int[] ORDINALS = new int[]{FIRST, SECOND, THIRD};

        protected Status() {
        }
    }

    volatile int status;
    AtomicBoolean cancelled;
    PriorityTask<Result> worker;

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(byte marker) {
            this();
        }
    }
}
