/*
 * Base for request callbacks that must run on a chosen thread. execute passes its first argument
 * to enqueue, which attaches an action that calls handle. enqueue then decides whether a BusyTask
 * is needed, based on the task builder, the lifecycle policy, the current thread and the request
 * state's last task. If a task is needed it goes to Scheduler.submit; otherwise handle runs at
 * once on the caller's thread, and subclasses implement handle to unpack their one result type.
 */
package app.ads;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public abstract class Job {
    /**
     * Null until getConfig creates it. execute reads the field directly, so a job whose config was
     * never requested always runs handle inline.
     */
    protected BusyTask.TaskBuilder config;

    public final BusyTask.TaskBuilder getConfig() {
        BusyTask.TaskBuilder taskBuilder = this.config;
        if (taskBuilder != null) {
            return taskBuilder;
        }
        BusyTask.TaskBuilder taskBuilder2 = new BusyTask.TaskBuilder();
        this.config = taskBuilder2;
        return taskBuilder2;
    }

    public abstract void handle(Object... objArr);

    private boolean finished;

    public final BusyTask enqueue(BusyTask.TaskBuilder taskBuilder, Object... objArr) {
        RequestState requestState;
        boolean z;
        if (taskBuilder != null) {
            // The action is attached even when no task ends up being built; in that case execute
            // calls handle itself.
            taskBuilder.action(new ExecuteTask(objArr));
            boolean z2 = true;
            if (objArr.length == 0) {
                requestState = null;
            } else {
                // Only a RequestState in the first position links the call to a request; any other
                // first argument leaves requestState null.
                Object obj = objArr[0];
                if (!(obj instanceof RequestState)) {
                    obj = null;
                }
                requestState = (RequestState) obj;
            }
            Lifecycle policy = taskBuilder.policy;
            if (policy != null) {
                policy.refresh(false);
                // Any policy mode other than SerialKind forces a new task; with no policy, the
                // decision falls to the thread checks below.
                z = !Intrinsics.areEqual(policy.mode, Lifecycle.PolicyKind.SerialKind.INSTANCE);
            } else {
                z = false;
            }
            // The action runs inline (no task is built) only when it is already on the requested thread
            // and the request state does not force a new task.
            if (!z && !this.finished && taskBuilder.delayMillis <= 0L) {
                // z2 becomes true when the current thread is wrong for the mode: MAIN needs the
                // main thread, LOGIC needs the busy thread, and any other mode must not be on the
                // main thread.
                switch (taskBuilder.threadMode) {
                    case MAIN:
                        z2 = !Scheduler.isMainThread();
                        break;
                    case LOGIC:
                        z2 = !Scheduler.isBusyThread();
                        break;
                    default:
                        z2 = Scheduler.isMainThread();
                        break;
                }
                if (!z2) {
                    boolean z3;
                    // Already on a suitable thread: a group id of 0 keeps the call inline. A
                    // nonzero group id also stays inline for MAIN or LOGIC; other modes ask for a
                    // task unless the last-task check below clears it.
                    if (taskBuilder.groupId == 0) {
                        z3 = false;
                    } else {
                        z3 = true;
                        if (taskBuilder.threadMode == BusyTask.ExecutionThread.MAIN) {
                            z3 = Scheduler.isMainThread() ^ true;
                        }
                        if (taskBuilder.threadMode == BusyTask.ExecutionThread.LOGIC) {
                            z3 = Scheduler.isBusyThread() ^ true;
                        }
                    }
                    if (requestState != null) {
                        BusyTask busyTask = z3 ? requestState.config : null;
                        if (busyTask != null) {
                            // Inline is allowed when the request's previous task is in the same
                            // group, has the same token and has a sequence number no greater than
                            // maxSeq; for example, groupId 3, seq 5, maxSeq 7 and equal tokens
                            // keep the call inline.
                            z3 = !(taskBuilder.groupId == busyTask.groupId && busyTask.seq <= taskBuilder.maxSeq && busyTask.token == taskBuilder.token);
                        }
                    }
                    z2 = z3;
                }
            }
            if (z2) {
                BusyTask build = taskBuilder.build();
                if (requestState != null) {
                    // Recorded so that later enqueues for the same request can be compared against
                    // this task.
                    requestState.config = build;
                }
                if (requestState == null || !ImageLoader2.isEnabled()) {
                    return build;
                }
                // When ImageLoader2 is enabled, the stack trace of each scheduled call is appended
                // to a list stored in the request's tags under the request id.
                String stackTraceString = Log.getStackTraceString(new Throwable());
                ArrayList arrayList = (ArrayList) requestState.getTag(requestState.id);
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    int id = requestState.id;
                    HashMap tags = requestState.getTags();
                    synchronized (tags) {
                        tags.put(id, arrayList);
                    }
                }
                arrayList.add(stackTraceString);
                return build;
            }
        }
        return null;
    }

    private final class ExecuteTask extends Lambda implements Function0 {
        private final Object[] objArr;

        ExecuteTask(Object[] objArr) {
            super(0);
            this.objArr = objArr;
        }

        @Override
        public final Object invoke() {
            handle(Arrays.copyOf(objArr, objArr.length));
            return Unit.INSTANCE;
        }
    }

    /**
     * Only the first argument is kept, and Arrays.copyOf pads an empty call to [null], which
     * handle then ignores. Returns the scheduler's value for a submitted task, or 0 when handle
     * ran inline.
     */
    public final int execute(Object... objArr) {
        BusyTask enqueue = enqueue(config, Arrays.copyOf(objArr, 1));
        if (enqueue != null) {
            return Scheduler.submit(enqueue);
        }
        handle(Arrays.copyOf(objArr, 1));
        return 0;
    }
}
