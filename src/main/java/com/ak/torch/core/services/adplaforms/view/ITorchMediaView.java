/*
 * Exposes an ad's media container as a FrameLayout.
 */
package com.ak.torch.core.services.adplaforms.view;

import android.widget.FrameLayout;

public interface ITorchMediaView{
    FrameLayout getView();
}
