/*
 * Shows a torch video ad on the charging lock screen and keeps the screen state in step with
 * playback. onBindTemplate caches the views, then onTemplateSet accepts only a TemplateTorchAd,
 * binds the interaction layout and registers a video listener on its unifiedAd. Start and continue
 * events report, pass 272 to setKeepScreenOn and, for built-in sources, queue keepScreenRunnable
 * for 30 seconds later. Pause, completion, errors, ad failure and detaching all cancel that
 * runnable and pass -273. template2 holds the accepted template that refreshDesc, onBindFinished
 * and getTemplate read.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.MainThreadHelper;
import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ReportManager;
import app.ads.TemplateTorchAd;
import app.ads.AdViewUtils;

import com.ak.torch.common.presenter.TorchVideoListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电锁屏广告方式; torch 广告的video广告
 */

@SuppressLint("ViewConstructor")
public class ContainerChargeTorchVideo extends AdContainerView {
    private View nightCover;
    private TextView descView;
    private ImageView adIcon;
    private FrameLayout videoContainer;
    private AdInteractionLayout interactionLayout;
    /**
     * Stays null until onTemplateSet receives a TemplateTorchAd, so getTemplate returns null
     * before then and onBindFinished does nothing.
     */
    TemplateTorchAd template2;

    public ContainerChargeTorchVideo(Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase adTemplate) {
        // Inflates into this container itself; onTemplateSet uses these fields without null
        // checks, so this must run first.
        inflate(getContext(), R.layout.adsdk_container_charge_torch_video, this);
        nightCover = findViewById(R.id.charge_torch_video_night_cover);
        descView = (TextView)findViewById(R.id.charge_torch_video_desc);
        adIcon = (ImageView)findViewById(R.id.ad_icon);
        videoContainer = (FrameLayout)findViewById(R.id.charge_torch_video_videocontainer_root);
        interactionLayout = (AdInteractionLayout) findViewById(R.id.interaction_layout_charge_torch_video);
    }

    @Override
    public final void onTemplateSet(AdTemplateBase adTemplate) {
        // Any other template type is ignored: no listener is registered, no refresh runs and
        // visibility is left as it was.
        if (!(adTemplate instanceof TemplateTorchAd)) {
            return;
        }
        template2 = (TemplateTorchAd) adTemplate;

        setVisibility(VISIBLE);
        // Made visible before bind and onBindFinished, because onBindFinished and refreshDesc only
        // restyle the layout while it is visible.
        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.bind(template, this);
        template2.unifiedAd.setVideoListener(new TorchVideoListener() {
            @Override
            public void onVideoStart(Object o) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoStart");
                ReportManager.EventType.VIDEO_START.report(template2);
                refreshNightCover();
                // Removing first keeps at most one run queued; e.g. a start at 0 s and a continue
                // at 20 s leave a single run due at 50 s.
                MainThreadHelper.removeMainCallbacks(keepScreenRunnable);
                if (template2.isBuiltinSource()) {
                    MainThreadHelper.postMainDelayed(keepScreenRunnable, 30000L);
                }
                // For sources that are not built-in, this value stays until a pause, completion,
                // error, failure or detach applies -273.
                setKeepScreenOn(272);
            }

            @Override
            public void onVideoContinue(Object o) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoContinue");
                ReportManager.EventType.VIDEO_CONTINUE.report(template2);
                refreshNightCover();
                MainThreadHelper.removeMainCallbacks(keepScreenRunnable);
                if (template2.isBuiltinSource()) {
                    MainThreadHelper.postMainDelayed(keepScreenRunnable, 30000L);
                }
                setKeepScreenOn(272);
            }

            @Override
            public void onVideoPaused(Object o) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoPaused");
                ReportManager.EventType.VIDEO_PAUSE.report(template2);
                resetScreenState();
            }

            @Override
            public void onVideoCompleted(Object o) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoCompleted");
                ReportManager.EventType.VIDEO_COMPLETE.report(template2);
                resetScreenState();
            }

            @Override
            public void onVideoError(Object o, int i, String s) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoError");
                resetScreenState();
            }

            @Override
            public void onVideoLoad(Object o) {
                Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onVideoLoad");
            }
        });

        // onBindFinished needs template2 already set, and resetScreenState makes the container
        // start in the -273 state until playback begins.
        onBindFinished();
        refreshCreative(false);
        refreshDesc();
        resetScreenState();
    }

    /**
     * Applies the same -273 value as resetScreenState once 30 s pass without another start or
     * continue event.
     */
    Runnable keepScreenRunnable = new Runnable() {
        @Override
        public void run() {
            setKeepScreenOn(-273);
        }
    };

    /**
     * Shared path for every non-playing state; cancelling the runnable stops a queued run from
     * firing later.
     */
    final void resetScreenState() {
        refreshNightCover();
        MainThreadHelper.removeMainCallbacks(keepScreenRunnable);
        setKeepScreenOn(-273);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 移除 runnable 并取消屏幕常亮
        MainThreadHelper.removeMainCallbacks(keepScreenRunnable);
        setKeepScreenOn(-273);
    }

    @Override
    public final void updateSceneTheme() {
        // Scene colours first, then the view holder theme when one exists, then the night cover,
        // which depends only on isBigImageScene.
        onBindFinished();
        if (viewHolder != null) viewHolder.applyTheme();
        refreshNightCover();
    }

    final void refreshNightCover() {
        nightCover.setVisibility(isBigImageScene() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onVisibilityChanged2(boolean visible) {
        refreshCreative(visible);
    }

    @Override
    public AdTemplateBase getTemplate() {
        return template2;
    }

    /**
     * The video container height is readjusted on every call; release goes to updateAdIcon as
     * false from onTemplateSet or the visibility flag from onVisibilityChanged2.
     */
    public final void refreshCreative(boolean release) {
        AdViewUtils.INSTANCE.adjustHeight(videoContainer);
        updateAdIcon(release);
    }

    private void refreshDesc() {
        // A null description leaves the old text in place.
        if (descView != null && template2.getDescription() != null) {
            descView.setText(template2.getDescription());
        }
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.updateActionText();
        }
    }

    @Override
    public final void onBindFinished() {
        if (template2 == null) return;
        // weather_remind uses C5, weater_warning uses C3, anything else common_878787 at priority
        // 1 or common_ffffff; e.g. priority 2 elsewhere gives common_ffffff and the white style.
        if(template.sceneId.equals("weather_remind")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C5));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else if(template.sceneId.equals("weater_warning")) {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(R.color.C3));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWeatherStyle(template.priority == 1);
        } else {
            descView.setTextColor(GopSdk.appContext.getResources().getColor(template.priority == 1 ? R.color.common_878787 : R.color.common_ffffff));
            if(interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) interactionLayout.applyWhiteStyle();
        }
    }

    @Override
    public final void renderContent() {
        // Runs refreshDesc later from the view's message queue rather than inside the caller.
        post(new Runnable() {
            @Override
            public void run() {
                refreshDesc();
            }
        });
    }

    @Override
    public final void onAdFailed(final int code, String error) {
        super.onAdFailed(code, error);

        Logger2.debug("ContainerChargeTorchVideo", "ContainerChargeTorchVideo onTabSelected(): " + code + error);
        resetScreenState();
    }

    @Override
    public TextView getDesc() {
        return descView;
    }

    @Override
    public ImageView getAdIcon() {
        return adIcon;
    }

    @Override public List<View> getClickViews() {
        List<View> result = new ArrayList<>();
        // The whole container is the single click target.
        result.add(this);
        return result;
    }

    @Override public List<View> getCreativeViews() {
        List<View> result = new ArrayList<View>();
        result.add(interactionLayout.getActionView());
        return result;
    }

    @Override public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    @Override public ViewGroup getVideoContainerView() {
        return videoContainer;
    }
}
