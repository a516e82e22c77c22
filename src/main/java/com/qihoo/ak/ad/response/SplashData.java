/*
 * Contract for a splash ad, displayed either through an Activity or into a given root layout. It
 * also exposes read-only metadata: action type, show type, logo, source name and ecpm.
 */
package com.qihoo.ak.ad.response;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkShowType;

public interface SplashData {

    /**
     * 展示开屏广告
     *
     * @param activity 承载视图的Activity
     */
    void show(Activity activity);

    /**
     * 展示开屏广告
     * @param rootLayout 填充视图的根布局
     */
    void show(ViewGroup rootLayout);

    @AkActionType
    int getActionType();

    @AkShowType
    int getShowType();

    String getLogo();

    String getAkSourceName();

    int getEcpm();
}
