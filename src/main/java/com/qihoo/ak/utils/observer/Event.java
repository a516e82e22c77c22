/*
 * Pairs a sender with the key that subscribers filter on.
 */
package com.qihoo.ak.utils.observer;

public final class Event {
    public Object sender;
    public Object key;

    public Event(Object sender, Object key) {
        this.sender = sender;
        this.key = key;
    }
}
