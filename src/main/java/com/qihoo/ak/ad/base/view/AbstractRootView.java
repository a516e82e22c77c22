/*
 * Root RelativeLayout for ad views that builds a visibility monitor while it is constructed and,
 * when its context is an Activity, subscribes to that Activity's lifecycle through
 * ActivityLifecycleHub. Lifecycle events drive the monitor: STOP stops it and RESUME resets and
 * restarts it, but only once startMonitor has been called, while DESTROY tears it down. The
 * monitor reports back through onAdShow and onAdGone, which only log here and are meant for
 * subclasses to override. Touch dispatch records the last down and up coordinates in mDownPoint
 * and mUpPoint without consuming any event.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.lifecycle.ActivityLifecycleHub;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.monitor.ViewVisibleControl;
import com.qihoo.ak.utils.monitor.onAdVisibleChangedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/***
 * 外层包裹 View
 * <p>
 * 负责广告曝光检测、生命周期监听及触摸点记录
 */

public class AbstractRootView extends RelativeLayout implements ActivityLifecycleHub.LifecycleListener, onAdVisibleChangedListener {
    /**
     * The start, stop and destroy methods each return early while this is null.
     */
    private ViewVisibleControl viewVisibleControl;
    //广告是否第一次被展现
    protected final AtomicBoolean isFirstShow = new AtomicBoolean(true);
    //是否已创建广告曝光检测
    private final AtomicBoolean isCreateMonitor = new AtomicBoolean(false);
    //同一类型的 生命周期只初始化一次
    private final AtomicBoolean isCreateLifecycle = new AtomicBoolean(false);
    //是否开启监控
    private final AtomicBoolean isStartMonitor = new AtomicBoolean(false);

    /**
     * -999,-999 marks that no touch has been recorded yet.
     */
    public Point mDownPoint = new Point(-999, -999);
    protected Point mUpPoint = new Point(-999, -999);

    public AbstractRootView(Context context) {
        this(context, null);
    }

    public AbstractRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * createMonitor runs inside this constructor, so an override of getDuration is called before
     * subclass field initializers have run and must not depend on them.
     */
    public AbstractRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createMonitor();
        // Any other context leaves lifecycle events unsubscribed until createLifecycle is called
        // with an Activity, for example through bindActivity in the subclasses.
        if (context instanceof Activity) {
            createLifecycle((Activity) context);
        }
    }

    protected void createMonitor() {
        // The flag is never cleared, so even after destroyMonitor a second call only logs a
        // warning and does not rebuild the control.
        if (isCreateMonitor.compareAndSet(false, true)) {
            Logger2.w("");
            viewVisibleControl = ViewVisibleControl.builder(this)
                    .setAdShowListener(this)
                    .setDuration(getDuration())
                    .build();
        } else {
            Logger2.w("不要重复创建广告曝光检测");
        }
    }

    protected void createLifecycle(Activity activity) {
        if (null == activity) {

            Logger2.w("Activity 不能为 null");
            return;
        }
        // Only the first call registers; destroyMonitor and the DESTROY event clear the flag, so a
        // later call can register again.
        if (isCreateLifecycle.compareAndSet(false, true)) {
            Logger2.w("创建生命周期检测");
            ActivityLifecycleHub.register(activity,
                    this,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_CREATE,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_START,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_PAUSE,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_STOP,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_RESUME,
                    ActivityLifecycleHub.LifecycleStage.LIFECYCLE_DESTROY
            );
        } else {
            Logger2.w("不要重复创建生命周期检测");
        }
    }

    /**
     * Setting isStartMonitor is what lets STOP and RESUME events pause and restart monitoring;
     * reset runs before every start, including restarts triggered by RESUME.
     */
    public void startMonitor() {
        if (viewVisibleControl == null) {
            return;
        }
        isStartMonitor.set(true);
        viewVisibleControl.reset();
        viewVisibleControl.start();
    }

    /**
     * Leaves isStartMonitor set, so the next RESUME starts the monitor again.
     */
    public void stopMonitor() {
        if (viewVisibleControl == null) {
            return;
        }
        viewVisibleControl.stop();
    }

    /**
     * Clears the lifecycle flag before the null check, so re-registration stays possible even when
     * no control exists; isStartMonitor is left unchanged.
     */
    public void destroyMonitor() {
        isCreateLifecycle.set(false);
        if (viewVisibleControl == null) {
            return;
        }
        viewVisibleControl.stop();
        viewVisibleControl.destroy();
    }

    @Override
    public void onAdShow(View view) {
        Logger2.w("");
    }

    @Override
    public void onAdGone(View view) {
        Logger2.w("");
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleHub.LifecycleStage stage) {
        // CREATE, START and PAUSE are registered too but match no case, so they do nothing here.
        switch (stage) {
            case LIFECYCLE_STOP:
                if (isStartMonitor.get()) {
                    stopMonitor();
                }
                break;
            case LIFECYCLE_RESUME:
                if (isStartMonitor.get()) {
                    startMonitor();
                }
                break;
            case LIFECYCLE_DESTROY:
                destroyMonitor();
                isCreateLifecycle.set(false);
                break;
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this view and truncated, so a down at 120.7,45.2 stores
        // 120,45. DOWN also sets mUpPoint, so a gesture that ends without UP leaves both points
        // equal; moves and secondary pointers change neither point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            mDownPoint = new Point((int) ev.getX(), (int) ev.getY());
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mUpPoint = new Point((int) ev.getX(), (int) ev.getY());
        }

        // The event is always passed on, so recording points never changes how children handle
        // touches.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passed to ViewVisibleControl.setDuration during construction; subclasses override it to
     * change the value.
     */
    protected long getDuration() {
        return 500;
    }
}
