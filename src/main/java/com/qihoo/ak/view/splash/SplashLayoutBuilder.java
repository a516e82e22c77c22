/*
 * Adds the app info area of a splash ad below its content. The title and subtitle are only stored
 * by the setters and are applied when addAdLayout runs, so they must be set before show() calls
 * it.
 */
package com.qihoo.ak.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.AdContainerView;
import com.qihoo.ak.view.splash.appinfo.AppInfoSplashView;
import com.qihoo.ak.view.splash.setter.TextSetter;

public final class SplashLayoutBuilder implements TextSetter {
    private AdContainerView adView;
    private RelativeLayout container;
    private String subText;
    private String titleText;

    public SplashLayoutBuilder(RelativeLayout container) {
        this.container = container;
    }

    @Override
    public final TextSetter setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Override
    public final TextSetter setSubtitle(String subtitle) {
        this.subText = subtitle;
        return this;
    }

    public final void addAdLayout() {
        // Needs the container's first child to exist and carry an id, since the new layout is
        // positioned relative to it.
        View childAt = this.container.getChildAt(0);
        RelativeLayout relativeLayout = new RelativeLayout(this.container.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        // Rule 3 is BELOW and rule 12 ALIGN_PARENT_BOTTOM, so the area fills the space between
        // that child and the container's bottom.
        params.addRule(3, childAt.getId());
        params.addRule(12);
        this.container.addView(relativeLayout, params);
        // Created once and reused if addAdLayout runs again.
        if (this.adView == null) {
            this.adView = new AppInfoSplashView(this.container.getContext());
        }
        this.adView.setAdSize(this.subText);
        this.adView.setAdText(this.titleText);
        this.adView.setContainer(relativeLayout);
    }
}
