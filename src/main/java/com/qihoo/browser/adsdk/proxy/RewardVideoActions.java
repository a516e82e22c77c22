package com.qihoo.browser.adsdk.proxy;

import android.os.Bundle;

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;

import app.ads.AdEventListener2;

import org.json.JSONObject;

/** A reward video's events (AdEventListener2), as the actions of its view proxy's host listener. */
final class RewardVideoActions implements AdEventListener2 {
    private final AdViewProxyImpl proxy;

    RewardVideoActions(AdViewProxyImpl proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onAdShow() {
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_SHOW, null);
    }

    @Override
    public void onAdVideoBarClick() {
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_CLICK, null);
    }

    @Override
    public void onAdClose() {
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_CLOSE, null);
    }

    @Override
    public void onVideoComplete() {
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_COMPLETED, null);
    }

    @Override
    public void onVideoError() {
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_ERROR, null);
    }

    @Override
    public void onRewardVerify(JSONObject result) {
        Bundle extra = null;
        if (result != null) {
            extra = new Bundle();
            extra.putBoolean("rewardVerify", result.optBoolean("rewardVerify"));
            extra.putInt("rewardAmount", result.optInt("rewardAmount"));
            extra.putString("rewardName", result.optString("rewardName"));
        }
        proxy.action(OnViewActionListener.ACTION_REWARD_VIDEO_VERIFY, extra);
    }
}
