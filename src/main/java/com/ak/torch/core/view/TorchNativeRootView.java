package com.ak.torch.core.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ak.torch.base.monitor.ViewVisibleControl;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;

import java.lang.ref.WeakReference;

/**
 * 自渲染广告的根布局：记录触摸点、检测可见性，并可换上广告平台的根布局
 */
public class TorchNativeRootView extends FrameLayout implements ITorchRootView {
    private final Point pointDown = new Point(-999, -999);
    private final Point pointUp = new Point(-999, -999);
    private onAdVisibleChangedListener showListener;
    private ViewVisibleControl visibleControl;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public TorchNativeRootView(Context context) {
        super(context);
    }

    public TorchNativeRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FrameLayout getView() {
        return this;
    }

    @Override
    public void setShowListener(onAdVisibleChangedListener listener) {
        this.showListener = listener;
        if (visibleControl == null) {
            visibleControl = ViewVisibleControl.builder(this).setAdShowListener(new onAdVisibleChangedListener() {
                @Override
                public void onAdShowed(View view) {
                    if (showListener != null) {
                        showListener.onAdRootViewShow(view);
                    }
                }

                @Override
                public void onAdHidden(View view) {
                    if (showListener != null) {
                        showListener.onAdRootViewGone(view);
                    }
                }
            }).build();
        }
        if (isAttachedToWindow()) {
            visibleControl.start();
        }
    }

    @Override
    public void closeAd() {
        if (visibleControl != null) {
            visibleControl.destroy();
            visibleControl = null;
        }
        showListener = null;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    @Override
    public Point getPointDown() {
        return pointDown;
    }

    @Override
    public Point getPointUp() {
        return pointUp;
    }

    /**
     * 把当前内容放进广告平台的根布局 newRootView（内容先包一层容器），再把 newRootView 放到本布局下
     */
    @Override
    public void replaceRootView(ViewGroup newRootView, boolean isAddToDecorView) {
        if (newRootView == null) {
            return;
        }
        FrameLayout container = new FrameLayout(getContext());
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            removeViewAt(0);
            if (params != null) {
                container.addView(child, new FrameLayout.LayoutParams(params.width, params.height));
            } else {
                container.addView(child);
            }
        }
        ViewParent oldParent = newRootView.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(newRootView);
        }
        newRootView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(newRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 随页面生命周期暂停、恢复、结束可见性检测
     */
    @Override
    public void bindAd(Activity activity) {
        if (activity == null || lifecycleCallbacks != null) {
            return;
        }
        final WeakReference<Activity> activityRef = new WeakReference<>(activity);
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activityRef.get() && visibleControl != null && isAttachedToWindow()) {
                    visibleControl.start();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activityRef.get() && visibleControl != null) {
                    visibleControl.stop();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activityRef.get()) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    lifecycleCallbacks = null;
                    if (visibleControl != null) {
                        visibleControl.destroy();
                        visibleControl = null;
                    }
                }
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            pointDown.set((int) ev.getX(), (int) ev.getY());
            pointUp.set((int) ev.getX(), (int) ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            pointUp.set((int) ev.getX(), (int) ev.getY());
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (visibleControl != null) {
            visibleControl.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (visibleControl != null) {
            visibleControl.stop();
        }
    }
}
