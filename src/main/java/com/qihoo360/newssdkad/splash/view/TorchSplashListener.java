/*
 * Relays the third-party splash ad's render events to the template shown by ContainerSplashTorch.
 * A click is reported as a touch with no position. A shown ad registers the template's container
 * view with TorchSdkManager and reports a page view. An automatic close shuts the template with no
 * reasons. Render failures only check their message and do nothing else.
 */
package com.qihoo360.newssdkad.splash.view;

import app.ads.Logger2;
import app.ads.TorchSdkManager;
import app.ads.TorchSplashAdContainer;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

import java.util.List;

public final class TorchSplashListener implements RenderSplashAdEventListener {
    final TorchSplashAdContainer splashTemplate;
    final ContainerSplashTorch torch;

    TorchSplashListener(TorchSplashAdContainer splashTemplate, ContainerSplashTorch torch) {
        this.splashTemplate = splashTemplate;
        this.torch = torch;
    }

    @Override
    public final void onAdClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // All three position arguments are null because the SDK callback supplies only the clicked
        // view.
        this.splashTemplate.onTouchPosition(null, null, null);
    }

    @Override
    public final void onAdShowed(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        TorchSplashAdContainer template = this.splashTemplate;
        // The cast throws if the ad view is not a BaseContainerSplash, and the following check
        // throws if it is null.
        BaseContainerSplash adContainerView = (BaseContainerSplash) template.getAdView();
        Intrinsics.checkNotNullExpressionValue(adContainerView, "adContainerView");
        TorchSdkManager.setContainerRef(adContainerView);
        template.reportPv(template.container);
    }

    @Override
    public final void onAdClose() {
        Logger2.log(ContainerSplashTorch.getLogTag(this.torch), new Object[]{"聚合渲染开屏自动关闭"});
        // A null list closes the template without giving any close reasons.
        this.splashTemplate.closeWithReasons((List) null);
    }

    @Override
    public final void onRenderFailure(int i, String str) {
        Intrinsics.checkNotNullParameter(str, "errorMsg");
    }
}
