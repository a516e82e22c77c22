/*
 * Base for LifecycleListener implementations. Every callback is left empty except onCreate, which
 * subclasses must supply. The final setters keep the Activity and an object fetched from
 * ObjectCache by request id, so subclasses read both fields instead of overriding the setters.
 */
package com.qihoo.ak.ad.base.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.ak.cache.ObjectCache;

public abstract class LifecycleAdapter<T> implements LifecycleListener {
    protected Activity activity;
    public T result;

    @Override
    public void onResume() {

    }

    @Override
    public final void setResult(String reqId) {
        // Overwrites result on every call, so the most recent request id wins.
        result = ObjectCache.fetch(reqId);
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

}
