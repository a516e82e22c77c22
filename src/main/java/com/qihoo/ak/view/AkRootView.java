/*
 * A root view for an ad that passes shown, hidden and destroyed events to an optional
 * ViewStatusListener. Each override runs the AbstractRootView behaviour first and then notifies
 * the listener. With no listener set, only the base class reacts.
 */
package com.qihoo.ak.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub;

public class AkRootView extends AbstractRootView {
    private ViewStatusListener mViewStatusListener;

    public AkRootView(Context context) {
        this(context, null);
    }

    public AkRootView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AkRootView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void setActivity(Activity activity) {
        createLifecycle(activity);
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.mViewStatusListener = viewStatusListener;
    }

    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        if (this.mViewStatusListener != null) {
            this.mViewStatusListener.onShown();
        }
    }

    @Override
    public void onAdGone(View view) {
        super.onAdGone(view);
        if (this.mViewStatusListener != null) {
            this.mViewStatusListener.onHidden();
        }
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleHub.LifecycleStage lifecycleStage) {
        // Only the destroy stage reaches the listener; every other lifecycle stage is handled by
        // the base class alone.
        super.onLifecycleChanged(activity, lifecycleStage);
        if (lifecycleStage == ActivityLifecycleHub.LifecycleStage.LIFECYCLE_DESTROY && this.mViewStatusListener != null) {
            this.mViewStatusListener.onDestroyed();
        }
    }

    /**
     * Receives the ad's visibility changes and the destruction of the hosting activity, each
     * called after the base class has handled the event.
     */
    public interface ViewStatusListener {
        void onDestroyed();

        void onHidden();

        void onShown();
    }
}
