/*
 * Helpers for Huawei native ads: one puts the ad's download button view into a given container,
 * one gives that button the same color, text size and background in every state, and one turns
 * error codes into messages. The first two act only when the ad is a ready HuaweiNativeAd.
 */
package app.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.huawei.IDownloadButtonStyle;

public final class HuaweiAdUtils {
    //指定页面下载 for 华为
    public static boolean attachDownloadButton(AdTemplateBase ad, ViewGroup buttonParent) {
        if (ad == null || buttonParent == null) {
            return false;
        }
        // The container is cleared before the type check, so it is left empty whenever no button
        // gets attached.
        buttonParent.removeAllViews();
        if (ad instanceof HuaweiNativeAd && ad.isReady()) {
            HuaweiNativeAd nativeAd = (HuaweiNativeAd) ad;
            View downloadButton = nativeAd.getNativeAd().fetchDownloadButton(true);
            if (downloadButton != null) {
                ViewGroup.LayoutParams params = buttonParent.getLayoutParams();
                // The button takes the container's own layout width and height, so a container
                // sized MATCH_PARENT gets a button sized the same way.
                buttonParent.addView(downloadButton, params.width, params.height);
                return true;
            }
        }
        return false;
    }

    public static void styleDownloadButton(Context ctx, AdTemplateBase ad, int colos, int textSize, Drawable drawable) {
        if (ad instanceof HuaweiNativeAd && ad.isReady()) {
            HuaweiNativeAd nativeAd = (HuaweiNativeAd) ad;
            IDownloadButtonStyle mStyle = nativeAd.getNativeAd().obtainDownloadStyle(ctx);
            if (mStyle != null) {
                // The normal, progress and installing states all get the same values, and apply()
                // is called last, after the whole chain has been set.
                mStyle.setNormalTextColor(colos).setNormalTextSize(textSize).setNormalBackground(drawable)
                        .setproTextColor(colos).setProProTextSize(textSize).setProBackGround(drawable)
                        .setInstallingTextColor(colos).setInstallingTextSize(textSize).setInstallingBackground
                        (drawable).apply();
            }
        }
    }

    /**
     * 将华为广告错误码转换为错误描述
     *
     * @param errorCode 错误码
     * @return 错误描述
     */
    public static String getErrorMessage(int errorCode) {
        String errMsg;
        switch (errorCode) {
            case 499:
                errMsg = "其他错误，请联系PPS服务人员";
                break;
            case 700:
                errMsg = "没有获取到广告";
                break;
            case 702:
                errMsg = "广告ID不能为空";
                break;
            case 1001:
                errMsg = "android api版本不在广告支持范围内";
                break;
            case 7001:
                errMsg = "广告正在请求中，不能重复发起请求";
                break;
            default:
                // Codes with no case of their own get a generic message that ends with the raw
                // code.
                errMsg = "其他错误：" + errorCode;
        }
        return errMsg;
    }
}
