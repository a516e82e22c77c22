/*
 * Polls a view's on-screen visibility on one shared background thread and reports only changes, as
 * onShow or onGone. start posts a HandlerRunnable that runs checkVisibility and then reposts
 * itself every mDelayMillis until reset, stop or destroy removes it. A check passes only if the
 * view and its ancestors are VISIBLE, more than the area fraction of its measured size is visible,
 * and its root is a DecorView in a visible window. mVisibility holds the last reported state, so
 * repeated results produce no callbacks.
 */
package com.qihoo.ak.utils.monitor;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.ak.log.Logger2;

import java.lang.ref.WeakReference;

public class ViewVisibleMonitor {
    public static final long DELAY_MILLIS = 500L;
    /**
     * One thread and handler serve every monitor, so checks for all views run one after another
     * and a slow check delays the rest.
     */
    private static HandlerThread mHandlerThread = new HandlerThread("ViewVisibleMonitor");
    private static Handler mHandler;
    View mView;
    ViewVisibilityCallback mCallback;
    private long mDelayMillis;
    /**
     * The monitor holds this runnable strongly, and the same object is reposted each round.
     */
    private Runnable mRunnable;
    private float mArea;
    /**
     * The last state passed to the callback; it starts false, so the first passing check fires
     * onShow.
     */
    private boolean mVisibility = false;

    public static ViewVisibleMonitor create(View view, float area, long delayMillis, ViewVisibilityCallback callback) {
        return new ViewVisibleMonitor(view, area, delayMillis, callback);
    }

    private ViewVisibleMonitor(View view, float area, long interval, ViewVisibilityCallback callback) {
        this.mView = view;
        this.mDelayMillis = interval;
        this.mCallback = callback;
        this.mArea = area;
        this.mRunnable = new ViewVisibleMonitor.HandlerRunnable(this);
    }

    public void start() {
        // Removing before posting keeps a repeated start from running two polling loops.
        mHandler.removeCallbacks(this.mRunnable);
        mHandler.post(this.mRunnable);
    }

    public void reset() {
        mHandler.removeCallbacks(this.mRunnable);
        // Clears the state without a callback, so the next start reports onShow again if the view
        // is visible.
        this.mVisibility = false;
    }

    public void stop() {
        mHandler.removeCallbacks(this.mRunnable);
        // The final report runs on the handler thread after polling stops and fires onGone only if
        // the last reported state was visible.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewVisibleMonitor.this.checkCanCallback(false, ViewVisibleMonitor.this.mCallback);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacks(this.mRunnable);
        // Clearing runs on the handler thread after any message queued earlier, such as a stop
        // report. After that, checkVisibility does nothing and callbacks are skipped.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewVisibleMonitor.this.mView = null;
                ViewVisibleMonitor.this.mCallback = null;
            }
        });
    }

    private void checkVisibility() {
        if (this.mView != null) {
            // Checks run in order, and the first failure reports not visible.
            if (!this.checkNormal(this.mView)) {
                this.checkCanCallback(false, this.mCallback);
            } else if (!this.checkLocation(this.mView)) {
                Logger2.i("checkLocation:  区域不够  " + this.mView.toString());
                this.checkCanCallback(false, this.mCallback);
            } else {
                boolean visibleInWindow = this.checkAttachedToWindow(this.mView);
                this.checkCanCallback(visibleInWindow, this.mCallback);
            }
        }

    }

    /**
     * Only changes are reported: nothing is called when show equals the last state. With a null
     * callback, the state is not updated either.
     */
    final void checkCanCallback(boolean show, ViewVisibilityCallback callback) {
        if (callback != null) {
            if (show != this.mVisibility) {
                if (show) {
                    callback.onShow();
                } else {
                    callback.onGone();
                }

                this.mVisibility = show;
            }
        }
    }

    private boolean checkNormal(View view) {
        // 0 is View.VISIBLE, so INVISIBLE and GONE both fail.
        if (view.getVisibility() != 0) {
            Logger2.i("checkNormal:  false  " + view.toString());
            return false;
        } else {
            // Walks up while the parent is a ViewGroup and stops at the first parent that isn't,
            // such as the view root; any hidden ancestor fails the check.
            while (view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup)view.getParent();
                view = parent;
                if (parent.getVisibility() != 0) {
                    Logger2.i("checkNormal:  false  " + parent.toString());
                    return false;
                }
            }

            return true;
        }
    }

    private boolean checkCover(View view) {
        Rect viewRect = new Rect();
        if (!view.getGlobalVisibleRect(viewRect)) {
            return true;
        } else if (viewRect.width() * viewRect.height() < (float)(view.getMeasuredWidth() * view.getMeasuredHeight()) * this.mArea) {
            return true;
        } else {
            while(view.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup)view.getParent();
                if (parent.getVisibility() != 0) {
                    return true;
                }

                int index = this.indexOfViewInParent(view, parent);

                for(int i = index + 1; i < parent.getChildCount(); ++i) {
                    View frontView = parent.getChildAt(i);
                    if (frontView.getVisibility() == 0) {
                        Rect frontRect = new Rect();
                        if (frontView.getGlobalVisibleRect(frontRect)) {
                            if (frontRect.intersect(viewRect)) {
                                int left = frontRect.left;
                                int top = frontRect.top;
                                int right = frontRect.right;
                                int bottom = frontRect.bottom;
                                if (frontRect.left < viewRect.left) {
                                    left = viewRect.left;
                                }

                                if (frontRect.top < viewRect.top) {
                                    top = viewRect.top;
                                }

                                if (frontRect.right > viewRect.right) {
                                    right = viewRect.right;
                                }

                                if (frontRect.bottom > viewRect.bottom) {
                                    bottom = viewRect.bottom;
                                }

                                int frontBezelArea = (right - left) * (bottom - top);
                                if ((float)frontBezelArea > (float)(viewRect.width() * viewRect.height()) * (1.0F - this.mArea)) {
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
    }

    private Integer indexOfViewInParent(View view, ViewGroup parent) {
        int i = 0;

        while(i < parent.getChildCount()) {
            if (parent.getChildAt(i) != view) {
                ++i;
                continue;
            }
            break;
        }

        return i;
    }

    private boolean checkLocation(View view) {
        boolean visibleInLocation = false;
        Rect visibleRect = new Rect();
        // getLocalVisibleRect returns false when none of the view is visible.
        if (!view.getLocalVisibleRect(visibleRect)) {
            Logger2.i("checkLocation:  不可见  " + view.toString());
        } else if (visibleRect.width() * visibleRect.height() > (float)(view.getMeasuredWidth() * view.getMeasuredHeight()) * this.mArea) {
            visibleInLocation = true;
        }

        return visibleInLocation;
    }

    private boolean checkAttachedToWindow(View view) {
        // Only the root's simple class name is compared, so a view whose topmost ancestor is any
        // other class fails, as in a hierarchy not attached to a window.
        String viewClassName = view.getRootView().getClass().getSimpleName();
        boolean visibleInDecorView = !"DecorView".equals(viewClassName);
        boolean visibleInWindow = view.getWindowVisibility() != 0;
        if (visibleInDecorView) {
            Logger2.i("checkAttachedToWindow:  跟布局不是 DecorView  " + view.toString());
        }

        if (visibleInWindow) {
            Logger2.i("checkAttachedToWindow:  window 窗口不可见  " + view.toString());
        }

        // Each flag is true on failure: visibleInDecorView when the root is not a DecorView, and
        // visibleInWindow when the window is not VISIBLE. The result is true only when both are
        // false.
        return !visibleInDecorView && !visibleInWindow;
    }

    static {
        // Started in the static initializer so the handler can take the thread's Looper before any
        // monitor is built.
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Holds the monitor weakly so that a runnable queued on the long-lived static handler does not
     * keep a dropped monitor and its view alive. Once the monitor is collected, run returns
     * without reposting, which ends the loop.
     */
    static class HandlerRunnable implements Runnable {
        private WeakReference<ViewVisibleMonitor> mReference;

        private HandlerRunnable(ViewVisibleMonitor monitor) {
            this.mReference = new WeakReference(monitor);
        }

        @Override
        public void run() {
            WeakReference<ViewVisibleMonitor> reference = this.mReference;
            if (!(reference == null)) {
                ViewVisibleMonitor monitor = reference.get();
                if (!(monitor == null)) {
                    try {
                        // Failures are swallowed so that one bad check does not end the polling
                        // loop.
                        monitor.checkVisibility();
                    } catch (Throwable ignored) {
                    }

                    try {
                        // Reposts itself, so polling continues until removeCallbacks is called.
                        ViewVisibleMonitor.mHandler.postDelayed(monitor.mRunnable, monitor.mDelayMillis);
                    } catch (Throwable ignored) {
                    }
                }
            }

        }
    }

    public interface ViewVisibilityCallback {
        void onShow();

        void onGone();
    }
}
