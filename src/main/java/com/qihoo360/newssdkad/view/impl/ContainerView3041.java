package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

/**
 * 单图广告（同 ContainerView3031 的描述、图片、标签和交互条），布局 adsdk_container_view_3041
 */
@SuppressLint("ViewConstructor")
public class ContainerView3041 extends ContainerView3031 {

    public ContainerView3041(Context context, AdTemplateBase adItem) {
        super(context, adItem);
    }

    @Override
    public void onBindTemplate(AdTemplateBase adItem) {
        inflate(getContext(), R.layout.adsdk_container_view_3041, this);
        this.root = (LinearLayout) findViewById(R.id.root_3041);
        this.desc = (TextView) findViewById(R.id.desc_3041);
        this.largeImage = (ImageView) findViewById(R.id.image_3041);
        this.label = (AdSimulateLabelView) findViewById(R.id.label_3041);
        this.interactionLayout = (SimulateInteractionLayout) findViewById(R.id.interaction_layout_3041);
        this.largeImageParent = (FrameLayout) findViewById(R.id.image_3041_ff);
    }
}
