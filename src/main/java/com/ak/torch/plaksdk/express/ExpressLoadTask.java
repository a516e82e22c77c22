/*
 * Second step of an express request, run after ExpressInitTask. If the ad source is now
 * initialized, it gets an express ad for the placement, copies the size and test settings onto it
 * and starts the load with the requester as callback. Otherwise it reports a failure through the
 * requester.
 */
package com.ak.torch.plaksdk.express;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.info.ExpressAdSize;

final class ExpressLoadTask implements TaskCallable<Void, Object> {

    private AkExpressRequester requester;

    ExpressLoadTask(AkExpressRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            ExpressAd expressAd = AkSDK.getExpressAd(requester.reqInfo.getPlSpace().plSpaceId);
            // The size is rebuilt in dp from the requester's ExpressAdSize, which therefore has to
            // be set before request.
            expressAd.setAdSize(new ExpressAdSize(requester.expressAdSize.getWidthDp(), requester.expressAdSize.getHeightDp()));
            expressAd.setTestAdNum(requester.testAdNum);
            expressAd.setTestAdSize(requester.testAdSize);
            expressAd.setTestAdType(requester.testAdType);

            expressAd.setAdLoadCallback(requester);
            expressAd.loadAd(requester.reqInfo.getAdNum(5));
        } else {
            requester.onRequestFailed(11130000,"max init failed");
        }
        return null;
    }
}
