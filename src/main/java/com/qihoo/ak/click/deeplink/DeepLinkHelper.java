/*
 * Turns an ad's deep link into a launch attempt through DeepLinkHandler and reports the outcome.
 * On success it reports, notifies LeaveAppManager and logs; on failure it reports unless the
 * result's size is 20.
 */
package com.qihoo.ak.click.deeplink;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.DeepLinkHandler;
import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.report.AdDownloadHelper;

public final class DeepLinkHelper {
    /**
     * Returns true only when timeoutMs equals ValueHolder.Choice.ONE. The two other branches both
     * return false, and the size-20 branch sends no report at all.
     */
    public static boolean handleDeepLink(AdInfo adInfo) {
        ValueHolder createDeepLinkResult = DeepLinkHandler.createDeepLinkResult(adInfo.deepLink, adInfo.action.appPkg);
        if (createDeepLinkResult.timeoutMs == ValueHolder.Choice.ONE) {
            AdDownloadHelper.reportDeepLinkSuccess(adInfo, createDeepLinkResult.size, createDeepLinkResult.tag);
            LeaveAppManager.INSTANCE.notifyLeaveApp();
            Logger2.w("deep link success");
            return true;
        } else if (createDeepLinkResult.size != 20) {
            AdDownloadHelper.reportDeepLinkFailure(adInfo, createDeepLinkResult.size, createDeepLinkResult.tag);
            Logger2.w("deep link failed");
            return false;
        } else {
            return false;
        }
    }
}
