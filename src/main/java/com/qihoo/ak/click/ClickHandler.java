/*
 * Routes one ad click to a single action, trying each way in turn and stopping at the first that
 * succeeds. It caches the ad under its key, then lets DeepLinkHelper try. If the ad has a deep
 * link and the target package has no launch intent, it tries DeepLinkHandler.createDeepLinkResult.
 * Next it tries a WeChat mini program, and finally it switches on AkAdUtils.getActionType.
 * Download clicks show the shared download dialog, start DownloadDialogActivity by ad key, or
 * queue the download directly; DownloadClickListener later removes the dialog listener registered
 * here.
 */
package com.qihoo.ak.click;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.click.action.ActionHandlerHolder;
import com.qihoo.ak.click.deeplink.DeepLinkHelper;
import com.qihoo.ak.click.dialog.DownloadDialogActivity;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.click.download.AppDownloadManager;
import com.qihoo.ak.click.inner.InnerUrlAdapterHolder;
import com.qihoo.ak.click.wechat.WxMiniProgram;
import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;

/**
 * <pre>
 *
 * 广告SDK 点击处理
 *
 * </pre>
 */

public final class ClickHandler {

    /**
     * 点击处理
     */
    public static void handleClick(AdInfo ad) {
        //缓存广告
        AdCache.save(AkAdUtils.getAdKey(ad), ad);

        // When this helper reports true it has handled the click, and none of the later steps run.
        if (DeepLinkHelper.handleDeepLink(ad)) {
            Logger2.w("deep link success");
            return;
        }

        // Set only when the second deep-link attempt reports Choice.ONE; it then ends click
        // handling before the mini-program and action-type steps.
        boolean hasDeepLinkedSuccess = false;
        //deep link
        if (!TextUtils.isEmpty(ad.deepLink)) {
            //点击就填充包名
            AppDownloadManager.getInstance().fillPackageName(ad);
            // Any throwable in this block is swallowed, for example from a null ad.action or a
            // missing context, and handling falls through to the mini-program and action-type
            // steps.
            try {
                PackageManager packageManager = AppContext.getContext().getPackageManager();
                //视为未安装APP，执行deep link
                if (packageManager.getLaunchIntentForPackage(ad.action.appPkg) == null) {
                    // Runs only when the package has no launch intent; the empty package name
                    // makes createDeepLinkResult let the system choose any matching activity.
                    ValueHolder result = DeepLinkHandler.createDeepLinkResult(ad.deepLink, "");
                    // Choice.ONE is returned only when an activity was started (codes 10 or 11);
                    // code 20 means the link was empty and is deliberately not logged; codes 21,
                    // 22 and 23 log a failure.
                    if (result.timeoutMs == ValueHolder.Choice.ONE) {
                        hasDeepLinkedSuccess = true;
                        LeaveAppManager.INSTANCE.notifyLeaveApp();
                        Logger2.w("deep link success");

                    } else if (result.size == 20) {
                        //不打印log
                    } else {
                        Logger2.w("deep link failed");
                    }
                }

            } catch (Throwable ignore) {

            }

        }

        if (hasDeepLinkedSuccess) {
            return;
        }

        // A mini-program launch takes priority over the action type, but only when both init3 and
        // isValid return true.
        if (WxMiniProgram.init3() && WxMiniProgram.isValid(ad)) {
            WxMiniProgram.launch(ad);
            return;
        }

        // Type 0 opens the path internally by ad key, 1 downloads the app, 2 hands the path and
        // browserPkg to ActionHandlerHolder; any other value only logs an invalid click.
        switch (AkAdUtils.getActionType(ad)) {
            case 0: {
                //这里通过URL处理内部跳转
                InnerUrlAdapterHolder.INSTANCE.openUrl(AkAdUtils.getAdKey(ad), ad.action.path);
            }

            break;
            case 1: {
                //判断是否需要弹出下载确认窗口
                if (AkAdUtils.hasRequiredFields(ad)) {
                    //如果设置了下载弹窗
                    if (AdDialogFactory.INSTANCE.downloadDialogUi != null) {
                        // The dialog UI is one shared instance, so its click listener is replaced
                        // on every download click; it stays registered under the ad's download
                        // path until DownloadClickListener removes it on either button.
                        AdDialogFactory.INSTANCE.downloadDialogUi.setButtonClickListener(new DownloadClickListener(ad));
                        DownloadListenerRegistry
                                .getInstance().addListener(AkAdUtils.getDownloadPath(ad), AdDialogFactory.INSTANCE.downloadDialogUi);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setAppName(ad.action.appName);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setLogo(ad.content.logo);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setAppVersion(ad.action.appVc);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setAppPermission(ad.action.appUserRights);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setAppPublisher(ad.action.appPublisher);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setPrivacyAgreement(ad.action.appPrivacyAgreement);
                        AdDialogFactory.INSTANCE.downloadDialogUi.setAppStatus(AkAdUtils.getDownloadStatus(ad));
                        // All fields are filled before show() so the dialog opens with this ad's
                        // data rather than the previous ad's.
                        AdDialogFactory.INSTANCE.downloadDialogUi.show();
                    } else {
                        // Without a custom dialog UI, only the ad key is passed on; the ad was
                        // cached under that same key at the start of this method.
                        DownloadDialogActivity.lunch(AppContext.getContext(), AkAdUtils.getAdKey(ad));
                    }

                } else {
                    //直接添加到下载任务
                    AppDownloadManager.getInstance().createDownloadTask(ad);
                }

            }
            break;
            case 2: {
                ActionHandlerHolder.INSTANCE.handle(ad.action.browserPkg, ad.action.path);
            }

            break;
            default:
                Logger2.w("无效点击");
                break;
        }
    }
}
