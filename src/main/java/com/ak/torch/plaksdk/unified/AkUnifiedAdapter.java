/*
 * Presents one SDK UnifiedData as a core unified ad. Most getters read straight from unifiedData;
 * the rest return empty strings or fixed codes. The constructor registers the adapter as the SDK's
 * download, event and video listener. Each callback is passed on to the matching core listener set
 * later, and is dropped while that listener is null. setBuilder turns the core view builder into
 * an SDK UnifiedBuilder and hands it to unifiedData. onAdClick reads the root view that setBuilder
 * stored.
 */
package com.ak.torch.plaksdk.unified;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.UnifiedEventListener;
import com.qihoo.ak.ad.response.UnifiedData;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.view.AkMediaView;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.unified.UnifiedBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public final class AkUnifiedAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener, AkDownloadListener, AkVideoListener, UnifiedEventListener {
    /**
     * A weak reference, so the adapter does not keep the activity alive. get() can return null
     * once the activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private final UnifiedData unifiedData;
    private TorchVideoOption videoOption;

    private ITorchRootView rootView;
    private ITorchMediaView mediaView;

    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreDownloadListener<IUnifiedAdapter> downloadListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;

    public AkUnifiedAdapter(ReqInfo reqInfo, UnifiedData unifiedData, TorchVideoOption videoOption, final int index) {
        super(unifiedData, reqInfo, index);
        this.unifiedData = unifiedData;
        // SDK callbacks can arrive from this point on; they are dropped until the core's
        // set*Listener methods supply targets.
        this.unifiedData.setDownloadListener(this);
        this.unifiedData.setEventListener(this);
        this.unifiedData.setVideoListener(this);
        this.videoOption = videoOption;
        // 没传入视频配置时使用默认配置
        if (this.videoOption == null) {
            // With the default, setBuilder can read isAutoPlay, getLabel and getSound without a
            // null check.
            this.videoOption = new TorchVideoOption.Builder().build();
        }
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> listener) {
        this.videoListener = listener;
    }

    @Override
    public final void setVideoOption(TorchVideoOption option) {

    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> listener) {
        this.downloadListener = listener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IUnifiedAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public final String getAdSourceName() {
        return unifiedData.getAkSourceName();
    }

    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final String getTitle() {
        return unifiedData.getTitle();
    }

    @Override
    public final String getDescription() {
        return unifiedData.getDesc();
    }

    @Override
    public final String getButtonText() {
        return unifiedData.getCallToAction();
    }

    @Override
    public final String getAdLogo() {
        return unifiedData.getLogo();
    }

    @Override
    public final String getAppName() {
        return "";
    }

    @Override
    public final String getAppVersion() {
        return "";
    }

    @Override
    public final String getAppPublisher() {
        return "";
    }

    @Override
    public final String getAppPermissionInfo() {
        return "";
    }

    @Override
    public final String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public final String getAppIconUrl() {
        return "";
    }

    @Override
    public final List<String> getImageList() {
        return unifiedData.getImageList();
    }

    @Override
    public final int getShowMode() {
        // Show types 10 to 13 are passed through unchanged; any other value, such as 14, becomes
        // -1.
        int func = unifiedData.getShowType();
        switch (func) {
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            default:
                return -1;
        }
    }

    @Override
    public final String getAppPackageName() {
        return "";
    }

    @Override
    public final void changeDownloadStatus() {
    }

    @Override
    public final String getContentImg() {
        return unifiedData.getContentImg();
    }

    @Override
    public final int getImageWidth() {
        return unifiedData.getImageWidth();
    }

    @Override
    public final int getImageHeight() {
        return unifiedData.getImageHeight();
    }

    @Override
    public final void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        // Overwritten on every call; rootView and mediaView are also replaced by this builder's
        // views, even when they are null.
        activityRef = new WeakReference<>(activity);
        rootView = builder.getRootView();
        mediaView = builder.getMediaView();
        // Without a root view nothing is bound and unifiedData never receives a builder, although
        // the activity and the media view are still stored.
        if (rootView == null) {
            return;
        }
        // Makes this adapter receive the root view's visibility events, onAdRootViewShow and
        // onAdRootViewGone.
        rootView.setShowListener(this);
        final AkRootView akRootView = new AkRootView(activityRef.get());
        rootView.bindAd(activityRef.get());
        // The SDK root view takes the place of the core root view, and every view bound below
        // belongs to the core builder.
        rootView.replaceRootView(akRootView, false);
        UnifiedBuilder.Builder bd = UnifiedBuilder.builder();
        bd.bindRootView(akRootView);
        bd.bindAdSourceView(builder.getAdSourceView());
        bd.bindCallToActionView(builder.getCallToActionView());
        bd.bindContentImgView(builder.getImageView());
        bd.bindDescView(builder.getDescriptionView());
        bd.bindIconView(builder.getIconView());
        bd.bindTitleView(builder.getTitleView());
        //如果有视频
        if (hasVideo()) {
            final AkMediaView akMediaView = new AkMediaView(activityRef.get());
            // The video option is applied whenever the ad has video, even when no media view is
            // available to host it.
            unifiedData.setVideoOption(AkVideoOption.builder()
                    .setAutoPlay(videoOption.isAutoPlay())
                    .setLabelText(videoOption.getLabel())
                    .setSound(videoOption.getSound())
                    .build());
            // With no media view, akMediaView is never attached or bound, so the SDK gets no view
            // for the video.
            if (mediaView != null) {
                mediaView.getView().removeAllViews();
                mediaView.getView().addView(akMediaView);
                bd.bindMediaView(akMediaView);
            }
        }
        // Receives the activity passed in directly, not the weak reference.
        unifiedData.setBuilder(activity, bd.build());
    }

    @Override
    public final int getECPM() {
        // Any non-positive value means there is no price: 0 or -5 returns -1, and 250 returns 250.
        if (unifiedData.getEcpm() <= 0) {
            return -1;
        }
        return unifiedData.getEcpm();
    }

    @Override
    public final int getAppStatus() {
        return 0;
    }

    @Override
    public final int getActionType() {
        // Action types 0, 1 and 2 are passed through; any other value, such as 3, becomes -1.
        switch (unifiedData.getActionType()) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return -1;
        }
    }

    @Override
    public final void onAdShow(View v) {
        if (eventListener != null) {
            // Reports the SDK's show event as an ad-source show. The root view's own show is
            // reported separately by onAdRootViewShow.
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClose() {

    }

    @Override
    public final void onAdClick(View v) {
        if (eventListener != null) {
            // Sends the core root view together with the touch down and up points it recorded, so
            // the listener gets the click position.
            eventListener.onAdClick(this, rootView.getView(), rootView.getPointDown(), rootView.getPointUp());
        }
    }

    @Override
    public final void onReady() {

    }

    @Override
    public final void onBindFailed(int code, String msg) {

    }

    @Override
    public final void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public final void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(this, code, msg);
        }
    }

    @Override
    public final void onVideoStart(int smile) {
        if (videoListener != null) {
            videoListener.onVideoStart(this, smile);
        }
    }

    @Override
    public final void onVideoPaused(int smile) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, smile);
        }
    }

    @Override
    public final void onVideoContinue(int smile) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, smile);
        }
    }

    @Override
    public final void onVideoCompleted(int smile) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, smile);
        }
    }

    @Override
    public final void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public final void onProgress(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    @Override
    public final void onCompleted(String msg) {
        // The SDK message is not passed on; only completion is reported.
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public final void onFailed(int errorCode, String msg) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, errorCode, msg);
        }
    }

    @Override
    public final void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    @Override
    public final void onPause() {
        if (downloadListener != null) {
            // The core callback takes a fixed 3 here, and onContinued passes the same value.
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public final void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public final void onInstall(String msg) {
        if (downloadListener != null) {
            // Unlike onCompleted, the SDK message is passed on to the core listener.
            downloadListener.onInstallCompleted(this, msg);
        }
    }

    @Override
    public final void onAdRootViewShow(View rootView) {
        if (eventListener != null) {
            // Comes through the show listener that setBuilder registered on the core root view,
            // and is reported as a root-view show.
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public final void onAdRootViewGone(View rootView) {

    }
}
