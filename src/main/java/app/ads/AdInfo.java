/*
 * Turns an ad server's JSON reply into validated AdInfo objects and writes them back out as JSON.
 * parseList hands a request's settings to parseAds, which checks the reply envelope, builds one
 * AdInfo per entry through parseAd, and keeps only the entries that pass a chain of content,
 * image, landing page and installed-package checks. The nested AdContent, AdIcon and AdScreen
 * classes hold the creative, while AdEvents and TrackingUrl hold the URL list for each tracking
 * event. toJson rebuilds a reply-shaped object from a parsed ad, getHelper lazily creates one
 * reporter per ad, and fillExtraParams copies pricing fields into eventParams once ecpm,
 * spaceType, strType and priceInfo have been set.
 */
package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed ad. Its public fields are written by parseAd and read by the getters, the validity
 * checks in parseAds, toJson and fillExtraParams.
 */
public class AdInfo {

    /**
     * Fixed when the object is built. parseAds compares it with TYPE_GDT_API to decide whether the
     * landing page may be skipped and which installed-package rule applies.
     */
    private final int adType;
    private static final String TAG = "ke";
    /**
     * When parseAd is given this type it builds a GdtApiAd instead of a plain AdInfo. The later
     * checks read the adType that the built instance carries, not the requested type.
     */
    private static final int TYPE_GDT_API = 9;

    /**
     * parseAd builds plain ads with this constructor, so their adType is 5 and never equals
     * TYPE_GDT_API.
     */
    public AdInfo() {
        this(5);
    }

    public AdInfo(int type) {
        adType = type;
    }

    /**
     * Creates the reporter on the first call and caches it in helper, so later calls get the same
     * instance bound to this ad.
     */
    public BaseAdReporter getHelper() {
        if (helper == null) {
            helper = new AdEventReporter(this);
        }
        return helper;
    }

    /**
     * Filled by parseAd from the ad's "content" object. Its string fields come from optString, so
     * a missing key leaves an empty string rather than null.
     */
    public static final class AdContent {
        public String title;
        public String desc;
        public String type;
        public String cta;
        public String appPkg;
        public String appName;
        public String appMd5;
        public String appSize;
        public String appVc;
        public String[] multiImgs;
        public AdIcon icon;
        public AdScreen screen;
    }

    public static final class AdIcon {
        public int width;
        public int height;
        public String url;
        /**
         * Read with optDouble and cast to float, so a missing key gives NaN here rather than 0.
         */
        public float aspectRatio;
    }

    public static final class AdScreen {
        public int width;
        public int height;
        public String url;
        public float aspectRatio;
    }

    /**
     * One tracking endpoint parsed from an event array entry; the channel is read from and written
     * to the key "c".
     */
    public static final class TrackingUrl {

        public String url;
        public String method;
        public JSONObject body;
        public String channel;
        /**
         * Starts false. Neither parsing nor toJson touches it, so a serialise-and-parse round trip
         * yields false again.
         */
        public boolean reported = false;

        /**
         * TextUtils.equals treats a null channel as unequal, so an entry without a channel is not
         * GDT; the comparison is case-sensitive.
         */
        public final boolean isGdt() {
            return TextUtils.equals("gdt", channel);
        }

        /**
         * Uses the same keys parseTrackArray reads, so the output can be parsed back into an equal
         * entry apart from the reported flag.
         */
        public final JSONObject toJson() {
            JSONObject json = null;
            try {
                // The object is created before any put can fail, so if a put throws, the partly
                // filled object is still returned, never null.
                json = new JSONObject();
                JsonUtils.put(json, "url", url);
                JsonUtils.put(json, "method", method);
                JsonUtils.put(json, "body", body);
                JsonUtils.put(json, "c", channel);
            } catch (Exception e) {
            }
            return json;
        }
    }

    /**
     * One TrackingUrl array per event kind. A field stays null when the reply had no entries for
     * that event, and toJson uses that null to leave the key out.
     */
    public static final class AdEvents {

        public TrackingUrl[] pv;
        public TrackingUrl[] ppv;
        public TrackingUrl[] click;
        public TrackingUrl[] download;
        public TrackingUrl[] install;
        public TrackingUrl[] error;
        public TrackingUrl[] close;
        public TrackingUrl[] open;
        public TrackingUrl[] beginDownload;
        public TrackingUrl[] active;
        public TrackingUrl[] showSlide;
        public TrackingUrl[] pause;
        public TrackingUrl[] cancel;
        public TrackingUrl[] downloadFailed;
        public TrackingUrl[] continued;
        public TrackingUrl[] update;
        public TrackingUrl[] installComplete;
        public TrackingUrl[] downloading;
        public TrackingUrl[] installing;
        public TrackingUrl[] installFailed;
        public TrackingUrl[] videoStart;
        public TrackingUrl[] videoPause;
        public TrackingUrl[] videoContinue;
        public TrackingUrl[] videoExit;
        public TrackingUrl[] videoComplete;

        // ppv is parsed but not written back
        public final JSONObject toJson() {
            // Each array is written only when non-null, and putEvents also skips empty arrays, so
            // the result can be an empty object but is never null.
            JSONObject json = null;
            try {
                json = new JSONObject();
                if (pv != null) {
                    putEvents(json, "pv", pv);
                }

                if (click != null) {
                    putEvents(json, "click", click);
                }

                if (download != null) {
                    putEvents(json, "download", download);
                }

                if (install != null) {
                    putEvents(json, "install", install);
                }

                if (error != null) {
                    putEvents(json, "error", error);
                }

                if (close != null) {
                    putEvents(json, "close", close);
                }

                if (open != null) {
                    putEvents(json, "open", open);
                }

                if (beginDownload != null) {
                    putEvents(json, "begin_download", beginDownload);
                }

                if (active != null) {
                    putEvents(json, "active", active);
                }

                if (showSlide != null) {
                    putEvents(json, "show_slide", showSlide);
                }

                if (pause != null) {
                    putEvents(json, "pause", pause);
                }

                if (cancel != null) {
                    putEvents(json, "cancel", cancel);
                }

                if (downloadFailed != null) {
                    putEvents(json, "download_failed", downloadFailed);
                }

                if (continued != null) {
                    putEvents(json, "continue_", continued);
                }

                if (update != null) {
                    putEvents(json, "update", update);
                }

                if (installComplete != null) {
                    putEvents(json, "install_complete", installComplete);
                }

                if (downloading != null) {
                    putEvents(json, "downloading", downloading);
                }

                if (installing != null) {
                    putEvents(json, "install_ing", installing);
                }

                if (installFailed != null) {
                    putEvents(json, "install_failed", installFailed);
                }

                if (videoStart != null) {
                    putEvents(json, "video_start", videoStart);
                }

                if (videoPause != null) {
                    putEvents(json, "video_pause", videoPause);
                }

                if (videoContinue != null) {
                    putEvents(json, "video_continue", videoContinue);
                }

                if (videoExit != null) {
                    putEvents(json, "video_exit", videoExit);
                }

                if (videoComplete != null) {
                    putEvents(json, "video_complete", videoComplete);
                }
            } catch (Exception e) {
            }
            return json;
        }

        /**
         * Writes the non-null JSON form of each entry into a new array stored under name. An empty
         * name, a null array or a zero-length array adds nothing to json.
         */
        private static void putEvents(JSONObject json, String name, TrackingUrl[] items) {
            if (TextUtils.isEmpty(name) || items == null || items.length == 0) {
                return;
            }

            try {
                JSONArray array = new JSONArray();
                JsonUtils.put(json, name, array);
                for (TrackingUrl url : items) {
                    // The entry's JSON is built once for this null check and again for the put, so
                    // each entry is serialised twice.
                    if (url.toJson() != null) {
                        array.put(url.toJson());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Set by parseAds to the position id whose array in "data" this ad came from; toJson writes it
     * back as "ads_id".
     */
    public String adsId;
    /**
     * Copied from the reply envelope by parseAds, so every kept ad carries 200.
     */
    public int errno;
    public AdContent content;
    public String landingPage;
    public String advId;
    public String clickId;
    /**
     * Read with optInt, so it is 0 when the reply has no duration.
     */
    public int duration;
    public String adspaceType;
    public String deepLink;
    public String relationTarget;
    public String rwh;
    public JSONObject eventParams;
    public String advertiserName;
    public String appInfoUrl;
    public String appVersion;
    /**
     * Kept as the raw string from the reply. toJson writes it as an Integer, and fillExtraParams
     * passes the string through as "cpm".
     */
    public String ecpm;
    public String spaceType;
    /**
     * fillExtraParams writes this as a decimal string, not a number.
     */
    public int strType;
    public AdResponse priceInfo; //出价的信息
    public AdEvents events;
    /**
     * Read with optLong. parseAds keeps only ads where this is above zero, so a missing or zero
     * timeout drops the ad.
     */
    public long timeout;

    /**
     * Cached by getHelper. It is protected, so subclasses can read or set it directly.
     */
    protected BaseAdReporter helper;
    String adSource;

    public final String getLandingPage() {
        return landingPage;
    }

    /**
     * After parseAd a missing title is an empty string rather than null, so only a missing content
     * object yields null here.
     */
    public final String getTitle() {
        if (content != null && content.title != null) {
            return content.title;
        }
        return null;
    }

    public final String getDesc() {
        if (content != null && content.desc != null) {
            return content.desc;
        }
        return null;
    }

    /**
     * Chooses images by content type. For example, type "10001" with a screen URL gives a
     * one-element array holding that URL, type "10003" returns multiImgs as is, and type "10004"
     * or any other type gives null.
     */
    public String[] getMultiImgs() {
        if (content == null || content.type == null) {
            return null;
        }
        if (content.type.equalsIgnoreCase("10001") || content.type.equalsIgnoreCase("10002")) {
            if (content.screen != null && content.screen.url != null) {
                return new String[] {
                    content.screen.url
                };
            }
        } else if (content.type.equalsIgnoreCase("10003")) {
            return content.multiImgs;
        }

        return null;
    }

    /**
     * Returns {width, height} only when both are positive. A 720x0 screen, or no screen at all,
     * gives null.
     */
    public final int[] getScreenSize() {
        if (content != null && content.screen != null && content.screen.width > 0
                && content.screen.height > 0) {
            return new int[] {
                    content.screen.width, content.screen.height
            };
        }
        return null;
    }

    public final String getIconUrl() {
        if (content != null && content.icon != null) {
            return content.icon.url;
        }
        return null;
    }

    /**
     * Matches "DOWNLOAD" in any letter case, so "download" also counts.
     */
    public final boolean isDownload() {
        return (content != null && content.cta != null && content.cta
                .equalsIgnoreCase("DOWNLOAD"));
    }

    /**
     * Type "10004" makes parseAds require a landing page even for a GDT ad.
     */
    private boolean isCustomType() {
        if (content != null && content.type != null && content.type.equalsIgnoreCase("10004")) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact value "2" counts as special. For example, "" or "1" returns true and "2"
     * returns false. A special adspace must carry a complete icon to pass parseAds.
     */
    public final boolean isNotSpecialAdspace() {
        return (TextUtils.isEmpty(adspaceType) || !"2".equals(adspaceType));
    }

    /**
     * Only AdRequest instances with a non-empty reply are parsed; anything else yields null. The
     * request's test flag, type, position id and rt are passed through.
     */
    public static List<AdInfo> parseList(AdRequestBase request, String jsonStr) {
        if (request instanceof AdRequest && !TextUtils.isEmpty(jsonStr)) {
            return parseAds(request.isTestFilter(), request.getType(), request.getPosId(),
                    ((AdRequest) request).getRt(), jsonStr);
        } else {
            return null;
        }
    }

    /**
     * Returns the ads that pass every check, or null when none do, so callers test for null rather
     * than an empty list.
     */
    public static List<AdInfo> parseAds(boolean testFilter, int adType, String adsId,
            String requestRt, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(adsId)) {
            return null;
        }
        List<AdInfo> list = new ArrayList<AdInfo>();
        JSONObject ads;
        try {

            ads = new JSONObject(jsonStr);
            // optInt gives 0 when errno is missing, so a reply without errno is rejected the same
            // way as an error code.
            int errno = ads.optInt("errno");
            if (errno != 200) {
                return null;
            }

            JSONObject data = ads.optJSONObject("data");
            if (data == null) {
                return null;
            }

            // The check runs only when the request carries an rt. The match ignores case, and a
            // reply without rt reads as "" here, which matches only an empty request rt.
            String rt = ads.optString("rt");
            if (requestRt != null) {
                if (!requestRt.equalsIgnoreCase(rt)) {
                    return null;
                }
            }
            // The ads for this request sit in "data" under the position id as key; if there is no
            // array under that key, the result is null.
            JSONArray adArr = data.optJSONArray(adsId);
            if (adArr == null) {
                return null;
            }
            boolean isAdvalid;
            for (int i = 0; i < adArr.length(); i++) {
                // Array elements that are not objects come back as null and are skipped.
                JSONObject ad = adArr.optJSONObject(i);
                if (ad != null) {
                    // parseAd returns null only for a null object, which the check above already
                    // rules out.
                    AdInfo adInfo = parseAd(adType, ad);
                    if (adInfo != null) {
                        adInfo.errno = errno;
                        adInfo.adsId = adsId;
                    }

                    // First gate: content must exist, the landing page must be non-empty unless
                    // the ad is GDT and not type "10004", and timeout must be positive. For
                    // example, a plain ad with an empty landingPage fails even if everything else
                    // is set.
                    isAdvalid = adInfo != null
                            && adInfo.content != null
                            && ((adInfo.adType == TYPE_GDT_API && !adInfo.isCustomType())
                                    || !TextUtils.isEmpty(adInfo.landingPage))
                            // 广告逾期数据不合理
                            && adInfo.timeout > 0;

                    // Second gate: a title and a description are required unless testFilter is
                    // set, and the screen object must exist even with zero sizes, because the
                    // image rule below reads its fields directly.
                    if (isAdvalid && (testFilter
                            || !TextUtils.isEmpty(adInfo.content.title)
                                    && !TextUtils.isEmpty(adInfo.content.desc))) {
                        isAdvalid = adInfo.content.screen != null;
                    } else {
                        isAdvalid = false;
                    }

                    // Third gate: in a special adspace ("2") the icon needs positive width and
                    // height and a URL; elsewhere the icon is not checked.
                    if (isAdvalid) {
                        if (adInfo.isNotSpecialAdspace()) {
                            isAdvalid = true;
                        } else {
                            isAdvalid = adInfo.content.icon != null
                                && adInfo.content.icon.width > 0
                                && adInfo.content.icon.height > 0
                                && !TextUtils.isEmpty(adInfo.content.icon.url);
                        }

                        // needs either a complete screen image or at least three images
                        isAdvalid = isAdvalid
                                    && ((adInfo.content.screen.width > 0
                                            && adInfo.content.screen.height > 0
                                            && !TextUtils.isEmpty(adInfo.content.screen.url))
                                        || (adInfo.content.multiImgs != null
                                                && adInfo.content.multiImgs.length >= 3));
                    }

                    if (isAdvalid) {
                        if (adInfo.adType == TYPE_GDT_API && !adInfo.isCustomType()
                                || (adInfo.landingPage.startsWith("https://")
                                        || adInfo.landingPage.startsWith("http://"))) {

                            // Dropped GDT ads also pass their advId to AdRequest.addRecentAdId;
                            // any relation_target other than "1" or "2" keeps the ad.
                            if (adInfo.adType == TYPE_GDT_API) {
                                // relation_target "1": drop if installed, "2": drop if not installed
                                if (!TextUtils.isEmpty(adInfo.content.appPkg) &&
                                        GopSdk.appContext != null &&
                                        "1".equals(adInfo.relationTarget) &&
                                        PackageUtils.isInstalled(
                                                GopSdk.appContext,
                                            adInfo.content.appPkg)) {
                                    isAdvalid = false;
                                    AdRequest.addRecentAdId(adInfo.advId);
                                } else if (!TextUtils.isEmpty(adInfo.content.appPkg) &&
                                        GopSdk.appContext != null &&
                                        "2".equals(adInfo.relationTarget) &&
                                        !PackageUtils.isInstalled(
                                                GopSdk.appContext,
                                            adInfo.content.appPkg)) {
                                    isAdvalid = false;
                                    AdRequest.addRecentAdId(adInfo.advId);
                                }
                            } else {
                                // Non-GDT ads with a package name are dropped when
                                // PackageUtils.isInstalled reports the package as installed, and
                                // nothing is recorded for them.
                                if (!TextUtils.isEmpty(adInfo.content.appPkg)) {
                                    if (GopSdk.appContext != null && PackageUtils.isInstalled(GopSdk.appContext, adInfo.content.appPkg)) {
                                        isAdvalid = false;
                                    }
                                }
                            }
                        } else {
                            isAdvalid = false;
                        }
                    }

                    if (isAdvalid) {
                        list.add(adInfo);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An empty result becomes null, matching the early returns above.
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * Wraps the ad as {errno, ads_id, data}, with content, landing page, ids, event URLs and
     * timeout under data. JSONException is caught, so an object is always returned.
     */
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("errno", errno);
            json.put("ads_id", adsId);

            JSONObject data = new JSONObject();
            json.put("data", data);
            if (content != null) {
                JSONObject jcontent = new JSONObject();
                data.put("content", jcontent);
                jcontent.put("title", content.title);
                jcontent.put("desc", content.desc);
                jcontent.put("type", content.type);
                jcontent.put("cta", content.cta);
                // The package name is written under "pkg", while parseAd reads "app_pkg".
                jcontent.put("pkg", content.appPkg);

                if (content.icon != null) {
                    JSONObject jicon = new JSONObject();
                    jcontent.put("icon", jicon);
                    jicon.put("width", content.icon.width);
                    jicon.put("height", content.icon.height);
                    jicon.put("url", content.icon.url);
                }
                if (content.screen != null) {
                    JSONObject jimage = new JSONObject();
                    jcontent.put("screen", jimage);
                    jimage.put("width", content.screen.width);
                    jimage.put("height", content.screen.height);
                    jimage.put("url", content.screen.url);
                }
            }

            data.put("landingPage", landingPage);
            data.put("adv_id", advId);
            data.put("clickid", clickId);
            data.put("duration", duration);
            data.put("deep_link", deepLink);
            data.put("relation_target", relationTarget);
            data.put("rwh", rwh);
            data.put("event_params", eventParams);
            data.put("app_info_url", appInfoUrl);
            data.put("app_version", appVersion);
            data.put("advertiser_name", advertiserName);
            // For example, ecpm "150" is written as the number 150. "1.5" or "abc" throws
            // NumberFormatException and is left out, while the other fields are still written.
            if (!TextUtils.isEmpty(ecpm)) {
                try {
                    data.put("ecpm", Integer.valueOf(ecpm));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }

            // Added only when events.toJson returns non-null, which it always does, so a parsed
            // event block always appears even if it is empty.
            if (events != null) {
                JSONObject eventsObj = events.toJson();
                if (eventsObj != null) {
                    JsonUtils.put(data, "event", eventsObj);
                }
            }

            data.put("timeout", timeout);

        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return json;
    }

    /**
     * Copies one ad object field by field. It returns null only for a null object, and it always
     * builds the ad even when the content object is missing.
     */
    private static AdInfo parseAd(int adType, JSONObject ad) {
        if (ad == null) {
            return null;
        }

        // A requested type of 9 yields a GdtApiAd, the subclass that also carries videoUrl.
        AdInfo adInfo = adType == TYPE_GDT_API ?
                new GdtApiAd() : new AdInfo();
        JSONObject content = ad.optJSONObject("content");
        if (content != null) {
            adInfo.content = new AdContent();
            adInfo.content.title = content.optString("title");
            adInfo.content.desc = content.optString("desc");
            adInfo.content.type = content.optString("type");
            adInfo.content.cta = content.optString("cta");
            adInfo.content.appMd5 = content.optString("app_md5");
            adInfo.content.appName = content.optString("app_name");
            adInfo.content.appPkg = content.optString("app_pkg");
            adInfo.content.appSize = content.optString("app_size");
            adInfo.content.appVc = content.optString("app_vc");
            if (adInfo instanceof GdtApiAd) {
                ((GdtApiAd) adInfo).videoUrl = content.optString("video_url");
            }

            // Each element is read as a string. If a read throws, the exception is caught and
            // later slots stay null, but the array keeps its full length for the three-image rule.
            JSONArray imgArray = content.optJSONArray("multi_imgs");
            if (imgArray != null) {
                try {
                    final int len = imgArray.length();
                    adInfo.content.multiImgs = new String[len];
                    for (int i = 0; i < len; i++) {
                        adInfo.content.multiImgs[i] = imgArray.getString(i);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            JSONObject ico = content.optJSONObject("icon");
            if (ico != null) {
                adInfo.content.icon = new AdIcon();
                adInfo.content.icon.width = ico.optInt("width");
                adInfo.content.icon.height = ico.optInt("height");
                adInfo.content.icon.url = ico.optString("url");
                // aspectRatio is not checked anywhere in this class, so a NaN from a missing key
                // passes validation.
                adInfo.content.icon.aspectRatio = (float) ico
                        .optDouble("aspectRatio");
            }

            JSONObject image = content.optJSONObject("screen");
            if (image != null) {
                adInfo.content.screen = new AdScreen();
                adInfo.content.screen.width = image.optInt("width");
                adInfo.content.screen.height = image.optInt("height");
                adInfo.content.screen.url = image.optString("url");
                adInfo.content.screen.aspectRatio = (float) image
                        .optDouble("aspectRatio");
            }
        }
        // optString gives "" for a missing key, so landingPage is never null, and parseAds can
        // call startsWith on it safely.
        adInfo.landingPage = ad.optString("landingPage");
        adInfo.advId = ad.optString("adv_id");
        adInfo.clickId = ad.optString("clickid");
        adInfo.duration = ad.optInt("duration");
        adInfo.adspaceType = ad.optString("adspace_type");
        adInfo.deepLink = ad.optString("deep_link");
        adInfo.relationTarget = ad.optString("relation_target");
        adInfo.rwh = ad.optString("rwh");
        adInfo.eventParams = ad.optJSONObject("event_params");
        adInfo.appInfoUrl = ad.optString("app_info_url");
        adInfo.advertiserName = ad.optString("advertiser_name");
        adInfo.appVersion = ad.optString("app_version");
        adInfo.ecpm = ad.optString("ecpm");


        // Each event key gets an array only when the reply has a non-empty array for it, so absent
        // or empty keys leave the field null.
        JSONObject eventObj = ad.optJSONObject("event");
        if (eventObj != null) {
            adInfo.events = new AdEvents();
            JSONArray items = eventObj.optJSONArray("pv");
            if (items != null && items.length() > 0) {
                adInfo.events.pv = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.pv, items);
            }

            items = eventObj.optJSONArray("ppv");
            if (items != null && items.length() > 0) {
                adInfo.events.ppv = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.ppv, items);
            }

            items = eventObj.optJSONArray("click");
            if (items != null && items.length() > 0) {
                adInfo.events.click = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.click, items);
            }

            items = eventObj.optJSONArray("download");
            if (items != null && items.length() > 0) {
                adInfo.events.download = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.download, items);
            }

            items = eventObj.optJSONArray("install");
            if (items != null && items.length() > 0) {
                adInfo.events.install = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.install, items);
            }

            items = eventObj.optJSONArray("error");
            if (items != null && items.length() > 0) {
                adInfo.events.error = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.error, items);
            }

            items = eventObj.optJSONArray("close");
            if (items != null && items.length() > 0) {
                adInfo.events.close = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.close, items);
            }

            items = eventObj.optJSONArray("open");
            if (items != null && items.length() > 0) {
                adInfo.events.open = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.open, items);
            }

            items = eventObj.optJSONArray("begin_download");
            if (items != null && items.length() > 0) {
                adInfo.events.beginDownload = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.beginDownload, items);
            }

            items = eventObj.optJSONArray("active");
            if (items != null && items.length() > 0) {
                adInfo.events.active = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.active, items);
            }

            items = eventObj.optJSONArray("pause");
            if (items != null && items.length() > 0) {
                adInfo.events.pause = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.pause, items);
            }

            items = eventObj.optJSONArray("cancel");
            if (items != null && items.length() > 0) {
                adInfo.events.cancel = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.cancel, items);
            }

            items = eventObj.optJSONArray("download_failed");
            if (items != null && items.length() > 0) {
                adInfo.events.downloadFailed = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.downloadFailed, items);
            }

            items = eventObj.optJSONArray("continue");
            if (items != null && items.length() > 0) {
                adInfo.events.continued = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.continued, items);
            }

            items = eventObj.optJSONArray("install_complete");
            if (items != null && items.length() > 0) {
                adInfo.events.installComplete = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.installComplete, items);
            }

            items = eventObj.optJSONArray("downloading");
            if (items != null && items.length() > 0) {
                adInfo.events.downloading = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.downloading, items);
            }

            items = eventObj.optJSONArray("install_ing");
            if (items != null && items.length() > 0) {
                adInfo.events.installing = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.installing, items);
            }

            items = eventObj.optJSONArray("install_failed");
            if (items != null && items.length() > 0) {
                adInfo.events.installFailed = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.installFailed, items);
            }

            items = eventObj.optJSONArray("video_start");
            if (items != null && items.length() > 0) {
                adInfo.events.videoStart = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.videoStart, items);
            }

            items = eventObj.optJSONArray("video_pause");
            if (items != null && items.length() > 0) {
                adInfo.events.videoPause = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.videoPause, items);
            }

            items = eventObj.optJSONArray("video_continue");
            if (items != null && items.length() > 0) {
                adInfo.events.videoContinue = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.videoContinue, items);
            }

            items = eventObj.optJSONArray("video_exit");
            if (items != null && items.length() > 0) {
                adInfo.events.videoExit = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.videoExit, items);
            }

            items = eventObj.optJSONArray("video_complete");
            if (items != null && items.length() > 0) {
                adInfo.events.videoComplete = new TrackingUrl[items.length()];
                parseTrackArray(adInfo.events.videoComplete, items);
            }
        }

        // optLong gives 0 when timeout is missing, and parseAds then drops the ad.
        adInfo.timeout = ad.optLong("timeout");
        return adInfo;
    }

    /**
     * Writes the price fields into eventParams; ecpm and spaceType go in as strings and strType is
     * converted with String.valueOf. The five priceInfo fields are added only when priceInfo is
     * set, with dealCpm and coef turned into strings.
     */
    public final void fillExtraParams() {
        JsonUtils.put(eventParams, "cpm", ecpm);
        JsonUtils.put(eventParams, "space_type", spaceType);
        JsonUtils.put(eventParams, "str_type", String.valueOf(strType));
        if (priceInfo != null) {
            JsonUtils.put(eventParams, "deal_cpm", String.valueOf(priceInfo.dealCpm));
            JsonUtils.put(eventParams, "coef", String.valueOf(priceInfo.coef));
            JsonUtils.put(eventParams, "s_errno", priceInfo.serverErrno);
            JsonUtils.put(eventParams, "formula", priceInfo.formula);
            JsonUtils.put(eventParams, "price_type", priceInfo.priceType);
        }
    }

    /**
     * The caller sizes trackingUrl to items.length, so slot j always matches element j. If reading
     * element j throws a JSONException, it is logged and slot j stays null.
     */
    private static void parseTrackArray(TrackingUrl[] trackingUrl, JSONArray items) {
        for (int j = 0; j < items.length(); j++) {
            JSONObject track = null;
            try {
                track = (JSONObject) items.get(j);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (track != null) {
                // Missing keys give "" for url, method and channel, and null for body, because
                // body is read with optJSONObject.
                trackingUrl[j] = new TrackingUrl();
                trackingUrl[j].url = track.optString("url");
                trackingUrl[j].method = track.optString("method");
                trackingUrl[j].body = track.optJSONObject("body");
                trackingUrl[j].channel = track.optString("c");
            }
        }
    }
}
