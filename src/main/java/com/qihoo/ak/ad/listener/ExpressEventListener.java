package com.qihoo.ak.ad.listener;

import android.view.View;

/**
 * 模板渲染回调
 */
public interface ExpressEventListener extends AkEventListener {

    /**
     * 渲染成功
     */
    void onRenderSuccess(View view);

    /**
     * 渲染失败
     */
    void onRenderFailed(int errorCode, String msg);
}
