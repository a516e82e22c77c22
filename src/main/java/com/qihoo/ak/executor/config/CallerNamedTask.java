/*
 * Marker task whose run does nothing and whose compareTo treats all instances as equal.
 */
package com.qihoo.ak.executor.config;

public final class CallerNamedTask implements Comparable, Runnable {

    @Override
    public final int compareTo(Object another) {
        return 0;
    }

    @Override
    public final void run() {
    }
}
