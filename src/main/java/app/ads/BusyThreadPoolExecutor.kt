package app.ads

import java.util.concurrent.BlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The worker pool of [BusyExecutor]. It starts with [corePoolSize] threads and adds one when a task comes while no
 * worker waits for work and the task's weight is still under its limit in the [PriorityTaskQueue]; the queue hands
 * each free worker the first task whose weight has room.
 */
open class BusyThreadPoolExecutor(
    corePoolSize: Int,
    unit: TimeUnit,
    queue: BlockingQueue<Runnable>,
    threadFactory: ThreadFactory
) : ThreadPoolExecutor(corePoolSize, Int.MAX_VALUE, 0L, unit, queue, threadFactory) {

    override fun execute(command: Runnable) {
        val taskQueue = queue
        if (command is PriorityTask<*> && taskQueue is PriorityTaskQueue<*>
            && taskQueue.acceptIfBelowLimit(activeCount, command.priority)
        ) {
            synchronized(this) {
                if (poolSize >= corePoolSize) {
                    corePoolSize += 1
                }
            }
        }
        super.execute(command)
    }

    /** Takes [task] out of the queue if it has not started. */
    fun cancelTask(task: Runnable): Boolean = remove(task)
}
