/*
 * Converts one ad between its server JSON form and an AdInfo. parseAd reads the action,
 * wxminiprog_info and ad_info objects, the tracker and scalar keys on the top-level object, and
 * adt_info; toJson writes the same keys back. Each section has a single fill method that holds
 * both directions, so a key added to one branch must also be added to the other for a round trip
 * to keep it. Parsing rejects an ad by throwing JSONException when action, its path or ad_info is
 * missing, or when the content has no usable media. Optional sections that are missing are read as
 * empty objects, so fields get their defaults.
 */
package com.qihoo.ak.ad.json;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.ad.model.StringPair;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.TimeUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps ads to and from JSON. In the fill methods, mode 1 reads from the JSON
 * into the ad and mode 2 writes the ad into the JSON.
 */
public final class AdJsonMapper {
    private static final String KEY_ACTION = "action";

    private static final String KEY_WX_MINI_PROG = "wxminiprog_info";

    /**
     * Returns null for null input. The action section is checked and filled before ad_info, so an
     * ad missing both fails with "no action".
     */
    public static AdInfo parseAd(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return null;
        }
        AdInfo info = new AdInfo();
        JSONObject actionJson = jsonObject.optJSONObject(KEY_ACTION);
        if (actionJson == null) {
            throw new JSONException("no action");
        }
        fillAction(info, actionJson, 1);
        // A missing mini program section is only logged. fillWxMiniProgram then stores a pair of
        // empty strings.
        JSONObject wxJson = jsonObject.optJSONObject(KEY_WX_MINI_PROG);
        if (wxJson == null) {
            Logger2.w("no wxMiniProgram");
        }
        fillWxMiniProgram(info, wxJson, 1);
        JSONObject adInfo = jsonObject.optJSONObject("ad_info");
        if (adInfo == null) {
            throw new JSONException("no ad_info");
        }
        fillAdInfo(info, adInfo, 1);
        // Trackers and fields such as adid and ecpm are read from the top-level object itself, not
        // from a nested section.
        fillTrackers(info, jsonObject, 1);
        // adt_info may be absent, in which case the parsed dspId is -1.
        fillAdtInfo(info, jsonObject.optJSONObject("adt_info"), 1);
        return info;
    }

    /**
     * Null input yields an empty object rather than null. Otherwise every section object is
     * written, even when it is empty. info.action, info.content and info.dsp must be non-null,
     * because the fill methods read their fields without checks.
     */
    public static JSONObject toJson(AdInfo info) throws JSONException {
        if (info == null) {
            return new JSONObject();
        }
        JSONObject jsonObject = new JSONObject();
        fillTrackers(info, jsonObject, 2);
        JSONObject actionJson = new JSONObject();
        jsonObject.put(KEY_ACTION, actionJson);
        fillAction(info, actionJson, 2);
        JSONObject wxJson = new JSONObject();
        jsonObject.put(KEY_WX_MINI_PROG, wxJson);
        fillWxMiniProgram(info, wxJson, 2);
        JSONObject adInfo = new JSONObject();
        jsonObject.put("ad_info", adInfo);
        fillAdInfo(info, adInfo, 2);
        JSONObject adtJson = new JSONObject();
        jsonObject.put("adt_info", adtJson);
        fillAdtInfo(info, adtJson, 2);
        return jsonObject;
    }

    private static void fillTrackers(AdInfo info, JSONObject jsonObject, int mode) throws JSONException {
        if (mode == 1) {
            // optJSONArray leaves a field null when the key is absent or not an array. putOpt in
            // mode 2 skips null values, so absent tracker arrays stay absent after a round trip.
            info.impTrackers = jsonObject.optJSONArray("tk_imp");
            info.impSlideTrackers = jsonObject.optJSONArray("tk_imp_slide");
            info.clickTrackers = jsonObject.optJSONArray("tk_clk");
            info.adCloseTrackers = jsonObject.optJSONArray("tk_ad_close");
            info.dpSucTrackers = jsonObject.optJSONArray("tk_dp_suc");
            info.dpFailTrackers = jsonObject.optJSONArray("tk_dp_fail");
            info.dlBtnTrackers = jsonObject.optJSONArray("tk_dl_btn");
            info.dlBeginTrackers = jsonObject.optJSONArray("tk_dl_begin");
            info.dlDoneTrackers = jsonObject.optJSONArray("tk_dl_done");
            info.actTrackers = jsonObject.optJSONArray("tk_act");
            info.openTrackers = jsonObject.optJSONArray("tk_open");
            info.h5StartTrackers = jsonObject.optJSONArray("tk_h5_start");
            info.h5SucTrackers = jsonObject.optJSONArray("tk_h5_suc");
            info.h5FailTrackers = jsonObject.optJSONArray("tk_h5_fail");
            info.h5ActTrackers = jsonObject.optJSONArray("tk_h5_act");
            info.vStartTrackers = jsonObject.optJSONArray("tk_v_start");
            info.vPauseTrackers = jsonObject.optJSONArray("tk_v_pause");
            info.vContiTrackers = jsonObject.optJSONArray("tk_v_conti");
            info.vExitTrackers = jsonObject.optJSONArray("tk_v_exit");
            info.vCompTrackers = jsonObject.optJSONArray("tk_v_comp");
            info.vImpTrackers = jsonObject.optJSONArray("tk_v_imp");
            info.install = jsonObject.optBoolean("install", false);
            info.insTrackers = jsonObject.optJSONArray("tk_ins");
            info.adSpaceId = jsonObject.optString("adspaceid", "");
            info.adId = jsonObject.optString("adid", "");
            info.validDate = jsonObject.optString("valid_date", TimeUtils.formatDate("yyyy-MM-dd"));
            // ecpm and action_type use -1 when absent, and the string fields use "".
            info.ecpm = jsonObject.optInt("ecpm", -1);
            info.deepLink = jsonObject.optString("deep_link", "");
            info.shopDirectLd = jsonObject.optString("shop_direct_ld", "");
            info.actionType = jsonObject.optInt("action_type", -1);
            info.activate = jsonObject.optBoolean("activate", false);
        } else if (mode == 2) {
            // The key order here differs from mode 1, which has no effect because JSONObject keys
            // are unordered.
            jsonObject.putOpt("tk_imp", info.impTrackers);
            jsonObject.putOpt("tk_imp_slide", info.impSlideTrackers);
            jsonObject.putOpt("tk_clk", info.clickTrackers);
            jsonObject.putOpt("tk_ad_close", info.adCloseTrackers);
            jsonObject.putOpt("tk_dp_suc", info.dpSucTrackers);
            jsonObject.putOpt("tk_dp_fail", info.dpFailTrackers);
            jsonObject.putOpt("tk_dl_btn", info.dlBtnTrackers);
            jsonObject.putOpt("tk_dl_begin", info.dlBeginTrackers);
            jsonObject.putOpt("tk_dl_done", info.dlDoneTrackers);
            jsonObject.putOpt("tk_ins", info.insTrackers);
            jsonObject.putOpt("tk_act", info.actTrackers);
            jsonObject.putOpt("tk_open", info.openTrackers);
            jsonObject.putOpt("tk_h5_start", info.h5StartTrackers);
            jsonObject.putOpt("tk_h5_suc", info.h5SucTrackers);
            jsonObject.putOpt("tk_h5_fail", info.h5FailTrackers);
            jsonObject.putOpt("tk_h5_act", info.h5ActTrackers);
            jsonObject.putOpt("tk_v_start", info.vStartTrackers);
            jsonObject.putOpt("tk_v_pause", info.vPauseTrackers);
            jsonObject.putOpt("tk_v_conti", info.vContiTrackers);
            jsonObject.putOpt("tk_v_exit", info.vExitTrackers);
            jsonObject.putOpt("tk_v_comp", info.vCompTrackers);
            jsonObject.putOpt("tk_v_imp", info.vImpTrackers);
            // Primitive fields are boxed and therefore never null, so install, ecpm, action_type
            // and activate are always written, even at their defaults.
            jsonObject.putOpt("install", info.install);
            jsonObject.putOpt("adspaceid", info.adSpaceId);
            jsonObject.putOpt("adid", info.adId);
            jsonObject.putOpt("valid_date", info.validDate);
            jsonObject.putOpt("ecpm", info.ecpm);
            jsonObject.putOpt("deep_link", info.deepLink);
            jsonObject.putOpt("shop_direct_ld", info.shopDirectLd);
            jsonObject.putOpt("action_type", info.actionType);
            jsonObject.putOpt("activate", info.activate);
        }
    }

    private static void fillAction(AdInfo info, JSONObject jsonObject, int mode) throws JSONException {
        if (mode == 1) {
            AdInfo.ActionInfo actionInfo;
            // parseAd never passes null here, but the empty-object fallback keeps the method
            // usable on its own; a null object then ends in "no path".
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            actionInfo = new AdInfo.ActionInfo();
            info.action = actionInfo;
            actionInfo.path = jsonObject.optString("path", "");
            // A non-empty path is what makes an action valid. When path is present, each other
            // field defaults to "" if its key is missing.
            if (!TextUtils.isEmpty(actionInfo.path)) {
                actionInfo.browserPkg = jsonObject.optString("browser_pkg", "");
                actionInfo.appPkg = jsonObject.optString("app_pkg", "");
                actionInfo.appName = jsonObject.optString("app_name", "");
                actionInfo.appMd5 = jsonObject.optString("app_md5", "");
                actionInfo.appVc = jsonObject.optString("app_vc", "");
                actionInfo.appSize = jsonObject.optString("app_size", "");
                actionInfo.appPublisher = jsonObject.optString("app_publisher", "");
                actionInfo.appUserRights = jsonObject.optString("app_user_rights", "");
                actionInfo.appPrivacyAgreement = jsonObject.optString("app_privacy_agreement", "");
            } else {
                throw new JSONException("no path");
            }
        } else if (mode == 2) {
            // info.action is dereferenced directly, so writing an AdInfo that was never parsed or
            // filled fails here.
            AdInfo.ActionInfo actionInfo = info.action;
            jsonObject.putOpt("path", actionInfo.path);
            jsonObject.putOpt("browser_pkg", actionInfo.browserPkg);
            jsonObject.putOpt("app_pkg", actionInfo.appPkg);
            jsonObject.putOpt("app_name", actionInfo.appName);
            jsonObject.putOpt("app_md5", actionInfo.appMd5);
            jsonObject.putOpt("app_vc", actionInfo.appVc);
            jsonObject.putOpt("app_size", actionInfo.appSize);
            jsonObject.putOpt("app_publisher", actionInfo.appPublisher);
            jsonObject.putOpt("app_user_rights", actionInfo.appUserRights);
            jsonObject.putOpt("app_privacy_agreement", actionInfo.appPrivacyAgreement);
        }
    }

    private static void fillWxMiniProgram(AdInfo info, JSONObject jsonObject, int mode) throws JSONException {
        if (mode == 1) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // Missing keys become empty strings, so info.wxMiniProgram is always non-null after
            // parsing.
            info.wxMiniProgram = new StringPair(jsonObject.optString("prog_id", ""), jsonObject.optString("path", ""));
        } else if (mode == 2) {
            StringPair wxMiniProgram = info.wxMiniProgram;
            // A null pair leaves the section as the empty object that toJson already inserted.
            if (wxMiniProgram != null) {
                jsonObject.putOpt("prog_id", wxMiniProgram.getFirst());
                jsonObject.putOpt("path", wxMiniProgram.getSecond());
            }
        }
    }

    private static void fillAdInfo(AdInfo info, JSONObject jsonObject, int mode) throws JSONException {
        if (mode == 1) {
            AdInfo.AdContent content;
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            content = new AdInfo.AdContent();
            info.content = content;
            content.icon = jsonObject.optString("icon", "");
            content.logo = jsonObject.optString("logo", "");
            content.title = jsonObject.optString("title", "");
            content.desc = jsonObject.optString("desc", "");
            content.btnText = jsonObject.optString("btntext", "");
            content.extText = jsonObject.optString("ext_text", "");
            content.contentImg = jsonObject.optString("contentimg", "");
            content.width = jsonObject.optInt("w", 0);
            content.height = jsonObject.optInt("h", 0);
            fillImages(content, jsonObject.optJSONArray("imgs"), mode);
            content.linkedImg = jsonObject.optString("linkedimg", "");
            content.video = jsonObject.optString("video", "");
            content.videoMd5 = jsonObject.optString("video_md5", "");
            // video_size and duration are kept as strings and default to "0".
            content.videoSize = jsonObject.optString("video_size", "0");
            content.duration = jsonObject.optString("duration", "0");
            // Media rules: a video always needs non-zero w and h. A content image alone needs them
            // too, unless imgs has at least three entries. With neither a video nor a content
            // image, at least three images are required. For example, video set with w=640 and h=0
            // throws "no width or height", and two images with no video or content image throw "no
            // image".
            boolean noVideo = TextUtils.isEmpty(content.video);
            // content.imgs is non-null here because fillImages always assigns a new list in mode
            // 1.
            int imgSize = content.imgs.size();
            if (!TextUtils.isEmpty(content.contentImg) || !noVideo) {
                if (!noVideo) {
                    if (content.width == 0 || content.height == 0) {
                        throw new JSONException("no width or height");
                    }
                } else if (imgSize < 3) {
                    if (content.width == 0 || content.height == 0) {
                        throw new JSONException("no width or height");
                    }
                }
            } else if (imgSize < 3) {
                throw new JSONException("no image");
            }
        } else if (mode == 2) {
            AdInfo.AdContent content = info.content;
            jsonObject.putOpt("icon", content.icon);
            jsonObject.putOpt("logo", content.logo);
            jsonObject.putOpt("title", content.title);
            jsonObject.putOpt("desc", content.desc);
            jsonObject.putOpt("btntext", content.btnText);
            jsonObject.putOpt("ext_text", content.extText);
            jsonObject.putOpt("contentimg", content.contentImg);
            jsonObject.putOpt("w", content.width);
            jsonObject.putOpt("h", content.height);
            jsonObject.putOpt("linkedimg", content.linkedImg);
            jsonObject.putOpt("video", content.video);
            jsonObject.putOpt("video_md5", content.videoMd5);
            jsonObject.putOpt("video_size", content.videoSize);
            jsonObject.putOpt("duration", content.duration);
            // The array is attached before it is filled, so the images added by fillImages appear
            // in the output through the shared reference.
            JSONArray array = new JSONArray();
            jsonObject.putOpt("imgs", array);
            fillImages(content, array, mode);
        }
    }

    private static void fillImages(AdInfo.AdContent content, JSONArray jsonArray, int mode) throws JSONException {
        if (mode == 1) {
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            // Always replaces the list, so repeated parsing never carries over old entries.
            // Elements whose url is empty or missing are dropped, so [{"url":"a"},{"url":""}]
            // yields one item.
            content.imgs = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                AdInfo.AdContent.AdUrlItem item = new AdInfo.AdContent.AdUrlItem();
                item.url = jsonArray.optJSONObject(i).optString("url", "");
                if (!TextUtils.isEmpty(item.url)) {
                    content.imgs.add(item);
                }
            }
        } else if (mode == 2) {
            // content.imgs must be non-null here, which parsing guarantees.
            for (AdInfo.AdContent.AdUrlItem item : content.imgs) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt("url", item.url);
                jsonArray.put(jsonObject);
            }
        }
    }

    private static void fillAdtInfo(AdInfo info, JSONObject jsonObject, int mode) throws JSONException {
        if (mode == 1) {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            AdInfo.DspInfo dspInfo = new AdInfo.DspInfo();
            info.dsp = dspInfo;
            // dspId falls back to -1 when the key or the whole section is absent.
            dspInfo.dspId = jsonObject.optInt("dspid", -1);
        } else if (mode == 2) {
            // info.dsp must be non-null. After parseAd it always is, because mode 1 creates it
            // even without adt_info.
            jsonObject.putOpt("dspid", info.dsp.dspId);
        }
    }
}
