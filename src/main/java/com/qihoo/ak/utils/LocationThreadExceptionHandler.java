/*
 * Logs any throwable that escapes the location HandlerThread, so the default uncaught handler
 * never sees it.
 */
package com.qihoo.ak.utils;

import com.qihoo.ak.log.Logger2;

final class LocationThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    private LocationHelper owner;

    LocationThreadExceptionHandler(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void uncaughtException(Thread t, Throwable th) {
        Logger2.devError(th);
    }
}
