/*
 * Callback that receives each delivered event together with the bus that sent it.
 */
package com.qihoo.ak.utils.observer;

public interface Subscriber {
    void onEvent(EventBus bus, Event event);
}
