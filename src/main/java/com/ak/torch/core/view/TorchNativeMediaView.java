package com.ak.torch.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;

/**
 * 自渲染广告的视频容器
 */
public class TorchNativeMediaView extends FrameLayout implements ITorchMediaView {

    public TorchNativeMediaView(Context context) {
        super(context);
    }

    public TorchNativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TorchNativeMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public FrameLayout getView() {
        return this;
    }
}
