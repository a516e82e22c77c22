package com.qihoo.ak.click.wechat;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.PackageHelper;

import java.lang.reflect.Method;

/**
 * 拉起微信小程序。微信 OpenSDK 由接入方提供，这里通过反射调用，没有 OpenSDK 时不支持
 */
public final class WxMiniProgram {
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static Object wxApi;

    /**
     * 接入方开启了小程序且装有微信
     */
    public static boolean isSupported() {
        return AdDialogFactory.INSTANCE.isSupportWxMiniProgram
                && !TextUtils.isEmpty(AdDialogFactory.INSTANCE.wxAppId)
                && PackageHelper.isPackageInstalled(WX_PACKAGE);
    }

    /**
     * 创建并注册微信 api，成功返回 true
     */
    public static synchronized boolean init3() {
        if (wxApi != null) {
            return true;
        }
        if (!isSupported()) {
            return false;
        }
        try {
            Class<?> factory = Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
            Method create = factory.getMethod("createWXAPI", android.content.Context.class, String.class);
            Object api = create.invoke(null, AppContext.getContext(), AdDialogFactory.INSTANCE.wxAppId);
            api.getClass().getMethod("registerApp", String.class).invoke(api, AdDialogFactory.INSTANCE.wxAppId);
            wxApi = api;
            return true;
        } catch (Throwable e) {
            Logger2.w("wechat open sdk unavailable: " + e);
            return false;
        }
    }

    /**
     * 广告带有小程序 id
     */
    public static boolean isValid(AdInfo ad) {
        return ad != null && ad.wxMiniProgram != null && !TextUtils.isEmpty(ad.wxMiniProgram.getFirst());
    }

    /**
     * 拉起广告的小程序，成功返回 true
     */
    public static boolean launch(AdInfo ad) {
        if (wxApi == null || !isValid(ad)) {
            return false;
        }
        try {
            Class<?> reqClass = Class.forName("com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram$Req");
            Object req = reqClass.newInstance();
            reqClass.getField("userName").set(req, ad.wxMiniProgram.getFirst());
            reqClass.getField("path").set(req, ad.wxMiniProgram.getSecond());
            Class<?> baseReq = Class.forName("com.tencent.mm.opensdk.modelbase.BaseReq");
            Object sent = wxApi.getClass().getMethod("sendReq", baseReq).invoke(wxApi, req);
            if (Boolean.TRUE.equals(sent)) {
                LeaveAppManager.INSTANCE.notifyLeaveApp();
                return true;
            }
        } catch (Throwable e) {
            Logger2.e2(e);
        }
        return false;
    }
}
