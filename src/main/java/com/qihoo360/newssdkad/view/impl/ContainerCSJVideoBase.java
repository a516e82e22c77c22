package com.qihoo360.newssdkad.view.impl;

import app.ads.AdContainerView;
import app.ads.AdTemplateBase;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.R;
import app.ads.TemplateCsjFeedAd;
import app.ads.ThemeColors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.csj.TTFeedAdProxy;

/**
 * 穿山甲信息流视频广告容器的基类：描述、交互条，以及放进视频容器里的穿山甲视频 view。
 */
public abstract class ContainerCSJVideoBase extends AdContainerView {

    private CsjVideoListener csjVideoListener;

    public ContainerCSJVideoBase(Context context, AdTemplateBase template) {
        super(context, template);
    }

    public abstract View getPlayerNightCoverView();

    public abstract AdInteractionBase getInteractionLayout();

    public abstract FrameLayout getVideoRootLayout();

    public abstract FrameLayout getVideoContainer();

    public final void setMCsjVideoListener(CsjVideoListener listener) {
        this.csjVideoListener = listener;
    }

    @Override
    public TemplateCsjFeedAd getTemplate() {
        return template instanceof TemplateCsjFeedAd ? (TemplateCsjFeedAd) template : null;
    }

    @Override
    protected void onBindTemplate(AdTemplateBase template) {
    }

    @Override
    protected void onTemplateSet(AdTemplateBase template) {
        setVisibility(VISIBLE);
        reset();
        AdInteractionBase interactionLayout = getInteractionLayout();
        if (interactionLayout != null) {
            interactionLayout.setVisibility(VISIBLE);
            interactionLayout.bind(this.template, this);
        }
        applyTemplate(template);
        setupVideo(template);
        onBindFinished();
        loadImages(AdThemeManager.isThemeOverride());
    }

    /**
     * 描述文字和交互条按钮
     */
    public void applyTemplate(AdTemplateBase template) {
        TextView desc = getDesc();
        if (desc != null && template.getDescription() != null) {
            desc.setText(template.getDescription());
        }
        AdInteractionBase interactionLayout = getInteractionLayout();
        if (interactionLayout != null && interactionLayout.getVisibility() == VISIBLE) {
            interactionLayout.applyActionButton(null);
        }
    }

    /**
     * 默认直接静音播放穿山甲的视频 view
     */
    public void setupVideo(AdTemplateBase template) {
        setPlaying(true);
    }

    public void setPlaying(boolean quiet) {
        TemplateCsjFeedAd item = getTemplate();
        FrameLayout videoContainer = getVideoContainer();
        if (item == null || item.feedAd == null || videoContainer == null) {
            return;
        }
        View adView = item.feedAd.getAdView();
        videoContainer.removeAllViews();
        if (adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        prepareVideoContainer();
        videoContainer.addView(adView);
        item.feedAd.setIsQuiet(quiet);
        CsjVideoListener listener = csjVideoListener;
        if (listener != null) {
            listener.onLoad();
            listener.onStart();
        }
    }

    /**
     * 视频区域按内容宽度 16:9
     */
    public void prepareVideoContainer() {
        AdViewUtils.INSTANCE.adjustHeight(getVideoRootLayout());
    }

    public void loadImages(boolean noImage) {
        updateAdIcon(noImage);
    }

    public void updateThemeColor() {
        TextView desc = getDesc();
        if (desc != null) {
            desc.setTextColor(ThemeColors.resolveColor(sceneTheme, R.color.g6_d, R.color.g6_n, R.color.g6_p));
        }
        View nightCover = getPlayerNightCoverView();
        if (nightCover != null) {
            nightCover.setVisibility(isBigImageScene() ? VISIBLE : GONE);
        }
    }

    public void reset() {
        FrameLayout videoContainer = getVideoContainer();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
    }

    @Override
    public void onBindFinished() {
        updateSkinThemeForSpecialScene();
        AdInteractionBase interactionLayout = getInteractionLayout();
        if (interactionLayout != null && interactionLayout.getVisibility() == VISIBLE) {
            interactionLayout.applySceneTheme(sceneTheme, -1);
        }
        updateThemeColor();
    }

    @Override
    public void onVisibilityChanged2(boolean noImage) {
        loadImages(noImage);
    }

    @Override
    public void renderContent() {
        post(new Runnable() {
            @Override
            public void run() {
                AdInteractionBase interactionLayout = getInteractionLayout();
                if (interactionLayout != null && interactionLayout.getVisibility() == VISIBLE) {
                    interactionLayout.applyActionButton(null);
                }
            }
        });
    }

    /**
     * 穿山甲视频的播放状态，返回 true 表示已处理
     */
    public abstract static class CsjVideoListener {
        public abstract boolean onLoad();

        public abstract boolean onError(int errorCode);

        public abstract boolean onStart();

        public abstract boolean onPause();

        public abstract boolean onResume();

        public abstract boolean onComplete(TTFeedAdProxy ad);
    }
}
