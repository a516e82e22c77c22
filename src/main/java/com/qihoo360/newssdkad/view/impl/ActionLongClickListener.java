/*
 * Handles a long press on the action button by calling the template's onUnbind with the container.
 * It returns false, so the press is not reported as consumed.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.AdContainerView;

import android.view.View;

final class ActionLongClickListener implements View.OnLongClickListener {
    final AdContainerView containerBase;
    final AdTemplateBase template;

    @Override
    public final boolean onLongClick(View view) {
        this.template.onUnbind(this.containerBase);
        return false;
    }

    ActionLongClickListener(AdTemplateBase adTemplateBase, AdContainerView adTemplateView) {
        this.template = adTemplateBase;
        this.containerBase = adTemplateView;
    }
}
