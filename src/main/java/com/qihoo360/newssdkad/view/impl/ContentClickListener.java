/*
 * Handles a tap on a ContainerView3071 card. It asks the container whether the template may be
 * entered and stops if not. Otherwise it logs the touch-down and touch-up points and passes them,
 * with the container, to the template's onTouchPosition.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdTemplateBase;
import app.ads.Logger2;

import android.view.View;

final class ContentClickListener implements View.OnClickListener {
   final ContainerView3071 container;

   @Override
   public final void onClick(View v) {
      ContainerView3071 view = this.container;
      if (!view.tryEnterTemplate(ContainerView3071.templateOf(view))) {
         return;
      }

      Logger2.log("ContainerView3071", ContainerView3071.class.getSimpleName() + " onClick mDownPoint: " + this.container.touchDownPoint + " ; mUpPoint: " + this.container.touchUpPoint);
      AdTemplateBase template = ContainerView3071.templateOf(this.container);
      template.onTouchPosition((AdContainerView)this.container, this.container.touchDownPoint, this.container.touchUpPoint);
   }

   ContentClickListener(ContainerView3071 container) {
      this.container = container;
   }
}
