/*
 * Adapts a TorchUnifiedAd to the shared ad template so it can be shown in an AdContainerView,
 * reported, and, for ads whose action type is 1, downloaded and installed. The constructor copies
 * the image data, registers InstallReceiver for two internal broadcast actions and reads the
 * current download state. insertAdView then rebuilds the container's view tree around a new
 * TorchNativeRootView, binds the ad and attaches click, show and download listeners. Download
 * callbacks from the ad and install broadcasts go to inherited state methods keyed by
 * downloadInfo.downloadId, while the overridden hooks below send each stage's report. The
 * inherited flags paused, destroyed, hidden and visible act as once-only gates for the download
 * start, finish, failure and install reports; they start true and are cleared by a click.
 */
package app.ads;

import kotlin.jvm.functions.Function3;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ak.android.appIntegration.HookInstaller;
import com.ak.torch.common.presenter.TorchDownloadListener;
import com.ak.torch.common.presenter.TorchEventListener;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.view.TorchNativeMediaView;
import com.ak.torch.core.view.TorchNativeRootView;
import com.ak.torch.shell.TorchAd;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.view.impl.ContainerTorch4004;
import com.qihoo360.newssdkad.view.impl.ContainerVideoCoverBig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import reform.utils.ToastHelper;

public final class TemplateTorchAd extends AdTemplateBase {
    /**
     * Set on the first onPause and not cleared again in this class; together with detached it
     * decides when a running download gets the pause check.
     */
    private boolean destroyed2 = false;
    /**
     * Cleared by onAttach and set by onDetach, so it tells whether the container is currently
     * detached.
     */
    private boolean detached = false;
    /**
     * Keeps insertAdView from attaching downloadListener more than once; clearBinding resets it
     * when it removes the listener.
     */
    private boolean downloadListenerSet = false;
    /**
     * Each callback compares the reporting ad by identity with unifiedAd and ignores any other ad,
     * then forwards to the inherited state method with downloadInfo.downloadId.
     */
    private TorchDownloadListener<TorchUnifiedAd> downloadListener = new TorchDownloadListener() {
        @Override
        public final void onDownloadStart(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onDownload(TemplateTorchAd.this.downloadInfo.downloadId);
                AdContainerView adView = TemplateTorchAd.this.getAdView();
                TemplateTorchAd.this.onProgressStart();
            }
        }

        @Override
        public final void onDownloadCanceled(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onDownloadCanceled2(TemplateTorchAd.this.downloadInfo.downloadId);
            }
        }

        @Override
        public final void onDownloadCompleted(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onDownloadCompleted2(TemplateTorchAd.this.downloadInfo.downloadId);
            }
        }

        @Override
        public final void onDownloadContinued(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onDownloadResumed(TemplateTorchAd.this.downloadInfo.downloadId);
            }
        }

        @Override
        public final void onDownloadFailed(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                // The callback carries no error code, so -1 is passed as the code.
                TemplateTorchAd.this.onDownloadFailed2(TemplateTorchAd.this.downloadInfo.downloadId, -1);
            }
        }

        @Override
        public final void onDownloadPaused(Object obj) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onDownloadPaused2(TemplateTorchAd.this.downloadInfo.downloadId);
            }
        }

        @Override
        public final void onInstallCompleted(Object obj, String str) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                // The package name from the callback is kept only when none is known yet, so a
                // name found earlier, for example from the APK file in InstallReceiver, wins.
                if (TextUtils.isEmpty(TemplateTorchAd.this.downloadInfo.packageName)) {
                    TemplateTorchAd.this.downloadInfo.packageName = str;
                }
                TemplateTorchAd.this.onApkInstalled(TemplateTorchAd.this.downloadInfo.downloadId, -1);
            }
        }

        @Override
        public final void onDownloadProgress(Object obj, int i) {
            if (((TorchUnifiedAd) obj) == TemplateTorchAd.this.unifiedAd) {
                TemplateTorchAd.this.onProgressUpdate(TemplateTorchAd.this.downloadInfo.downloadId, i);
            }
        }
    };
    /**
     * Registered in the constructor; it is unregistered in finalize or by the receiver itself once
     * this template is gone.
     */
    private InstallReceiver installReceiver;
    /**
     * Runs 250 ms after schedulePauseCheck and reads the state again at run time;
     * changeDownloadStatus is called only if the state is still 2 or 3, so a change in the
     * meantime skips the toggle.
     */
    private Runnable pauseDownloadRunnable = new Runnable() {
        @Override
        public final void run() {
            Logger2.debug("TemplateTorch", "pauseDownloadRunnable, " + TemplateTorchAd.this.unifiedAd.getTitle() + ", downloadid : " + TemplateTorchAd.this.downloadInfo.downloadId + ", status : " + TemplateTorchAd.this.downloadState);
            if (TemplateTorchAd.this.downloadState == 2 || TemplateTorchAd.this.downloadState == 3) {
                TemplateTorchAd.this.unifiedAd.changeDownloadStatus();
            }
        }
    };
    /**
     * Sent as the silentInstall extra of the install broadcast in InstallReceiver.
     */
    public boolean silentInstall = true;
    /**
     * When true, a finished install of an ad whose source id is not 9 leads to
     * AdDownloadHelper.openAdWithChance.
     */
    private boolean reportOnInstall = true;
    public TorchUnifiedAd unifiedAd = null;
    /**
     * The constructor fills only one of imageUrls and contentImage: the array when the image list
     * has entries, otherwise the single content image.
     */
    private String[] imageUrls = null;
    private String contentImage = null;

    public TemplateTorchAd(ContainerType containerType, AdParam adParam, AdScenePolicy adScenePolicy, TorchUnifiedAd torchUnifiedAd) {
        super(2, containerType, adParam, adScenePolicy);
        this.unifiedAd = torchUnifiedAd;
        AdInfoReflector reflector = AdInfoReflector.INSTANCE;
        this.downloadInfo = AdInfoReflector.getSourceAdInfo(torchUnifiedAd);
        // downloadId is overwritten with this template's uniqueId, so every callback and broadcast
        // handled below is keyed by it.
        this.downloadInfo.downloadId = this.uniqueId;
        List<String> imageList = torchUnifiedAd.getImageList();
        // A null or empty image list falls back to getContentImg; otherwise the list is copied
        // into an array of the same length.
        if (imageList == null || imageList.size() <= 0) {
            this.contentImage = torchUnifiedAd.getContentImg();
        } else {
            this.imageUrls = new String[imageList.size()];
            for (int i = 0; i < imageList.size(); i++) {
                this.imageUrls[i] = imageList.get(i);
            }
        }
        AdInfoReflector reflector2 = AdInfoReflector.INSTANCE;
        // extraText holds the ecpm value turned into text by string concatenation.
        this.extraText = "" + AdInfoReflector.getEcpmUnified(torchUnifiedAd);
        HookInstaller.setHookInstall(true);
        // Listens for both the hook install action and the update action; InstallReceiver tells
        // them apart by the action string.
        IntentFilter intentFilter = new IntentFilter("com.qihoo360.newssdkad.internal.torch.templates.hook_install");
        intentFilter.addAction("com.qihoo360.newssdkad.internal.update");
        this.installReceiver = new InstallReceiver(this);
        BroadcastUtils.register(BroadcastUtils.getManager(GopSdk.appContext), this.installReceiver, intentFilter);
        // Reads the real state before the flags are set; for example, an app that is already
        // installed moves downloadState to 12.
        updateDownloadStatus();
        // All four once-only report flags start true, so no download or install report goes out
        // until handleClick clears them.
        this.paused = true;
        this.destroyed = true;
        this.hidden = true;
        this.visible = true;
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        this.detached = false;
    }

    @Override
    public final void onDetach() {
        // Detach and the first pause can come in either order; whichever comes second schedules
        // the pause check, and only for ads whose source id is 9.
        super.onDetach();
        this.detached = true;
        if (this.destroyed2 && isBuiltinSource()) {
            Logger2.debug("TemplateTorch", "onDetachedFromWindow, " + this.unifiedAd.getTitle() + ", downloadid : " + this.downloadInfo.downloadId + ", status : " + this.downloadState);
            schedulePauseCheck();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // applyKeepScreenOn passes the value 0 on only in the charge scene.
        applyKeepScreenOn(getAdView(), 0);
        if (!this.destroyed2) {
            this.destroyed2 = true;
            if (this.detached && isBuiltinSource()) {
                Logger2.debug("TemplateTorch", "onDestroy, " + this.unifiedAd.getTitle() + ", downloadid : " + this.downloadInfo.downloadId + ", status : " + this.downloadState);
                schedulePauseCheck();
            }
            // VIDEO_EXIT is reported once, on the first pause, and only when the ad view is a
            // ContainerTorch4004.
            if (getAdView() instanceof ContainerTorch4004) {
                ReportManager.EventType.VIDEO_EXIT.report(this);
            }
        }
    }

    @Override
    public final int getPriority() {
        Logger2.debug("TemplateTorch", "status ===== " + this.downloadState);
        // States 8, 9, 11 and 12 give priority 3 and every other state gives 2; for example,
        // downloadState 12 after an install returns 3.
        if (this.downloadState == 8 || this.downloadState == 9 || this.downloadState == 11 || this.downloadState == 12) {
            Logger2.debug("TemplateTorch", "into finish");
            return 3;
        }
        Logger2.debug("TemplateTorch", "into normal");
        return 2;
    }

    @Override
    public final void clearBinding() {
        // All three listeners are cleared before the ad is destroyed, and the flag is reset to
        // match the removed download listener.
        if (this.unifiedAd != null) {
            this.unifiedAd.setDownloadListener(null);
            this.unifiedAd.setEventListener(null);
            this.unifiedAd.setVideoListener(null);
            this.downloadListenerSet = false;
            this.unifiedAd.destroy();
        }
        super.clearBinding();
    }

    @Override
    public final void insertAdView(final AdContainerView adTemplateView) {
        super.insertAdView(adTemplateView);
        // Binding needs the ad, a content view and a live activity in the container's weak
        // reference; otherwise only the base insert happens.
        if (this.unifiedAd != null && adTemplateView != null && adTemplateView.getContentView() != null && adTemplateView.activityRef != null && adTemplateView.activityRef.get() != null) {
            View view = null;
            // Finds the real content view: inside a TorchNativeRootView holding an AkRootView, or
            // inside an AkRootView, it is the first child of the first child; any other content
            // view is used as it is. The old wrapper is emptied so the view no longer has a
            // parent.
            if (adTemplateView.getContentView() instanceof TorchNativeRootView) {
                ViewGroup viewGroup = (ViewGroup) ((TorchNativeRootView) adTemplateView.getContentView()).getChildAt(0);
                if (viewGroup != null && (viewGroup instanceof AkRootView)) {
                    ViewGroup viewGroup2 = (ViewGroup) viewGroup.getChildAt(0);
                    if (viewGroup2 != null) {
                        view = viewGroup2.getChildAt(0);
                        viewGroup2.removeAllViews();
                    }
                }
            } else if (adTemplateView.getContentView() instanceof AkRootView) {
                ViewGroup viewGroup3 = (ViewGroup) ((ViewGroup) adTemplateView.getContentView()).getChildAt(0);
                if (viewGroup3 != null) {
                    view = viewGroup3.getChildAt(0);
                    viewGroup3.removeAllViews();
                }
            } else {
                view = adTemplateView.getContentView();
            }
            ViewGroup viewGroup4 = (TorchNativeRootView) new TorchNativeRootView(adTemplateView.getContext());
            // A View can have only one parent, so the container is emptied before the found view
            // goes into the new root; widths match the parent (-1) and heights wrap the content
            // (-2).
            adTemplateView.removeAllViews();
            viewGroup4.addView(view, new ViewGroup.LayoutParams(-1, -2));
            adTemplateView.addView(viewGroup4, new ViewGroup.LayoutParams(-1, -2));
            TorchUnifiedAd.Builder builder = new TorchUnifiedAd.Builder((TorchNativeRootView) viewGroup4);
            // For video ads the video container must already have a child; if it is missing or
            // empty, the method returns here and no binding or listener is set.
            if (this.unifiedAd.hasVideo()) {
                if (adTemplateView.getVideoContainerView() != null && adTemplateView.getVideoContainerView().getChildCount() > 0) {
                    // An existing TorchNativeMediaView in slot 0 is reused; otherwise a new one
                    // that fills the container is inserted at index 0.
                    TorchNativeMediaView torchNativeMediaView = adTemplateView.getVideoContainerView().getChildAt(0) instanceof TorchNativeMediaView ? (TorchNativeMediaView) adTemplateView.getVideoContainerView().getChildAt(0) : null;
                    if (torchNativeMediaView == null) {
                        torchNativeMediaView = new TorchNativeMediaView(adTemplateView.getVideoContainerView().getContext());
                        adTemplateView.getVideoContainerView().addView(torchNativeMediaView, 0, new ViewGroup.LayoutParams(-1, -1));
                    }
                    builder.bindMediaView(torchNativeMediaView);
                } else {
                    return;
                }
            }
            // Needs at least one creative view, because the first one is bound as the
            // call-to-action view.
            builder.bindCallToActionView((View) adTemplateView.getCreativeViews().get(0));
            builder.bindIconView(adTemplateView.getAdIcon());
            this.unifiedAd.setBuilder(adTemplateView.activityRef.get(), builder.build());
            this.unifiedAd.setEventListener(new TorchEventListener() {
                @Override
                public final void onAdClick(Object obj) {
                    TemplateTorchAd templateTorchAd = TemplateTorchAd.this;
                    adTemplateView.getClickViews();
                    // onAdClick and onAdCreativeClick both go through handleClick; a
                    // ContainerVideoCoverBig also reports a close with no reasons after the click.
                    handleClick(templateTorchAd, adTemplateView);
                    if (adTemplateView instanceof ContainerVideoCoverBig) {
                        TemplateTorchAd.this.reportClose(adTemplateView, (List<String>) null);
                    }
                }

                @Override
                public final void onAdShow(Object obj) {
                    // Records this container with TorchSdkManager and InitializeManager, then
                    // redraws if the download state changed since it was last read.
                    TorchSdkManager.setContainerRef(adTemplateView);
                    InitializeManager.setListener(adTemplateView);
                    if (TemplateTorchAd.this.updateDownloadStatus()) {
                        TemplateTorchAd.this.refreshView();
                    }
                }

                @Override
                public final void onAdCreativeClick(Object obj) {
                    TemplateTorchAd templateTorchAd = TemplateTorchAd.this;
                    adTemplateView.getCreativeViews();
                    handleClick(templateTorchAd, adTemplateView);
                }

                @Override
                public final void onAdClose(Object obj) {
                }
            });
            // Only download ads (action type 1) get the download listener, and only once per
            // binding; an empty downloadId is restored to uniqueId.
            if (!this.downloadListenerSet && isReady()) {
                this.unifiedAd.setDownloadListener(this.downloadListener);
                this.downloadListenerSet = true;
                if (TextUtils.isEmpty(this.downloadInfo.downloadId)) {
                    this.downloadInfo.downloadId = this.uniqueId;
                }
            }
            final View dislikeView = adTemplateView.getDislikeView();
            if (dislikeView != null) {
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view2) {
                        // In these five scenes the dislike button closes the ad at once with an
                        // empty reasons list; elsewhere a reason popup is shown and the chosen
                        // reasons go to reportClose.
                        if (TemplateTorchAd.this.sceneId.equals("charge") || TemplateTorchAd.this.sceneId.equals("weater_warning") || TemplateTorchAd.this.sceneId.equals("weather_remind") || TemplateTorchAd.this.sceneId.equals("interaction_ad") || TemplateTorchAd.this.sceneId.equals("interaction_ad_clean")) {
                            TemplateTorchAd.this.reportClose(adTemplateView, new ArrayList());
                            return;
                        }
                        ReasonPopupHelper reasonPopupHelper = ReasonPopupHelper.instance;
                        ReasonPopupHelper.showReasonPopup(GopSdk.appContext, adTemplateView, dislikeView, AdThemeManager.getCurrentTheme(), DislikeReasons.getDislikeReasons(TemplateTorchAd.this), DislikeReasons.getDislikeReasons(TemplateTorchAd.this), new ReasonsCallback() {
                            @Override
                            public final void onReasonsSelected(List<String> list) {
                                TemplateTorchAd.this.reportClose(adTemplateView, list);
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public final ReportManager.LandingType getType() {
        if (this.unifiedAd == null) {
            return ReportManager.LandingType.UNKNOWN;
        }
        // Action types 0 and 2 map to a landing page, 1 to a download, and anything else to
        // UNKNOWN.
        if (this.unifiedAd.getActionType() == 0 || this.unifiedAd.getActionType() == 2) {
            return ReportManager.LandingType.LANDING_PAGE;
        }
        if (this.unifiedAd.getActionType() == 1) {
            return ReportManager.LandingType.DOWNLOAD;
        }
        return ReportManager.LandingType.UNKNOWN;
    }

    @Override
    public final void onDownloadStarted() {
        // Clearing hidden re-arms the failure report, so each failure after new activity shows one
        // toast and sends one DOWNLOAD_FAIL.
        this.hidden = false;
    }

    @Override
    public final void onProgressStart() {
        this.hidden = false;
        // DOWNLOAD_START goes out once per click, because handleClick clears paused and this
        // method sets it again.
        if (!this.paused) {
            ReportManager.EventType.DOWNLOAD_START.report(this);
            this.paused = true;
        }
    }

    @Override
    public final void onProgressChanged(AdContainerView adTemplateView, int i) {
        this.hidden = false;
        // The value 257 goes to the container's keep-screen-on setting while progress runs, only
        // in the charge scene.
        applyKeepScreenOn(adTemplateView, 257);
    }

    @Override
    public final void onPaused(AdContainerView adTemplateView) {
        super.onPaused(adTemplateView);
        applyKeepScreenOn(adTemplateView, -258);
    }

    @Override
    public final void onDownloadResumeHook() {
        this.hidden = false;
    }

    @Override
    public final void onDownloadError(AdContainerView adTemplateView, int i) {
        applyKeepScreenOn(adTemplateView, -258);
        // For example, progress clears hidden; the first error then shows the retry toast with the
        // title (or an empty one) and reports DOWNLOAD_FAIL with the level code. Further errors
        // stay silent until progress or a resume clears hidden again.
        if (!this.hidden) {
            this.hidden = true;
            ToastHelper helper = ToastHelper.getInstance();
            Context context = GopSdk.appContext;
            String string = context.getString(R.string.adsdk_download_fail_and_retry, TextUtils.isEmpty(this.downloadInfo.title) ? "" : this.downloadInfo.title);
            helper.show(context, string, this.sceneId.equals("charge"));
            ReportManager.EventType.DOWNLOAD_FAIL.setLevelCode(i).report(this);
        }
    }

    @Override
    public final void onDownloadDone(AdContainerView adTemplateView, String str) {
        applyKeepScreenOn(adTemplateView, -258);
        // DOWNLOAD_OK is sent once per click; in the charge scene the finished download also
        // triggers handleClickAndJump.
        if (!this.destroyed) {
            ReportManager.EventType.DOWNLOAD_OK.report(this);
            this.destroyed = true;
            if (this.sceneId.equals("charge")) {
                handleClickAndJump(adTemplateView, "");
            }
        }
    }

    @Override
    public final void onApkInstalledView(AdContainerView adTemplateView) {
        // INSTALL_OK is sent once per click. For ads whose source id is not 9, a JgClosure
        // carrying the file's md5 is posted through MainThreadHelper.postDaemon, and
        // openAdWithChance runs when reportOnInstall is true.
        if (!this.visible) {
            ReportManager.EventType.INSTALL_OK.report(this);
            this.visible = true;
            try {
                Logger2.debug("TemplateTorch", "torch onApkInstalled");
                if (!isBuiltinSource()) {
                    String str = this.downloadInfo.md5;
                    Context context = GopSdk.appContext;
                    MainThreadHelper.postDaemon(new JgClosure(this, context, str));
                }
            } catch (Throwable th) {
                // A failure while posting the closure is only printed, so the charge jump and the
                // open below still run.
                th.printStackTrace();
            }
            if (this.sceneId.equals("charge")) {
                handleClickAndJump(adTemplateView, "");
            }
            if (!isBuiltinSource() && this.reportOnInstall) {
                AdDownloadHelper.openAdWithChance(GopSdk.appContext, this, this.downloadInfo.downloadId);
            }
        }
    }

    @Override
    public final void onInstallFailed() {
        ReportManager.EventType.INSTALL_FAIL.report(this);
    }

    @Override
    public final boolean isValid() {
        // Valid needs a non-null ad, some visual (video, a content image or at least one image
        // URL), a non-empty title from getTitle and a non-empty description.
        if (this.unifiedAd == null || ((!this.unifiedAd.hasVideo() && TextUtils.isEmpty(this.contentImage) && (this.imageUrls == null || this.imageUrls.length == 0)) || TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(this.unifiedAd.getDescription()))) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isReady() {
        // Only action type 1 counts as ready; the rest of this class uses that to pick out
        // download ads.
        return this.unifiedAd != null && this.unifiedAd.getActionType() == 1;
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }

    public final boolean isBuiltinSource() {
        // Source id 9 selects the alternate paths in pause handling, install handling and status
        // updates.
        return this.unifiedAd != null && this.unifiedAd.getAdSourceId() == 9;
    }

    private void applyKeepScreenOn(AdContainerView adTemplateView, int i) {
        // Does nothing for a null view or for any scene other than charge.
        if (adTemplateView != null) {
            if (this.sceneId.equals("charge")) {
                adTemplateView.setKeepScreenOn(i);
            }
        }
    }

    private void schedulePauseCheck() {
        // Removing the pending runnable first means repeated calls leave a single run 250 ms after
        // the last call; nothing is scheduled unless the state is 2 or 3.
        if (this.downloadState == 2 || this.downloadState == 3) {
            MainThreadHelper.removeMainCallbacks(this.pauseDownloadRunnable);
            MainThreadHelper.postMainDelayed(this.pauseDownloadRunnable, 250L);
        }
    }

    // Handles a click on the ad or on its creative view.
    private static void handleClick(TemplateTorchAd templateTorchAd, AdContainerView adTemplateView) {
        // tryEnterTemplate gates the whole click; when it returns false, nothing is reported.
        if (adTemplateView != null && adTemplateView.tryEnterTemplate(templateTorchAd)) {
            templateTorchAd.reportClick();
            TorchAd.setLockScreenDisplay(templateTorchAd.isScreenLockNews());
            // For download ads the click refreshes the state, re-arms the once-only report flags
            // and reports the stage: state 12 sends ACTIVE with the landing type code, and 8, 9 or
            // 11 send INSTALL.
            if (templateTorchAd.isReady()) {
                if (!templateTorchAd.isBuiltinSource()) {
                    templateTorchAd.schedulePauseCheck();
                }
                if (templateTorchAd.updateDownloadStatus()) {
                    templateTorchAd.refreshView();
                }
                templateTorchAd.paused = false;
                templateTorchAd.hidden = false;
                // destroyed stays set in state 8 and visible stays set in state 12, so DOWNLOAD_OK
                // or INSTALL_OK is not sent again for a stage already passed.
                if (templateTorchAd.downloadState != 8) {
                    templateTorchAd.destroyed = false;
                }
                if (templateTorchAd.downloadState != 12) {
                    templateTorchAd.visible = false;
                }
                if (templateTorchAd.downloadState == 12) {
                    ReportManager.EventType.ACTIVE.setActiveType(templateTorchAd.getType().code).report(templateTorchAd);
                } else if (templateTorchAd.downloadState == 8 || templateTorchAd.downloadState == 9 || templateTorchAd.downloadState == 11) {
                    ReportManager.EventType.INSTALL.report(templateTorchAd);
                }
                if (templateTorchAd.isActionable()) {
                    // When offline, a retry toast is shown, but the jump below still runs.
                    if (!NetworkUtils.isConnected(adTemplateView.getContext())) {
                        ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, templateTorchAd.sceneId.equals("charge"));
                    } else if (!templateTorchAd.isBuiltinSource() && templateTorchAd.downloadState == 1) {
                        NetworkUtils.getNetworkType(GopSdk.appContext);
                    }
                }
                // Jumps unless the scene is download_suggestion_ad while debug mode is on; in that
                // case the click only reports.
                if (!templateTorchAd.sceneId.equals("download_suggestion_ad") || !InitializeManager.debugMode) {
                    templateTorchAd.handleClickAndJump(adTemplateView, "");
                    return;
                }
            } else if (templateTorchAd.isBuiltinSource() || templateTorchAd.unifiedAd.getActionType() != 0) {
                templateTorchAd.handleClickAndJump(adTemplateView, "");
            }
        }
    }

    @Override
    public final DownloadInfo getDownloadInfo() {
        return this.downloadInfo;
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds three flags on top of the base report; the failure flag is not written here.
        JSONObject buildReportJson = super.buildReportJson();
        JsonUtils.put(buildReportJson, "reportDownloadStart", this.paused);
        JsonUtils.put(buildReportJson, "reportDownloadFinished", this.destroyed);
        JsonUtils.put(buildReportJson, "reportInstalled", this.visible);
        return buildReportJson;
    }

    @Override
    public final String getTitle() {
        // downloadInfo.title wins, then the ad's own title, else an empty string, so the result is
        // never null.
        if (TextUtils.isEmpty(this.downloadInfo.title)) {
            if (TextUtils.isEmpty(this.unifiedAd.getTitle())) {
                return "";
            }
            return this.unifiedAd.getTitle();
        }
        return this.downloadInfo.title;
    }

    @Override
    public final String getDescription() {
        return this.unifiedAd.getDescription();
    }

    @Override
    public final String[] getImageUrls() {
        // A content image wins over the array and becomes a one-element array; with neither, an
        // empty array is returned instead of null.
        if (!TextUtils.isEmpty(this.contentImage)) {
            return new String[]{this.contentImage};
        }
        if (this.imageUrls != null && this.imageUrls.length > 0) {
            return this.imageUrls;
        }
        return new String[0];
    }

    @Override
    public final int[] getSize() {
        // Both sizes must be positive, otherwise the result is null; for example, width 640 and
        // height 0 give null.
        if (this.unifiedAd.getImageWidth() <= 0 || this.unifiedAd.getImageHeight() <= 0) {
            return null;
        }
        return new int[]{this.unifiedAd.getImageWidth(), this.unifiedAd.getImageHeight()};
    }

    @Override
    public final String getSpaceName() {
        // The space name comes from the ad's logo value.
        return this.unifiedAd.getAdLogo();
    }

    @Override
    public final void onImageLoaded(final ImageView imageView, boolean z) {
        super.onImageLoaded(imageView, z);
        final String adSourceIcon = this.unifiedAd.getAdSourceIcon();
        // The source icon is loaded only when one exists and the flag z is false.
        if (!TextUtils.isEmpty(adSourceIcon) && !z) {
            AdImageLoader.DisplayOptions createAvatarOptions = AdImageLoader.createAvatarOptions(GopSdk.appContext);
            createAvatarOptions.callback = new Function3() {
                @Override
                public final Object invoke(Object obj, Object obj2, Object obj3) {
                    // The callback's second argument carries the load result: on success the view
                    // becomes VISIBLE (0), otherwise GONE (8).
                    if (((Boolean) obj2).booleanValue()) {
                        imageView.setVisibility(0);
                        return null;
                    }
                    imageView.setVisibility(8);
                    return null;
                }
            };
            // A return of 0 from display shows the view right away, without waiting for the
            // callback.
            if (AdImageLoader.display(adSourceIcon, imageView, createAvatarOptions) == 0) {
                imageView.setVisibility(0);
            }
        }
    }

    @Override
    public final void reportClose(AdContainerView adTemplateView, List<String> list) {
        // The ad is told it was closed before the base close report runs.
        this.unifiedAd.onAdClosed();
        super.reportClose(adTemplateView, list);
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // The receiver is unregistered when this template is collected; the receiver's weak
        // reference does not keep the template reachable.
        if (this.installReceiver != null) {
            BroadcastUtils.unregister(BroadcastUtils.getManager(GopSdk.appContext), this.installReceiver);
        }
    }

    /**
     * Holds the template weakly; if the template has been collected, the receiver unregisters
     * itself on the next broadcast.
     */
    static final class InstallReceiver extends BroadcastReceiver {
        WeakReference<TemplateTorchAd> adRef;

        InstallReceiver(TemplateTorchAd templateTorchAd) {
            this.adRef = new WeakReference<>(templateTorchAd);
        }

        @Override
        public final void onReceive(final Context context, Intent intent) {
            final TemplateTorchAd templateTorchAd = this.adRef.get();
            if (templateTorchAd == null) {
                BroadcastUtils.unregister(BroadcastUtils.getManager(GopSdk.appContext), this);
                return;
            }
            try {
                String action = intent.getAction();
                if (!"com.qihoo360.newssdkad.internal.torch.templates.hook_install".equals(action)) {
                    if (!"com.qihoo360.newssdkad.internal.update".equals(action)) {
                        return;
                    }
                    String stringExtra = intent.getStringExtra("qihoo_pkg");
                    int intExtra = intent.getIntExtra("qihoo_status", -1);
                    // The update action counts only when its package matches
                    // downloadInfo.packageName and the status extra is 12; it then marks the
                    // install done with code 0.
                    if (TextUtils.isEmpty(stringExtra) || !stringExtra.equals(templateTorchAd.downloadInfo.packageName) || intExtra == -1 || intExtra != 12) {
                        return;
                    }
                    templateTorchAd.onApkInstalled(templateTorchAd.downloadInfo.downloadId, 0);
                    return;
                }
                String stringExtra2 = intent.getStringExtra("downloadID");
                // The hook action must carry the ad's key as downloadID; it supplies the APK path,
                // from which a missing package name is read.
                if (!templateTorchAd.unifiedAd.getKey().equals(stringExtra2)) {
                    return;
                }
                templateTorchAd.downloadInfo.filePath = intent.getStringExtra("path");
                if (TextUtils.isEmpty(templateTorchAd.downloadInfo.packageName) && !TextUtils.isEmpty(templateTorchAd.downloadInfo.filePath)) {
                    PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(templateTorchAd.downloadInfo.filePath, 0);
                    if (packageArchiveInfo != null) {
                        templateTorchAd.downloadInfo.packageName = packageArchiveInfo.packageName;
                    }
                }
                // When no md5 is known, the file is hashed through postDaemon rather than inside
                // onReceive.
                if (TextUtils.isEmpty(templateTorchAd.downloadInfo.md5)) {
                    MainThreadHelper.postDaemon(new Runnable() {
                        @Override
                        public final void run() {
                            templateTorchAd.downloadInfo.md5 = HashUtil.hashFile(templateTorchAd.downloadInfo.filePath);
                        }
                    });
                }
                // Requests the install through a broadcast limited to holders of this app's
                // NEWS_SDK_BROADCAST permission, passing the path, downloadId and silentInstall.
                Intent intent2 = new Intent("com.qioo.browser.install_apk");
                intent2.putExtra("path", templateTorchAd.downloadInfo.filePath);
                intent2.putExtra("downloadID", templateTorchAd.downloadInfo.downloadId);
                intent2.putExtra("silentInstall", templateTorchAd.silentInstall);
                GopSdk.appContext.sendBroadcast(intent2, context.getPackageName() + ".permission.NEWS_SDK_BROADCAST");
                templateTorchAd.onInstallingApk(templateTorchAd.downloadInfo.downloadId);
                // After 15 seconds the package is checked: if it is installed, success is reported
                // with code 0; otherwise the install is marked failed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (!PackageUtils.isInstalled(context, templateTorchAd.downloadInfo.packageName)) {
                            templateTorchAd.onApkInstallFailed(templateTorchAd.downloadInfo.downloadId);
                        } else {
                            templateTorchAd.onApkInstalled(templateTorchAd.downloadInfo.downloadId, 0);
                        }
                    }
                }, 15000L);
            } catch (Exception e) {
            }
        }
    }

    private boolean updateDownloadStatus() {
        // Only download ads are tracked; the return value tells whether downloadState changed,
        // which callers use to decide on refreshView.
        if (!isReady()) {
            return false;
        }
        int i = this.downloadState;
        // An installed package always moves the state to 12; ads with source id 9 stop after this
        // step.
        if (!TextUtils.isEmpty(this.downloadInfo.packageName) && PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName)) {
            this.downloadState = 12;
        }
        if (isBuiltinSource()) {
            Logger2.log("TemplateTorch", new Object[]{"===>>> updateDownloadStatus preStatus: " + i + ", curStatus: " + this.downloadState});
            return i != this.downloadState;
        }
        int aPPStatus = this.unifiedAd.getAPPStatus();
        // A state of 12 whose package is gone is rolled back to 9 when getAPPStatus returns 3,
        // else to 1. For example, state 12 with the app removed and status 3 gives 9 and returns
        // true.
        if (this.downloadState == 12 && !TextUtils.isEmpty(this.downloadInfo.packageName) && !PackageUtils.isInstalled(GopSdk.appContext, this.downloadInfo.packageName)) {
            if (aPPStatus == 3) {
                this.downloadState = 9;
            } else {
                this.downloadState = 1;
            }
        }
        Logger2.log("TemplateTorch", new Object[]{"===>>> updateDownloadStatus preStatus: " + i + ", curStatus: " + this.downloadState});
        return i != this.downloadState;
    }
}
