package com.ak.torch.core.services.adplaforms.adsource;

import android.app.Activity;

import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;

public interface BannerAdRequesterService extends IAdRequesterAndParams<IBannerAdapter> {
    void setAdWith(int widthPx);

    void setRefreshTime(int seconds);

    void setActivity(Activity activity);
}
