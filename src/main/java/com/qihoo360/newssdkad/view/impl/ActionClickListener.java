/*
 * Handles a click on the ad's action button. The host's interaction listener first gets a chance
 * to consume the click. If it does not, the container is asked to enter the template, and when
 * that succeeds the container's recorded touch-down and touch-up points are logged and passed to
 * the template. AdInteractionBase.bind creates one of these for each bind, holding the container
 * and template given to that bind.
 */
package com.qihoo360.newssdkad.view.impl;

import kotlin.jvm.internal.Intrinsics;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.Logger2;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final AdInteractionBase base;
    final AdContainerView containerBase;
    final AdTemplateBase template;


    @Override
    public final void onClick(View view) {
        // The listener is read at click time rather than at construction, so a listener registered
        // after bind still applies.
        AdInteractionBase.InteractionClickListener interactionClickListener = AdInteractionBase.getInteractionClickListener(this.base);
        if (interactionClickListener != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "it");
            // A true return consumes the click, and neither tryEnterTemplate nor onTouchPosition
            // runs.
            if (interactionClickListener.onInteractionIntercept(view)) {
                return;
            }
        }
        // getContainerBase throws if bind never set a container. This passes the view's current
        // template, which can differ from this.template if setMTemplate ran after bind.
        if (AdInteractionBase.getContainerBase(this.base).tryEnterTemplate(this.base.getMTemplate())) {
            Logger2.log(AdInteractionBase.getLogTag(this.base), "mDownPoint: " + this.containerBase.touchDownPoint + " ; mUpPoint: " + this.containerBase.touchUpPoint);
            this.template.onTouchPosition(this.containerBase, this.containerBase.touchDownPoint, this.containerBase.touchUpPoint);
        }
    }

    ActionClickListener(AdInteractionBase adInteractionBase, AdContainerView adTemplateView, AdTemplateBase adTemplateBase) {
        this.base = adInteractionBase;
        this.containerBase = adTemplateView;
        this.template = adTemplateBase;
    }
}
