/*
 * Runs PriorityTask work on one of three lanes: a queue drained on the main looper, a queue
 * drained on a background HandlerThread, or a worker pool whose priority queue limits how many
 * tasks of each weight run at once. submit picks the lane from the task's priority flags. Each
 * handler message takes one task, and after it runs the finisher posts another message while work
 * remains. The optional monitor decides whether a task id is blocked and is told through release
 * when a task finishes.
 */
package app.ads

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Process
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BusyExecutor(threads: Int, private val poolSize: Int, unit: TimeUnit, threadFactory: ThreadFactory) {


    /**
     * When null, no task id counts as blocked and finished tasks are reported to no one.
     */
    var monitor : BusyCallback? = null



    /**
     * Truncated half of poolSize, so poolSize 5 gives 2 and poolSize 1 gives 0.
     */
    private val coreSize = (poolSize * 0.5).toInt()
    /**
     * At least 2, otherwise threads minus 2: threads 8 gives 6, and threads 3 gives 2.
     */
    private val maxSize = Math.max(2, threads - 2)

    private val queue: PriorityTaskQueue<PriorityTask<*>> = PriorityTaskQueue<PriorityTask<*>>(object : PriorityTaskQueue.QueueAdapter() {
        // Sorts HEAVY into sub-queue 2, MEDIUM into 1 and every other type into 0.
        override fun queueIndexOf(taskType: BusyTask.ExecutionThread): Int {
            return when (taskType) {
                BusyTask.ExecutionThread.HEAVY -> 0x02
                BusyTask.ExecutionThread.MEDIUM -> 0x01
                else -> 0x00
            }
        }

        // Concurrency cap per weight: LIGHT and unknown types get poolSize, MEDIUM gets coreSize
        // and HEAVY gets maxSize.
        override fun maxConcurrent(taskType: BusyTask.ExecutionThread): Int {
            return when (taskType) {
                BusyTask.ExecutionThread.LIGHT -> poolSize
                BusyTask.ExecutionThread.MEDIUM -> coreSize
                BusyTask.ExecutionThread.HEAVY -> maxSize
                else -> poolSize
            }
        }
    })

    /**
     * The core size is threads / 4 with a floor of 2, so 16 threads give 4 and 4 threads give 2.
     */
    private val executor = BusyWorkerPool(threads, unit, threadFactory, Math.max(2, threads / 4), unit, queue as BlockingQueue<Runnable>, threadFactory)
    private val mainLock = Any()
    private val logicLock = Any()
    private val logicBusy = AtomicBoolean(false)
    private val mainBusy = AtomicBoolean(false)
    private val logicQueue: BlockingQueue<Runnable> = PriorityBlockingQueue()
    private val mainQueue: BlockingQueue<Runnable> = PriorityBlockingQueue()



    /**
     * The lazy initializer locks mainLock, which submit also holds, so the handler is created at
     * most once even under concurrent submits.
     */
    private val mainHandler: Handler by lazy(mainLock) {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                mainBusy.set(true)
                val task = mainQueue.poll()
                // The task is already polled at this point, so a blocked task leaves the queue
                // without running.
                if (task == null || isBlockedMain(task)) {
                    mainBusy.set(false)
                    return
                } else try {
                    // Clears any pending interrupt flag before the task runs and again afterwards,
                    // so one task's interrupt never carries over to the next.
                    Thread.interrupted()
                    task.run()
                } finally {
                    Thread.interrupted()
                    finishMain(task)
                    mainBusy.set(false)
                }
            }
        }
    }
    private val logicHandler: Handler by lazy(logicLock) {
        // Starts the background looper the first time a logic task is submitted.
        val thread = HandlerThread("Busy-Logic", Process.THREAD_PRIORITY_BACKGROUND)
        thread.start()
        object : Handler(thread.looper) {
            override fun handleMessage(msg: Message) {
                logicBusy.set(true)
                val task = logicQueue.poll()
                if (task == null || isBlockedLogic(task)) {
                    logicBusy.set(false)
                    return
                } else try {
                    Thread.interrupted()
                    task.run()
                } finally {
                    Thread.interrupted()
                    finishLogic(task)
                    logicBusy.set(false)
                }
            }
        }
    }


    /**
     * Returns false only when a pool task's id is blocked. Handler-bound tasks are always accepted
     * here and checked only when they are dequeued.
     */
    fun submit(command: PriorityTask<*>): Boolean {
        if (command.isLogicPriority()) {
            // Logic tasks are queued for the Busy-Logic handler thread instead of the worker pool.
            synchronized(logicLock) {
                logicQueue.add(command)
                // Each add is paired with one message, so a message is pending for the new task.
                logicHandler.sendMessage(logicHandler.obtainMessage(0x00, null))
            }
            return true
        }
        if (command.isMainPriority()) {
            synchronized(mainLock) {
                mainQueue.add(command)
                mainHandler.sendMessage(mainHandler.obtainMessage(0x00, null))
            }
            return true
        }
        if (!isBlocked(command.getTaskId())) {
            executor.execute(command)
            return true
        }
        return false
    }

    /**
     * If the caller is off the main thread, the call is re-posted through Scheduler so the status
     * change and submit happen on the main thread.
     */
    fun dispatch(command: AsyncTask<*, *, *>) {
        if (Scheduler.isMainThread()) {
            command.status = AsyncTask.Status.SECOND
            submit(command.worker)
        } else {
            Scheduler.postAction {
                this@BusyExecutor.dispatch(command)
            }
        }
    }

    private fun reportLoad(taskId: Int) {
        monitor?.release(taskId)
    }

    private fun isBlocked(taskId: Int): Boolean {
        return monitor?.shouldBlock(taskId) ?: false
    }

    private fun isBlockedMain(task: Runnable): Boolean {
        return isBlocked((task as PriorityTask<*>).getTaskId())
    }

    private fun finishMain(task: Runnable) {
        reportLoad((task as PriorityTask<*>).getTaskId())
        // Drops leftover messages once the queue is empty. While tasks remain, it makes sure one
        // message is pending so draining continues after skipped or extra messages.
        synchronized(mainLock) { if (mainQueue.isEmpty()) mainHandler.removeMessages(0x00) else if (!mainHandler.hasMessages(0x00)) mainHandler.sendMessage(mainHandler.obtainMessage(0x00, null)) }
    }

    private fun isBlockedLogic(task: Runnable): Boolean {
        return isBlocked((task as PriorityTask<*>).getTaskId())
    }

    private fun finishLogic(task: Runnable) {
        reportLoad((task as PriorityTask<*>).getTaskId())
        synchronized(logicLock) { if (logicQueue.isEmpty()) logicHandler.removeMessages(0x00) else if (!logicHandler.hasMessages(0x00)) logicHandler.sendMessage(logicHandler.obtainMessage(0x00, null)) }
    }

    /**
     * Throws ClassCastException if the task is not a PriorityTask.
     */
    fun cancel(task: Runnable): Boolean {

        task as PriorityTask<*>
        if (task.isLogicPriority()) {
            // A task the handler has already polled is no longer in the queue, so the check falls
            // through to the pool's cancelTask.
            if (logicQueue.remove(task))
                return true
        } else if (task.isMainPriority()) {
            if (mainQueue.remove(task))
                return true
        }

        return executor.cancelTask(task)
    }

    inner class BusyWorkerPool(
            private val threads: Int,
            private val unit: TimeUnit,
            private val factory: ThreadFactory,
            corePoolSize: Int,
            unit1: TimeUnit,
            queue: BlockingQueue<Runnable>,
            threadFactory: ThreadFactory)
        : BusyThreadPoolExecutor(corePoolSize, unit1, queue, threadFactory) {

        private val keepAlive : Long = 40L

        override fun beforeExecute(t: Thread, r: Runnable) {
            super.beforeExecute(t, r)
        }

        /**
         * Reports a finished pool task to the monitor, including when it threw, because
         * afterExecute also runs in that case.
         */
        override fun afterExecute(r: Runnable, e: Throwable?) {
            super.afterExecute(r, e)
            reportLoad((r as PriorityTask<*>).getTaskId())
        }
    }

    companion object
}
