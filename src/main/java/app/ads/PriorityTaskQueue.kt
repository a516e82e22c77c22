/*
 * A blocking queue that splits tasks into three PriorityBlockingQueues chosen by the adapter, and
 * limits how many tasks of each execution-thread type workers hold at once. Only
 * Scheduler.BusyThread callers can block in take or timed poll. Those calls count the task they
 * return against its type and release that count on the worker's next call, so a slot stays taken
 * while the worker runs the task. promote picks the best queue head among types still under the
 * adapter's limit. Each worker sleeps on its own Waiter condition bound to the single lock.
 * enqueue signals the waiter with the lowest priority value and records it until it wakes.
 */
package app.ads

import android.util.SparseArray
import app.ads.BusyTask.ExecutionThread
import java.util.AbstractQueue
import java.util.NoSuchElementException
import java.util.concurrent.BlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

// 基于Android实现的优先级队列
class PriorityTaskQueue<E : PriorityTask<*>>(
    private val adapter: QueueAdapter
) : AbstractQueue<E>(), BlockingQueue<E> {

    // 按execution thread分配独立队列
    private val queues = List(3) { PriorityBlockingQueue<E>() }

    /**
     * Ordered by Waiter.compareTo, so poll in enqueue wakes the waiter with the smallest priority
     * value first.
     */
    private val waiters = PriorityBlockingQueue<Waiter>()
    // 已被唤醒的 Waiter，按 priority 记录
    private val waitersByPriority = SparseArray<Waiter>()

    /**
     * Guards every queue change and owns every Waiter condition, so an await releases it for
     * enqueue.
     */
    private val lock = ReentrantLock()

    // 记录ExecutionThread分布
    private val lightCount = AtomicInteger(0)
    private val mediumCount = AtomicInteger(0)
    private val heavyCount = AtomicInteger(0)

    override fun drainTo(c: MutableCollection<in E>): Int {
        // 委托给drainTo(c, Int.MAX_VALUE)
        return drainTo(c, Int.MAX_VALUE)
    }

    @Throws(InterruptedException::class)
    override fun take(): E? { // 阻塞获取，直到有优先级任务可用
        // 只允许BusyManager工作线程调用，其他线程直接返回null
        val thread = Thread.currentThread() as? Scheduler.BusyThread ?: return null
        lock.lockInterruptibly()

        try {
            // 如果当前线程正在执行某优先级任务，先释放其计数
            thread.executionThread?.let {
                decrementCount(it)
                thread.executionThread = null
            }

            // 循环等待直到有可用（max < capacity）的Task
            val waiter = waiterFor(thread)
            // Each wake-up removes the waiter from both records and retries promote, so a spurious
            // or lost wake-up only costs one more wait.
            while (true) {
                val e = promote()
                if (e != null) {
                    // 记录新的执行线程信息
                    incrementCount(e.priority)
                    thread.executionThread = e.priority
                    return e
                }
                waiters.put(waiter)
                waiter.condition.await()
                waiters.remove(waiter)
                waitersByPriority.remove(waiter.priority)
            }
        } finally {
            lock.unlock()
        }
    }

    override fun drainTo(c: MutableCollection<in E>, maxElements: Int): Int {
        // Draining into itself is rejected, as the BlockingQueue contract requires.
        if (c === this) throw IllegalArgumentException()
        if (maxElements <= 0) return 0

        lock.lock()
        try {
            // The count is fixed before the loop, under the same lock that every enqueue needs.
            val n = minOf(size, maxElements)
            for (i in 0 until n) {
                @Suppress("UNCHECKED_CAST")
                val e = promote() as E

                c.add(e)
            }
            return n
        } finally {
            lock.unlock()
        }
    }

    override fun offer(element: E): Boolean {
        return enqueue(element)
    }

    override fun put(e: E) {
        enqueue(e)
    }

    override fun peek(): E? { // 无阻塞查看
        // 遍历每个队列的队首，选出优先级最高的，忽略容量
        return getTaskId2()
    }

    override fun poll(): E? { // 无阻塞获取并移除，考虑容量
        // Respects capacity but does not touch the per-type counters; only take and timed poll do.
        return isLogicPriority()
    }

    override fun offer(e: E, timeout: Long, unit: TimeUnit): Boolean {
        // Never waits, because the sub-queues are unbounded.
        return enqueue(e)
    }

    @Throws(InterruptedException::class)
    override fun poll(timeout: Long, unit: TimeUnit): E? { // 支持超时等待
        // 只允许BusyManager工作线程调用
        val thread = Thread.currentThread() as? Scheduler.BusyThread ?: return null

        // 支持超时阻塞等待
        var nanos = unit.toNanos(timeout)
        lock.lockInterruptibly()

        try {
            // 如果当前线程正在执行某优先级任务，先释放其计数
            thread.executionThread?.let {
                decrementCount(it)
                thread.executionThread = null
            }

            // 获取自己对应的 Waiter
            val waiter = waiterFor(thread)
            var e: E?
            while (true) {
                e = promote()
                if (e != null) {
                    break
                }

                // 如果时间已用完，则退出
                if (nanos <= 0L) {
                    break
                }

                // 等待并获取剩余时间
                waiters.put(waiter)    // 入等待队列
                // awaitNanos returns the time left; with a 100 ms timeout and a wake-up after 30
                // ms, about 70 ms remain for the next round, and a value of zero or less ends the
                // loop.
                nanos = waiter.condition.awaitNanos(nanos)
                waiters.remove(waiter) // 被唤醒后移除
                waitersByPriority.remove(waiter.priority) // 清理唤醒记录
            }

            // 如果获取到优先级Task，更新计数为下次阻塞准备
            if (e != null) {
                incrementCount(e.priority)
                thread.executionThread = e.priority
            }

            return e
        } finally {
            lock.unlock()
        }
    }

    override fun remainingCapacity(): Int {
        return Int.MAX_VALUE // 基于优先级队列，不实现容量限制
    }

    override fun remove(element: E): Boolean {
        return removeFromQueues(element)
    }

    override fun contains(element: E): Boolean {
        return containsInQueues(element)
    }

    override val size: Int
        get() = demote()

    override fun iterator(): MutableIterator<E> {
        // Iterates over a copy, so queue changes after this call are not seen.
        val all = ArrayList<Any?>(size)
        for (q in queues) {
            all.addAll(q.toArray())
        }
        return SnapshotIterator(all.toArray())
    }

    override fun toString(): String {
        val sb = StringBuffer()
        for (q in queues) sb.append(q.toString())
        return sb.toString()
    }

    override fun clear() {
        lock.lock()
        try {
            queues.forEach { it.clear() }
        } finally {
            lock.unlock()
        }
    }

    inner class SnapshotIterator(
        private val array: Array<Any?>
    ) : MutableIterator<E> {
        private var cursor: Int = 0
        private var lastReturned: Int = -1

        override fun hasNext(): Boolean = cursor < array.size

        override fun remove() {
            // Resetting lastReturned stops a second remove for the same element.
            if (lastReturned < 0) throw IllegalStateException()
            @Suppress("UNCHECKED_CAST")
            this@PriorityTaskQueue.remove(array[lastReturned] as E)
            lastReturned = -1
        }

        override fun next(): E {
            if (cursor >= array.size) throw NoSuchElementException()
            lastReturned = cursor
            cursor += 1
            @Suppress("UNCHECKED_CAST")
            return array[lastReturned] as E
        }
    }

    override fun toArray(): Array<Any?> {
        // 按队列顺序拼接各队列的快照
        val all = ArrayList<Any?>(size)
        for (q in queues) {
            all.addAll(q.toArray())
        }
        return all.toArray()
    }

    // 按priority升序排列
    class Waiter(
        val priority: Int,
        val condition: Condition,
    ) : Comparable<Waiter> {
        override fun compareTo(other: Waiter): Int {
            // Subtracting gives ascending order, for example 2 before 5.
            return this.priority - other.priority
        }
    }

    private fun getTaskId2(): E? {
        lock.lock()
        try {
            var best: E? = null
            // 遍历各线程队列的队首，比较后选出优先级最高者
            for (q in queues) {
                q.peek()?.let { candidate ->
                    val current = best
                    // A negative compareWith means the candidate ranks ahead of the current best.
                    if (current == null || candidate.compareWith(current) < 0) {
                        best = candidate
                    }
                }
            }
            return best
        } finally {
            lock.unlock()
        }
    }

    private fun demote(): Int {
        lock.lock()
        try {
            return queues.sumOf { it.size }
        } finally {
            lock.unlock()
        }
    }

    /**
     * Callers must hold the lock. For example, if queue 0's head is of a type at its limit, it is
     * skipped; if queue 2's head ranks ahead of queue 1's, queue 2 is polled.
     */
    private fun promote(): E? {
        var best: E? = null
        var bestThreadType = -1
        // 遍历各队列的队首，只考虑线程类型未达并发上限的任务，选出优先级最高者
        queues.forEachIndexed { threadType, queue ->
            val outer = queue.peek()
            if (outer != null && hasCapacity(outer.priority)) {
                val current = best
                val selection = when {
                    current == null -> {
                        bestThreadType = threadType
                        outer
                    }
                    outer.compareWith(current) < 0 -> {
                        // 顺便记录threadType
                        bestThreadType = threadType
                        outer
                    }
                    else -> current
                }
                if (selection != null) {
                    best = selection
                }
            }
        }
        return if (bestThreadType >= 0) {
            queues[bestThreadType].poll()
        } else {
            null
        }
    }

    private fun enqueue(e: E): Boolean {
        lock.lock()
        return try {
            // 记录到对应的ExecutionThread队列
            val index = adapter.queueIndexOf(e.priority)
            // The exception is thrown inside try, so finally still releases the lock.
            if (index !in 0 until 3) throw IllegalStateException("index $index out of 0..2")
            queues[index].offer(e)
            // 该任务的线程类型未达上限，且当前线程未被取消时，唤醒一个阻塞的等待者
            if (hasCapacity(e.priority)) {
                val thread = Thread.currentThread() as? Scheduler.BusyThread
                // Callers that are not scheduler workers see null here and still wake a waiter.
                if (thread?.cancelled != true) {
                    waiters.poll()?.also { waiter ->
                        // 先把这个 Waiter 注册到 waitersByPriority
                        waitersByPriority.put(waiter.priority, waiter)
                        // 再唤醒它
                        waiter.condition.signal()
                    }
                }
            }
            true
        } finally {
            lock.unlock()
        }
    }

    private fun isLogicPriority(): E? {
        lock.lock()
        return try {
            promote()
        } finally {
            lock.unlock()
        }
    }

    private fun waiterFor(thread: Scheduler.BusyThread): Waiter {
        // One Waiter is kept per thread in owner, so later calls reuse the same condition.
        return thread.owner
            ?: Waiter(thread.threadId, lock.newCondition())
                .also { thread.owner = it }
    }

    private fun removeFromQueues(element: E): Boolean{
        lock.lock()
        try {
            for (q in queues) {
                // 第一家能删掉就直接返回
                if (q.remove(element)) return true
            }
        } finally {
            lock.unlock()
        }
        return false
    }

    private fun containsInQueues(element: E): Boolean{
        lock.lock()
        try {
            for (q in queues) {
                // 只要任一子队列包含该元素，就返回true
                if (q.contains(element)) return true
            }
        } finally {
            lock.unlock()
        }
        return false
    }

    private fun setPriority(threadType: ExecutionThread): AtomicInteger {
        return when (threadType) {
            ExecutionThread.LIGHT -> lightCount
            ExecutionThread.MEDIUM -> mediumCount
            ExecutionThread.HEAVY -> heavyCount
            else -> lightCount
        }
    }

    private fun incrementCount(threadType: ExecutionThread): Int {
        return setPriority(threadType).incrementAndGet()
    }

    private fun decrementCount(threadType: ExecutionThread): Int {
        return setPriority(threadType).decrementAndGet()
    }


    // 判断当前线程类型数量是否未超最大并发
    private fun hasCapacity(threadType: ExecutionThread): Boolean {
        // With maxConcurrent(LIGHT) = 2 and two LIGHT tasks held, this is false until a worker
        // comes back to take or poll.
        return setPriority(threadType).get() < adapter.maxConcurrent(threadType)
    }

    /**
     * 判断是否可以直接接收新任务：没有待唤醒的等待者，且未超过并发上限
     */
    fun acceptIfBelowLimit(runningCount: Int, newTaskType: ExecutionThread): Boolean {
        lock.lock()

        return try {
            // 等待中的线程都已被唤醒，且对应线程类型有剩余
            val noWaiters = waiters.size - waitersByPriority.size() <= 0
            noWaiters && runningCount < adapter.maxConcurrent(newTaskType) && hasCapacity(newTaskType)
        } finally {
            lock.unlock()
        }
    }

    abstract class QueueAdapter {
        // 定义当前线程类型的下标值
        abstract fun queueIndexOf(threadType: ExecutionThread): Int

        // 定义当前线程可开启并发上限
        abstract fun maxConcurrent(threadType: ExecutionThread): Int
    }
}
