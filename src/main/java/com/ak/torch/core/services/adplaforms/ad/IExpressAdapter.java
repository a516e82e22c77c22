package com.ak.torch.core.services.adplaforms.ad;

import android.app.Activity;
import android.view.View;

import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;

/**
 * 模板（Express）广告
 */
public interface IExpressAdapter extends IBaseAdAdapter<IExpressAdapter> {
    View render(Activity activity);

    void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener);
}
