package com.ak.torch.core.ad.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.core.download.CoreEventListener;
import com.ak.torch.core.download.DownloadListenerAdapter;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;

/**
 * 模板广告
 */
public class TorchExpressAd {
    private final IExpressAdapter mIExpressAdapter;

    public TorchExpressAd(IExpressAdapter adapter) {
        mIExpressAdapter = adapter;
        mIExpressAdapter.setEventListener(new CoreEventListener<>(this));
        mIExpressAdapter.setDownloadListener(new DownloadListenerAdapter<>(this));
    }

    /**
     * @return 广告平台渲染的广告 View
     */
    public View render(Activity activity) {
        return mIExpressAdapter.render(activity);
    }
}
