/*
 * Handles a click on a close control by logging it, then asking the object that
 * ContainerView3071.templateOf returns for the held container to report the close.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.Logger2;

import android.view.View;

final class CloseClickListener3071 implements View.OnClickListener {
   final ContainerView3071 container;

   @Override
   public final void onClick(View v) {
      Logger2.d("ContainerView3071", "click close");
      // The container is passed as an AdContainerView, with null as the second argument.
      ContainerView3071.templateOf(this.container).reportClose((AdContainerView)this.container, null);
   }

   CloseClickListener3071(ContainerView3071 container) {
      this.container = container;
   }
}
