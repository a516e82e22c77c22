/*
 * Wraps a Runnable in a FutureTask that can be sorted and tagged. Ordering comes from compareWith
 * over three keys: a Rank set by setSequence, demote or promote, a sequence taken from the
 * matching static counter, and a creation number drawn once per task. run temporarily renames the
 * executing thread, and setException can throw the task's failure out of run instead of only
 * storing it. Task id, priority and rethrowErrors are set from outside and play no part in
 * ordering.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class PriorityTask<V> extends FutureTask<V> implements Comparable {
    static final KProperty[] PROPERTIES = new KProperty[] {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PriorityTask.class), "taskId", "getTaskId()I"))};
    public static final Defaults DEFAULTS = new Defaults((byte) 0);
    /**
     * Counts down from 1 for promote, so successive promoted tasks get 1, 0, -1 and so on.
     */
    private static final AtomicLong idSequence;
    /**
     * Counts down from -1 for demote, giving -1, -2 and so on.
     */
    private static final AtomicLong demoteSequence;
    /**
     * Counts up from 0; each constructor call takes the next value, so createdOrder is unique per
     * task and breaks the final tie.
     */
    private static final AtomicLong creationSequence;
    boolean rethrowErrors;
    String threadName;
    /**
     * Zero until setSequence, demote or promote assigns one.
     */
    private long sequence;
    private Rank rank;
    private final long createdOrder;
    BusyTask.ExecutionThread priority;
    /**
     * A Kotlin notNull delegate: reading the task id before setTaskId throws
     * IllegalStateException.
     */
    private final ReadWriteProperty<Object, Integer> taskIdStore;

    public final int getTaskId() {
        return ((Number) this.taskIdStore.getValue(this, PROPERTIES[0])).intValue();
    }

    public final void setTaskId(int value) {
        this.taskIdStore.setValue(this, PROPERTIES[0], value);
    }

    public final void setPriority(BusyTask.ExecutionThread priority) {
        Intrinsics.checkNotNullParameter(priority, "<set-?>");

        this.priority = priority;
    }

    /**
     * A zero sequence is ignored; any other value also resets the rank to Normal, undoing an
     * earlier demote or promote.
     */
    public final void setSequence(long sequence) {
        if (sequence != 0L) {
            this.rank = (Rank) Rank.Normal.INSTANCE;
            this.sequence = sequence;
        }

    }

    /**
     * Each call takes a lower sequence, so among demoted tasks the most recently demoted compares
     * smallest.
     */
    public final void demote() {
        this.rank = (Rank) Rank.Demoted.INSTANCE;
        this.sequence = demoteSequence.getAndDecrement();
    }

    /**
     * Each call likewise takes a lower sequence, so a later promotion compares smaller than an
     * earlier one within the Promoted rank.
     */
    public final void promote() {
        this.rank = (Rank) Rank.Promoted.INSTANCE;
        this.sequence = idSequence.getAndDecrement();
    }

    public final boolean isLogicPriority() {
        return this.priority == BusyTask.ExecutionThread.LOGIC;
    }

    public final boolean isMainPriority() {
        return this.priority == BusyTask.ExecutionThread.MAIN;
    }

    // Orders by rank, then by sequence, then by creation order.
    public final int compareWith(PriorityTask<?> other) {
        // Lower rank values compare smaller: Demoted (-1), then Normal (0), then Promoted (1). For
        // example, two Normal tasks with sequence 0 and createdOrder 5 and 7 compare -1, so the
        // one created first orders first.
        Intrinsics.checkNotNullParameter(other, "other");
        if (this.rank.rank < other.rank.rank) {
            return -1;
        } else if (this.rank.rank > other.rank.rank) {
            return 1;
        } else if (this.sequence < other.sequence) {
            return -1;
        } else if (this.sequence > other.sequence) {
            return 1;
        } else if (this.createdOrder < other.createdOrder) {
            return -1;
        } else {
            return this.createdOrder > other.createdOrder ? 1 : 0;
        }
    }

    @Override
    public int compareTo(Object other) {
        return this.compareWith((PriorityTask) other);
    }

    @Override
    public void run() {
        String previousName = null;
        // Renames only when threadName is set; the old name is kept so the thread can get it back.
        if (!TextUtils.isEmpty((CharSequence) this.threadName)) {
            Thread thread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
            previousName = thread.getName();
            thread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
            thread.setName(this.threadName);
        }

        super.run();
        // Skipped when no rename happened, since previousName then stays null.
        if (!TextUtils.isEmpty((CharSequence) previousName)) {
            Thread thread = Thread.currentThread();
            Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
            thread.setName(previousName);
        }

    }

    @Override
    protected void setException(Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");

        // The exception is recorded first so get() still sees it; when rethrowErrors is false it
        // is then thrown on out of run to the executing thread.
        super.setException(t);
        if (!this.rethrowErrors) {
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        idSequence = new AtomicLong(1L);
        demoteSequence = new AtomicLong(-1L);
        creationSequence = new AtomicLong(0L);
    }

    /**
     * New tasks start at rank Normal with sequence 0 and LIGHT priority; the wrapped Runnable's
     * result is always null.
     */
    public PriorityTask(Runnable runnable) {
        super(runnable, (V) null);
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        this.rank = (Rank) Rank.Normal.INSTANCE;
        this.createdOrder = creationSequence.getAndIncrement();
        this.priority = BusyTask.ExecutionThread.LIGHT;
        this.taskIdStore = Delegates.INSTANCE.notNull();
    }

    /**
     * Holds the primary sort key; the three singletons below supply the values -1, 0 and 1.
     */
    public abstract static class Rank {
        final int rank;

        private Rank(int rank) {
            this.rank = rank;
        }

        public Rank(int rank, byte marker) {
            this(rank);
        }

        public static final class Demoted extends Rank {
            public static final Demoted INSTANCE = new Demoted();

            private Demoted() {
                super(-1, (byte) 0);
            }
        }

        public static final class Normal extends Rank {
            public static final Normal INSTANCE = new Normal();

            private Normal() {
                super(0, (byte) 0);
            }
        }

        public static final class Promoted extends Rank {
            public static final Promoted INSTANCE = new Promoted();

            private Promoted() {
                super(1, (byte) 0);
            }
        }
    }

    public static final class Defaults {
        private Defaults() {
        }

        public Defaults(byte marker) {
            this();
        }
    }
}
