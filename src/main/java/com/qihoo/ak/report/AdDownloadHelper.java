package com.qihoo.ak.report;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.track.TrackEvent;
import com.qihoo.ak.track.TrackUrls;
import com.qihoo.ak.utils.AkAdUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;

/**
 * 广告事件上报：展现、点击、关闭、视频、deep link、下载按钮与落地页动作，各自发送广告的 tk_* 上报地址
 */
public final class AdDownloadHelper {
    // 上报事件编号（用于日志）
    private static final int EVENT_IMP = 11;
    private static final int EVENT_IMP_SLIDE = 12;
    private static final int EVENT_CLICK = 21;
    private static final int EVENT_CLOSE = 31;
    private static final int EVENT_DL_BTN = 41;
    private static final int EVENT_DP_SUC = 71;
    private static final int EVENT_DP_FAIL = 72;
    private static final int EVENT_H5_ACT = 81;
    private static final int EVENT_V_START = 91;
    private static final int EVENT_V_PAUSE = 92;
    private static final int EVENT_V_CONTI = 93;
    private static final int EVENT_V_EXIT = 94;
    private static final int EVENT_V_COMP = 95;
    private static final int EVENT_V_IMP = 96;

    // 点击坐标宏，-999 表示没有坐标
    private static final String[] CLICK_X_MACROS = {"__DOWN_X__", "__UP_X__"};
    private static final String[] CLICK_Y_MACROS = {"__DOWN_Y__", "__UP_Y__"};

    // 已上报视频有效播放的广告
    private static final Map<AdInfo, Boolean> videoImpReported = Collections.synchronizedMap(new WeakHashMap<AdInfo, Boolean>());

    /**
     * 展现上报，首次展现上报 tk_imp，之后每次再现上报 tk_imp_slide
     */
    public static void reportShow(AdInfo ad, boolean first) {
        if (ad == null) {
            return;
        }
        if (first) {
            send(EVENT_IMP, ad.impTrackers);
        } else {
            send(EVENT_IMP_SLIDE, ad.impSlideTrackers);
        }
    }

    public static void onAdShown(AdInfo ad, boolean first) {
        reportShow(ad, first);
    }

    /**
     * 点击上报，填入点击坐标
     */
    public static void reportClick(AdInfo ad, int x, int y) {
        if (ad == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (String url : AkAdUtils.parseStringArray(ad.clickTrackers)) {
            for (String macro : CLICK_X_MACROS) {
                url = url.replace(macro, String.valueOf(x));
            }
            for (String macro : CLICK_Y_MACROS) {
                url = url.replace(macro, String.valueOf(y));
            }
            urls.add(url);
        }
        TrackEvent.create(EVENT_CLICK).withUrls(TrackUrls.of(urls)).send();
    }

    public static void onAdClicked(AdInfo ad, int x, int y) {
        reportClick(ad, x, y);
    }

    public static void handleAdClose(AdInfo ad) {
        if (ad == null) {
            return;
        }
        send(EVENT_CLOSE, ad.adCloseTrackers);
    }

    public static void onAdClose(AdInfo ad) {
        handleAdClose(ad);
    }

    public static void onAdClosed(AdInfo ad) {
        handleAdClose(ad);
    }

    /**
     * 跳过即关闭；没有广告数据时只记日志
     */
    public static void reportSkip(AdInfo ad) {
        if (ad == null) {
            Logger2.w("skip");
            return;
        }
        handleAdClose(ad);
    }

    public static void onVideoStart(AdInfo ad) {
        if (ad != null) {
            send(EVENT_V_START, ad.vStartTrackers);
        }
    }

    public static void onVideoPaused(AdInfo ad) {
        if (ad != null) {
            send(EVENT_V_PAUSE, ad.vPauseTrackers);
        }
    }

    public static void onVideoContinue(AdInfo ad) {
        if (ad != null) {
            send(EVENT_V_CONTI, ad.vContiTrackers);
        }
    }

    public static void onVideoCompleted(AdInfo ad) {
        if (ad != null) {
            send(EVENT_V_COMP, ad.vCompTrackers);
        }
    }

    public static void onVideoError(AdInfo ad) {
        if (ad != null) {
            send(EVENT_V_EXIT, ad.vExitTrackers);
        }
    }

    /**
     * 视频播放进度，首次有进度时上报一次 tk_v_imp
     */
    public static void reportVideoProgress(AdInfo ad, int progressMs) {
        if (ad == null || progressMs <= 0) {
            return;
        }
        if (videoImpReported.put(ad, Boolean.TRUE) == null) {
            send(EVENT_V_IMP, ad.vImpTrackers);
        }
    }

    public static void reportDeepLinkSuccess(AdInfo ad, int code, String message) {
        if (ad == null) {
            return;
        }
        Logger2.w("deep link success " + code + " " + message);
        send(EVENT_DP_SUC, ad.dpSucTrackers);
    }

    public static void reportDeepLinkFailure(AdInfo ad, int code, String message) {
        if (ad == null) {
            return;
        }
        Logger2.w("deep link failure " + code + " " + message);
        send(EVENT_DP_FAIL, ad.dpFailTrackers);
    }

    public static void onDownloadClick(AdInfo ad) {
        if (ad != null) {
            send(EVENT_DL_BTN, ad.dlBtnTrackers);
        }
    }

    /**
     * 落地页内的动作：0 下载 apk，1 打开 scheme，2 拨打电话
     */
    public static void reportAction(AdInfo ad, int action) {
        if (ad == null) {
            return;
        }
        Logger2.w("h5 action " + action);
        send(EVENT_H5_ACT, ad.h5ActTrackers);
    }

    private static void send(int event, JSONArray trackers) {
        TrackEvent.create(event).withUrls(TrackUrls.of(AkAdUtils.parseStringArray(trackers))).send();
    }
}
