package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdLog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
   final ContainerView3071 container;

   @Override
   public final void onClick(View v) {
      AdLog.d("ContainerView3071", "click close");
      ContainerView3071.templateOf(this.container).onDislikeClick((AdContainerView)this.container, null);
   }

   CloseClickListener(ContainerView3071 container) {
      this.container = container;
   }
}
