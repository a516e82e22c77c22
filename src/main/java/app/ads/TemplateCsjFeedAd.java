/*
 * Adapts a feed ad proxy to the template base and drives its download reporting. The constructor
 * pulls out image data, download metadata and an optional price. It also sets the four inherited
 * flags paused, destroyed, hidden and visible to true, so no download or install event is reported
 * until a click on a download ad clears them. insertAdView registers the click views and the
 * dislike button; each click resets the flags, reports install or active as the state requires,
 * and then calls handleClickAndJump. The download callbacks check and set those flags so each
 * event is reported once per click. Lifecycle hooks re-register the ad with DownloadTracker's
 * shared cache, and once both onPause and onDetach have run, an idle or active download is
 * cancelled 200 ms later.
 */
package app.ads;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.csj.DownloadStatusControllerProxy;
import com.qihoo360.csj.FilterWordProxy;
import com.qihoo360.csj.TTFeedAdProxy;
import com.qihoo360.csj.TTImageProxy;
import com.qihoo360.csj.TTNativeAdProxy;
import com.qihoo360.newssdkad.view.impl.ContainerCSJ5005;
import com.qihoo360.newssdkad.view.impl.ContainerCSJVideoBase;
import com.qihoo360.newssdkad.view.impl.ContainerChargeCSJVideo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.ads.ReportManager.EventType;
import reform.utils.ToastHelper;

public final class TemplateCsjFeedAd extends AdTemplateBase {
    /**
     * imageUrl, imageWidth and imageHeight are filled only when the ad has a single image (or any
     * count other than three); imageUrls is filled only for exactly three images.
     */
    private String imageUrl;
    private String[] imageUrls;
    private int imageWidth;
    private int imageHeight;
    /**
     * Set by the first onPause and never cleared. onDetach reads it to tell that a pause has
     * already happened.
     */
    private boolean isDestroyed = false;
    public TTFeedAdProxy feedAd;
    /**
     * Maps each dislike reason name to its filter word. insertAdView fills it and reportClose
     * reads it; if two reasons share a name, the later one overwrites the earlier.
     */
    private Map<String, FilterWordProxy> filterWordMap = new HashMap<>();
    public TemplateCsjFeedAd(ContainerType containerType, AdParam adParam, AdScenePolicy policy, TTFeedAdProxy ad) {
        super(8,containerType, adParam, policy);
        logTag = logTag + "_TemplateCSJ";
        feedAd = ad;
        List<TTImageProxy> imageList = ad.getImageList();
        if (null != imageList) {
            // Exactly three images gives a multi-image ad; null URLs are dropped, so imageUrls can
            // hold fewer than three. Any other non-zero count keeps only the first image and its
            // size. An empty list sets neither, and isValid then returns false.
            if (imageList.size() == 3) {
                List<String> nonEmptyUrls = new ArrayList<>(imageList.size());
                for (TTImageProxy imageInfo : imageList) {
                    String url = imageInfo.getImageUrl();
                    if (null != url) {
                        nonEmptyUrls.add(url);
                    }
                }
                imageUrls = new String[nonEmptyUrls.size()];
                nonEmptyUrls.toArray(imageUrls);
            } else if (imageList.size() > 0) {
                imageUrl = imageList.get(0).getImageUrl();
                imageHeight = imageList.get(0).getHeight();
                imageWidth = imageList.get(0).getWidth();
            }
        }
        downloadInfo = new DownloadInfo();
        // The download id reuses the base class's uniqueId, so the DownloadTracker key and the
        // progress listener refer to the same ad.
        downloadInfo.downloadId = uniqueId;
        downloadInfo.title = ad.getTitle();
        downloadInfo.packageName = ad.getApkPkg();
        downloadInfo.fileSize = ad.getAppSize();
        // The price from the media extra info, turned into text by string concatenation, becomes
        // the extra text.
        if(ad.getMediaExtraInfo() != null && ad.getMediaExtraInfo().get("price")!= null)
            extraText = ad.getMediaExtraInfo().get("price") + "" ;
        // With all four flags true, the progress callbacks report nothing until a click on a
        // download ad clears them.
        paused = true;
        destroyed = true;
        hidden  = true;
        visible = true;
    }

    /**
     * Only download-type ads register. The shared cache and the cache-flush listener are created
     * on first use, and the listener is registered for the lifecycle scene only once. The cache
     * holds a weak reference under this ad's download key, so calling this again replaces the
     * entry and does not keep the ad alive. A new progress listener is attached on every call.
     */
    private void registerDownloadListener() {
        boolean ret = isReady();
        if (!ret) {
            return;
        }
        TTFeedAdProxy nativeAd = feedAd;
        if (null == DownloadTracker.adCache) {
            DownloadTracker.adCache = new ConcurrentHashMap<>();
        }
        if (null == DownloadTracker.listener) {
            DownloadTracker.listener = new DownloadTracker.CacheFlushListener();
            ListenerRegistry.registerListener(adParam.getLifeCycleScene(), DownloadTracker.listener);
        }
        // 重复put不会报错!!!
        DownloadTracker.adCache.put(DownloadTracker.getDownloadKey(this), new WeakReference<>(this));
        nativeAd.setDownloadListener(new DownloadTracker.DownloadProgressListener(downloadInfo.downloadId, this));
    }

    @Override
    public final void onAttach() {
        super.onAttach();
        // Cleared on attach, so a later onPause does not treat the ad as off screen.
        detached = false;
        registerDownloadListener();
    }
    /**
     * Set by onDetach and read by onPause; whichever of the two runs second triggers
     * refreshDownloadTask.
     */
    private boolean detached = false;

    @Override
    public final void onDetach() {
        super.onDetach();
        detached = true;
        // In these two scenes the download listener is registered again after detach, so progress
        // is still tracked while the ad is off screen.
        boolean isEnabled = sceneId.equals("web_video_ad") || sceneId.equals("download_suggestion_ad");
        if (isEnabled) {
            Logger2.info(logTag, "WEB_VIDEO_AD, onDetachedFromWindow, " + feedAd.getTitle()+ ", downloadid : " +  downloadInfo.downloadId + ", status : " + downloadState);
            registerDownloadListener();
        }
        // A pause has already happened, so this detach completes the pair and the running download
        // is refreshed or scheduled for cancel.
        if (isDestroyed) {
            Logger2.info(logTag, "onDetachedFromWindow, " + feedAd.getTitle()+ ", downloadid : " +  downloadInfo.downloadId + ", status : " + downloadState);
            refreshDownloadTask();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registration is posted to the main thread instead of running inside the resume callback.
        MainThreadHelper.postMain(new Runnable() {
            @Override
            public void run() {
                registerDownloadListener();
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Runs before the first-pause check, so every pause passes this value on; it only has an
        // effect in the charge scene.
        setScreenKeepOn(getAdView(), 0);
        // Only the first onPause continues past this point; later pauses return after the
        // keep-screen call.
        if (isDestroyed) {
            return;
        }
        isDestroyed = true;
        if (detached) {
            Logger2.info(logTag, "onDestroy, " + feedAd.getTitle()+ ", downloadid : " +  downloadInfo.downloadId + ", status : " + downloadState);
            refreshDownloadTask();
        }

        View v = getAdView();
        // Video containers get a VIDEO_EXIT report when paused, standing in for the end of the
        // video.
        if (v instanceof ContainerCSJVideoBase || v instanceof ContainerChargeCSJVideo) {
            // 模拟视频结束
            EventType.VIDEO_EXIT.report(this);
        }
    }

    @Override
    public final int getPriority() {
        // Deep-link ads and downloads in state 8 or 12 get priority 3; everything else gets 2.
        if (getType() == ReportManager.LandingType.DEEPLINK || downloadState == 8 || downloadState == 12) {
            return 3;
        } else {
            return 2;
        }
    }

    @Override
    public final void insertAdView(final AdContainerView container) {
        super.insertAdView(container);
        // With a null container or no click views, nothing is registered, not even the dislike
        // button.
        if (container == null) {
            return;
        }
        List<View> clickViews = container.getClickViews();
        if (null == clickViews || 0 >= clickViews.size()) {
            return;
        }
        // Registers before the click views are bound, so progress from a click made straight away
        // is tracked.
        registerDownloadListener();
        List<View> creativeViews = container.getCreativeViews();
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAdProxy.AdInteractionListener() {
            @Override
            public void onAdCreativeClick(View view, TTNativeAdProxy nativeAd) {
                Logger2.info(logTag, "registerViewForInteraction onAdCreativeClick");
                // The click is handled only if the container accepts this template.
                if (container.tryEnterTemplate(TemplateCsjFeedAd.this)) {
                    reportClick();
                    CsjSdkInitializer.getAdManagerProxy().setAllowLandingPageShowWhenScreenLock(isScreenLockNews());
                    if (isReady()) {
                        // A click re-arms the report flags. paused is always cleared, so the next
                        // onProgressStart reports DOWNLOAD_START. hidden, destroyed and visible
                        // stay set only when the state is already failed (7), finished (8) or
                        // installed (12). For example, clicking at state 8 leaves destroyed true,
                        // so DOWNLOAD_OK is not sent again, and reports INSTALL.
                        paused = false;
                        if(downloadState != 7)
                        {
                            hidden = false;
                        }
                        if(downloadState != 8)
                        {
                            destroyed = false;
                        }
                        if(downloadState != 12)
                        {
                            visible =  false;
                        }
                        if (downloadState == 12) {
                            EventType.ACTIVE.setActiveType(getType().code).report(TemplateCsjFeedAd.this);
                        } else if (downloadState == 8
                                || downloadState == 9
                                || downloadState == 11) {
                            EventType.INSTALL.report(TemplateCsjFeedAd.this);
                        }

                        // Offline while idle, paused or failed shows the retry toast; the third
                        // argument is true only in the charge scene.
                        if ((downloadState == 1
                                || downloadState == 4
                                || downloadState == 5
                                || downloadState == 6
                                || downloadState == 7)
                                && !NetworkUtils.isConnected(GopSdk.appContext)) {
                            ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, sceneId.equals("charge"));
                        }

                        // In this scene, while the SDK dialog is showing, the click stops here and
                        // handleClickAndJump is skipped.
                        if(sceneId.equals("download_suggestion_ad") && CsjSdkInitializer.dialogShowing)
                            return;
                    }
                    handleClickAndJump(container, "");
                }
            }

            @Override
            public void onAdClicked(View view, TTNativeAdProxy nativeAd) {
                // Handles the same way as a creative click.
                Logger2.info(logTag, "registerViewForInteraction onAdClicked");
                if (container.tryEnterTemplate(TemplateCsjFeedAd.this)) {
                    reportClick();
                    CsjSdkInitializer.getAdManagerProxy().setAllowLandingPageShowWhenScreenLock(isScreenLockNews());
                    if (isReady()) {
                        paused = false;
                        if(downloadState != 7)
                        {
                            hidden = false;
                        }
                        if(downloadState != 8)
                        {
                            destroyed = false;
                        }
                        if(downloadState != 12)
                        {
                            visible =  false;
                        }
                        if (downloadState == 12) {
                            EventType.ACTIVE.setActiveType(getType().code).report(TemplateCsjFeedAd.this);
                        } else if (downloadState == 8
                                || downloadState == 9
                                || downloadState == 11) {
                            EventType.INSTALL.report(TemplateCsjFeedAd.this);
                        }

                        if ((downloadState == 1
                                || downloadState == 4
                                || downloadState == 5
                                || downloadState == 6
                                || downloadState == 7)
                                && !NetworkUtils.isConnected(GopSdk.appContext)) {
                            ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, sceneId.equals("charge"));
                        }

                        if(sceneId.equals("download_suggestion_ad") && CsjSdkInitializer.dialogShowing)
                            return;
                    }
                    handleClickAndJump(container, "");
                }
            }

            @Override
            public void onAdShow(TTNativeAdProxy nativeAd) {
                // Remembers this container in CsjSdkInitializer and InitializeManager when the ad
                // is shown.
                CsjSdkInitializer.setAdViewRef(container);
                InitializeManager.setListener(container);
                Logger2.info(logTag, "registerViewForInteraction onAdShow adContainerView:" + container);
            }
        });
        final View dislikeView = container.getDislikeView();
        if (dislikeView == null) {
            return;
        }
        // A null filter-word list is treated as empty, so the button still closes the ad without
        // offering a popup.
        List<FilterWordProxy> filterWordList = feedAd.getFilterWords();
        if (null == filterWordList) {
            filterWordList = new ArrayList<>();
        }
        List<String> dislikeReasonList = new ArrayList<>();
        for (FilterWordProxy filterWord : filterWordList) {
            // 添加每个item的二级选项
            if (filterWord.hasSecondOptions()) {
                List<FilterWordProxy> options = filterWord.getOptions();
                for (FilterWordProxy item : options) {
                    dislikeReasonList.add(item.getName());
                    filterWordMap.put(item.getName(), item);
                }
            } else {
                dislikeReasonList.add(filterWord.getName());
                filterWordMap.put(filterWord.getName(), filterWord);
            }
        }
        final String[] dislikeReason = new String[dislikeReasonList.size()];
        dislikeReasonList.toArray(dislikeReason);
        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 这些场景直接上报关闭，不弹出原因选择
                if (sceneId.equals("charge") || sceneId.equals("weater_warning") ||
                        sceneId.equals("weather_remind") || sceneId.equals("interaction_ad")
                        || sceneId.equals("interaction_ad_clean")) {
                    reportClose(container, null);
                } else {
                    // The same reason array is passed as both the labels and the values; whatever
                    // is selected is reported through reportClose.
                    if (dislikeReason.length > 0) {
                        ReasonPopupHelper.instance.showReasonPopup(GopSdk.appContext, container, dislikeView, AdThemeManager.getCurrentTheme(),
                                dislikeReason, dislikeReason, new ReasonsCallback() {
                                    @Override
                                    public void onReasonsSelected(List<String> reasons) {
                                        reportClose(container, reasons);
                                    }
                                });
                    } else {
                        reportClose(container, null);
                    }
                }
            }
        });
    }

    @Override
    public final void onDownloadStarted() {
        downloadState = 1;
    }

    @Override
    public final void onProgressStart() {
        // Clearing hidden lets a later error be reported; DOWNLOAD_START is sent once per click
        // because the click clears paused and this sets it again.
        hidden = false;
        if(!paused) {
            EventType.DOWNLOAD_START.report(TemplateCsjFeedAd.this);
            paused = true;
        }
    }

    @Override
    public final void onProgressChanged(final AdContainerView container, int percent) {
        Logger2.info(logTag, "csj onDownloadProgress " + percent);
        // Progress clears hidden again, so an error after a resumed download is reported a second
        // time.
        hidden = false;
        setScreenKeepOn(container, 257);
    }

    @Override
    public final void onPaused(final AdContainerView container) {
        Logger2.info(logTag, "csj onDownloadPaused");
        setScreenKeepOn(container, -258);
    }

    private boolean downloadCompleted = false;

    @Override
    public final void onDownloadDone(final AdContainerView container, final String downloadPath) {
        setScreenKeepOn(container, -258);
        // The first completion after a click reports DOWNLOAD_OK, sets downloadCompleted and
        // stores the path. The md5 field is filled from a hash of the path string, computed on a
        // background thread.
        if(!destroyed)
        {
            EventType.DOWNLOAD_OK.report(TemplateCsjFeedAd.this);
            downloadCompleted = true;
            destroyed = true;
            try {
                downloadInfo.filePath = downloadPath;
                Logger2.info(logTag, "csj onDownloadCompleted, downloadPath: " + downloadInfo.filePath);
                MainThreadHelper.postDaemon(new Runnable() {
                    @Override
                    public void run() {
                        downloadInfo.md5 = HashUtil.hashString(downloadPath);
                    }
                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (downloadCompleted) { // 后台下载后，进入充电场景时，立即安装
            // Later completion callbacks in the charge scene install straight away through
            // handleClickAndJump.
            if (sceneId.equals("charge")) {
                handleClickAndJump(container, "");
            }
        }
    }

    @Override
    public final void onDownloadError(final AdContainerView container, int errorCode) {
        setScreenKeepOn(container, -258);
        // Only the first error after a click or progress shows the retry toast, with the title or
        // an empty string. The error code is attached to the DOWNLOAD_FAIL report.
        if(!hidden) {
            hidden = true;
            ToastHelper.getInstance().show(GopSdk.appContext, GopSdk.appContext.getString(
                    R.string.adsdk_download_fail_and_retry, (this.downloadInfo == null || TextUtils.isEmpty(this.downloadInfo.title)) ? "" : this.downloadInfo.title),
                    sceneId.equals("charge"));
            EventType.DOWNLOAD_FAIL.setLevelCode(errorCode).report(TemplateCsjFeedAd.this);
        }
        Logger2.info(logTag, "csj onDownloadError");
    }

    @Override
    public final void onApkInstalledView(final AdContainerView container) {
        // Reports the install once per click; in the charge scene it then continues straight to
        // handleClickAndJump.
        if(!visible) {
            EventType.INSTALL_OK.report(TemplateCsjFeedAd.this);
            visible = true;
            Logger2.info(logTag, "csj onApkInstalled");
            if (sceneId.equals("charge")) {
                handleClickAndJump(container, "");
            }
        }
    }

    @Override
    public final boolean isInteractive() {
        return true;
    }

    @Override
    public final boolean isValid() {
        // A valid ad needs the proxy, at least one image URL, a title and a description.
        if (null == feedAd) {
            return false;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (null == imageUrls || 0 >= imageUrls.length) {
                return false;
            }
        }
        if (TextUtils.isEmpty(feedAd.getTitle())) {
            return false;
        }
        if (TextUtils.isEmpty(feedAd.getDescription())) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isReady() {
        return (null != feedAd && feedAd.getInteractionType() == 4);
    }

    @Override
    public final ReportManager.LandingType getType() {
        if (null == feedAd) {
            return ReportManager.LandingType.UNKNOWN;
        } else if (feedAd.getInteractionType() == 3
                || feedAd.getInteractionType() == 2) {
            return ReportManager.LandingType.LANDING_PAGE;
        } else if (feedAd.getInteractionType() == 4) {
            return ReportManager.LandingType.DOWNLOAD;
        } else if(feedAd.getInteractionType() == 5){
            return ReportManager.LandingType.DEEPLINK;
        } else {
            return ReportManager.LandingType.UNKNOWN;
        }
    }

    public final TTFeedAdProxy getFeedAd() {
        return feedAd;
    }

    @Override
    public final String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public final String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public final String[] getImageUrls() {
        // A single image is preferred over the three-image set; with neither, an empty array is
        // returned.
        if (!TextUtils.isEmpty(imageUrl)) {
            return new String[]{imageUrl};
        }
        if (null != imageUrls && 0 < imageUrls.length) {
            return imageUrls;
        }
        return new String[]{};
    }

    @Override
    public final int[] getSize() {
        // A size exists only in the single-image case; otherwise this returns null.
        if (imageWidth > 0 && imageHeight > 0) {
            return new int[]{imageWidth, imageHeight};
        }
        return null;
    }

    @Override
    public final String getSpaceName() {
        return (feedAd.getIcon() == null ? null : feedAd.getIcon().getImageUrl());
    }

    @Override
    public final DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    @Override
    public final void onImageLoaded(ImageView ivDef, boolean isHorizontal) {
        super.onImageLoaded(ivDef, isHorizontal);
        // The SDK logo bitmap is only logged; the view always shows the bundled tt_ad_logo
        // drawable.
        Bitmap icon = feedAd.getAdLogo();
        Logger2.info(logTag, "icon ===== " + (icon != null));
        ivDef.setImageResource(R.drawable.tt_ad_logo);
        ivDef.setScaleType(ImageView.ScaleType.CENTER);
        ivDef.setVisibility(View.VISIBLE);
    }

    @Override
    public final void reportClose(AdContainerView container, List<String> reasons) {
        // Closing a download ad cancels its download through DownloadTracker; if that succeeds,
        // the state becomes 4 (paused).
        if (isReady()) {
            if (DownloadTracker.cancelDownload(false, this)) {
                Logger2.info(logTag, "onDislike, cancelDownload " + feedAd.getTitle() + ", apkUrl : " + feedAd.getApkUrl() + ", downloadid : " + downloadInfo.downloadId + ", status : " + downloadState);
                this.downloadState = 4;
            }
        }
        if (container instanceof ContainerCSJ5005) {
            // 模拟视频结束
            EventType.VIDEO_EXIT.report(TemplateCsjFeedAd.this);
        }
        // Selected reason names are matched to filter words, and unknown names are skipped;
        // reportFilterWords runs even when the list is empty.
        if (null == reasons) {
            reasons = new ArrayList<>();
        }
        List<FilterWordProxy> selectedFilterWordList = new ArrayList<>();
        for (String reason : reasons) {
            FilterWordProxy filterWord = filterWordMap.get(reason);
            if (filterWord != null) {
                selectedFilterWordList.add(filterWord);
            }
        }
        feedAd.reportFilterWords(selectedFilterWordList);
        if (reasons.size() == 0) {
            isReady();
            // With no reasons, the default dislike reasons from resources are passed to the base
            // report.
            reasons = Arrays.asList(GopSdk.appContext.getResources().getStringArray(R.array.adsdk_default_dislike_reasons));
        }
        super.reportClose(container, reasons);
    }

    private void refreshDownloadTask() {
        // For states 1 and 2, the ad is re-registered and any pending cancel is replaced with a
        // new one 200 ms later, so at most one is pending. State 3 is only re-registered.
        if (downloadState == 1 || downloadState == 2) {
            registerDownloadListener();
            MainThreadHelper.removeMainCallbacks(cancelDownloadTask);
            MainThreadHelper.postMainDelayed(cancelDownloadTask, 200);
        } else if (downloadState == 3) {
            registerDownloadListener();
        }
    }

    private Runnable cancelDownloadTask = new Runnable() {
        @Override
        public void run() {
            // The state is checked again when the task runs, since it may have changed during the
            // delay.
            if (downloadState == 1 || downloadState == 2) {
                if (DownloadTracker.cancelDownload(true, TemplateCsjFeedAd.this)) {
                    Logger2.info(logTag, "pauseDownload, " + feedAd.getTitle()+ ", apkUrl : " + feedAd.getApkUrl() + ", downloadid : " +  downloadInfo.downloadId + ", status : " + downloadState);
                    downloadState = 4;
                }
            }
        }
    };

    private Runnable pauseDownloadTask = new Runnable() {
        @Override
        public void run() {
            if (downloadState == 3) {
                if (DownloadTracker.registerAd(TemplateCsjFeedAd.this)) {
                    DownloadStatusControllerProxy downloadStatusController = feedAd.getDownloadStatusController();
                    if (null != downloadStatusController) {
                        downloadStatusController.changeDownloadStatus();
                        Logger2.info(logTag, "pauseDownload, " + feedAd.getTitle()+ ", apkUrl : " + feedAd.getApkUrl() + ", downloadid : " +  downloadInfo.downloadId + ", status : " + downloadState);
                        downloadState = 4;
                    }
                }
            }
        }
    };

    private void setScreenKeepOn(final AdContainerView container, final int removeScreenKeepOn) {
        // A null container is ignored, and only the charge scene passes the value on to the
        // container.
        if (null == container) {
            return;
        }
        // 目前只有充电屏需要处理
        if (!sceneId.equals("charge")) {
            return;
        }
        container.setKeepScreenOn(removeScreenKeepOn);
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds the four report-once flags, named for what each one tracks in this class.
        JSONObject obj = super.buildReportJson();
        JsonUtils.put(obj, "reportDownloadStart", paused);
        JsonUtils.put(obj, "reportDownloadFinished", destroyed);
        JsonUtils.put(obj, "reportDownloadFailed", hidden);
        JsonUtils.put(obj, "reportInstalled", visible);
        return obj;
    }
}
