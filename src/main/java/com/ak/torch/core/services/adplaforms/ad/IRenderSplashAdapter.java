package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;

/**
 * 渲染开屏广告
 */
public interface IRenderSplashAdapter extends IBaseAdAdapter<IRenderSplashAdapter> {
    void show(Activity activity);

    void show(ViewGroup viewGroup);

    void setRenderSplashListener(RenderSplashAdEventListener listener);
}
