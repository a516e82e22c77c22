/*
 * Carries one event to one subscriber on the main thread. When it runs, it checks again that the
 * subscriber is still in the bus's map and skips delivery otherwise.
 */
package com.qihoo.ak.utils.observer;

final class DeliverTask implements Runnable {
    private EventBus bus;
    private Subscriber subscriber;
    private Event event;

    DeliverTask(EventBus eventBus, Subscriber subscriber, Event event) {
        this.bus = eventBus;
        this.subscriber = subscriber;
        this.event = event;
    }

    @Override
    public final void run() {
        if (this.bus.subscribers.containsKey(this.subscriber)) {
            this.subscriber.onEvent(this.bus, this.event);
        }
    }
}
