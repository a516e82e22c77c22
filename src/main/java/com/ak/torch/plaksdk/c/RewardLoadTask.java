/*
 * Second step of a reward request: after initialization has run, it loads a reward ad from the AK
 * SDK using the requester's settings, or it reports failure to the requester.
 */
package com.ak.torch.plaksdk.c;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qihoo.ak.AkSDK;
import com.qihoo.ak.ad.ad.RewardAd;

final class RewardLoadTask implements TaskCallable<Void, Object> {
    private RewardAdRequester requester;

    RewardLoadTask(RewardAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("max 初始化完成  获取广告--->");
            // Test settings, orientation and the callback are applied before loadAd, so the
            // requester receives the result through onRequestSuccess or onRequestFailed.
            RewardAd rewardAd = AkSDK.getRewardAd(requester.reqInfo.getPlSpace().plSpaceId);
            rewardAd.setTestAdNum(requester.testAdNum);
            rewardAd.setTestAdSize(requester.testAdSize);
            rewardAd.setTestAdType(requester.testAdType);
            rewardAd.setOrientation(requester.orientation);
            rewardAd.setAdLoadCallback(requester);
            rewardAd.loadAd();
        } else {
            requester.onRequestFailed(11130000, "max init failed");
        }
        return null;
    }
}
