/*
 * A fluent contract: registering a splash event listener returns the setter, so calls can be
 * chained.
 */
package com.qihoo.ak.view.splash.setter;

import com.qihoo.ak.ad.listener.SplashEventListener;

public interface SplashEventSetter {

    /**
     * 广告事件监听
     */
    SplashEventSetter setEventListener(SplashEventListener callback);

}
