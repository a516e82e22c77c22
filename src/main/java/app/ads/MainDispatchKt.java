/*
 * Marks a job to run its callback on the main thread by setting its config's thread mode, creating
 * the config if needed, and returns the same job for chaining.
 */
package app.ads;

public final class MainDispatchKt {
    public static final <T extends Job> T withMainDispatch(T t) {
        t.getConfig().setThreadMode(BusyTask.ExecutionThread.MAIN);
        return t;
    }
}
