/*
 * Base for deferred work: submit hands the task to its TaskType for scheduling, and run performs
 * the work, removes the task from DeferTaskQueue and dispatches the next queued task of the same
 * type.
 */
package app.ads;

public abstract class DeferTask implements Runnable {
    
    final TaskType type;
    long priority;
    
    private DeferTask(TaskType type) {
        this.type = type;
    }
    
    public DeferTask(TaskType type, long priority) {
        this(type);
        this.priority = priority;
    }
    
    public final void submit() {
        type.dispatch(this);
    }
    
    @Override
    public void run() {
        Logger2.d("gopsdk", "DeferTask run: " + priority);
        execute();
        
        DeferTaskQueue.remove(this);
        DeferTaskQueue.dispatchNext(type);
    }
    
    public abstract void execute();

}
