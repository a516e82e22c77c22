/*
 * Runs a tree of chain nodes over one shared RequestState: handle loops over runFrom, which
 * applies each node's action to data.result and then picks the next node through proceed and
 * dispatch. findNext walks the tree by relinking children, so each child's parent field points at
 * its next sibling and the last child points back up. When an action throws, control goes to the
 * nearest EmptyFlow found by that walk. When the state is done, control goes to the nearest
 * ChainFlow. dispatch either returns the next node, so handle runs it on the same thread, or
 * submits it to Scheduler and returns null, which ends the loop.
 */
package app.ads

import app.ads.BusyTask.ExecutionThread
import java.util.concurrent.atomic.AtomicInteger

// 允许子类实例化
open class FlowChain<T, R>: Job() {
    /**
     * Taken from the shared counter at construction, so a node built earlier always has a smaller
     * order.
     */
    var order: Int = idCounter.getAndIncrement()
        private set
    @JvmField
    protected var parent: FlowChain<*, *>? = null
    private var children: ArrayList<FlowChain<*, *>>? = null
    private lateinit var action: (Flow<R>, T) -> R
    var stopped = false

    /**
     * Does nothing once stopped; otherwise obj[0] must be the RequestState, and nodes run one
     * after another until runFrom returns null.
     */
    final override fun handle(vararg obj: Any?) {
        var a: Array<out Any?>? = obj
        // 已停止时不再处理
        if (stopped) a = null
        if (a != null) {
            val data = a[0] as RequestState
            var flow: FlowChain<*, *>? = this
            while (flow != null) {
                // 取消监听返回当前节点父节点的order
                val parentOrder = flow.parent?.order
                // Captures the parent's order at this step rather than reading the field later,
                // because findNext rewrites parent links as the walk goes on.
                data.sequenceProvider = { parentOrder }
                flow = flow.runFrom(data)
            }
        }
    }

    // 为当前节点创建Flow
    protected open fun createFlow(data: RequestState): Flow<R> {
        return Flow(data)
    }

    private fun runFrom(data: RequestState): FlowChain<*, *>? {
        val resultFlow = this.createFlow(data)
        try {
            // The previous node's result is this node's input, cast without a check.
            @Suppress("UNCHECKED_CAST")
            data.result = action(resultFlow, data.result as T)
        } catch (throwable: Throwable) {
            // 将异常写入result
            data.result = throwable
            // 向上查找EmptyFlow节点作为回滚点
            var p = parent
            // The search starts from the parent and moves with findNext, so it can also enter the
            // parent's children before going further up.
            while (p != null && p !is EmptyFlow) {
                p = findNext(p, data)
            }
            // Clearing consumed makes dispatch schedule the rollback node as a task instead of
            // returning it.
            data.consumed = false
            // 没有找到EmptyFlow视为无回滚点，直接结束并抛出异常
            if (p == null) data.notifyCompletion()
            // With no rollback point, completion is signalled first and then the exception reaches
            // the caller of handle.
            if (p == null) throw throwable
            return dispatch(data, p)
        }
        // 检查是否直接终止内容
        if (data.cancelled) return null
        return proceed(resultFlow)
    }

    protected open fun proceed(flow: Flow<R>): FlowChain<*, *>? {
        if (flow.state.done) {
            val result = flow.state
            var t: FlowChain<*, *>? = parent
            // For example, if the parent is an EmptyFlow under a ChainFlow, the walk skips the
            // EmptyFlow and resumes at the ChainFlow with its value as the result.
            while (t != null && t !is ChainFlow<*, *>) {
                t = findNext(t, result)
            }
            if (t is ChainFlow<*, *>) {
                result.result = t.value
                return dispatch(result, t)
            }
            if (t == null) result.notifyCompletion()
            return null
        }
        // Computed before the cancel checks, so the child links are rewritten even when the
        // request ends here.
        var q: FlowChain<*, *>? = findNext(this, flow.state)
        // 检查是否被取消
        if (flow.state.cancelled) return null
        // 将flow结束命令转发给state
        if (stopped) {
            flow.state.cancel()
            return null
        }
        // 跳过EmptyFlow节点
        while (q is EmptyFlow) {
            q = findNext(q, flow.state)
        }
        return dispatch(flow.state, q)
    }

    private fun dispatch(data: RequestState, target: FlowChain<*, *>?): FlowChain<*, *>? {
        // 找不到下一个FlowChain
        return if (target == null) {
            // 直接结束本次请求
            data.notifyCompletion()
            null
        // 检查是否被分离
        } else if (data.consumed) {
            target
        // 正常情况下，创建新的BusyTask交给BusyManager执行
        } else {
            var taskId = 0
            val taskBuilder = target.config?.build()?.copy()
            // A policy on the task replaces the request's policy; otherwise the task takes a copy
            // of the request's policy.
            if (taskBuilder != null) {
                val policy = taskBuilder.policy
                if (policy != null) {
                    data.policy = policy.copy()
                } else {
                    taskBuilder.policy = data.policy?.copy()
                }
                // 需要时为任务指定线程类型，未指定则按当前线程选择
                if (taskBuilder.needsThreadMode) {
                    val requestedType = data.config?.threadMode ?: selectThreadType()
                    taskBuilder.setThreadMode(requestedType)
                }
                val prev = taskBuilder.callback
                // The wrapper reads taskId when it runs, so it sees the id assigned by
                // Scheduler.submit below rather than 0; the previous callback still runs
                // afterwards.
                taskBuilder.callback = { status ->
                    // 状态6：移除挂起记录并取消请求；状态7：只移除挂起记录
                    if (status == 6) {
                        data.removePending(taskId)
                        data.cancel()
                    } else if (status == 7) {
                        data.removePending(taskId)
                    }
                    prev?.invoke(status)
                }
            }
            // A null build means the target runs in the current handle loop instead of on the
            // scheduler.
            val build = target.enqueue(taskBuilder, data)
            if (build != null) {
                taskId = Scheduler.submit(build)
                data.addPending(taskId)
                null
            } else {
                target
            }
        }
    }

    companion object {
        // 全局唯一的优先级递增id counter
        @JvmStatic
        val idCounter = AtomicInteger(0)

        fun findNext(chain: FlowChain<*, *>, data: RequestState): FlowChain<*, *>? {
            // 没有子节点时跳转到父节点
            var next: FlowChain<*, *>? = chain.parent
            // For children [A, B, C] of a node with parent P, the fold sets C.parent = P, B.parent
            // = C and A.parent = B, and returns A as the next node.
            val list = chain.children?.takeIf { it.size > 0 }
            if (list != null) {
                // 从尾部开始把子节点依次串起来，最后一个子节点接到父节点上
                list.foldRight(chain.parent) { item, relationship ->
                    item.parent = relationship
                    item
                }
                // 设置第一个子节点为下一个跳转节点
                next = list[0]
            }
            // The chosen node goes through data.nextChain, which gives the final result.
            return data.nextChain(next)
        }

        private fun selectThreadType(): ExecutionThread {
            return when {
                // The main thread maps to MAIN, a scheduler worker to LOGIC, and any other thread
                // to LIGHT.
                Scheduler.isMainThread() -> ExecutionThread.MAIN
                Scheduler.isBusyThread() -> ExecutionThread.LOGIC
                else -> ExecutionThread.LIGHT
            }
        }
    }
}
