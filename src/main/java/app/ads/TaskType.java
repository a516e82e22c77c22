/*
 * Decides where and when a DeferTask runs. A negative priority runs it at once, UI tasks on the
 * main thread and Logic tasks through the daemon helper. A priority of zero or more is passed as
 * the delay argument to the delayed post for the same thread.
 */
package app.ads;

public enum TaskType {
    
    UI() {
        @Override
        public final void dispatch(DeferTask task) {
            if (task.priority < 0) {
                MainThreadHelper.runOnMain(task);
            } else {
                MainThreadHelper.postMainDelayedFirst(task.priority, task);
            }
        }
    },
    
    Logic() {
        @Override
        public final void dispatch(DeferTask task) {
            if (task.priority < 0) {
                MainThreadHelper.runOnDaemon(task);
            } else {
                MainThreadHelper.postDaemonDelayed(task.priority, task);
            }
        }
    };
    
    public abstract void dispatch(DeferTask task);
    
}
