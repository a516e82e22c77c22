/*
 * Connects a host-side messenger interface to the ad SDK by routing string type keys to private
 * handlers. Each handler reads optional values from a request Bundle, calls static helpers such as
 * GopSdk, SdkConfig, SplashConfig or AdRepository, and usually answers with a new Bundle under the
 * key "result". fetch answers queries, notify applies host events, and loadAds passes ad parameter
 * lists to GopSdk through an AdLoadCallbackAdapter. AdRepository is the shared state:
 * fetch_SUGGESTION_APP fills it by uniqueId, fetch_TAKE_AD_APP_INFO reads it by ad key, and
 * TYPE_COLD_START resets it.
 */
package app.ads;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.os.Bundle;

import com.qihoo.browser.adsdk.proxy.AdViewProxyImpl;
import com.qihoo.browser.adsdk.proxy.BannerAdViewProxyImpl;
import com.qihoo.browser.adsdk.proxy.SplashAdViewProxyImpl;
import com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger;
import com.qihoo.browser.plugin.adsdk.messenger.api.AdDataReqListener;
import com.qihoo.browser.plugin.adsdk.messenger.api.AdEventListener;
import com.qihoo.browser.plugin.adsdk.messenger.api.AppDownloadInterface;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo.browser.plugin.adsdk.messenger.data.StartPattern;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;
import com.qihoo.messenger.Messenger;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdMessengerImpl implements GopSdkMessenger {
    /**
     * Companion holds no members; its byte-argument constructor only delegates to the private
     * no-argument one.
     */
    public static final Companion companion = new Companion((byte) 0);

    /**
     * When the host supplies extra, that same Bundle object gets the plugin package key added
     * before it reaches GopSdk.init; otherwise a fresh Bundle carries only that key.
     */
    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public void initGopSdk(String appKey, boolean isDebug, Bundle extra) {
        Bundle bundle;
        Intrinsics.checkParameterIsNotNull(appKey, "appkey");
        if (extra != null) {
            bundle = extra;
        } else {
            bundle = new Bundle();
        }
        bundle.putString("KEY_SELF_PLUGIN_PKG", PluginHostProvider.INSTANCE.packageName());
        GopSdk.init(PluginHostProvider.INSTANCE.context(), appKey, isDebug, bundle);
        // Logger2 follows the caller's debug flag, but Messenger.S_DEBUG is set to false whatever
        // isDebug is.
        Logger2.isDebug = isDebug;
        Messenger.S_DEBUG = false;
    }

    /**
     * Intrinsics rejects a null type before the switch, which would otherwise throw on a null
     * string. Unknown keys return null. request is passed through as is, so each handler must cope
     * with a null Bundle.
     */
    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public Bundle fetch(String type, Bundle request) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        switch (type) {
            case "TYPE_IS_SHOW_SPLASH":
                return fetch_IS_SHOW_SPLASH(request);
            case "TYPE_IS_SHOW_REWARD_VIDEO":
                return fetch_IS_SHOW_REWARD_VIDEO(request);
            case "TYPE_IS_SHOW_INTERACTION":
                return fetch_IS_SHOW_INTERACTION(request);
            case "TYPE_VIDEO_COVER_CONFIG":
                return fetch_VIDEO_COVER_CONFIG();
            case "TYPE_AD_VIEW_PROXY":
                return fetch_AD_VIEW_PROXY();
            case "TYPE_AD_CONFIG":
                return fetch_AD_CONFIG();
            case "TYPE_BANNER_VIEW_PROXY":
                return fetch_BANNER_VIEW_PROXY();
            case "TYPE_SUGGESTION_APP":
                return fetch_SUGGESTION_APP();
            case "TYPE_IS_SPLASH_RADICAL":
                return fetch_IS_SPLASH_RADICAL();
            case "TYPE_VIEW_TYPE_COUNT":
                return fetch_VIEW_TYPE_COUNT();
            case "TYPE_SPLASH_VIEW_PROXY":
                return fetch_SPLASH_VIEW_PROXY();
            case "TYPE_SPLASH_RADICAL_WAIT_TIME":
                return fetch_SPLASH_RADICAL_WAIT_TIME();
            case "GET_NATIVE_AD_DATA":
                return fetch_GET_NATIVE_AD_DATA(request);
            case "TYPE_TAKE_AD_APP_INFO":
                return fetch_TAKE_AD_APP_INFO(request);
            case "TYPE_NO_IMAGE_MODE":
                return fetch_NO_IMAGE_MODE();
            case "TYPE_PLUGIN_INFO":
                return fetch_PLUGIN_INFO();
            case "TYPE_NEED_MOBILE_NET_CONFIRM":
                return fetch_NEED_MOBILE_NET_CONFIRM();
            case "TYPE_VERSION_INFO":
                return fetch_VERSION_INFO();
            default:
                return null;
        }
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public void setOnAdEventListener(AdEventListener listener) {
        GopSdk.setAdEventListener(listener);
    }

    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public void setAppDownloadInterface(AppDownloadInterface appDownload) {
        GopSdk.setDownloadInterface(appDownload);
    }

    /**
     * Only some event types produce a reply Bundle; every other branch, including unknown keys,
     * returns null.
     */
    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public Bundle notify(String type, Bundle extra) {
        String id;
        Intrinsics.checkParameterIsNotNull(type, "type");
        switch (type) {
            // Both fold events are routed to the fetch_-named helpers further down, even though
            // they arrive through notify.
            case "TYPE_HW_FOLD_CHANGED":
                fetch_HW_FOLD_CHANGED(extra);
                return null;
            case "TYPE_CLEAR_CACHE":
                notify_CLEAR_CACHE(extra);
                return null;
            case "TYPE_BACK_PRESSED":
                return notify_BACK_PRESSED(extra);
            case "HANDLE_CLICK_ACTION":
                notify_HANDLE_CLICK_ACTION(extra);
                return null;
            case "TYPE_NO_IMAGE_MODE":
                notify_NO_IMAGE_MODE(extra);
                return null;
            case "TYPE_SUPPORT_HW_FOLD":
                fetch_SUPPORT_HW_FOLD(extra);
                return null;
            case "TYPE_NEED_MOBILE_NET_CONFIRM":
                notify_NEED_MOBILE_NET_CONFIRM(extra);
                return null;
            case "TYPE_PROGRAM_AD":
                return notify_PROGRAM_AD(extra);
            case "TYPE_NEWS_TAB_SELECTED":
                notify_NEWS_TAB_SELECTED(extra);
                return null;
            case "extra_dotting":
                return notify_extra_dotting(extra);
            case "TYPE_FOCUS_CHANGED":
                notify_FOCUS_CHANGED(extra);
                return null;
            case "TYPE_LIFE_CYCLE":
                return notify_LIFE_CYCLE(extra);
            // A missing Bundle or download_id becomes "", which is still loaded from
            // AdTemplateCache and parsed. Whatever parseTemplate does, the reply always carries
            // result=false.
            case "TYPE_START_DOWNLOAD": {
                String downloadId;
                if (extra == null || (downloadId = extra.getString("download_id")) == null) {
                    downloadId = "";
                }
                AdTemplateBase.parseTemplate(AdTemplateCache.load(downloadId));
                Bundle bundle = new Bundle();
                bundle.putBoolean("result", false);
                return bundle;
            }
            case "TYPE_THEME_CHANGED":
                return notify_THEME_CHANGED(extra);
            // The repository is cleared before the delayed recheck starts. Any templates
            // registered by earlier TYPE_SUGGESTION_APP calls can then no longer be found by
            // TYPE_TAKE_AD_APP_INFO.
            case "TYPE_COLD_START":
                AdRepository adRepository = AdRepository.INSTANCE;
                AdRepository.reset();
                GopSdk.startDelayedRecheck();
                return null;
            // A missing qid is passed on as "" instead of null.
            case "TYPE_QID_CHANGED":
                if (extra == null || (id = extra.getString("qid")) == null) {
                    id = "";
                }
                SdkConfig.setUaOverride(id);
                return null;
            case "HANDLE_EXPOSURE_ACTION":
                this.notify_HANDLE_EXPOSURE_ACTION(extra);
                return null;
            default:
                return null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * The proxy fetches return a fully qualified class name string, not an instance. All three
     * follow the same pattern with different proxy classes.
     */
    private Bundle fetch_AD_VIEW_PROXY() {
        Bundle bundle = new Bundle();
        bundle.putString("result", AdViewProxyImpl.class.getName());
        return bundle;
    }

    private Bundle fetch_SPLASH_VIEW_PROXY() {
        Bundle bundle = new Bundle();
        bundle.putString("result", SplashAdViewProxyImpl.class.getName());
        return bundle;
    }

    private Bundle fetch_BANNER_VIEW_PROXY() {
        Bundle bundle = new Bundle();
        bundle.putString("result", BannerAdViewProxyImpl.class.getName());
        return bundle;
    }

    /**
     * The wait time is stored as a long, and the radical flag below as a boolean, so the host must
     * read them with the matching Bundle getter.
     */
    private Bundle fetch_SPLASH_RADICAL_WAIT_TIME() {
        Bundle bundle = new Bundle();
        bundle.putLong("result", SplashConfig.getRadicalWaitTime());
        return bundle;
    }

    private Bundle fetch_IS_SPLASH_RADICAL() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", SplashConfig.isRadical());
        return bundle;
    }

    private Bundle fetch_NEED_MOBILE_NET_CONFIRM() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", GopSdk.getEnabled());
        return bundle;
    }

    /**
     * Both config fetches return the SDK's Bundle as is, with no "result" wrapper.
     */
    private Bundle fetch_AD_CONFIG() {
        return GopSdk.getCloudAdConfig();
    }

    private Bundle fetch_VIDEO_COVER_CONFIG() {
        return GopSdk.getVideoCoverConfig();
    }

    /**
     * Each suggested template is registered in AdRepository under its uniqueId and described by an
     * AdData carrying sceneId, srcName, uniqueId, the AdViewProxyImpl class name and the container
     * sequence. For example, two loaded templates give a two-element list, and a template with no
     * containerType gets sequence -1. A null srcName, adParam, sceneId or uniqueId makes the
     * Intrinsics checks throw partway through the loop, after earlier templates have already been
     * stored.
     */
    private Bundle fetch_SUGGESTION_APP() {
        Bundle bundle = new Bundle();
        ArrayList adDataList = new ArrayList();
        SuggestAdLoader adSuggestionManager = SuggestAdLoader.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(adSuggestionManager, "SuggestAdLoader.getInstance()");
        for (AdTemplateBase adTemplateBase : SuggestAdLoader.loadSuggestAds()) {
            AdRepository adRepository = AdRepository.INSTANCE;
            AdRepository.put(adTemplateBase.uniqueId, adTemplateBase);
            String srcName = adTemplateBase.srcName;
            Intrinsics.checkExpressionValueIsNotNull(srcName, "adTemplateBase.srcName");
            AdParam adParam = adTemplateBase.adParam;
            Intrinsics.checkExpressionValueIsNotNull(adParam, "adTemplateBase.adParam");
            String sceneId = adParam.getSceneId();
            Intrinsics.checkExpressionValueIsNotNull(sceneId, "adTemplateBase.adParam.sceneId");
            String uniqueId = adTemplateBase.uniqueId;
            Intrinsics.checkExpressionValueIsNotNull(uniqueId, "adTemplateBase.uniqueid");
            String name = AdViewProxyImpl.class.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "AdViewProxyImpl::class.java.name");
            ContainerType containerType = adTemplateBase.containerType;
            adDataList.add(new AdData(sceneId, srcName, uniqueId, name, containerType != null ? containerType.sequence : -1));
        }
        bundle.putSerializable("result", adDataList);
        return bundle;
    }

    /**
     * The three version strings all come from SdkConfig under separate keys, with no "result"
     * entry.
     */
    private Bundle fetch_VERSION_INFO() {
        Bundle bundle = new Bundle();
        bundle.putString("version_code", SdkConfig.getSdkVersionCode());
        bundle.putString("version_name", SdkConfig.getSdkVersion());
        bundle.putString("build_tag", SdkConfig.getSdkFullVersion());
        return bundle;
    }

    private Bundle fetch_PLUGIN_INFO() {
        Bundle bundle = new Bundle();
        bundle.putString("plugin_vcode", SdkConfig.getRegion());
        bundle.putString("plugin_vname", SdkConfig.getUid());
        bundle.putString("plugin_pkg", SdkConfig.getPlatform());
        return bundle;
    }

    /**
     * Bundle.getInt returns 0 for an absent key. So a non-null request without start_id resolves
     * pattern 0, while only a null request falls back to StartPattern.DEFAULT.
     */
    private Bundle fetch_IS_SHOW_SPLASH(Bundle request) {
        StartPattern sp;
        if (request != null) {
            sp = StartPattern.Companion.valueOf(Integer.valueOf(request.getInt("start_id")));
        } else {
            sp = StartPattern.Companion.valueOf(Integer.valueOf(StartPattern.DEFAULT.getId()));
        }
        Bundle bundle = new Bundle();
        GopSdk gopSdk = GopSdk.INSTANCE;
        bundle.putBoolean("result", SplashConfig.shouldShowSplash(GopSdk.getContext(), sp));
        return bundle;
    }

    /**
     * The interaction ad is allowed only when the cloud policy for "interaction_ad" has an
     * interactionConfig, more time than intervalTimeMs has passed since the last show, and the
     * daily quota is not used up. For example, with intervalTimeMs 60000, a last show 90000 ms ago
     * permits it, but exactly 60000 ms does not, because the comparison is strict.
     */
    private Bundle fetch_IS_SHOW_INTERACTION(Bundle request) {
        if (request != null) {
            request.getInt("start_id");
        } else {
            StartPattern.DEFAULT.getId();
        }
        Bundle bundle = new Bundle();
        InteractionAdUtils interactionAdUtils = InteractionAdUtils.INSTANCE;
        GopSdk gopSdk = GopSdk.INSTANCE;
        Context context = GopSdk.getContext();
        Intrinsics.checkParameterIsNotNull(context, "context");
        PolicyManager policyManager = PolicyManager.INSTANCE;
        AdScenePolicy policy = PolicyManager.loadSplashPolicy(new AdParam("interaction_ad"));
        boolean z = false;
        CloudSceneData.Ext ext;
        // A missing policy, ext or interactionConfig leaves both flags false, so the answer is
        // false.
        Object obj = (policy == null || (ext = policy.ext) == null) ? null : ext.interactionConfig;
        boolean isTimePermit = false;
        boolean meetCount = false;
        if (obj != null) {
            long lastShowTime = AdCloudConfigStore.getInteractionLastShowTime(context);
            long currentTimeStamp = System.currentTimeMillis();
            Logger2.debug(InteractionAdUtils.tag, "intervalTimeMs:" + policy.ext.interactionConfig.intervalTimeMs);
            String str = InteractionAdUtils.tag;
            Object[] objArr = new Object[1];
            StringBuilder sb = new StringBuilder("timeInterval:");
            long j = currentTimeStamp - lastShowTime;
            sb.append(j);
            objArr[0] = sb.toString();
            Logger2.debug(str, objArr);
            if (j > policy.ext.interactionConfig.intervalTimeMs) {
                isTimePermit = true;
            }
            // When the last show fell on an earlier day, the stored show count is reset to 0
            // before the quota check. That way hasQuotaLeft sees a fresh daily count.
            if (!TimeUtils.isSameDay(lastShowTime, currentTimeStamp)) {
                AdCloudConfigStore.saveInteractionShowNumber(context, 0);
            }
            meetCount = InteractionAdUtils.hasQuotaLeft(policy.ext.interactionConfig.showNumber, context);
        }
        Logger2.debug(InteractionAdUtils.tag, "isTimePermit:" + isTimePermit + ",meetCount:" + meetCount);
        if (isTimePermit && meetCount) {
            z = true;
        }
        bundle.putBoolean("result", z);
        return bundle;
    }

    /**
     * Reward video follows the interaction logic without the interval test. Only the policy's
     * rewardVideoConfig and the daily show count decide, with the count reset on a new day before
     * canShow runs.
     */
    private Bundle fetch_IS_SHOW_REWARD_VIDEO(Bundle request) {
        if (request != null) {
            request.getInt("start_id");
        } else {
            StartPattern.DEFAULT.getId();
        }
        Bundle bundle = new Bundle();
        RewardVideoUtils rewardVideoUtils = RewardVideoUtils.INSTANCE;
        GopSdk gopSdk = GopSdk.INSTANCE;
        Context context = GopSdk.getContext();
        Intrinsics.checkParameterIsNotNull(context, "context");
        PolicyManager policyManager = PolicyManager.INSTANCE;
        AdScenePolicy policy = PolicyManager.loadSplashPolicy(new AdParam("reward_video"));
        CloudSceneData.Ext ext;
        Object obj = (policy == null || (ext = policy.ext) == null) ? null : ext.rewardVideoConfig;
        boolean meetCount;
        if (obj != null) {
            if (!TimeUtils.isSameDay(AdCloudConfigStore.getRewardVideoLastShowTime(context), System.currentTimeMillis())) {
                AdCloudConfigStore.saveRewardVideoShowNumber(context, 0);
            }
            meetCount = RewardVideoUtils.canShow(policy.ext.rewardVideoConfig.showNumber, context);
        } else {
            meetCount = false;
        }
        Logger2.debug("RewardVideoAdUtils", "meetCount:".concat(String.valueOf(meetCount)));
        bundle.putBoolean("result", meetCount);
        return bundle;
    }

    /**
     * A null request makes the lookup key null. A template without DownloadInfo, or no template at
     * all, yields a null reply rather than an empty Bundle.
     */
    private Bundle fetch_TAKE_AD_APP_INFO(Bundle request) {
        DownloadInfo downloadInfo;
        String adKey = request != null ? request.getString("ad_key") : null;
        AdRepository adRepository = AdRepository.INSTANCE;
        AdTemplateBase adTemplateBase = AdRepository.get(adKey);
        if (adTemplateBase == null || (downloadInfo = adTemplateBase.getDownloadInfo()) == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("app_name", downloadInfo.appName);
        bundle.putString("app_pkg", downloadInfo.packageName);
        bundle.putString("app_md5", downloadInfo.md5);
        return bundle;
    }

    private Bundle fetch_NO_IMAGE_MODE() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", AdThemeManager.isThemeOverride());
        return bundle;
    }

    /**
     * NativeAdHandler builds the string from the whole request Bundle, and it is returned under
     * its own key instead of "result".
     */
    private Bundle fetch_GET_NATIVE_AD_DATA(Bundle extra) {
        Bundle bundle = new Bundle();
        bundle.putString("GET_NATIVE_AD_DATA_KEY", NativeAdHandler.getNativeAdData(extra));
        return bundle;
    }

    /**
     * The scene type count is answered as an int.
     */
    private Bundle fetch_VIEW_TYPE_COUNT() {
        Bundle bundle = new Bundle();
        bundle.putInt("result", GopSdk.getSceneTypeCount());
        return bundle;
    }

    /**
     * A missing extra turns fold support off, because the default is false.
     */
    private void fetch_SUPPORT_HW_FOLD(Bundle extra) {
        boolean support = extra != null ? extra.getBoolean("support") : false;
        AdStateManager tmp = AdStateManager.getInstance();
        tmp.enabled = support;
    }

    /**
     * Listeners are notified only when the fold type differs from the stored state or no state
     * exists yet. For example, with state 1 a repeated type 1 does nothing, while type 2 resets
     * ScreenUtils, stores 2 and notifies. A missing extra is treated as type -1 and stored like
     * any other value.
     */
    private void fetch_HW_FOLD_CHANGED(Bundle extra) {
        AdStateManager tmp = AdStateManager.getInstance();
        int type = extra != null ? extra.getInt("fold_type") : -1;
        Integer state = tmp.state;
        if (state == null || state.intValue() != type) {
            ScreenUtils.reset();
            tmp.state = Integer.valueOf(type);
            tmp.notifyListeners(type);
        }
    }

    /**
     * Dotting events are forwarded whole, and the reply is always null.
     */
    private Bundle notify_extra_dotting(Bundle extra) {
        PluginDottingHandler.onPluginEvent(extra);
        return null;
    }

    /**
     * A missing extra passes theme id -1.
     */
    private Bundle notify_THEME_CHANGED(Bundle extra) {
        GopSdk.setTheme(extra != null ? extra.getInt("theme_id") : -1);
        return null;
    }

    /**
     * The answer comes from GopSdk.getBoolean for the scene. That is the same scene key that
     * notify_FOCUS_CHANGED passes to GopSdk.putBoolean.
     */
    private Bundle notify_BACK_PRESSED(Bundle extra) {
        String scene = extra != null ? extra.getString("scene") : null;
        Bundle data = new Bundle();
        Boolean bool = GopSdk.getBoolean(scene);
        data.putBoolean("result", bool.booleanValue());
        return data;
    }

    /**
     * Without an extra, program ads are switched off, since enable defaults to false.
     */
    private Bundle notify_PROGRAM_AD(Bundle extra) {
        ProgramAdSwitch.setEnabled(extra != null ? extra.getBoolean("enable") : false);
        return null;
    }

    /**
     * A missing extra stores false under a null scene.
     */
    private Bundle notify_FOCUS_CHANGED(Bundle extra) {
        String scene = extra != null ? extra.getString("scene") : null;
        boolean focused = extra != null ? extra.getBoolean("focused") : false;
        GopSdk.putBoolean(scene, focused);
        return null;
    }

    /**
     * The flag set here is what fetch_NEED_MOBILE_NET_CONFIRM later reads back through
     * GopSdk.getEnabled.
     */
    private Bundle notify_NEED_MOBILE_NET_CONFIRM(Bundle extra) {
        boolean enable = extra != null ? extra.getBoolean("enable") : false;
        GopSdk gopSdk = GopSdk.INSTANCE;
        GopSdk.setEnabled(enable);
        return null;
    }

    private Bundle notify_CLEAR_CACHE(Bundle extra) {
        GopSdk.clearAdCache();
        return null;
    }

    /**
     * Absent values become a null scene, position -1 and a null channel, and they are still passed
     * to putIntPair.
     */
    private Bundle notify_NEWS_TAB_SELECTED(Bundle extra) {
        String scene = extra != null ? extra.getString("scene") : null;
        int index = extra != null ? extra.getInt("position") : -1;
        String channel = extra != null ? extra.getString("channel") : null;
        GopSdk.putIntPair(scene, index, channel);
        return null;
    }

    /**
     * A missing extra records status -1 for a null scene.
     */
    private Bundle notify_LIFE_CYCLE(Bundle extra) {
        String scene = extra != null ? extra.getString("scene") : null;
        int pag = extra != null ? extra.getInt("status") : -1;
        GopSdk.putInt(scene, pag);
        return null;
    }

    /**
     * The enable flag is passed straight to GopSdk.setNightMode, with false when no extra is
     * given.
     */
    private void notify_NO_IMAGE_MODE(Bundle extra) {
        boolean z = extra != null ? extra.getBoolean("enable") : false;
        GopSdk gopSdk = GopSdk.INSTANCE;
        GopSdk.setNightMode(z);
    }

    private void notify_HANDLE_CLICK_ACTION(Bundle extra) {
        NativeAdHandler.handleClickAction(extra);
    }

    private void notify_HANDLE_EXPOSURE_ACTION(Bundle extra) {
        NativeAdHandler.handleExposureAction(extra);
    }

    /**
     * With no listener nothing is loaded and nothing is reported. extra_ad_param may hold either a
     * single AdParam, which is wrapped in a one-element list, or an ArrayList of them.
     */
    @Override // com.qihoo.browser.plugin.adsdk.messenger.GopSdkMessenger
    public void loadAds(Bundle bundle, AdDataReqListener listener) {
        List list;
        if (listener == null) {
            return;
        }
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("extra_ad_param");
            if (serializable != null) {
                if (serializable instanceof AdParam) {
                    list = CollectionsKt.arrayListOf(new AdParam[]{(AdParam) serializable});
                } else {
                    list = (ArrayList) serializable;
                }
            } else {
                list = null;
            }
        } else {
            list = null;
        }
        // extra_request_param is optional and is passed to GopSdk as null when absent.
        HashMap extraParam = bundle != null ? (HashMap) bundle.getSerializable("extra_request_param") : null;
        // A missing or empty parameter list is answered at once with onAdDataResponse(null)
        // instead of starting a load.
        if (list == null || !(!list.isEmpty())) {
            listener.onAdDataResponse(null);
        } else {
            GopSdk.loadAds(list, extraParam, new AdLoadCallbackAdapter(listener));
        }
    }
}
