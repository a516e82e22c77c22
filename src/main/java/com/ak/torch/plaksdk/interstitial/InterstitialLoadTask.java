/*
 * Second step of an interstitial request, run after InterstitialInitTask. If initialization
 * succeeded, it gets an interstitial ad for the placement, applies the test settings, sets the
 * requester as load callback and loads. Otherwise it reports a failure through the requester.
 */
package com.ak.torch.plaksdk.interstitial;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.InterstitialAd;

final class InterstitialLoadTask implements TaskCallable<Void, Object> {

    private AkInterstitialRequester requester;

    InterstitialLoadTask(AkInterstitialRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");

            InterstitialAd interstitialAd = AkSDK.getInterstitialAd(requester.reqInfo.getPlSpace().plSpaceId);
            interstitialAd.setTestAdNum(requester.testAdNum);
            interstitialAd.setTestAdSize(requester.testAdSize);
            interstitialAd.setTestAdType(requester.testAdType);

            interstitialAd.setAdLoadCallback(requester);
            // Unlike the express load, no ad size or count is set; only the placement and test
            // settings reach the SDK.
            interstitialAd.loadAd();
        } else {
            requester.onRequestFailed(11130000,"max init failed");
        }
        return null;
    }
}
