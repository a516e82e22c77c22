package com.ak.torch.base.dislike;

import com.ak.torch.base.log.AkLogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户关闭（不喜欢）过的广告，按聚合广告位、平台、广告 id 记录；被记录的广告不再展示
 */
public final class DislikeManager {
    private static final DislikeManager INSTANCE = new DislikeManager();

    private final Set<String> disliked = Collections.synchronizedSet(new HashSet<String>());

    private DislikeManager() {
    }

    public static DislikeManager get() {
        return INSTANCE;
    }

    public boolean isDisliked(String adId, int plId, String torchAdSpaceId, int actionType) {
        return disliked.contains(key(adId, plId, torchAdSpaceId));
    }

    public void adClose(int reason, String adId, int plId, String torchAdSpaceId) {
        AkLogUtils.debug("DislikeManager adClose reason: " + reason + " adId: " + adId + " plId: " + plId);
        disliked.add(key(adId, plId, torchAdSpaceId));
    }

    private static String key(String adId, int plId, String torchAdSpaceId) {
        return torchAdSpaceId + "|" + plId + "|" + adId;
    }
}
