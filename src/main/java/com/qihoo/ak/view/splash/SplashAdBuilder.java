/*
 * Assembles a splash ad: it creates a root view that watches its own visibility, attaches it to a
 * host container, and wires a content controller, a layout builder and a countdown around it.
 * Callers configure those three parts through the getters before show(). Content starts only once
 * show() has run and the root view has reported being shown, in either order. This class and
 * SplashRootListener share the rendered, started and contentStarted flags for that handshake.
 */
package com.qihoo.ak.view.splash;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.setter.SplashEventSetter;
import com.qihoo.ak.view.splash.setter.SplashOptionsSetter;
import com.qihoo.ak.view.splash.setter.TextSetter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashAdBuilder {
    AdInfo adData;
    final SplashContentController contentController;
    /**
     * Makes startContent run at most once, whether show() or the root listener sees both
     * conditions first.
     */
    final AtomicBoolean contentStarted = new AtomicBoolean(false);
    final SplashCountdown countdown;
    /**
     * Stays true unless withContainer gets a non-null view; only while it is true does show() add
     * the app info layout.
     */
    private final AtomicBoolean defaultContainer = new AtomicBoolean(true);
    SplashEventListener eventListener;
    ViewGroup container;
    private final SplashLayoutBuilder layoutBuilder;
    final AkRootView rootView;
    boolean rendered = false;
    boolean started = false;

    /**
     * With an Activity, the default container is its content frame. With any other context,
     * container stays null until withContainer gives one, and show() needs it.
     */
    private SplashAdBuilder(Context context) {
        if (context instanceof Activity) {
            this.container = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        }
        this.rootView = new AkRootView(context);
        this.rootView.setViewStatusListener(new SplashRootListener(this));
        this.rootView.startMonitor();
        this.contentController = new SplashContentController(this.rootView);
        this.layoutBuilder = new SplashLayoutBuilder(this.rootView);
        this.countdown = new SplashCountdown(this.rootView);
    }

    public static SplashAdBuilder create(Context context) {
        return new SplashAdBuilder(context);
    }

    public final SplashAdBuilder withAdData(AdInfo adInfo) {
        this.adData = adInfo;
        return this;
    }

    public final SplashAdBuilder withEventListener(SplashEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    public final SplashAdBuilder withContainer(ViewGroup container) {
        if (container != null) {
            this.container = container;
            this.defaultContainer.set(false);
        }
        return this;
    }

    public final void show() {
        // Both -1 values are MATCH_PARENT, so the root view fills the container.
        this.container.addView(this.rootView, -1, -1);
        // Setting the tick listener also builds the content view, so the ad and options must
        // already be set on the content controller.
        this.contentController.setTickListener(new SplashTickBridge(this));
        if (this.defaultContainer.get()) {
            this.layoutBuilder.addAdLayout();
        }
        this.rendered = true;
        if (this.started && this.contentStarted.compareAndSet(false, true)) {
            this.contentController.startContent();
        }
    }

    public final SplashOptionsSetter getContentController() {
        return this.contentController;
    }

    public final TextSetter getLayoutBuilder() {
        return this.layoutBuilder;
    }

    public final SplashEventSetter getCountdown() {
        return this.countdown;
    }
}
