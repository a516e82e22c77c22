/*
 * Polls a view's visibility on one shared background thread and reports changes through
 * ViewVisibilityCallback. start queues a HandlerRunnable that runs checkVisibility and reposts
 * itself every mDelayMillis. Each check combines the visibility flags along the parent chain, the
 * visible fraction of the view's area and the window state. checkCanCallback turns the result into
 * onShow or onGone only when it differs from the last reported state, and stop and destroy end the
 * polling and queue one last hidden report.
 */
package com.ak.torch.base.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 监测view展示消失的通用类,view展示消失会资回调对应的接口
 *
 *
 */
public class ViewVisibleMonitor {

    public static final long DELAY_MILLIS = 500;

    /**
     * Started in the static block before mHandler takes its looper, so every monitor in the
     * process shares this one thread and callbacks arrive on it.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("ViewVisibleMonitor");

    static {
        mHandlerThread.start();
    }

    private static Handler mHandler = new Handler(mHandlerThread.getLooper());

    private long mDelayMillis = DELAY_MILLIS;

    View mView;

    ViewVisibilityCallback mCallback;

    private float mArea;


    private Runnable mRunnable;

    private boolean mVisibility = false;

    static class HandlerRunnable implements Runnable {

        /**
         * Weak so that a queued runnable doesn't keep the monitor alive; once the monitor is
         * collected, run returns without reposting and the loop ends.
         */
        private WeakReference<ViewVisibleMonitor> mReference;

        private HandlerRunnable(ViewVisibleMonitor context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void run() {
            if (mReference == null) {
                return;
            }
            ViewVisibleMonitor mContext = mReference.get();
            if (mContext == null) {
                return;
            }
            // A failing check is swallowed so that the next poll is still scheduled.
            try {
                mContext.checkVisibility();
            } catch (Throwable e) {
            }
            try {
                mHandler.postDelayed(mContext.mRunnable, mContext.mDelayMillis);
            } catch (Throwable e) {
            }
        }
    }

    private ViewVisibleMonitor(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        mView = view;
        mDelayMillis = delayMillis;
        mCallback = callback;
        mArea = area;
        mRunnable = new HandlerRunnable(this);
    }

    public static ViewVisibleMonitor create(View view, float area, ViewVisibilityCallback callback) {
        return create(view, area, DELAY_MILLIS, callback);
    }

    public static ViewVisibleMonitor create(View view, float area, long rate, ViewVisibilityCallback callback) {
        return new ViewVisibleMonitor(view, area, rate, callback);
    }

    public void start() {
        // Removing first keeps two calls to start from running two polling loops.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    public void reset() {
        mHandler.removeCallbacks(mRunnable);
        // Clearing the last state means the next check that finds the view visible reports onShow
        // again.
        mVisibility = false;
    }

    public void stop() {
        mHandler.removeCallbacks(mRunnable);
        // Runs on the monitor thread, so onGone fires there if the view was last reported shown;
        // if it was already hidden, nothing is reported.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkCanCallback(false, mCallback);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkCanCallback(false, mCallback);
            }
        });
    }

    /**
     * The checks run in order and the first failure reports hidden. A view that passes the flag
     * and area checks is reported shown only if its window counts as visible.
     */
    private void checkVisibility() {
        if (mView == null) {
            return;
        }
        //先判断是否被 gone
        boolean updatedVisible = checkNormal(mView);
        if (!updatedVisible) {
            checkCanCallback(false, mCallback);
            return;
        }
        //判断是否是在可见范围内
        boolean location = checkLocation(mView);
        if (!location) {
            checkCanCallback(false, mCallback);
            return;
        }
        //判断当前view是否依附到window上
        boolean attachedToWindow = checkAttachedToWindow(mView);
        checkCanCallback(attachedToWindow, mCallback);
    }


    final void checkCanCallback(boolean now, ViewVisibilityCallback callback) {
        if (callback == null) {
            return;
        }
        // Fires only when the result changes, so repeated identical results produce no callback
        // and onShow and onGone alternate.
        if (now == mVisibility) {
            return;
        }
        if (now) {
            callback.onShow();
        } else {
            callback.onGone();
        }
        mVisibility = now;
    }

    private boolean checkNormal(View view) {
        // 父层级有一个不可见，都认为不可见
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        View tmpView = view;
        // Walks every ancestor that is a ViewGroup and stops at the root, whose parent is not one.
        while (tmpView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) tmpView.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return false;
            }
            tmpView = parent;
        }
        return true;
    }


    /**
     * 检测广告是否被覆盖过半，遮挡过半的话， 认为是不可见
     *
     * @param view
     * @return
     */
    private boolean checkCover(View view) {
        Rect adRect = new Rect();
        if (!view.getGlobalVisibleRect(adRect)) {
            return true;
        }
        // Returns true (treated as covered) when less than mArea of the measured area is on
        // screen, when an ancestor is not visible, or when a visible child placed after the view
        // or after any ancestor in its parent overlaps more than 1 - mArea of the visible area.
        if (adRect.width() * adRect.height() < (view.getMeasuredWidth() * view.getMeasuredHeight() * mArea)) {
            return true;
        }
        while (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent.getVisibility() != View.VISIBLE) {
                return true;
            }
            Integer index = indexOfViewInParent(view, parent);
            for (int i = index + 1; i < parent.getChildCount(); i++) {
                View coverView = parent.getChildAt(i);
                if (coverView.getVisibility() == View.VISIBLE) {
                    Rect coverRect = new Rect();
                    if (coverView.getGlobalVisibleRect(coverRect)) {
                        if (coverRect.intersect(adRect)) {
                            int top = coverRect.top < adRect.top ? adRect.top : coverRect.top;
                            int bottom = coverRect.bottom > adRect.bottom ? adRect.bottom : coverRect.bottom;
                            int left = coverRect.left < adRect.left ? adRect.left : coverRect.left;
                            int right = coverRect.right > adRect.right ? adRect.right : coverRect.right;
                            // 被遮挡的矩形
                            int width = right - left;
                            int height = bottom - top;
                            if ((width * height) > adRect.width() * adRect.height() * (1 - mArea)) {
                                return true;
                            }
                        }
                    }
                }
            }
            view = parent;
        }
        return false;
    }

    private Integer indexOfViewInParent(View view, ViewGroup parent) {
        int index;
        for (index = 0; index < parent.getChildCount(); index++) {
            if (parent.getChildAt(index) == view)
                break;
        }
        // Returns getChildCount() when view is not a child of parent, so the sibling scan in
        // checkCover then examines no children.
        return index;
    }

    private boolean checkLocation(View view) {
        Rect rect = new Rect();
        if (view.getLocalVisibleRect(rect)) {
            // With mArea 0.5 and a measured 200x100 view (20000), a visible 200x60 part (12000)
            // passes, but exactly half (200x50) fails because the comparison is strict.
            float intersectArea = rect.width() * rect.height();
            float viewArea = view.getMeasuredWidth() * view.getMeasuredHeight();
            return intersectArea > viewArea * mArea;
        }
        return false;
    }


    private boolean checkAttachedToWindow(View view) {
        // A root whose class is named DecorView counts as attached even when the window is not
        // VISIBLE.
        String simpleName = view.getRootView().getClass().getSimpleName();
        boolean decorView = "DecorView".equals(simpleName);
        boolean windowVisibility = view.getWindowVisibility() == View.VISIBLE;
        //满足两个条件之一就行
        return decorView || windowVisibility;
    }

    /**
     * 检测view 可见非可见 状态回调
     */
    public interface ViewVisibilityCallback {
        void onShow();

        void onGone();
    }
}
