/*
 * Every click on this view is logged, but it is forwarded to the container as a click only while
 * its video player is playing; otherwise nothing else happens.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.Logger2;

import android.view.View;

final class ContainerGdtApi6004Closure9 implements View.OnClickListener {
    final ContainerGdtApi6004 container;

    ContainerGdtApi6004Closure9(ContainerGdtApi6004 container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        Logger2.log("ContainerGdtApi6004", ContainerGdtApi6004Closure9.this + " onClick mPlayer");
        if (this.container.videoPlayer.isPlaying()) {
            this.container.performClick();
        }
    }
}
