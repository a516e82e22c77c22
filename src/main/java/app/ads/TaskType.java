package app.ads;

public enum TaskType {
    
    UI() {
        @Override
        public final void dispatch(DeferTask task) {
            if (task.priority < 0) {
                AdHandlers.runOnMain(task);
            } else {
                AdHandlers.postMainDelayedFirst(task.priority, task);
            }
        }
    },
    
    Logic() {
        @Override
        public final void dispatch(DeferTask task) {
            if (task.priority < 0) {
                AdHandlers.runOnDaemon(task);
            } else {
                AdHandlers.postDaemonDelayed(task.priority, task);
            }
        }
    };
    
    public abstract void dispatch(DeferTask task);
    
}
