/*
 * Video ad container for layout 5005, built on ContainerCSJVideoBase. onBindTemplate pads the
 * view, inflates the layout, looks up its views and gives the description a gradient. The getters
 * then hand these views to the base class: the whole container is the click view, the interaction
 * bar's action button is the creative view, and its ignore view is the dislike view. The fields
 * stay null until onBindTemplate runs, so getAdIcon, getCreativeViews and getDislikeView need it
 * to have run first.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdViewUtils;
import app.ads.ShapeDrawables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerCSJ5005 extends ContainerCSJVideoBase {

    private View nightCover;
    private TextView desc;
    private AdSimulateLabelView adLabel;
    private AdInteractionBase interactionLayout;
    private FrameLayout videoRootLayout;
    private FrameLayout videoContainer;

    public ContainerCSJ5005(Context context, AdTemplateBase template) {
        super(context, template);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase template) {

        AdViewUtils.INSTANCE.applyPadding(this, 14, 14);

        // Inflating with this as the root attaches the layout as children, so the findViewById
        // calls below search it.
        inflate(getContext(), R.layout.adsdk_container_csj_5005, this);

        nightCover = findViewById(R.id.csj_video_night_cover_5005);
        desc = findViewById(R.id.csj_desc_5005);
        // The ad icon is taken from inside the label view rather than looked up on its own.
        adLabel = findViewById(R.id.label_5005);
        interactionLayout = findViewById(R.id.csj_interaction_layout_5005);
        videoRootLayout = findViewById(R.id.csj_videocontainer_root_layout_5005);
        videoContainer = findViewById(R.id.csj_video_player_5005);

        // All-zero radii keep square corners; the gradient fades from #AA000000 at the top to
        // transparent at the bottom.
        desc.setBackground(ShapeDrawables.createGradientRoundRect(
                new float[]{0, 0, 0, 0, 0, 0, 0, 0}, // topLeft, topRight, bottomRight, bottomLeft
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#AA000000"), Color.TRANSPARENT}
        ));
    }

    @Override
    public TextView getDesc() {
        return desc;
    }

    @Override
    public ImageView getAdIcon() {
        return adLabel.getAdIconView();
    }

    @Override
    public List<View> getClickViews() {
        // Each call returns a new list holding only this container.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        return clickViews;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> creativeViews = new ArrayList<>();
        // Adds whatever getActionView returns, including null if the layout has no action view.
        creativeViews.add(interactionLayout.getActionView());
        return creativeViews;
    }

    @Override
    public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    @Override
    public View getPlayerNightCoverView() {
        return nightCover;
    }

    @Override
    public AdInteractionBase getInteractionLayout() {
        return interactionLayout;
    }

    @Override
    public FrameLayout getVideoRootLayout() {
        return videoRootLayout;
    }

    @Override
    public FrameLayout getVideoContainer() {
        return videoContainer;
    }
}
