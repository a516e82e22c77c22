/*
 * Hosts a Baidu splash ad inside the shared splash layout. onBindTemplate inflates
 * adsdk_splash_layout into this view and keeps its splice FrameLayout. onTemplateSet then sets the
 * splash type, reveals the bottom bar and hands that FrameLayout to the template's
 * BaiduSplashManagerProxy to render the ad, or skips the splash when no manager is present.
 * Because spliceContainer is assigned only in onBindTemplate, onTemplateSet must run after it.
 */
package com.qihoo360.newssdkad.splash.view;

import kotlin.jvm.internal.Intrinsics;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.BaiduSplashModel;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.baidu.BaiduSplashManagerProxy;

import java.util.HashMap;

/**
 * 百度开屏容器
 */
public final class ContainerSplashBaidu extends BaseContainerSplash {

    private FrameLayout spliceContainer;

    public ContainerSplashBaidu(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        // These Kotlin null checks throw at once if either argument is null, though only after
        // super has already run.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        setSplashType(getKEY_SPLASH_BAIDU());
        View viewFindViewById = findViewById(R.id.splash_bottom);
        Intrinsics.checkExpressionValueIsNotNull(viewFindViewById, "findViewById<View>(R.id.splash_bottom)");
        viewFindViewById.setVisibility(View.VISIBLE);
        // The fall-through to skipSplash covers both a template of another model type and a Baidu
        // model whose splashManager is null.
        if (adTemplateBase instanceof BaiduSplashModel && ((BaiduSplashModel) adTemplateBase).splashManager != null) {
            BaiduSplashManagerProxy baiduSplashManagerProxy = ((BaiduSplashModel) adTemplateBase).splashManager;
            if (baiduSplashManagerProxy == null) {
                Intrinsics.throwNpe();
            }
            FrameLayout frameLayout2 = this.spliceContainer;
            // Throws if onBindTemplate has not yet assigned the container.
            if (frameLayout2 == null) {
                Intrinsics.throwUninitializedProperty("spliceContainer");
            }
            baiduSplashManagerProxy.showSplashAd(frameLayout2);
            return;
        }
        BaseContainerSplash.skipSplash(this);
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
        // 0 is View.VISIBLE.
        frameLayout2.setVisibility(0);
        View rootView = getRootView();
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        // A clickable root consumes touches that reach it, so taps do not pass through to views
        // beneath the splash.
        rootView.setClickable(true);
    }

    @Override
    public final void onThemeChanged(boolean enabled) {
    }

    @Override
    public final View findViewCached(int id) {
        if (viewCache2 == null) {
            viewCache2 = new HashMap<Integer, View>();
        }
        View view = (View) viewCache2.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache2.put(id, view);
        }
        return view;
    }

    private HashMap viewCache2;
}
