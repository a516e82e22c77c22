package com.qihoo.ak.ad.base.view;

import android.widget.RelativeLayout;

public interface AdContainerView {

    void setContainer(RelativeLayout layout);

    void setAdText(String text);

    void setAdSize(String adSize);

}
