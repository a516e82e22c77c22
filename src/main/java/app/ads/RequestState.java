/*
 * Tracks one load request: its scheduled task ids, its child requests, its tag map and its queued
 * chain links. cancel marks the state, cancels pending tasks through Scheduler and cascades to the
 * children before firing the completion callback. notifyCompletion fires that callback at most
 * once, passing the cancelled flag. addPending and removePending keep the task list in step with
 * the scheduler, and nextChain hands out and links the chains queued under a key.
 */
package app.ads;

import android.util.SparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;

public final class RequestState {
    /**
     * Drawn from FlowChain's id counter; Job uses it as the key for the stack-trace list it stores
     * in the tags.
     */
    public final int id = FlowChain.getIdCounter().incrementAndGet();
    private Function1<? super Boolean, Unit> completion;
    private boolean notified;
    boolean cancelled;
    private final ArrayList<Integer> pendingRequests = new ArrayList<>();
    private final SparseArray<RequestState> children = new SparseArray<>();
    /**
     * The key nextChain uses when it is called with no chain.
     */
    private final int groupId = FlowChain.getIdCounter().incrementAndGet();
    boolean done;
    Object result;
    Function0<Integer> sequenceProvider;
    Lifecycle policy;
    boolean consumed;
    private SparseArray<ArrayList<FlowChain<?, ?>>> chains = new SparseArray<>();
    private HashMap<Integer, Object> tags;
    public BusyTask config;

    public final void cancel() {
        ArrayList<Integer> obj;
        // cancelled is checked again under the lock so that two concurrent cancels do the teardown
        // only once; scheduler cancellation then runs on a copy of the ids after the lock is
        // released.
        if (!this.cancelled) {
            synchronized (this.pendingRequests) {
                if (!this.cancelled) {
                    this.cancelled = true;
                    if (this.pendingRequests.isEmpty()) {
                        obj = null;
                    } else {
                        obj = new ArrayList<>(this.pendingRequests);
                    }
                    this.pendingRequests.clear();
                } else {
                    return;
                }
            }
            if (obj != null) {
                Iterator<Integer> it = obj.iterator();
                while (it.hasNext()) {
                    Scheduler.cancel(it.next().intValue());
                }
            }
            synchronized (this.children) {
                int size = this.children.size();
                for (int i = 0; i < size; i++) {
                    // Each child cancels its own tasks and children in turn, so cancellation
                    // reaches the whole tree.
                    this.children.valueAt(i).cancel();
                }
                this.children.clear();
            }
            notifyCompletion();
        }
    }

    public final void notifyCompletion() {
        // The notified flag makes the callback fire at most once, whether it is reached through
        // cancel or through ChainFlow when the state is done.
        if (!this.notified) {
            this.notified = true;
            Function1<? super Boolean, Unit> function = this.completion;
            if (function != null) {
                function.invoke(Boolean.valueOf(this.cancelled));
            }
        }
    }

    public final void addPending(int i) {
        boolean z;
        synchronized (this.pendingRequests) {
            // Duplicate ids are ignored. Once the state is cancelled, an id is not stored but is
            // cancelled straight away, so a task registered after cancel does not survive it.
            if (!this.cancelled && !this.pendingRequests.contains(Integer.valueOf(i))) {
                this.pendingRequests.add(Integer.valueOf(i));
            }
            z = this.cancelled;
        }
        if (z) {
            Scheduler.cancel(i);
        }
    }

    public final void removePending(int i) {
        synchronized (this.pendingRequests) {
            this.pendingRequests.remove(Integer.valueOf(i));
        }
    }

    /**
     * The map is created lazily, with a second check under this object's lock, so concurrent first
     * calls receive the same map.
     */
    public final HashMap<Integer, Object> getTags() {
        HashMap<Integer, Object> hashMap = this.tags;
        if (hashMap != null) {
            return hashMap;
        }
        HashMap<Integer, Object> hashMap2;
        synchronized (this) {
            if (this.tags == null) {
                this.tags = new HashMap<>();
            }
            hashMap2 = this.tags;
        }
        return hashMap2;
    }

    public final <V> V getTag(int i) {
        HashMap<Integer, Object> hashMap = this.tags;
        // Returns null until some caller has created the map through getTags; reads happen under
        // the map's own lock, the same lock Job holds when writing.
        if (hashMap == null) {
            return null;
        }
        V v;
        synchronized (hashMap) {
            v = (V) hashMap.get(Integer.valueOf(i));
            if (!(v instanceof Object)) {
                v = null;
            }
        }
        return v;
    }

    public final FlowChain<?, ?> nextChain(FlowChain<?, ?> flowChain) {
        // The key is the given chain's order, or groupId when no chain is given.
        int i;
        if (flowChain != null) {
            i = flowChain.getOrder();
        } else {
            i = this.groupId;
        }
        ArrayList<FlowChain<?, ?>> arrayList = this.chains.get(i);
        if (arrayList == null) {
            return flowChain;
        }
        if (arrayList.size() <= 0) {
            return flowChain;
        }
        // Example: with queued [A, B, C] and chain X, the loop sets C.parent = X, B.parent = C and
        // A.parent = B, and then A is returned.
        FlowChain<?, ?> flowChain2 = arrayList.get(0);
        if (!arrayList.isEmpty()) {
            // Link the queued chains back to front so each one points at its successor.
            ListIterator<FlowChain<?, ?>> listIterator = arrayList.listIterator(arrayList.size());
            FlowChain<?, ?> flowChain3 = flowChain;
            while (listIterator.hasPrevious()) {
                FlowChain<?, ?> previous = listIterator.previous();
                previous.parent = flowChain3;
                flowChain3 = previous;
            }
        }
        // The key's list is removed, so each queued list is handed out only once; later calls with
        // the same key return the given chain unchanged.
        this.chains.remove(i);
        return flowChain2;
    }
}
