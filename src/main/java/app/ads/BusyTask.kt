package app.ads

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * A task that [Scheduler] tracks: what it runs, on which thread, after which delay, in which group, and the
 * lifecycle ([policy]) that may hold it back or cancel it.
 *
 * State: 1 built, 2 accepted, 3 ready (delay over), 4 dispatched, 5 running, 6 cancelled, 7 released.
 */
class BusyTask private constructor(builder: TaskBuilder) {

    // The thread a task runs on: the main looper, the one logic thread, or the pool by the task's weight
    enum class ExecutionThread {
        MAIN, LOGIC, LIGHT, MEDIUM, HEAVY
    }

    // How a group treats a new task (see Scheduler.acquireGroup)
    enum class PoolType {
        // no rule: the group's tasks run side by side
        FIRST,
        // at most limit tasks of the group run at once, the others wait by priority
        serial,
        // the new task is dropped while another of the group has not started
        THIRD,
        // the new task cancels the group's tasks that have not started
        FOURTH,
        // the new task is dropped while the group has any task
        FIFTH
    }

    val id: Int = if (builder.id != 0) builder.id else idCounter.incrementAndGet()
    @JvmField val groupId: Int = builder.groupId
    val kind: PoolType = builder.kind
    val limit: Int = builder.limit
    val policy: Lifecycle? = builder.policy
    val delayMillis: Long = builder.delayMillis
    val threadMode: ExecutionThread = builder.threadMode
    val tag: String? = builder.tag
    @JvmField val seq: Int = builder.seq
    @JvmField val token: Any? = builder.token
    val demote: Boolean = builder.demote
    val promote: Boolean = builder.promote
    val rethrowErrors: Boolean = builder.rethrowErrors
    var runnable: Runnable? = builder.runnable
    private val action: Runnable? = builder.runnable
    var taskRunnable: AsyncTask<*, *, *>? = null
    private val maxSeq: Int = builder.maxSeq
    private val needsThreadMode: Boolean = builder.needsThreadMode
    private val callback: ((Int) -> Unit)? = builder.callback
    private var state = 1

    fun state(): Int = synchronized(this) { state }

    fun hasGroup(): Boolean = groupId != 0

    /** Moves the task on to [newState]; false when it is already there or past it. */
    fun advance(newState: Int): Boolean {
        synchronized(this) {
            if (newState <= state) return false
            state = newState
        }
        val lifecycle = policy
        if (lifecycle != null) {
            if (newState == 2) {
                // A change of the lifecycle resumes, holds back or cancels the task
                lifecycle.stateCallback = { _: Lifecycle.EventFlags, _: Lifecycle.PolicyKind, _: Lifecycle.PolicyKind ->
                    Scheduler.resume(id)
                }
                LifecycleTracker.attach(lifecycle)
            } else if (newState == 7) {
                LifecycleTracker.detach(lifecycle)
            }
        }
        callback?.invoke(newState)
        return true
    }

    /** A builder with this task's settings (and a copy of its lifecycle), for a new task like it. */
    fun copy(): TaskBuilder {
        val copy = TaskBuilder()
        copy.policy = policy?.copy()
        copy.delayMillis = delayMillis
        copy.threadMode = threadMode
        copy.groupId = groupId
        copy.maxSeq = maxSeq
        copy.token = token
        copy.needsThreadMode = needsThreadMode
        copy.callback = callback
        copy.kind = kind
        copy.limit = limit
        copy.seq = seq
        copy.tag = tag
        copy.demote = demote
        copy.promote = promote
        copy.rethrowErrors = rethrowErrors
        copy.runnable = action
        return copy
    }

    class TaskBuilder {
        // 0: the task gets a new id
        var id: Int = 0
        @JvmField var policy: Lifecycle? = null
        @JvmField var delayMillis: Long = 0L
        @JvmField var threadMode: ExecutionThread = ExecutionThread.LIGHT
        @JvmField var groupId: Int = 0
        @JvmField var maxSeq: Int = 0
        @JvmField var token: Any? = null
        // true until a thread is set: a flow chain then picks the thread it runs on
        var needsThreadMode: Boolean = true
        // told each new state (6 cancelled, 7 released)
        var callback: ((Int) -> Unit)? = null
        var kind: PoolType = PoolType.FIRST
        var limit: Int = 1
        var seq: Int = 0
        var tag: String? = null
        var demote: Boolean = false
        var promote: Boolean = false
        var rethrowErrors: Boolean = false
        internal var runnable: Runnable? = null

        fun action(action: () -> Unit): TaskBuilder {
            runnable = Runnable { action() }
            return this
        }

        fun delay(delay: Long, unit: TimeUnit): TaskBuilder {
            delayMillis = unit.toMillis(delay)
            return this
        }

        fun tag(tag: String?): TaskBuilder {
            this.tag = tag
            return this
        }

        fun setThreadMode(threadMode: ExecutionThread): TaskBuilder {
            this.threadMode = threadMode
            needsThreadMode = false
            return this
        }

        fun build(): BusyTask = BusyTask(this)
    }

    companion object {
        private val idCounter = AtomicInteger(0)
    }
}
