package com.qihoo360.newssdkad.source.gdtapi;

import app.ads.AdContainerView;
import app.ads.GdtApiRewardVideoAd;
import app.ads.GopSdk;
import app.ads.SdkConfig;

import android.os.Bundle;

public final class GdtApiRewardVideoActivity$ActionClickListener implements AdContainerView.OnActionListener {
    final GdtApiRewardVideoAd adTemplate;
    final GdtApiRewardVideoActivity activity;

    GdtApiRewardVideoActivity$ActionClickListener(GdtApiRewardVideoAd adTemplate, GdtApiRewardVideoActivity activity) {
        this.adTemplate = adTemplate;
        this.activity = activity;
    }

    @Override
    public final boolean onHandleClickAndJump(AdContainerView view, String str) {
        if ((adTemplate).isReady()) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(GopSdk.singleActivityExtra, true);
        GopSdk.startWebViewActivity(SdkConfig.getSdkPackageName(), str, bundle);
        return true;
    }

    @Override
    public final void onClose(AdContainerView view) {
    }
}
