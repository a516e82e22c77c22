/*
 * Keeps two priority-ordered waiting lists, one per TaskType, and hands tasks to their type for
 * scheduling. enqueue inserts and sorts, and when the list then holds only that task, it is
 * dispatched at once. dispatchNext takes the head out under the lock and submits it after the lock
 * is released. DeferTask.run calls remove and then dispatchNext after its work, so waiting tasks
 * follow. One lock guards changes to both lists.
 */
package app.ads;

import kotlin.jvm.internal.Ref;
import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeferTaskQueue {
    
    public static final DeferTaskQueue INSTANCE = new DeferTaskQueue();
    
    private DeferTaskQueue() {
    }
    
    /**
     * Each method's switch maps UI and Logic to these lists, and its default branch throws for any
     * other value.
     */
    private static final CopyOnWriteArrayList<DeferTask> uiTasks = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<DeferTask> logicTasks = new CopyOnWriteArrayList<>();
    private static final Object lock = new Object();
    
    public static void enqueue(DeferTask deferTask) {
        TaskType type = deferTask.type;
        CopyOnWriteArrayList<DeferTask> dispatcher;
        switch (type) {
            case UI:
                dispatcher = uiTasks;
                break;
            case Logic:
                dispatcher = logicTasks;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        
        synchronized (lock) {
            dispatcher.add(deferTask);
            // Keep the queue ordered by priority
            CollectionsKt.sortWith(dispatcher, (Comparator<DeferTask>) (task1, task2) -> Intrinsics.compare(task1.priority, task2.priority));
            
            if (GopSdk.debug) {
                for (DeferTask task : dispatcher) {
                    Logger2.trace("gopsdk", "task: " + task.priority + " ");
                }
            }
            
            // The first queued task starts the chain; later ones follow when it has run
            if (dispatcher.size() == 1) {
                // dispatchNext takes the same lock again from inside this synchronized block,
                // which Java monitors allow.
                dispatchNext(type);
            }
        }
    }
    
    public static void remove(DeferTask deferTask) {
        TaskType type = deferTask.type;
        CopyOnWriteArrayList<DeferTask> dispatcher;
        switch (type) {
            case UI:
                dispatcher = uiTasks;
                break;
            case Logic:
                dispatcher = logicTasks;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        
        synchronized (lock) {
            dispatcher.remove(deferTask);
        }
    }
    
    public static void dispatchNext(TaskType type) {
        CopyOnWriteArrayList<DeferTask> dispatcher;
        switch (type) {
            case UI:
                dispatcher = uiTasks;
                break;
            case Logic:
                dispatcher = logicTasks;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        
        // The holder carries the removed head out of the synchronized block, so submit runs after
        // the lock is released; an empty list yields null and nothing is submitted.
        Ref.ObjectRef<DeferTask> holder = new Ref.ObjectRef<>();
        synchronized (lock) {
            holder.element = dispatcher.isEmpty() ? null : dispatcher.remove(0);
        }
        
        DeferTask task = holder.element;
        if (task != null) {
            task.submit();
        }
    }
    
}
