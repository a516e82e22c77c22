package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;

/**
 * 插屏广告
 */
public interface IInterstitialAdapter extends IBaseAdAdapter<IInterstitialAdapter> {
    void show(Activity activity);

    void show();
}
