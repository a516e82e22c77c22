/*
 * Supplies the views of a large-image ad card to ContainerLargeImgViewBase. onBindTemplate
 * inflates the layout and caches its root, description, image, image frame, label and interaction
 * strip, and each getter hands one of them back. All other behaviour comes from the base class, so
 * these getters return null until onBindTemplate has run.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.AdTemplateBase;
import app.ads.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerView3031 extends ContainerLargeImgViewBase {

    protected LinearLayout root;

    protected TextView desc;

    protected ImageView largeImage;

    protected FrameLayout largeImageParent;

    protected AdSimulateLabelView label;

    /**
     * Typed here as SimulateInteractionLayout, but getAdInteractionLayout exposes it as
     * AdInteractionBase.
     */
    protected SimulateInteractionLayout interactionLayout;

    public ContainerView3031(Context context, AdTemplateBase adItem) {
        super(context, adItem);
    }

    @Override
    public void onBindTemplate(AdTemplateBase adItem) {
        inflate(getContext(), R.layout.adsdk_container_view_3031, this);
        this.root = (LinearLayout) findViewById(R.id.root_3031);
        this.desc = (TextView) findViewById(R.id.desc_3031);
        this.largeImage = (ImageView) findViewById(R.id.image_3031);
        this.label = (AdSimulateLabelView) findViewById(R.id.label_3031);
        this.interactionLayout = (SimulateInteractionLayout) findViewById(R.id.interaction_layout_3031);
        // The FrameLayout around the image is cached separately so that getLargeImageParent and
        // getClickViews can return it.
        this.largeImageParent = (FrameLayout) findViewById(R.id.image_3031_ff);
    }

    @Override
    public TextView getDesc() {
        return this.desc;
    }

    @Override
    public ImageView getAdIcon() {
        return this.label.getAdIconView();
    }

    @Override
    public List<View> getClickViews() {
        // Lists six views, with both the image and its surrounding frame included.
        List<View> list = new ArrayList<>();
        list.add(this.root);
        list.add(this.largeImage);
        list.add(this.desc);
        list.add(this.largeImageParent);
        list.add(this.label);
        list.add(this.interactionLayout);
        return list;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> list = new ArrayList<>();
        // Only the strip's action view is returned as a creative view, not the whole strip.
        list.add(this.interactionLayout.getActionView());
        return list;
    }

    @Override
    public ViewGroup getContainerRoot() {
        return this.root;
    }

    @Override
    public ImageView getLargeImageView() {
        return this.largeImage;
    }

    @Override
    public ViewGroup getLargeImageParent() {
        return this.largeImageParent;
    }

    @Override
    public TextView getAdLabelView() {
        // Returns the label's inner text view, while getAdIcon returns the same label's icon view.
        return this.label.getAdLabelView();
    }

    @Override
    public AdInteractionBase getAdInteractionLayout() {
        return this.interactionLayout;
    }

    @Override
    public ViewGroup getRoot() {
        return this.root;
    }
}
