package com.ak.torch.core.ad.interstitial;

import android.app.Activity;

import com.ak.torch.core.download.CoreEventListener;
import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;

/**
 * 插屏广告
 */
public class TorchInterstitialAd {
    private final IInterstitialAdapter mIInterstitialAdapter;

    public TorchInterstitialAd(IInterstitialAdapter adapter) {
        mIInterstitialAdapter = adapter;
        mIInterstitialAdapter.setEventListener(new CoreEventListener<>(this));
        mIInterstitialAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
    }

    public void show(Activity activity) {
        mIInterstitialAdapter.show(activity);
    }
}
