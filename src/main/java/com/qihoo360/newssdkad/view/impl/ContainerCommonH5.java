/*
 * A container for common H5 ads that only hands the context and template to AdContainerView; every
 * hook it overrides is final and empty, so binding, setup, visibility changes and rendering add
 * nothing here.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.AdContainerView;

import android.content.Context;

/**
 * 普通 H5 广告
 */

public class ContainerCommonH5 extends AdContainerView {

    public ContainerCommonH5(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
    }

    public final void refreshCreative(boolean release) {
    }

    @Override
    public final void renderContent() {
    }
}
