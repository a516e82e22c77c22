/*
 * Hosts a splash ad that a third-party SDK renders into a frame inside an inflated layout.
 * onBindTemplate inflates the layout, makes its root, splice frame and bottom bar visible, and
 * keeps the frame. onTemplateSet then asks the template's torchAd to show itself in that frame,
 * with a TorchSplashListener that reports the ad's events back to the template. onBindTemplate
 * must run before onTemplateSet or getContentView, because both throw while the frame is still
 * unset.
 */
package com.qihoo360.newssdkad.splash.view;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.TorchSplashAdContainer;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ak.torch.core.ad.splash.TorchRenderSplashAd;

import java.util.HashMap;

public final class ContainerSplashTorch extends BaseContainerSplash {
    private FrameLayout splashContainer;
    private HashMap viewCache10;
    private final String tag = "splash-" + ContainerSplashTorch.class.getSimpleName();

    /**
     * Static accessor that lets TorchSplashListener log under this container's tag.
     */
    public static final String getLogTag(ContainerSplashTorch torch) {
        return torch.tag;
    }

    @Override
    public final void onThemeChanged(boolean flag) {
    }

    public ContainerSplashTorch(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkNotNullParameter(adTemplateBase, "template");
        TorchSplashAdContainer splashTemplate = getSplashTemplate();
        // With no template, or no ad in it, nothing is shown and no listener is registered.
        TorchRenderSplashAd torchAd = splashTemplate != null ? splashTemplate.torchAd : null;
        if (torchAd != null) {
            FrameLayout frameLayout = this.splashContainer;
            if (frameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSplashContainer");
            }
            // The listener keeps both the template and this container, so the callbacks can reach
            // the template and log with this container's tag.
            torchAd.show((ViewGroup) frameLayout, new TorchSplashListener(splashTemplate, this));
        }
    }

    /**
     * The cast throws ClassCastException if the base template is some other subtype.
     */
    private final TorchSplashAdContainer getSplashTemplate() {
        return (TorchSplashAdContainer) template;
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        inflate(getContext(), R.layout.adsdk_splash_layout, this);
        View findViewById = findViewById(R.id.splash_rel);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById<View>(R.id.splash_rel)");
        // 0 is View.VISIBLE; the root, the splice frame and the bottom bar are each made visible
        // explicitly.
        findViewById.setVisibility(0);
        View findViewById2 = findViewById(R.id.splash_splice_container);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.splash_splice_container)");
        this.splashContainer = (FrameLayout) findViewById2;
        FrameLayout frameLayout = this.splashContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSplashContainer");
        }
        frameLayout.setVisibility(0);
        View findViewById3 = findViewById(R.id.splash_bottom);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById<View>(R.id.splash_bottom)");
        findViewById3.setVisibility(0);
    }

    @Override
    public final View getContentView() {
        // The content view is the frame that the SDK draws into, not the whole inflated layout.
        FrameLayout frameLayout = this.splashContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSplashContainer");
        }
        return frameLayout;
    }

    @Override
    public final View findViewCached(int i) {
        // The cache is lazily created per instance; ids that are not found are cached as null and
        // looked up again next time.
        if (this.viewCache10 == null) {
            this.viewCache10 = new HashMap();
        }
        View view = (View) this.viewCache10.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache10.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
