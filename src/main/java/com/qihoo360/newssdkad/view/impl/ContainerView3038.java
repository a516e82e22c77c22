package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdImageLoader;
import app.ads.AdTemplateBase;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.DislikeReasons;
import app.ads.R;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 三图广告（同 ContainerView3032），布局 adsdk_container_view_3038
 */
@SuppressLint("ViewConstructor")
public class ContainerView3038 extends AdContainerView {

    private final ImageView[] images = new ImageView[3];
    private LinearLayout root;
    private TextView desc;
    private AdSimulateLabelView label;
    private AdInteractionBase interactionLayout;

    public ContainerView3038(Context context, AdTemplateBase adItem) {
        super(context, adItem);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adItem) {
        inflate(getContext(), R.layout.adsdk_container_view_3038, this);
        this.root = (LinearLayout) findViewById(R.id.root_3038);
        this.desc = (TextView) findViewById(R.id.desc_3038);
        this.images[0] = (ImageView) findViewById(R.id.image_3038_1);
        this.images[1] = (ImageView) findViewById(R.id.image_3038_2);
        this.images[2] = (ImageView) findViewById(R.id.image_3038_3);
        this.label = (AdSimulateLabelView) findViewById(R.id.label_3038);
        this.interactionLayout = (AdInteractionBase) findViewById(R.id.interaction_layout_3038);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adItem) {
        setVisibility(View.VISIBLE);
        this.interactionLayout.setVisibility(View.VISIBLE);
        this.interactionLayout.bind(this.template, this);
        onBindFinished();
        updateImages(AdThemeManager.isThemeOverride());
        updateContent();
        if (!this.template.isInteractive()) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tryEnterTemplate(template)) {
                        template.onTouchPosition(ContainerView3038.this, touchDownPoint, touchUpPoint);
                    }
                }
            });
            this.interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
                @Override
                public boolean onInteractionIntercept(View view) {
                    return false;
                }

                @Override
                public void onIgnoreClick(View view) {
                    ReasonPopupHelper.showReasonPopup(getContext(), ContainerView3038.this, view, AdThemeManager.getCurrentTheme(),
                            DislikeReasons.getDislikeReasons(template), DislikeReasons.getDislikeReasons(template), new ReasonsCallback() {
                                @Override
                                public void onReasonsSelected(List<String> list) {
                                    template.reportClose(ContainerView3038.this, list);
                                }
                            });
                }
            });
        }
    }

    @Override
    public final void onLayoutChanged() {
        super.onLayoutChanged();
        updateImages(AdThemeManager.isThemeOverride());
    }

    @Override
    public final void onBindFinished() {
        updateSkinThemeForSpecialScene();
        if (this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applySceneTheme(this.sceneTheme, -1);
        }
        AdViewUtils.INSTANCE.applyTextColor(getContext(), this.sceneTheme, this.desc, Integer.valueOf(this.template.priority));
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, this.images);
        AdViewUtils.INSTANCE.setViewsAlpha(this.sceneType, this.label.getAdIconView());
    }

    @Override
    public final void renderContent() {
        post(new Runnable() {
            @Override
            public void run() {
                updateContent();
            }
        });
    }

    @Override
    public final void onVisibilityChanged2(boolean noImage) {
        updateImages(noImage);
    }

    private void updateImages(boolean noImage) {
        String[] urls = this.template.getImageUrls();
        if (urls != null && urls.length > 0) {
            int height = AdViewUtils.INSTANCE.scaleByRatio(AdViewUtils.INSTANCE.getColumnWidth(getContext()));
            for (int i = 0; i < urls.length && i < this.images.length; i++) {
                this.images[i].getLayoutParams().height = height;
                AdImageLoader.display(noImage ? null : urls[i], this.images[i], AdImageLoader.createFallbackOptions(getContext()));
            }
        }
        updateAdIcon(noImage);
    }

    private void updateContent() {
        if (this.desc != null && this.template.getDescription() != null) {
            this.desc.setText(this.template.getDescription());
        }
        if (this.interactionLayout.getVisibility() == View.VISIBLE) {
            this.interactionLayout.applyActionButton(null);
        }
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
        List<View> list = new ArrayList<>();
        list.add(this.root);
        return list;
    }

    @Override
    public List<View> getCreativeViews() {
        List<View> list = new ArrayList<>();
        list.add(this.interactionLayout.getActionView());
        return list;
    }

    @Override
    public View getDislikeView() {
        return this.interactionLayout.getIgnoreLayout();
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
