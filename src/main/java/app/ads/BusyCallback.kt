package app.ads

/** What [BusyExecutor] asks its monitor (the [Scheduler]) about each task it runs. */
interface BusyCallback {
    /** Called before task [id] runs: true holds it back (its lifecycle is not active, or it is cancelled). */
    fun shouldBlock(id: Int): Boolean

    /** Called after task [id] has run: the task is done. */
    fun release(id: Int)
}
