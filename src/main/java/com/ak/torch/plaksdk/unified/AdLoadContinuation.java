/*
 * Second step of a request, run after the init step: if the ad source reports it is initialized,
 * it gets a unified ad for the request's placement id, copies the test settings onto it, registers
 * the requester as its load callback and starts the load. Otherwise it reports failure code
 * 11130000 through the requester.
 */
package com.ak.torch.plaksdk.unified;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.UnifiedAd;

final class AdLoadContinuation implements TaskCallable<Void, Object> {
    private AkUnifiedAdRequester requester;

    AdLoadContinuation(final AkUnifiedAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            UnifiedAd unifiedAd = AkSDK.getUnifiedAd(requester.reqInfo.getPlSpace().plSpaceId);

            // 测试用
            unifiedAd.setTestAdNum(requester.testAdNum);
            unifiedAd.setTestAdSize(requester.testAdSize);
            unifiedAd.setTestAdType(requester.testAdType);

            // The requester receives the load result, so success and failure both reach its
            // onRequestSuccess or onRequestFailed.
            unifiedAd.setAdLoadCallback(requester);
            unifiedAd.loadAd(requester.reqInfo.getAdNum(5));
        } else {
            requester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
