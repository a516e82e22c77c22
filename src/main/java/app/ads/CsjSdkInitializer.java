/*
 * Initializes an ad SDK implementation loaded through a supplied class loader and keeps the
 * returned manager proxy in static state for later callers. The proxy is given a custom UI
 * callback. When the SDK asks for a download confirmation, the callback builds a confirm dialog
 * anchored on the root view of the most recently registered ad container. If no live container has
 * been registered through setAdViewRef, the SDK listener is told the dialog was cancelled. The
 * static dialogShowing flag records whether that dialog is on screen.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.qihoo360.csj.TTAdManagerProxy;
import com.qihoo360.csj.TTCustomUIProxy;
import com.qihoo360.newssdkad.model.cloud.CloudAdConfigModel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class CsjSdkInitializer {

    /**
     * Stays null until initCsjSdk succeeds, and each later call overwrites it with that call's
     * result.
     */
    private static TTAdManagerProxy adManagerProxy;
    /**
     * Held weakly so the registered container can be garbage-collected; showDialog treats a
     * cleared reference the same as no registration.
     */
    private static WeakReference<AdContainerView> adViewRef;
    /**
     * Public and unsynchronized; set true just before the dialog is shown, and false in onDismiss
     * or when showing throws.
     */
    public static boolean dialogShowing;

    /**
     * Returns true only when the reflective init returns a non-null proxy; an empty app id, a null
     * result, or any throwable from loading, lookup or invocation yields false.
     */
    static boolean initCsjSdk(final Context context, ClassLoader modClassLoader) {
        String appId = InitializeManager.getAppId("csj");
        if (TextUtils.isEmpty(appId)) {
            Logger2.warn("Csj-init", "initCsjSdk empty space id!!");
            return false;
        } else {
            try {
                Class instance = modClassLoader.loadClass("com.csj.impl.ProxyFactory");
                // The parameter types must match the loaded init method exactly, or
                // getDeclaredMethod throws NoSuchMethodException, which the outer catch turns into
                // false.
                Method method = instance.getDeclaredMethod("init", Context.class, String.class, String.class, String.class, Integer.TYPE, Boolean.TYPE, TTCustomUIProxy.class);
                method.setAccessible(true);
                // Invoked with a null receiver, so init must be static; the arguments follow the
                // signature above in order: context, app id, app name, ad source,
                // downloader-confirm int, debug flag, then the UI callback.
                adManagerProxy = (TTAdManagerProxy) method.invoke(null,
                        context, appId, PackageUtils.getAppName(context, context.getPackageName()),
                        SdkConfig.INSTANCE.getAdSource(),
                        CloudAdConfigModel.getDownloaderConfirm(),
                        GopSdk.debug,
                        new TTCustomUIProxy() {
                            @Override
                            public boolean showDialog(final DialogInfo dialogInfo) {
                                // Each missing link here (no reference, a cleared reference, or no
                                // root view) falls through to onDialogCancel at the end of the
                                // method.
                                if (adViewRef != null) {
                                    AdContainerView adTemplateView = adViewRef.get();
                                    if (adTemplateView != null) {
                                        View parentView = adTemplateView.getRootView();
                                        if (parentView != null) {
                                            final AdContainerView adTemplateViewF = adTemplateView;
                                            // The title comes from the SDK's dialog info, the body
                                            // from a string resource, and the theme follows the
                                            // night-theme setting.
                                            ConfirmDialog confirmDialog = new ConfirmDialog(context, dialogInfo.mTitle,
                                                    context.getString(R.string.tips_body_start_download),
                                                    AdThemeManager.isNightThemeSelected(),
                                                    new ConfirmDialog.DialogListener() {
                                                        @Override
                                                        public final void onConfirm() {
                                                            if (dialogInfo.mDialogListener != null) {
                                                                dialogInfo.mDialogListener.onDialogYes();
                                                            }
                                                            // All three dialog outcomes end by passing the
                                                            // container to handleClickAndJump with an empty
                                                            // string, but only while it still has a template.
                                                            if (adTemplateViewF != null && adTemplateViewF.getTemplate() != null) {
                                                                adTemplateViewF.getTemplate();
                                                                AdTemplateBase.handleClickAndJump(adTemplateViewF,"");
                                                            }
                                                        }

                                                        @Override
                                                        public final void onCancel() {
                                                            if (dialogInfo.mDialogListener != null) {
                                                                dialogInfo.mDialogListener.onDialogNo();
                                                            }
                                                            if (adTemplateViewF != null && adTemplateViewF.getTemplate() != null) {
                                                                adTemplateViewF.getTemplate();
                                                                AdTemplateBase.handleClickAndJump(adTemplateViewF,"");
                                                            }
                                                        }

                                                        @Override
                                                        public final void onDismiss() {
                                                            if (adTemplateViewF != null && adTemplateViewF.getTemplate() != null) {
                                                                adTemplateViewF.getTemplate();
                                                                AdTemplateBase.handleClickAndJump(adTemplateViewF,"");
                                                            }
                                                            // The flag is cleared here rather than in onConfirm
                                                            // or onCancel, so it covers the dialog's whole time
                                                            // on screen.
                                                            dialogShowing = false;
                                                        }
                                                    });
                                            try {
                                                // On Wi-Fi no dialog is shown, and the method
                                                // returns false without calling any SDK listener
                                                // method.
                                                if (!NetworkUtils.isWifi(context)) {
                                                    // The flag is set before showAtLocation, so a throw
                                                    // while showing is undone by the catch below.
                                                    dialogShowing = true;
                                                    confirmDialog.setOutsideTouchable(dialogInfo.mCancelableOnTouchOutside);
                                                    confirmDialog.showAtLocation(parentView, Gravity.CENTER, 0, 0);
                                                }
                                            } catch (Throwable e) {
                                                // A failure while configuring or showing the dialog
                                                // resets the flag and reports onDialogCancel to the
                                                // SDK.
                                                dialogShowing = false;
                                                if (dialogInfo.mDialogListener != null) {
                                                    dialogInfo.mDialogListener.onDialogCancel();
                                                }
                                                return false;
                                            }
                                            // showDialog returns false on every path, whether or
                                            // not a dialog was shown.
                                            return false;
                                        }
                                    }
                                }
                                if (dialogInfo.mDialogListener != null) {
                                    dialogInfo.mDialogListener.onDialogCancel();
                                }
                                return false;
                            }

                            @Override
                            public final Uri getCustomUriForFile(Context context, String str, File file) {
                                // A null file yields null without consulting the proxy.
                                if (file == null) {
                                    return null;
                                }
                                // On API 24 and above the URI comes from the initializer proxy's
                                // getUriForFile; below that, null is returned.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    return InitializeManager.getProxy(context).getUriForFile(file);
                                }
                                return null;

                            }
                        });
                // The null check decides the method's result, and each outcome is logged under the
                // same tag.
                if (adManagerProxy == null) {
                    Logger2.log("Csj-init", new Object[]{"ProxyFactory instance :  null"});
                    return false;
                } else {
                    Logger2.log("Csj-init", new Object[]{"CSJ init ttadManagerProxy is not null"});
                    return true;
                }
            } catch (Throwable th) {
                Logger2.logThrowable("Csj-init", "ProxyFactory instance error: ", th);
                return false;
            }
        }
    }

    /**
     * Returns the proxy stored by the last initCsjSdk call, or null if none has succeeded yet.
     */
    public static synchronized TTAdManagerProxy getAdManagerProxy() {
        TTAdManagerProxy tTAdManagerProxy;
        synchronized (CsjSdkInitializer.class) {
            tTAdManagerProxy = adManagerProxy;
        }
        return tTAdManagerProxy;
    }

    /**
     * 设置广告View
     */
    public static void setAdViewRef(AdContainerView view) {
        // Replaces any earlier registration; passing null gives a reference whose get() is null,
        // which showDialog handles like no view.
        adViewRef = new WeakReference<>(view);
    }
}
