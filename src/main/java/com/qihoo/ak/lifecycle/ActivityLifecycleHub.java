/*
 * Fans activity lifecycle events out from one Application callback to listeners filtered by stage
 * and by activity. init finds the Application from the given context once and registers
 * LifecycleCallbacks, whose callbacks call dispatch. register adds a weak reference to the
 * listener under each requested stage's event name, and records the listener's activity in a
 * WeakHashMap. dispatch walks the stage's list with a LifecycleDispatcher, which calls a listener
 * only for events of its own activity.
 */
package com.qihoo.ak.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.qihoo.ak.utils.WeakRefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Activity 生命周期分发
 */

public final class ActivityLifecycleHub {
    /**
     * 生命周期接口，用于取每个生命周期的回调
     */
    public interface LifecycleListener {
        /**
         * 生命周期变更回调
         *
         * @param activity 当前Activity
         * @param stage    当前生命周期阶段
         */
        void onLifecycleChanged(Activity activity, LifecycleStage stage);
    }

    public enum LifecycleStage {
        /**
         * 创建
         */
        LIFECYCLE_CREATE("lifecycle_create", 0),

        /**
         * 可见
         */
        LIFECYCLE_START("lifecycle_start", 1),

        /**
         * 启动
         */
        LIFECYCLE_RESUME("lifecycle_resume", 2),

        /**
         * 暂停
         */
        LIFECYCLE_PAUSE("lifecycle_pause", 3),

        /**
         * 不可见
         */
        LIFECYCLE_STOP("lifecycle_stop", 4),

        /**
         * 销毁
         */
        LIFECYCLE_DESTROY("lifecycle_destroy", 5);

        /**
         * Key under which listenersByStage stores this stage's listeners.
         */
        private final String eventName;

        private final int code;

        LifecycleStage(String eventName, final int code) {
            this.eventName = eventName;
            this.code = code;
        }
    }

    private static Application application;

    /**
     * Set only after callbacks are registered; if no Application or Activity can be found, init
     * returns early and a later call can try again.
     */
    private static boolean initialized;

    public static void init(Context context) {
        synchronized (ActivityLifecycleHub.class) {
            if (!initialized) {
                if (context instanceof Activity) {
                    application = ((Activity) context).getApplication();
                } else {
                    if (context instanceof Application) {
                        application = (Application) context;
                    } else {
                        // Unwraps ContextWrapper layers through getBaseContext until an Activity
                        // is found or a non-wrapper context ends the search. A wrapper around an
                        // Activity resolves to that Activity. A wrapper around an Application
                        // passes through the Application and ends with no result, so init returns.
                        boolean isGot = false;
                        Activity activity = null;
                        Context innerContext = context;
                        while (!isGot) {
                            if (innerContext instanceof ContextWrapper) {
                                if (innerContext instanceof Activity) {
                                    activity = (Activity) innerContext;
                                    isGot = true;
                                } else {
                                    innerContext = ((ContextWrapper) innerContext).getBaseContext();
                                }
                            } else {
                                isGot = true;
                            }
                        }
                        if (activity == null) {
                            return;
                        } else {
                            application = activity.getApplication();
                        }
                    }
                }
                application.registerActivityLifecycleCallbacks(callbacks);
                initialized = true;
            }
        }
    }

    /**
     * 获取application
     *
     * @return Application
     */
    public static Application getApplication2() {
        return application;
    }

    /**
     * The single callbacks object passed to registerActivityLifecycleCallbacks by init.
     */
    private static Application.ActivityLifecycleCallbacks callbacks = new LifecycleCallbacks();

    /**
     * 通知集合, key 为eventname
     */
    static HashMap<String, List<WeakReference<LifecycleListener>>> listenersByStage = new HashMap<String, List<WeakReference<LifecycleListener>>>();


    /**
     * Weak keys drop an entry once its listener is no longer strongly reachable; while the
     * listener lives, its Activity is held strongly as the value.
     */
    static WeakHashMap<LifecycleListener, Activity> activityByListener = new WeakHashMap<LifecycleListener, Activity>();


    /**
     * 注册生命周期监听
     */
    public static void register(Activity activity, LifecycleListener listener, LifecycleStage... stages) {
        // Registering the same listener twice for one stage stores two weak references, so it is
        // called twice per event. Registering it again with another activity replaces the recorded
        // activity for all of its stages.
        for (int i = 0; i < stages.length; i++) {
            LifecycleStage stage = stages[i];
            if (stage != null) {
                List<WeakReference<LifecycleListener>> list = listenersByStage.get(stage.eventName);
                if (list == null) {
                    list = new ArrayList();
                    listenersByStage.put(stage.eventName, list);
                }
                list.add(new WeakReference(listener));
            }
        }

        activityByListener.put(listener, activity);
    }

    /**
     * 通知该阶段的所有监听
     */
    static void dispatch(Activity activity, LifecycleStage stage) {
        // Each live listener of the stage goes to a LifecycleDispatcher bound to this activity,
        // which checks that the listener was registered for it.
        WeakRefUtils.invoke(listenersByStage.get(stage.eventName), new LifecycleDispatcher(activity, stage));
    }

}
