package com.ak.torch.core.services.adplaforms.ad;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;

/**
 * 横幅广告
 */
public interface IBannerAdapter extends IBaseAdAdapter<IBannerAdapter> {
}
