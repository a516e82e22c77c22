package com.qihoo360.newssdkad.source.gdtapi;

import kotlin.jvm.functions.Function0;
import app.ads.GdtApiRewardVideoAd;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class GdtApiRewardVideoActivity$RewardVideoCloseCallback extends Lambda implements Function0 {
    final GdtApiRewardVideoActivity activity;
    final GdtApiRewardVideoAd adTemplate;

    GdtApiRewardVideoActivity$RewardVideoCloseCallback(GdtApiRewardVideoAd adTemplate, GdtApiRewardVideoActivity activity) {
        super(0);
        this.adTemplate = adTemplate;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
