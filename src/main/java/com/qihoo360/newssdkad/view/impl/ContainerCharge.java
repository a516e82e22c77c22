package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 充电锁屏广告方式; 小图（同 ContainerChargeBig，布局 adsdk_container_charge）
 */
@SuppressLint("ViewConstructor")
public class ContainerCharge extends ContainerChargeBig {

    public ContainerCharge(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public void onBindTemplate(AdTemplateBase adTemplate) {
        inflate(getContext(), R.layout.adsdk_container_charge, this);
        rootLayout = (LinearLayout) findViewById(R.id.charge_root_layout);
        descView = (TextView) findViewById(R.id.charge_desc);
        imageView = (ImageView) findViewById(R.id.charge_image);
        adIcon = (ImageView) findViewById(R.id.ad_icon);
        interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_charge);
    }

    @Override
    protected boolean isSmallImage() {
        return true;
    }
}
