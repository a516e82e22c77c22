/*
 * Shows a fixed, full-screen splash image instead of a rendered ad. Binding a template adds one
 * clickable image filling the container. Setting a template tags the container with the splash
 * type from getKEY_SPLASH_OPPO. Theme changes are ignored.
 */
package com.qihoo360.newssdkad.splash.view;

import app.ads.R;
import app.ads.AdTemplateBase;
import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.HashMap;

@SuppressLint("ViewConstructor")
public final class ContainerSplashOppo extends BaseContainerSplash {
    private HashMap viewCache9;
    private final String tag = "splash-" + ContainerSplashOppo.class.getSimpleName();

    @Override
    public final void onThemeChanged(boolean flag) {
    }

    public ContainerSplashOppo(Context context, AdTemplateBase adTemplateBase) {
        super(context, adTemplateBase);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adTemplateBase, "adTemplateBase");
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplateBase) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.splash_default);
        // A clickable view consumes the touches it receives, so taps on the splash image are not
        // passed to views beneath it.
        imageView.setClickable(true);
        addView(imageView, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplateBase) {
        Intrinsics.checkNotNullParameter(adTemplateBase, "template");
        setSplashType(getKEY_SPLASH_OPPO());
    }

    @Override
    public final View findViewCached(int i) {
        // The map is created on first lookup and lives as long as this container.
        if (this.viewCache9 == null) {
            this.viewCache9 = new HashMap();
        }
        View view = (View) this.viewCache9.get(Integer.valueOf(i));
        // A null lookup is stored but still reads back as null, so an id that was not found is
        // searched again on the next call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache9.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
