/*
 * Tracks submitted tasks by id, hands them to a worker pool, and holds serial group tasks back
 * until their group has room. A task enters through submit, is stored in tasks, and is filtered by
 * acquireGroup according to its kind. It is then either posted to the delay thread or started at
 * once. startTask wraps the task into a PriorityTask, and acquireNext decides whether it runs now
 * or waits in its group's queue. release, reached from cancel and from the callback set as the
 * executor's monitor, unregisters the task from tasks, its group and the running set, and then
 * polls the group queue for the next task. Each shared map has its own ReentrantLock, and
 * queuesLock may be held while tasksLock or runningLock is taken.
 */
package app.ads

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.max

/**
 * Schedules tasks onto a thread pool.
 *
 * Every submitted task is tracked in [tasks]. Serial tasks that share a group wait in [queues]
 * until the group has room to run them; when a task finishes, [triggerNext] starts the next
 * queued task of its group.
 */
object Scheduler {

    private const val TAG = "Busy"

    /**
     * Monitor used only by the parallel-policy branch of handlePolicy, separate from the
     * ReentrantLocks that guard the maps.
     */
    private val lock = Any()
    // The delay thread is only created on first use
    private val delayHandler by lazy {
        val handler = HandlerThread("Busy-Delay")
        handler.start()
        DelayHandler(handler, handler.looper)
    }
    /**
     * Holds every task from putTask until release or takeTask, keyed by task id; DelayHandler
     * treats a missing entry as a cancelled task.
     */
    private val tasks = SparseArray<BusyTask>()
    private val tasksLock = ReentrantLock()
    /**
     * Maps a group id to the ids of all tasks registered in that group; acquireGroup reads it to
     * drop or cancel tasks, and a set is removed once it becomes empty.
     */
    private val groupTasks = SparseArray<MutableSet<Int>>()
    private val groupLock = ReentrantLock()
    /**
     * Maps a group id to the ids of serial tasks that acquireNext let run; the size of this set is
     * compared against the task's limit.
     */
    private val runningTasks = SparseArray<MutableSet<Int>>()
    private val runningLock = ReentrantLock()
    /**
     * Per-group queues of waiting workers, ordered by PriorityTask's own ordering; dequeue and
     * pollTask remove a queue from the array once it is empty.
     */
    private val queues = SparseArray<PriorityBlockingQueue<PriorityTask<*>>>()
    private val queuesLock = ReentrantLock()
    private var tagName = TAG

    /**
     * Returns false for unknown ids, and always true for a task with a non-serial policy. For a
     * serial or absent policy it returns true only when advance(5) refuses the transition.
     */
    private val callback: BusyCallback = object : BusyCallback {
        override fun shouldBlock(id: Int): Boolean {
            val task = findTask(id)
            if (task != null) {
                val policy = task.policy
                if (policy == null || policy.mode == Lifecycle.PolicyKind.SerialKind.INSTANCE) {
                    if (!task.advance(5)) {
                        return true
                    }
                } else {
                    return true
                }
            }
            return false
        }

        // Removing the task from tasks first turns any later DelayHandler message for it into a
        // no-op. For grouped tasks the running slot is freed before triggerNext, so acquireNext
        // sees the room. The task's own worker is then taken out of the queue in case it was still
        // waiting.
        override fun release(id: Int) {
            val task = removeTask(id) ?: return
            task.advance(7)
            removeFromGroup(task.groupId, task.id)
            if (task.hasGroup()) {
                removeFromRunning(task.groupId, task.id)
                triggerNext(task)
                removeQueued(task)
            }
        }
    }

    /**
     * Example: on a device with 4 processors the first two arguments are 4 and max(8, 16) = 16.
     * The monitor is set here so the executor reports back through callback.
     */
    private val executor: BusyExecutor = BusyExecutor(
        Runtime.getRuntime().availableProcessors(),
        max(8, Runtime.getRuntime().availableProcessors() * 4),
        java.util.concurrent.TimeUnit.SECONDS,
        BusyThreadFactory()
    ).also { it.monitor = callback }

    fun init(application: Application) {
        LifecycleTracker.INSTANCE.register(application)
    }

    /**
     * Runs with main-thread mode, no delay and no tag; the returned id can be passed to cancel.
     */
    fun postAction(r: () -> Unit): Int {
        val builder = BusyTask.TaskBuilder()
            .action(r)
            .delay(0, java.util.concurrent.TimeUnit.MILLISECONDS)
            .tag(null)
        return submit(builder.setThreadMode(BusyTask.ExecutionThread.MAIN).build())
    }

    /**
     * Same as postAction, but for a Java Runnable adapted through RunnableAction.
     */
    fun postRunnable(r: Runnable): Int {
        return submit(
            BusyTask.TaskBuilder()
                .action(RunnableAction(r))
                .delay(0, java.util.concurrent.TimeUnit.MILLISECONDS)
                .tag(null)
                .setThreadMode(BusyTask.ExecutionThread.MAIN)
                .build()
        )
    }

    /**
     * The order is: validate, register, apply group rules, then advance to 2 and either delay or
     * advance to 3 and start. The id is returned in every case, even when the task was dropped, so
     * the result does not show whether the task will run.
     */
    @JvmStatic
    fun submit(task: BusyTask): Int {
        // Check if task refers to valid runnable
        if (checkTask(task)) {
            return task.id
        }
        putTask(task.id, task)
        
        if (acquireGroup(task)) {
            return task.id
        }

        if (!task.advance(2)) {
            return task.id
        }

        // A positive delay posts the task itself as the message object, so cancel can later remove
        // the message by that object.
        if (task.delayMillis > 0) {
            val message = delayHandler.obtainMessage(0, task)
            delayHandler.sendMessageDelayed(message, task.delayMillis)
        } else if (task.advance(3)) {
            startTask(task)
        }

        return task.id
    }

    /** Validate the task is in a clean state. */
    private fun checkTask(task: BusyTask): Boolean {
        if (task.runnable == null && task.taskRunnable == null) {
            task.advance(6)
            task.advance(7)
            throw NullPointerException("task.runnable() == null && task.taskRunnable() == null")
        }
        if (task.state() != 1) {
            task.advance(6)
            task.advance(7)
            return true
        }
        return false
    }

    /** Manage sequence scheduling. */
    private fun acquireGroup(task: BusyTask): Boolean {
        if (task.hasGroup()) {
            val kind = task.kind
            // The kind's ordinal is mapped through TaskTypeMap before matching, so the branches
            // follow that table rather than the enum order directly.
            when (TaskTypeMap.TASK_TYPE_ORDINALS[kind.ordinal]) {
                1 -> {
                    // The group already has tasks: drop the new one
                    val existing = copyGroup(task.groupId)
                    // Any existing set counts here, since copyGroup returns null once a group's
                    // set has emptied.
                    if (existing != null) {
                        task.advance(6)
                        callback.release(task.id)
                        return true
                    }
                }
                2 -> {
                    // Drop the new task while another task of the group is still waiting (state below 5)
                    val existing = copyGroup(task.groupId)
                    if (existing != null && existing.isNotEmpty()) {
                        for (id in existing) {
                            val state = getTask(id)
                            if (state != null && state.state() < 5) {
                                task.advance(6)
                                callback.release(task.id)
                                return true
                            }
                        }
                    }
                }
                3 -> {
                    // Cancel the group's tasks that are still waiting (state below 5)
                    val existing = copyGroup(task.groupId)
                    if (existing != null && existing.isNotEmpty()) {
                        for (id in existing) {
                            val state = getTask(id)
                            if (state != null && state.state() < 5) {
                                state.advance(6)
                                callback.release(state.id)
                            }
                        }
                    }
                }
                else -> { }
            }
            addToGroup(task.groupId, task.id)
        }
        return false
    }

    @JvmStatic
    fun cancel(id: Int) {
        val task = getTask(id) ?: return
        delayHandler.removeCallbacksAndMessages(task)

        // A taskRunnable takes precedence over runnable, matching the choice made in startTask.
        val individual = task.taskRunnable
        if (individual != null) {
            individual.cancelled.set(true)
            individual.worker.cancel(true)
            executor.cancel(individual.worker)
            task.advance(6)
            callback.release(id)
            return
        }
        
        val runnable = task.runnable
        if (runnable is PriorityTask<*>) {
            runnable.cancel(true)
            executor.cancel(runnable)
        }
        task.advance(6)
        callback.release(id)
    }

    /**
     * Only a serial or absent policy starts the task directly; every other policy goes through
     * handlePolicy.
     */
    private fun startTask(task: BusyTask) {
        val policy = task.policy
        if (policy == null || policy.mode == Lifecycle.PolicyKind.SerialKind.INSTANCE) {
             // A plain runnable is wrapped once and written back to task.runnable, so enqueue,
             // dequeue and cancel later find the same PriorityTask object.
             val runnable = task.taskRunnable?.worker
                 ?: task.runnable?.let { it as? PriorityTask<*> ?: PriorityTask<Any?>(it).also { t -> task.runnable = t } }
                 ?: throw NullPointerException("task.runnable() == null && task.taskRunnable() == null")
            
            bindTask(runnable, task)
            // If the move to 4 is refused, the worker stays bound but the task never reaches
            // acquireNext.
            if (!task.advance(4)) {
                return
            }
            runNext(task)
        } else {
            // Non-serial policies are handled separately
             handlePolicy(task)
        }
    }

    private fun runNext(task: BusyTask) {
        // A null result means the task was queued behind its group's limit; it is started later by
        // triggerNext.
        val nextTask = acquireNext(task) ?: return
        val iterTask = nextTask.taskRunnable
        if (iterTask != null) {
            executor.dispatch(iterTask)
            return
        }
        
        val runnable = nextTask.runnable as? PriorityTask<*>
        if (runnable != null) {
            executor.submit(runnable)
        }
    }

    /**
     * demote wins over promote; the task's seq becomes the ordering sequence only when neither is
     * set.
     */
    private fun bindTask(worker: PriorityTask<*>, task: BusyTask) {
        if (task.demote) {
            worker.demote()
        } else if (task.promote) {
            worker.promote()
        } else {
            worker.setSequence(task.seq.toLong())
        }
        worker.rethrowErrors = task.rethrowErrors
        worker.setPriority(task.threadMode)
        worker.setTaskId(task.id)
        worker.threadName = task.tag
    }

    /**
     * Removes and returns the task in one locked step, so two concurrent releases cannot both
     * receive it.
     */
    private fun takeTask(id: Int): BusyTask? {
        tasksLock.lock()
        try {
            val task = tasks[id]
            if (task != null) {
                tasks.remove(id)
            }
            return task
        } finally { tasksLock.unlock() }
    }

    private fun getTask(id: Int): BusyTask? {
        tasksLock.lock()
        try { return tasks[id] } finally { tasksLock.unlock() }
    }

    private fun putTask(id: Int, task: BusyTask) {
        tasksLock.lock()
        try {
            tasks.put(id, task)
        } finally { tasksLock.unlock() }
    }

    private fun addToGroup(groupId: Int, taskId: Int) {
        groupLock.lock()
        try {
            val set = groupTasks[groupId] ?: HashSet<Int>().also { groupTasks.put(groupId, it) }
            set.add(taskId)
        } finally { groupLock.unlock() }
    }

    /**
     * Returns a copy, so callers can iterate and call release, which edits the set, without
     * holding groupLock.
     */
    private fun copyGroup(groupId: Int): List<Int>? {
        groupLock.lock()
        try {
            val set = groupTasks[groupId]
            if (set != null) return ArrayList(set)
            return null
        } finally { groupLock.unlock() }
    }

    private fun removeFromGroupLocked(groupId: Int, taskId: Int): Boolean {
        groupLock.lock()
        try {
            val set = groupTasks[groupId]
            if (set != null) {
                val removed = set.remove(taskId)
                if (set.isEmpty()) {
                    groupTasks.remove(groupId)
                }
                return removed
            }
            return false
        } finally { groupLock.unlock() }
    }

    private fun countRunning(groupId: Int): Int {
        runningLock.lock()
        try {
            return runningTasks[groupId]?.size ?: 0
        } finally { runningLock.unlock() }
    }

    private fun removeRunningLocked(groupId: Int, taskId: Int): Boolean {
        runningLock.lock()
        try {
            val set = runningTasks[groupId]
            if (set != null) {
                val removed = set.remove(taskId)
                if (set.isEmpty()) {
                    runningTasks.remove(groupId)
                }
                return removed
            }
            return false
        } finally { runningLock.unlock() }
    }

    private fun enqueue(task: BusyTask) {
        queuesLock.lock()
        try {
            val queue = queues[task.groupId] ?: PriorityBlockingQueue<PriorityTask<*>>().also { queues.put(task.groupId, it) }
            val run = task.taskRunnable?.worker ?: (task.runnable as? PriorityTask<*>) ?: throw NullPointerException("task.runnable() == null && task.taskRunnable() == null")
            // The check keeps a task that re-enters acquireNext from being queued twice.
            if (!queue.contains(run)) {
                queue.add(run)
            }
        } finally { queuesLock.unlock() }
    }

    /**
     * Only serial tasks with a group have queues; all other tasks return false.
     */
    private fun dequeue(task: BusyTask): Boolean {
        if (task.hasGroup() && task.kind == BusyTask.PoolType.serial) {
            queuesLock.lock()
            try {
                val queue = queues[task.groupId] ?: return false
                val run = task.taskRunnable?.worker ?: (task.runnable as? PriorityTask<*>)
                val success = run?.let { queue.remove(it) } ?: false
                if (queue.isEmpty()) {
                    queues.remove(task.groupId)
                }
                return success
            } finally { queuesLock.unlock() }
        }
        return false
    }

    /**
     * Maps the polled worker back to its task by id, and returns null if that task was already
     * released.
     */
    private fun pollTask(groupId: Int): BusyTask? {
        queuesLock.lock()
        try {
            val queue = queues[groupId] ?: return null
            val run = queue.poll()
            if (queue.isEmpty()) {
                queues.remove(groupId)
            }
            if (run != null) {
                return getTask(run.getTaskId())
            }
            return null
        } finally { queuesLock.unlock() }
    }

    private fun peekTask(groupId: Int): BusyTask? {
        queuesLock.lock()
        try {
            val queue = queues[groupId] ?: return null
            val run = queue.peek() ?: return null
            return getTask(run.getTaskId())
        } finally { queuesLock.unlock() }
    }

    /** Picks the task to run now for a serial group, queuing [task] when the group is full. */
    private fun acquireNext(task: BusyTask): BusyTask? {
        if (task.hasGroup() && task.kind == BusyTask.PoolType.serial) {
            var nextTask: BusyTask? = null
            queuesLock.lock()
            // peekTask and pollTask take queuesLock again, which a ReentrantLock allows on the
            // same thread.
            try {
                // If anything in queue, run that priority
                if (peekTask(task.groupId) != null) {
                    enqueue(task)
                    val proposed = peekTask(task.groupId)
                    if (proposed != null && countRunning(proposed.groupId) < proposed.limit) {
                        nextTask = pollTask(proposed.groupId)
                    }
                } else if (countRunning(task.groupId) < task.limit) {
                    nextTask = task
                } else {
                    enqueue(task)
                }
                nextTask?.let {
                    val groupId = it.groupId
                    val taskEntry = it.id
                    runningLock.lock()
                    try {
                        val set = runningTasks[groupId] ?: run {
                            val newSet = HashSet<Int>()
                            runningTasks.put(groupId, newSet)
                            newSet
                        }
                        set.add(taskEntry)
                    } finally { runningLock.unlock() }
                }
            } finally { queuesLock.unlock() }
            return nextTask
        }
        return task
    }

    /**
     * Reapplies the task's policy; unknown ids and tasks without a policy do nothing.
     */
    fun resume(id: Int) {
        getTask(id)?.let { task ->
            handlePolicy(task)
        }
    }

    private fun handlePolicy(task: BusyTask) {
        val policy = task.policy ?: return
        val kind = policy.mode
        if (kind == Lifecycle.PolicyKind.SerialKind.INSTANCE) {
            // Under a serial policy, state 3 starts over from startTask and state 4 retries
            // acquireNext.
            when (task.state()) {
                3 -> startTask(task)
                4 -> runNext(task)
                else -> { }
            }
        } else if (kind == Lifecycle.PolicyKind.ParallelKind.INSTANCE) {
            // Under a parallel policy, a task in state 4 is withdrawn from the executor and its
            // group queue but stays registered in tasks.
            synchronized(lock) {
                if (task.state() == 4) {
                    val attached = getTask(task.id)
                    if (attached != null) {
                        val individual = attached.taskRunnable
                        if (individual != null) {
                            executor.cancel(individual.worker)
                        } else {
                            val runnable = attached.runnable as? PriorityTask<*>
                            if (runnable != null) {
                                executor.cancel(runnable)
                            }
                        }
                        dequeue(task)
                    }
                }
            }
        } else if (kind == Lifecycle.PolicyKind.DirectKind.INSTANCE) {
            // A direct policy behaves exactly like an explicit cancel.
            cancel(task.id)
        }
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        return Looper.getMainLooper() == Looper.myLooper()
    }

    /** Whether the task on the current worker thread has been cancelled, so that its remaining work can be skipped. */
    @JvmStatic
    fun isPaused(): Boolean {
        // Returns false on any thread that was not created as a BusyThread.
        return (Thread.currentThread() as? BusyThread)?.cancelled == true
    }

    @JvmStatic
    fun isBusyThread(): Boolean {
        val thread = Thread.currentThread()
        return thread.name == "Busy-Logic"
    }

    /**
     * Pulls the head of the group's queue and passes it through runNext, which reserves a running
     * slot again through acquireNext.
     */
    fun triggerNext(task: BusyTask) {
        if (task.hasGroup()) {
            val next = pollTask(task.groupId)
            if (next != null) {
                runNext(next)
            }
        }
    }

    fun dispatchTask(task: BusyTask) {
        startTask(task)
    }

    fun removeQueued(task: BusyTask): Boolean {
        return dequeue(task)
    }

    fun removeFromGroup(groupId: Int, taskId: Int): Boolean {
        return removeFromGroupLocked(groupId, taskId)
    }

    fun removeFromRunning(groupId: Int, taskId: Int): Boolean {
        return removeRunningLocked(groupId, taskId)
    }

    fun findTask(id: Int): BusyTask? {
        return getTask(id)
    }

    fun removeTask(id: Int): BusyTask? {
        return takeTask(id)
    }

    fun getTag(): String = tagName

    fun groupTasks(): SparseArray<MutableSet<Int>> = groupTasks

    fun runningTasks(): SparseArray<MutableSet<Int>> = runningTasks

    fun queues(): SparseArray<PriorityBlockingQueue<PriorityTask<*>>> = queues

    private class DelayHandler(
        private val handlerThread: HandlerThread,
        looper: android.os.Looper
    ) : Handler(looper) {
        /**
         * A task that was already released is skipped; otherwise it must still accept advance(3)
         * before it is dispatched.
         */
        override fun handleMessage(msg: Message) {
            val task = msg.obj as BusyTask
            if (findTask(task.id) == null) {
                return
            }
            if (task.advance(3)) {
                dispatchTask(task)
            }
        }
    }

    /**
     * Fields carried by the pool's threads; cancelled is the flag that isPaused reads.
     */
    open class BusyThread(group: ThreadGroup, runnable: Runnable, name: String) : Thread(group, runnable, name, 0) {
        var threadId: Int = 0
        var executionThread: BusyTask.ExecutionThread? = null
        var cancelled: Boolean = false
        var owner: PriorityTaskQueue.Waiter? = null
    }

    class BusyThreadFactory : java.util.concurrent.ThreadFactory {
        private val threadCounter: AtomicInteger
        private val group: ThreadGroup
        private val namePrefix: String

        /**
         * The thread group takes the scheduler's tag as its name. poolCounter is shared by all
         * factories, so each factory gets its own prefix; for example, the first factory names its
         * threads Busy-1-1, Busy-1-2.
         */
        init {
            threadCounter = AtomicInteger(1)
            val s = getTag()
            group = ThreadGroup(s).also {
                it.isDaemon = false
                it.maxPriority = Thread.MAX_PRIORITY
            }
            namePrefix = "Busy-${poolCounter.getAndIncrement()}-"
        }
        
        override fun newThread(r: Runnable): Thread {
            val idx = threadCounter.getAndIncrement()
            val thread = BusyWorkerThread(group, r, namePrefix + idx)
            thread.threadId = idx
            // A new Thread inherits daemon status and priority from the thread that creates it;
            // these lines reset both to fixed values.
            if (thread.isDaemon) {
                thread.isDaemon = false
            }
            if (thread.priority != 5) {
                thread.priority = 5
            }
            return thread
        }

        companion object {
            private val poolCounter = AtomicInteger(1)
        }
    }

    private class BusyWorkerThread(group: ThreadGroup, runnable: Runnable, name: String) : BusyThread(group, runnable, name) {
        override fun run() {
            android.os.Process.setThreadPriority(10) // Android priority of background is 10
            super.run()
        }
    }
}

/**
 * Adapts a Runnable to the Kotlin function type that TaskBuilder.action takes.
 */
private class RunnableAction(private val r: Runnable) : () -> Unit {
    override fun invoke() { r.run() }
}
