/*
 * Second step of a splash request: if the ad source is initialized, it loads a splash ad for the
 * request's placement id using the requester's test settings; otherwise it reports failure to the
 * requester.
 */
package com.ak.torch.plaksdk.d;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.SplashAd;

final class SplashLoadTask implements TaskCallable<Void, Object> {
    private SplashAdRequester requester;

    SplashLoadTask(SplashAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            // Registering the requester as the load callback sends the result to its
            // onRequestSuccess or onRequestFailed.
            SplashAd splashAd = AkSDK.getSplashAd(requester.reqInfo.getPlSpace().plSpaceId);
            splashAd.setTestAdNum(requester.testAdNum);
            splashAd.setTestAdSize(requester.testAdSize);
            splashAd.setTestAdType(requester.testAdType);
            splashAd.setAdLoadCallback(requester);
            splashAd.loadAd();
        } else {
            requester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
