/*
 * Keyed publish-subscribe hub with a one-shot gate. Each subscriber maps to a list of keys, and
 * dispatch delivers an event only if markPending was called since the last dispatch. dispatch
 * copies the map and sends the event to each subscriber whose list is empty or contains the event
 * key. It runs inside the bus lock, so subscriber callbacks run while the lock is held. Delivery
 * happens inline, or is posted as a DeliverTask when main-thread delivery is asked for from
 * another thread.
 */
package com.qihoo.ak.utils.observer;

import android.os.Looper;

import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.IoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EventBus {
    /**
     * Key lists are plain ArrayLists, changed only while holding the bus lock.
     */
    ConcurrentHashMap<Subscriber, List<Object>> subscribers = new ConcurrentHashMap<>();
    private boolean pending = false;

    public final void register(Subscriber subscriber) {
        if (subscriber == null) {
            // A null subscriber throws rather than being skipped.
            throw new NullPointerException("QHObserver == null");
        } else {
            synchronized(this) {
                // Registering again keeps the existing key list.
                if (!this.subscribers.containsKey(subscriber)) {
                    this.subscribers.put(subscriber, new ArrayList());
                }
            }

        }
    }

    public final void subscribe(Subscriber subscriber, Object... interestedKeys) {
        this.register(subscriber);
        synchronized(this) {
            if (this.subscribers.containsKey(subscriber)) {
                List<Object> keys = (List)this.subscribers.get(subscriber);

                for(int i = 0; i < interestedKeys.length; ++i) {
                    Object key = interestedKeys[i];
                    // Keys are compared with equals, so each distinct key is stored once;
                    // subscribing with no keys only registers the subscriber.
                    if (!keys.contains(key)) {
                        keys.add(key);
                    }
                }

            }
        }
    }

    public final void post(Event event) {
        // Through post, the flag matches the calling thread, so deliver calls the subscriber
        // inline.
        this.dispatch(event, Looper.myLooper() == Looper.getMainLooper());
    }

    public final void dispatch(Event event, boolean isMainThread) {
        try {
            synchronized(this) {
                // Events are only delivered once after each markPending() call.
                ConcurrentHashMap<Subscriber, List<Object>> subscribers = null;
                if (this.pending) {
                    // Cleared before delivery, so a second post without a new markPending delivers
                    // nothing.
                    this.pending = false;
                    if (this.subscribers != null && !this.subscribers.isEmpty()) {
                        subscribers = new ConcurrentHashMap();
                        // Delivery iterates over this copy rather than the live map.
                        subscribers.putAll(this.subscribers);
                    }
                }

                if (subscribers != null && !subscribers.isEmpty()) {
                    for (Map.Entry<Subscriber, List<Object>> subscriber : subscribers.entrySet()) {
                        // An empty key list means the subscriber receives every event.
                        if (subscriber.getValue().size() == 0 || subscriber.getValue().contains(event.key)) {
                            this.deliver(subscriber.getKey(), event, isMainThread);
                        }
                    }
                }

                IoUtils.clear(subscribers);
            }
        } catch (Throwable e) {
            // A subscriber that throws ends the loop for the remaining subscribers; the error is
            // only logged.
            Logger2.devError(e);
        }

    }

    private void deliver(Subscriber subscriber, Event event, boolean onMainThread) {
        if (this.subscribers.containsKey(subscriber)) {
            // The call is handed to the main thread only when main-thread delivery was asked for
            // from another thread.
            if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) {
                AppContext.runOnMainThread(new DeliverTask(this, subscriber, event));
            } else {
                subscriber.onEvent(this, event);
            }
        }

    }

    public final void markPending() {
        this.pending = true;
    }
}
