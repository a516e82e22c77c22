/*
 * A single click callback that receives the View that was clicked.
 */
package com.qihoo360.huawei.listeners;

import android.view.View;

public interface OnAdNativeClick {
    void onClick(View view);
}
