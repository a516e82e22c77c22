/*
 * Base for ad templates: it holds the scene, source and layout data of one ad, reports events for
 * it through ReportManager, and follows an app download and install started from it. The PV and
 * physical PV events and the click listener notice are sent once per instance, guarded by
 * *Reported flags. Download callbacks from DownloadListener2 act only for this ad's downloadId:
 * they set downloadState, run a protected hook for subclasses, then redraw the AdContainerView set
 * by insertAdView. buildReportJson turns the ad into JSON for reporting.
 */
package app.ads

import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

/**
 * adData may be null; recordDailyShow then counts nothing for this ad.
 */
abstract class AdTemplateBase(@JvmField var adSource: Int,
                              @JvmField var containerType: ContainerType,
                              @JvmField var adParam: AdParam,
                              @JvmField
                              var adData: AdScenePolicy?) : DownloadListener2 {
    /**
     * Percent from 0 to 100; onProgressUpdate sets it, and both completion callbacks force it to
     * 100.
     */
    @JvmField
    var progress = 0
    lateinit var extraText: String
    @JvmField
    var channel: String? = null
    @JvmField
    var templateStyle = 0
    @JvmField
    var bid: String? = null
    @JvmField
    var spaceId: String? = null
    @JvmField
    var layoutInfo: LayoutInfo? = null
    /**
     * sceneId and referer are read from adParam once, at construction, so later changes to adParam
     * do not reach these fields.
     */
    @JvmField
    var sceneId: String = adParam.sceneId
    @JvmField
    var referer: String = adParam.referer

    @JvmField
    var srcName: String = when(adSource) {
        0 -> "self"
        1 -> "ssp"
        2 -> "torch"
        5 -> "alpha"
        4 -> "gdt"
        6 -> "plugin"
        8 -> "csj"
        9 -> "gdtapi"
        10 -> "oppo"
        11 -> "huawei"
        12 -> "baidu"
        else -> "unkown"
    }

    @JvmField
    var image_cover_url: String? = null

    @JvmField
    var extraType = 0

    @JvmField
    var extraInfo: ExtraInfo? = null

    @JvmField
    var logTag = "AdTemplateBase"

    /**
     * Held weakly so this template does not keep the view alive; getAdView returns null once the
     * view is collected or after clearBinding.
     */
    private var adViewRef: WeakReference<AdContainerView>? = null

    /**
     * Each flag below is set the first time its event is sent, so a repeated call does not send it
     * again.
     */
    @JvmField
    var pvReported = false

    @JvmField
    var exposeReported = false

    @JvmField
    var physicalPvReported = false

    @JvmField
    var clickReported = false

    @JvmField
    var closeReported = false

    @JvmField
    var downloadInfo = DownloadInfo()

    @JvmField
    var lastPosition = -1

    @JvmField
    var paused = false

    @JvmField
    var destroyed = false

    @JvmField
    var hidden = false
    @JvmField
    var attached = false
    @JvmField
    var visible = false
    @JvmField
    var muted = false

    @Volatile
    @JvmField
    var downloadState = 1

    @JvmField
    var huaweiBound = false

    @JvmField
    var interactive: Boolean = true

    @JvmField
    var clickCount = 0

    @JvmField
    var priority = 0

    @JvmField
    var adKey: String? = null

    @JvmField
    var viewConfig: AdStats? = null

    @JvmField
    var errorCode = 0

    @JvmField
    var adInfo: AdResponse? = null

    @JvmField
    var alternateBid: String? = null

    /**
     * Assigned in init below from a hash, or from the current time when the hash is empty.
     */
    @JvmField
    var uniqueId: String

    @JvmField
    var icon_uri: String? = null

    init {
        val currentTimeMillis = System.currentTimeMillis()
        // The parentheses add the numbers before any string is built: adSource 2, time 1000 and
        // hashCode 5 give "1007", and sceneId "charge" makes the hash input "1007charge".
        uniqueId = HashUtil.hashString("" + (adSource + currentTimeMillis + hashCode()) + sceneId)
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = currentTimeMillis.toString()
        }
        // lock screen and charging scenes are not interactive
        if (isScreenLockNews()) {
            interactive = false
        }
    }

    /**
     * Only the first call sends the PV event with the ad's size and counts a daily show, but
     * ReportManager.reportPv runs on every call.
     */
    open fun reportPv(adView: AdContainerView?) {
        Logger2.d(logTag, "report pv, ${getTitle()}, $this")
        if (!pvReported) {
            pvReported = true
            getSize().let {
                // The size is used only when getSize returns exactly two values; [640, 360] gives
                // "640x360", and null or any other length gives "0x0".
                val width = if (it != null && it.size == 2) it[0] else 0
                val height = if (it != null && it.size == 2) it[1] else 0
                ReportManager.EventType.PV.setWh("${width}x$height").report(this)
            }
            recordDailyShow()
        }
        ReportManager.reportPv(this)
    }

    /**
     * Sends the PPV event once per instance, with the size formatted the same way as in reportPv.
     */
    open fun reportPhysicalPv() {
        Logger2.d(logTag, "report physical pv, ${getTitle()}, $this")
        if (!physicalPvReported) {
            physicalPvReported = true
            getSize().let {
                val width = if (it != null && it.size == 2) it[0] else 0
                val height = if (it != null && it.size == 2) it[1] else 0
                ReportManager.EventType.PPV.setWh("${width}x$height").report(this)
            }
        }
    }

    /**
     * 满足记录的广告，统一存储当日的大盘曝光次数
     */
    fun recordDailyShow(){
        // Adds one to the stored count for today's date, scene, scene version and spaceId by
        // reading the count and then saving it plus one; ads without adData, and ads in
        // CONTAINER_TYPE_2006, are not counted.
        val data = adData
        if (data != null && containerType != ContainerType.CONTAINER_TYPE_2006) {
            val currentDate = TokenFormatter.formatCurrentTime("yyyy-MM-dd")
            val curCount = ShowTimesManager.getShowTimes(GopSdk.appContext, sceneId, data.sceneVersion, spaceId, currentDate)
            ShowTimesManager.saveShowTimes(GopSdk.appContext, sceneId, data.sceneVersion, spaceId, currentDate, curCount + 1)
        }
    }

    /**
     * The listener notice goes out once, but the CLICK event is sent on every call.
     */
    open fun reportClick() {
        notifyClickListener()
        getSize().let {
            val width = if (it != null && it.size == 2) it[0] else 0
            val height = if (it != null && it.size == 2) it[1] else 0
            ReportManager.EventType.CLICK.setWh("${width}x$height").disableOncomClick().report(this)
        }
    }

    /**
     * clickReported is set only when a listener exists, so if none is registered at click time, a
     * listener added later still gets the first click it sees.
     */
    protected fun notifyClickListener() {
        GopSdk.getAdEventListener()?.let {
            if (!clickReported) {
                it.onEvent("click_ad", Bundle().apply {
                    putString("scene_id", sceneId)
                    putString("title", getTitle())
                    putString("space_id", spaceId)
                })
                clickReported = true
            }
        }
    }

    open fun getDownloadInfo(): DownloadInfo {
        return downloadInfo
    }

    /**
     * The base isReady returns false, so this is always false unless a subclass overrides isReady.
     * When ready, the states 1 (start), 4 (paused), 5 (canceled), 6 and 7 (failed) count as
     * actionable.
     */
    fun isActionable(): Boolean {
        return isReady() && (downloadState == 1 || downloadState == 4
                || downloadState == 7 || downloadState == 5 || downloadState == 6)
    }

    fun isScreenLockNews(): Boolean {
        return sceneId == "screen_lock_news_ad"
                || sceneId == "screen_lock_news_ad_one"
                || sceneId == "screen_lock_news_ad_two"
                || sceneId == "screen_lock_news_ad_three"
                || sceneId == "charge"
    }

    open fun getAdView(): AdContainerView? {
        return adViewRef?.get()
    }

    /**
     * InsertViewUtils always handles the new view first. For the listed news-detail scenes, the
     * existing view is kept, and the new one ignored, while the existing view still has a parent,
     * is bound to this template and is attached to a window; in every other case the new view
     * replaces the reference.
     */
    open fun insertAdView(adView: AdContainerView?) {
        InsertViewUtils.handleInertView(adView)
        getAdView().let {
            if (sceneId == "news_detail_recommand"
                    || sceneId == "news_detail_recommand_one"
                    || sceneId == "news_detail_recommand_two"
                    || sceneId == "news_detail_recommand_three"
                    || sceneId == "news_detail_article_bottom"
                    || sceneId == "news_detail_article_bottom_folded"
                    || sceneId == "news_detail_comment_up") {
                if (it != null && it.parent != null && it.getTemplate() == this) {
                    if (it.isAttachedToWindow) {
                        return
                    }
                }
            }
        }
        adViewRef = WeakReference(adView)
    }

    /**
     * The CLOSE event is skipped when closeReported is set. The view's action listener is told of
     * the close and then reset, so the same listener is not called again through this view.
     */
    open fun reportClose(adView: AdContainerView?, causes: List<String>?) {
        if (!closeReported) {
            ReportManager.EventType.CLOSE.setCloseCauses(causes).report(this)
        }
        adView?.let {
            it.onActionListener?.onClose(it)
            it.resetOnActionListener()
        }
    }

    open fun getExtraTag(): String {
        return ""
    }

    open fun getExtraJson(): JSONObject? {
        return null
    }

    open fun getSpaceName(): String? {
        return null
    }

    open fun getExtraBundle(): Bundle? {
        return null
    }

    open fun getPriority(): Int {
        return 1
    }

    open fun onAttach() {
    }

    open fun onDetach() {
    }

    open fun onTemporaryDetach() {
    }

    open fun onResume() {
    }

    open fun onPause() {
    }

    open fun onImageLoaded(adView: ImageView?, success: Boolean) {
    }

    open fun onTouchPosition(adView: AdContainerView?, downPoint: Point, upPoint: Point) {

    }

    open fun onBind(adView: AdContainerView?) {

    }

    /**
     * When this instance is the native-ad subtype checked below, its nativeAd is unregistered
     * first; in every case the view reference is dropped, so getAdView returns null afterwards.
     */
    open fun clearBinding() {
        if (this is HuaweiNativeAd) {
            Logger2.d("huawei", "解除华为广告绑定")
            this.nativeAd.unregister()
        } else {
            Logger2.d("huawei", "试图解除华为广告绑定，但因为不是华为广告所以解除绑定失败")
        }
        adViewRef = null
    }

    abstract fun getType(): ReportManager.LandingType

    open fun onUnbind(adView: AdContainerView?) {

    }

    /**
     * Does nothing when no view is bound or the view has been collected.
     */
    fun refreshView() {
        getAdView()?.renderContent()
    }

    open fun isReady(): Boolean {
        return false
    }

    abstract fun isValid(): Boolean

    abstract fun getTitle(): String?

    abstract fun getDescription(): String?

    abstract fun getImageUrls(): Array<String>?

    abstract fun getSize(): IntArray?

    final override fun getDownloadId(): String {
        return downloadInfo.downloadId
    }

    /**
     * Each callback in this group acts only when the template is valid and downloadId is non-empty
     * and equals downloadInfo.downloadId, so events for other downloads are ignored.
     * onBindFinished runs only when the state is not already 3.
     */
    final override fun onDownload(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            if (downloadState != 3)
                getAdView()?.onBindFinished()
            downloadState = 2
            getAdView()
            onDownloadStarted()
            refreshView()
            Logger2.d(logTag, "onDownload downloadid:$downloadId")
            NativeAdHandler.onDownloadStart(uniqueId)
        }
    }

    final override fun onDownloadPaused2(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 4
            onPaused(getAdView())
            refreshView()
            Logger2.d(logTag, "onDownloadPaused downloadid:$downloadId")
            NativeAdHandler.onDownloadPaused(downloadId)
        }
    }

    final override fun onDownloadResumed(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 3
            getAdView()
            onDownloadResumeHook()
            refreshView()
            Logger2.d(logTag, "onDownloadResumed downloadid:$downloadId")
            NativeAdHandler.onDownloadResumed(downloadId)
        }
    }

    final override fun onDownloadCanceled2(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 5
            refreshView()
            Logger2.d(logTag, "onDownloadCanceled downloadid:$downloadId")
        }
    }

    /**
     * Because && binds tighter than ||, onProgressStart runs right after onDownload (state 2), or
     * on a 0% update unless the download is already progressing. For example, state 4 with 0% runs
     * it, while state 4 with 40% does not.
     */
    final override fun onProgressUpdate(downloadId: String, percent: Int) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            if (downloadState == 2
                    || percent == 0 && downloadState != 3) {
                getAdView()
                onProgressStart()
            }
            downloadState = 3
            progress = percent
            onProgressChanged(getAdView(), percent)
            refreshView()
            Logger2.d(logTag, "onProgressUpdate downloadid:$downloadId progress:$percent")
            NativeAdHandler.onProgressUpdate(uniqueId, percent)
        }
    }

    /**
     * Sets the same state as onDownloadFinished2, but passes a null file path to the hook and
     * notifies NativeAdHandler.onDownloadFinished instead of onInstallReady.
     */
    fun onDownloadCompleted2(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 8
            progress = 100
            onDownloadDone(getAdView(), null)
            refreshView()
            Logger2.d(logTag, "onDownloadFinished downloadid:$downloadId")
            NativeAdHandler.onDownloadFinished(downloadId)
        }
    }

    final override fun onDownloadFinished2(downloadId: String, filePath: String?) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 8
            progress = 100
            onDownloadDone(getAdView(), filePath)
            refreshView()
            Logger2.d(logTag, "onDownloadFinished downloadid:$downloadId")
            NativeAdHandler.onInstallReady(downloadId, filePath)
        }
    }

    /**
     * The errorCode parameter shadows the field of the same name, so only the hook and
     * NativeAdHandler receive the code; the field keeps its value.
     */
    final override fun onDownloadFailed2(downloadId: String, errorCode: Int) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 7
            onDownloadError(getAdView(), errorCode)
            refreshView()
            Logger2.d(logTag, "onDownloadFailed downloadid:$downloadId")
            NativeAdHandler.onDownloadFinishedWithCode(downloadId, errorCode)
        }
    }

    final override fun onStartInstallApk(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 9
            getAdView()
            onInstallStart()
            refreshView()
            Logger2.d(logTag, "onStartInstallApk downloadid:$downloadId")
            NativeAdHandler.onInstallStart(uniqueId)
        }
    }

    final override fun onInstallingApk(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 10
            refreshView()
            Logger2.d(logTag, "onInstallingApk downloadid:$downloadId")
        }
    }

    /**
     * milliseconds is passed through unchanged to NativeAdHandler.onInstalled.
     */
    final override fun onApkInstalled(downloadId: String, milliseconds: Int) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 12
            onApkInstalledView(getAdView())
            refreshView()
            Logger2.d(logTag, "onApkInstalled downloadid:$downloadId")
            NativeAdHandler.onInstalled(uniqueId, milliseconds)
        }
    }

    final override fun onApkInstallFailed(downloadId: String) {
        if (isValid() && !TextUtils.isEmpty(downloadId) && downloadInfo.downloadId == downloadId) {
            downloadState = 11
            getAdView()
            onInstallFailed()
            refreshView()
            Logger2.d(logTag, "onApkInstallFailed downloadid:$downloadId")
            NativeAdHandler.onInstallFailed(uniqueId)
        }
    }

    final override fun onNoApk() {
        Logger2.d(logTag, "onNoApk")
    }

    open fun isInteractive(): Boolean {
        return false
    }

    protected open fun onDownloadStarted() {
    }

    protected open fun onProgressStart() {

    }

    protected open fun onDownloadResumeHook() {
    }

    protected open fun onPaused(adView: AdContainerView?) {

    }


    protected open fun onDownloadDone(adView: AdContainerView?, filePath: String?) {
    }

    protected open fun onDownloadError(adView: AdContainerView?, errorCode: Int) {

    }

    protected open fun onInstallStart() {

    }

    protected open fun onInstallFailed() {
    }

    protected open fun onApkInstalledView(adView: AdContainerView?) {
    }

    protected open fun onProgressChanged(adView: AdContainerView?, percent: Int) {


    }

    /**
     * Writes version 3 with template_splash false, the scene and source fields, and a nested
     * appInfo object built from downloadInfo. Subclasses may override this and return null.
     */
    protected open fun buildReportJson(): JSONObject? {
        val obj = JSONObject()
        JsonUtils.put(obj, "version", 3)
        JsonUtils.put(obj, "template_splash", false)
        JsonUtils.put(obj, "adSourceType", adSource)
        JsonUtils.put(obj, "containerType2", containerType.typeId)
        JsonUtils.put(obj, "sceneId", sceneId)

        JsonUtils.put(obj, "referer", referer)
        JsonUtils.put(obj, "spaceId", spaceId)
        JsonUtils.put(obj, "channel", channel)
        JsonUtils.put(obj, "bid", bid)
        JsonUtils.put(obj, "uniqueid", uniqueId)

        val appInfo = downloadInfo
        val jsonAppInfo = JSONObject()
        JsonUtils.put(jsonAppInfo, "downloadId", appInfo.downloadId)
        JsonUtils.put(jsonAppInfo, "app_name", appInfo.appName)
        JsonUtils.put(jsonAppInfo, "app_pkg", appInfo.packageName)
        JsonUtils.put(jsonAppInfo, "download_url", appInfo.downloadUrl)
        JsonUtils.put(jsonAppInfo, "file_path", appInfo.filePath)
        JsonUtils.put(jsonAppInfo, "app_md5", appInfo.md5)
        JsonUtils.put(jsonAppInfo, "app_size", appInfo.fileSize)
        JsonUtils.put(jsonAppInfo, "app_vc", appInfo.versionCode)
        JsonUtils.put(jsonAppInfo, "app_info_url", appInfo.appInfoUrl)
        JsonUtils.put(jsonAppInfo, "app_version", appInfo.versionName)
        JsonUtils.put(jsonAppInfo, "app_company", appInfo.authorName)
        JsonUtils.put(jsonAppInfo, "app_logo_url", appInfo.logoUrl)
        JsonUtils.put(obj, "appInfo", jsonAppInfo)

        return obj
    }


    /**
     * Returns null when buildReportJson returns null.
     */
    fun toJsonString(): String? {
        val jsonObj = buildReportJson()
        return jsonObj?.toString()
    }


    class LayoutInfo

    class ExtraInfo

    companion object {
        @JvmStatic
        fun handleClickAndJump(adView: AdContainerView?, url: String): Boolean {
            adView?.run {
                onActionListener?.run {
                    return onHandleClickAndJump(adView, url)
                }
            }
            return false
        }

        @JvmStatic
        fun parseTemplate(adInfo: String?): AdTemplateBase? {
            // Empty input, or text that JSONObject cannot parse (the JSONException is caught),
            // returns null.
            if (TextUtils.isEmpty(adInfo)) {
                return null
            }
            var jsonObj: JSONObject? = null
            try {
                jsonObj = JSONObject(adInfo)
            } catch (e: JSONException) {

            }
            if (jsonObj == null) {
                return null
            }
            val version = jsonObj.optInt("version")
            when (version) {
                3 -> {
                    jsonObj.optBoolean("template_splash", false)
                    jsonObj.optInt("adSourceType")
                    return null
                }
                else -> return null
            }
        }

        @JvmStatic
        fun getDefaultTag(): String {
            return ""
        }
    }
}
