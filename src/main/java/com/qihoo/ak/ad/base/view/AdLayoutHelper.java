package com.qihoo.ak.ad.base.view;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 各种不同类型广告 View 接口
 */

public interface AdLayoutHelper {

    void setContainer(RelativeLayout layout);

    void setClickListener(View.OnClickListener listener);

    void setVisibility(int visibility);

    int getLayoutId(int width);//根据不同的宽度 返回布局样式
}
