package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;

/**
 * 激励视频广告
 */
public interface IRewardVideoAdapter extends IBaseAdAdapter<IRewardVideoAdapter> {
    void onAdShow(Activity activity);

    boolean isReady();

    void setRewardAdListener(AkRewardListener listener);

    /**
     * 本条广告被弃用（被 replacement 替换，或缓存失败时 replacement 为 null）
     */
    void showDiscardInfo(IRewardVideoAdapter replacement);
}
