/*
 * Hosts a GDT SplashAD inside the shared splash layout. onBindTemplate inflates
 * adsdk_splash_layout into this view and keeps the splash_splice_container FrameLayout.
 * onTemplateSet records the GDT splash type, shows the bottom bar, then calls showAd on the
 * template's SplashAD with that FrameLayout as parent. A template that is not a QqSplashModel, or
 * whose splashAd is null, goes straight to skipSplash. onTemplateSet relies on onBindTemplate
 * having run first.
 */
package com.qihoo360.newssdkad.splash.view;

import kotlin.jvm.internal.Intrinsics;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.QqSplashModel;

import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;

/**
 * QQ开屏容器
 */
@SuppressLint("ViewConstructor")
public final class ContainerSplashGDT extends BaseContainerSplash {

    private FrameLayout spliceContainer;

    /**
     * 初始化容器
     *
     * @param context 环境
     */
    public ContainerSplashGDT(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        setSplashType(getKEY_SPLASH_GDT());
        View viewFindViewById = findViewById(R.id.splash_bottom);
        Intrinsics.checkExpressionValueIsNotNull(viewFindViewById, "findViewById<View>(R.id.splash_bottom)");
        viewFindViewById.setVisibility(View.VISIBLE);
        // Both conditions must hold; otherwise the splash is skipped instead of shown.
        if (adTemplateBase instanceof QqSplashModel && ((QqSplashModel) adTemplateBase).splashAd != null) {
            SplashAD splashAD = (((QqSplashModel)adTemplateBase).splashAd);
            if (splashAD == null) {
                Intrinsics.throwNpe();
            }
            FrameLayout frameLayout2 = this.spliceContainer;
            // spliceContainer is null until onBindTemplate runs; this throws rather than passing
            // null to the SDK.
            if (frameLayout2 == null) {
                Intrinsics.throwUninitializedProperty("spliceContainer");
            }
            // The SDK draws the ad into the splice container, and the early return keeps
            // skipSplash from being reached.
            splashAD.showAd((ViewGroup) frameLayout2);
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
        frameLayout2.setVisibility(View.VISIBLE);
        View rootView = getRootView();
        Intrinsics.checkExpressionValueIsNotNull(rootView, "rootView");
        // The root is made clickable so that touches on areas without a clickable child are
        // consumed by this container.
        rootView.setClickable(true);
    }

    @Override
    public final void onThemeChanged(boolean enabled) {
    }

    @Override
    public final View findViewCached(int id) {
        if (viewCache4 == null) {
            viewCache4 = new HashMap<Integer, View>();
        }
        View view = (View) viewCache4.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache4.put(id, view);
        }
        return view;
    }

    private HashMap viewCache4;
}
