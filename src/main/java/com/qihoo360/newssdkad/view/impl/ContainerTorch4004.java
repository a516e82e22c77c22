/*
 * Builds a video ad card for a torch-type template. onBindTemplate inflates the layout and caches
 * its views. onTemplateSet then casts the item to TemplateTorchAd, wires the interaction bar's
 * dislike and click handling, registers a video listener and applies theme, images and
 * description. Video events are reported through ReportManager, and most of them also re-evaluate
 * whether the night cover is shown. The getters hand the cached views to the base class, so
 * onBindTemplate must run before them or before onTemplateSet.
 */
package com.qihoo360.newssdkad.view.impl;

import app.ads.R;
import app.ads.AdTemplateBase;
import app.ads.AdContainerView;
import app.ads.AdThemeManager;
import app.ads.AdViewUtils;
import app.ads.DislikeReasons;
import app.ads.Logger2;
import app.ads.ReasonPopupHelper;
import app.ads.ReasonsCallback;
import app.ads.ReportManager;
import app.ads.ShapeDrawables;
import app.ads.TemplateTorchAd;
import app.ads.ThemeColors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.common.presenter.TorchVideoListener;
import com.qihoo360.newssdkad.view.AdSimulateLabelView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class ContainerTorch4004 extends AdContainerView {

    /**
     * Set in onTemplateSet by casting the bound item, so an item that is not a TemplateTorchAd
     * fails there with ClassCastException; the listeners and getTemplate read it afterwards.
     */
    TemplateTorchAd adTemplate;

    /**
     * Overlay on the video, visible only while isBigImageScene() returns true (see
     * updateCoverVisibility).
     */
    private View nightCover;
    private TextView descView;
    private AdSimulateLabelView simulateLabel;
    /**
     * Action and dislike bar: its action view is the creative view and its ignore layout is the
     * dislike view.
     */
    private AdInteractionBase interactionLayout;
    private FrameLayout videoContainerRoot;

    public ContainerTorch4004(Context context, AdTemplateBase item) {
        super(context, item);
    }

    @Override
    public final void onBindTemplate(AdTemplateBase item) {
        // Inflates into this container itself; the lookups below rely on those ids being in that
        // layout, and later methods use these fields without null checks except where shown.
        inflate(getContext(), R.layout.adsdk_container_torch_4004, this);

        nightCover = findViewById(R.id.torch_video_night_cover_4004);

        // desc
        descView = findViewById(R.id.torch_desc_4004);

        simulateLabel = findViewById(R.id.label_4004);

        // interaction
        interactionLayout = findViewById(R.id.torch_interaction_layout_4004);

        videoContainerRoot = findViewById(R.id.torch_videocontainer_root_layout_4004);

        // Gives the description a top-to-bottom gradient from the parsed dark translucent color to
        // 0, which is fully transparent, passing eight zero radius values.
        descView.setBackground(ShapeDrawables.instance.createGradientRoundRect(
                new float[]{0, 0, 0, 0, 0, 0, 0, 0},
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#AA000000"), 0}
        ));
    }

    @Override
    public final void onTemplateSet(AdTemplateBase item) {
        setVisibility(VISIBLE);

        adTemplate = (TemplateTorchAd) item;
        interactionLayout.setVisibility(VISIBLE);
        interactionLayout.bind(adTemplate, this);
        interactionLayout.setOnInteractionClickListener(new AdInteractionBase.InteractionClickListener() {
            @Override
            public void onIgnoreClick(View anchorView) {
                // A dislike tap opens the reason popup anchored at the tapped view, and the
                // reasons chosen there are reported as a close of this ad.
                ReasonPopupHelper.instance.showReasonPopup(getContext(),
                        ContainerTorch4004.this, anchorView,
                        AdThemeManager.getCurrentTheme(),
                        DislikeReasons.getDislikeReasons(adTemplate),
                        DislikeReasons.getDislikeReasons(adTemplate),
                        new ReasonsCallback() {
                            @Override
                            public void onReasonsSelected(List<String> selected) {
                                adTemplate.reportClose(ContainerTorch4004.this, selected);
                            }
                        });
            }

            @Override
            public boolean onInteractionIntercept(View view) {
                // Returns true on every path. A null view or a refused tryEnterTemplate skips the
                // report; otherwise the recorded down and up touch points go to the template.
                if (view != null) {
                    if (!tryEnterTemplate(adTemplate)) {
                        return true;
                    }
                    adTemplate.onTouchPosition(ContainerTorch4004.this, touchDownPoint, touchUpPoint);
                }
                return true;
            }
        });

        // Throws RuntimeException off the main thread; by then the interaction bar is already
        // bound, but the video listener, theme, images and description are not yet applied.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("must called in Main thread");
        }
        // 注册回调
        TorchVideoListener torchVideoListener = new TorchVideoListener() {

            @Override
            public void onVideoStart(Object o) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoStart");
                ReportManager.EventType.VIDEO_START.report(adTemplate);
                updateCoverVisibility();
            }

            @Override
            public void onVideoPaused(Object o) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoPaused");
                ReportManager.EventType.VIDEO_PAUSE.report(adTemplate);
                updateCoverVisibility();
            }

            @Override
            public void onVideoContinue(Object o) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoContinue");
                ReportManager.EventType.VIDEO_CONTINUE.report(adTemplate);
                updateCoverVisibility();
            }

            @Override
            public void onVideoCompleted(Object o) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoCompleted");
                ReportManager.EventType.VIDEO_COMPLETE.report(adTemplate);
                updateCoverVisibility();
            }

            @Override
            public void onVideoError(Object o, int i, String s) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoError");
                updateCoverVisibility();
            }

            @Override
            public void onVideoLoad(Object o) {
                Logger2.log("ContainerTorch4004", "ContainerTorch4004 onVideoLoad");
            }
        };
        adTemplate.unifiedAd.setVideoListener(torchVideoListener);

        onBindFinished();

        // On first bind the theme-override flag is used as the noImage argument.
        refreshImages(AdThemeManager.isThemeOverride());

        updateDescription();

        updateCoverVisibility();
    }

    @Override
    public final void updateSceneTheme() {
        // Reapplies theme colors first, then the view holder's theme when one exists, then the
        // cover state.
        onBindFinished();
        if (viewHolder != null) {
            viewHolder.applyTheme();
        }
        updateCoverVisibility();
    }

    final void updateCoverVisibility() {
        boolean coverAvailable = isBigImageScene();
        nightCover.setVisibility(coverAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * Forwards the visibility flag to refreshImages as its noImage argument.
     */
    @Override
    public final void onVisibilityChanged2(boolean visible) {
        refreshImages(visible);
    }

    @Override
    public AdTemplateBase getTemplate() {
        return adTemplate;
    }

    /**
     * Readjusts the video container height through AdViewUtils before updating the ad icon.
     */
    public final void refreshImages(boolean noImage) {
        AdViewUtils.INSTANCE.adjustHeight(videoContainerRoot);
        updateAdIcon(noImage);
    }

    /**
     * Keeps the old text when the template has no description; the action button is refreshed with
     * null only while the interaction bar is visible.
     */
    private void updateDescription() {
        if (descView != null && adTemplate.getDescription() != null) {
            descView.setText(adTemplate.getDescription());
        }

        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.applyActionButton(null);
        }
    }

    /**
     * The special-scene skin update runs first so sceneTheme is current before the description
     * color and the bar theme (-1, only when visible) are resolved from it; the ad icon alpha
     * follows sceneType.
     */
    @Override
    public final void onBindFinished() {
        updateSkinThemeForSpecialScene();

        // desc
        descView.setTextColor(ThemeColors.resolveColor(sceneTheme,
                R.color.g6_d, R.color.g6_n, R.color.g6_p));
        // interaction layout theme update
        if (interactionLayout != null && interactionLayout.getVisibility() == View.VISIBLE) {
            interactionLayout.applySceneTheme(sceneTheme, -1);
        }

        AdViewUtils.INSTANCE.applyTextColor(getContext(), sceneTheme, null, adTemplate.priority);
        AdViewUtils.INSTANCE.setViewsAlpha(sceneType, new View[]{simulateLabel.getAdIconView()});
    }

    @Override
    public final void renderContent() {
        // Posts the description refresh to this view's message queue, so it runs on the main
        // thread after the current work.
        post(new Runnable() {
            @Override
            public void run() {
                updateDescription();
            }
        });
    }

    @Override
    public final void onAdFailed(int position, String tab) {
        // The base class handles the failure first; then the position and tab are logged and the
        // night cover is rechecked.
        super.onAdFailed(position, tab);
        Logger2.log("ContainerTorch4004", "ContainerTorch4004 onTabSelected(): " + position + tab);
        updateCoverVisibility();
    }

    @Override
    public TextView getDesc() {
        return descView;
    }

    @Override
    public ImageView getAdIcon() {
        return simulateLabel.getAdIconView();
    }

    @Override
    public List<View> getClickViews() {
        // The whole container is the only click view.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(this);
        return clickViews;
    }

    @Override
    public List<View> getCreativeViews() {
        // Only the interaction bar's action view is registered as a creative view.
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(interactionLayout.getActionView());
        return creativeViews;
    }

    @Override
    public View getDislikeView() {
        return interactionLayout.getIgnoreLayout();
    }

    @Override
    public ViewGroup getVideoContainerView() {
        return videoContainerRoot;
    }
}
