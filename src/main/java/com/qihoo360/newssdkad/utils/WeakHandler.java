package com.qihoo360.newssdkad.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<WeakTarget> target;

    public interface WeakTarget {
    }

    public WeakHandler(WeakTarget target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Drop the message once the target has been collected
            if (this.target == null || this.target.get() == null) {
                return;
            }
        } catch (Exception e) {
        }
        super.handleMessage(msg);
    }
}
