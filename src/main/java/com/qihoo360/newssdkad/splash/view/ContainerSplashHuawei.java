/*
 * Shows a Huawei splash ad that a ViewAdModel supplies as a ready-made View. onBindTemplate
 * inflates the shared splash layout and keeps its splice FrameLayout; onTemplateSet adds the ad
 * view there and registers an AdEventListener2 that remembers the start time. A click stops the
 * countdown, reports the goto event and, after 500 ms, passes the recorded touch points to the
 * template. Dismissal logs how long the splash was shown and notifies the container's action after
 * 100 ms. Templates without a view skip the splash.
 */
package com.qihoo360.newssdkad.splash.view;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.ads.R;
import app.ads.AdContainerView;
import app.ads.Logger2;
import app.ads.AdTemplateBase;
import app.ads.ViewAdModel;

import java.util.HashMap;

/**
 * 华为开屏
 */
@SuppressLint("ViewConstructor")
public final class ContainerSplashHuawei extends BaseContainerSplash {

    private FrameLayout spliceContainer;

    /**
     * A static accessor that lets the nested listener and runnable classes reach the container's
     * template.
     */
    public static final AdTemplateBase getAdTemplate(ContainerSplashHuawei huawei) {
        return huawei.template;
    }

    public ContainerSplashHuawei(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        View.inflate(getContext(), R.layout.adsdk_splash_layout, this);
        View viewFindViewById = findViewById(R.id.splash_rel);
        Intrinsics.checkExpressionValueIsNotNull(viewFindViewById, "findViewById<View>(R.id.splash_rel)");
        viewFindViewById.setVisibility(View.VISIBLE);
        View viewFindViewById2 = findViewById(R.id.splash_splice_container);
        Intrinsics.checkExpressionValueIsNotNull(viewFindViewById2, "findViewById(R.id.splash_splice_container)");
        this.spliceContainer = (FrameLayout) viewFindViewById2;
        FrameLayout frameLayout2 = this.spliceContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedProperty("spliceContainer");
        }
        frameLayout2.setVisibility(View.VISIBLE);
        View rootView = getRootView();
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        rootView.setClickable(true);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        AdTemplateBase adTemplateBase2 = adTemplateBase;
        Intrinsics.checkParameterIsNotNull(adTemplateBase2, "template");
        setSplashType(getKEY_SPLASH_HUAWEI());
        View viewFindViewById = findViewById(R.id.splash_bottom);
        Intrinsics.checkExpressionValueIsNotNull(viewFindViewById, "findViewById<View>(R.id.splash_bottom)");
        viewFindViewById.setVisibility(View.VISIBLE);
        // Skips when the template is not a ViewAdModel or has no view. The path below needs
        // onBindTemplate to have already assigned spliceContainer.
        if (!(adTemplateBase2 instanceof ViewAdModel) || ((ViewAdModel) adTemplateBase2).getView() == null) {
            BaseContainerSplash.skipSplash(this);
            return;
        }
        FrameLayout frameLayout2 = this.spliceContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedProperty("spliceContainer");
        }
        // The listener's start time is read right after the ad view is added, so the logged
        // duration counts from attachment.
        frameLayout2.addView(((ViewAdModel) adTemplateBase2).getView());
        ((ViewAdModel) adTemplateBase2).setCallback(new AdEventListener2(this, System.currentTimeMillis()));
    }

    @Override
    public final void onThemeChanged(boolean enabled) {
    }

    @Override
    public final View findViewCached(int id) {
        if (viewCache6 == null) {
            viewCache6 = new HashMap<Integer, View>();
        }
        View view = (View) viewCache6.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache6.put(id, view);
        }
        return view;
    }

    private HashMap viewCache6;

    /**
     * Hw事件监听
     */
    public static final class AdEventListener2 implements ViewAdModel.ViewAdListener {
        final ContainerSplashHuawei splash;
        /**
         * A System.currentTimeMillis value taken when the callback was set; it is used only for
         * the display-time log.
         */
        final long startTime;

        AdEventListener2(ContainerSplashHuawei containerSplashHuawei, long j) {
            this.splash = containerSplashHuawei;
            this.startTime = j;
        }

        @Override
        public final void onDismissed() {
            // The logging and notification run 100 ms later on the container's message queue, not
            // inline in the SDK callback.
            splash.postDelayed(new LogDisplayTimeRunnable(this), 100L);
        }

        @Override
        public final void onClick() {
            View rootView = splash.getRootView();
            Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
            // The root view is disabled so it stops responding to further clicks during the 500 ms
            // delay before the jump.
            rootView.setEnabled(false);
            splash.stopCountdown();
            ContainerSplashHuawei containerSplashHuawei = splash;
            containerSplashHuawei.reportEvent(containerSplashHuawei.dottingEventIdGoto);
            // The delayed task is posted on the root view; ShowAdRunnable then forwards
            // touchDownPoint and touchUpPoint to the template.
            splash.getRootView().postDelayed(new ShowAdRunnable(this), 500L);
        }

        static final class ShowAdRunnable implements Runnable {
            final AdEventListener2 listener;

            ShowAdRunnable(AdEventListener2 container2$AdEventListener2) {
                this.listener = container2$AdEventListener2;
            }

            @Override
            public final void run() {
                // The touch points are read when the runnable runs, not when the click arrived.
                ContainerSplashHuawei.getAdTemplate(listener.splash).onTouchPosition((AdContainerView) listener.splash, listener.splash.touchDownPoint, listener.splash.touchUpPoint);
            }
        }

        static final class LogDisplayTimeRunnable implements Runnable {
            final AdEventListener2 listener;
            final boolean normalExit;

            LogDisplayTimeRunnable(AdEventListener2 container2$AdEventListener2) {
                this.listener = container2$AdEventListener2;
                this.normalExit = true;
            }

            @Override
            public final void run() {
                // The elapsed time is now minus startTime; for example, with the callback set at
                // 10000 ms and this runnable running at 13100 ms, it logs 3100.
                Logger2.log("huaweiSplash", new Object[]{"华为开屏展示时间" + (System.currentTimeMillis() - listener.startTime)});
                ContainerSplashHuawei containerSplashHuawei = listener.splash;
                String str = null;
                if (!normalExit) {
                    str = "skip";
                }
                // The constructor sets normalExit to true, so notifyAction receives null here.
                containerSplashHuawei.notifyAction(str);
            }
        }
    }
}
