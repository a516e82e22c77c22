/*
 * Shows a linked splash from the torch weather SDK. onTemplateSet takes the SplashLinkedData from
 * the TorchSplashAdContainer template, attaches a click listener and adds the SDK's view so it
 * fills this container. Unlike the other splash containers, it inflates no layout, because
 * onBindTemplate is empty. When linked data is missing it does not call skipSplash and simply adds
 * no child.
 */
package com.qihoo360.newssdkad.splash.view;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.TorchSplashAdContainer;

import android.content.Context;
import android.view.View;

import com.qihoo.ak.ad.listener.SplashLinkedEventListener;
import com.qihoo.ak.ad.response.SplashLinkedData;

import java.util.HashMap;

/**
 * 手电筒天气开屏
 */
public final class ContainerSplashLinkViewTorch extends BaseContainerSplash {

    public static final AdTemplateBase getAdTemplate(ContainerSplashLinkViewTorch torch) {
        return torch.template;
    }

    public ContainerSplashLinkViewTorch(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkParameterIsNotNull(adTemplateBase, "template");
        setSplashType(getKEY_SPLASH_LINKAGE());
        SplashLinkedData splashLinkedData;
        TorchSplashAdContainer splashTemplate = getSplashTemplate();
        // linkedData is captured in the condition, so the listener and the added view come from
        // the same object.
        if (splashTemplate != null && (splashLinkedData = splashTemplate.linkedData) != null) {
            splashLinkedData.setEventListener(new SplashLinkedEventListener() {

                @Override
                public final void onAdShow(View view) {
                }

                @Override
                public final void onAdClick(View view) {
                    // A click reports the weather goto event and then forwards the recorded touch
                    // points to the template at once, with no delay.
                    ContainerSplashLinkViewTorch ctx = ContainerSplashLinkViewTorch.this;
                    ctx.reportEvent(ctx.getDOTTING_EVENT_ID_GOTO_FROM_WEATHER());
                    getAdTemplate(ContainerSplashLinkViewTorch.this).onTouchPosition(
                        (AdContainerView) ContainerSplashLinkViewTorch.this,
                        touchDownPoint, touchUpPoint);
                }
            });
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the linked
            // view covers the whole container.
            addView(splashLinkedData.getView(getContext()), -1, -1);
        }
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
    }

    @Override
    public final void onThemeChanged(boolean enabled) {
    }

    private final TorchSplashAdContainer getSplashTemplate() {
        // The cast is checked at runtime: any other template type throws ClassCastException when
        // onTemplateSet calls this.
        return (TorchSplashAdContainer) template;
    }

    @Override
    public final View findViewCached(int id) {
        if (viewCache8 == null) {
            viewCache8 = new HashMap<Integer, View>();
        }
        View view = (View) viewCache8.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache8.put(id, view);
        }
        return view;
    }

    private HashMap viewCache8;
}
