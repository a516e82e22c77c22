package app.ads;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeAdHandler {
    private static LinkedHashMap<String, WeakReference<AdTemplateBase>> cache = new LinkedHashMap<>(64);

    /**
     * h5 action 回调
     */
    private static void sendCallback(String uniqueId, String btnText) {
        try {
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uniqueId", uniqueId);
            jsonObject.put("btnText", btnText);
            bundle.putString("args", jsonObject.toString());
            GopSdk.INSTANCE.getAdEventListener().onEvent("other_callback", bundle);
        } catch (Exception e2) {
        }
    }

    public static void handleExposureAction(Bundle params) {
        Object[] arr0 = new Object[2];
        arr0[0] = "NativeAdHelper handleExposureAction";
        arr0[1] = params;
        if (params != null && params.containsKey("id") && params.containsKey("event")) {
            try {
                String uniqueid = params.getString("id", null);
                String event = params.getString("event", null);
                if (cache.containsKey(uniqueid)) {
                    AdTemplateBase x = (cache.get(uniqueid)).get();
                    if ("pv".equals(event)) {
                        if (x != null && (x instanceof AppDownloadAd)) {
                            AppDownloadAd nativeAd = (AppDownloadAd) x;
                            nativeAd.reportPv(null);
                            nativeAd.onBind(null);
                        }
                    } else if ("ppv".equals(event) && x != null && (x instanceof AppDownloadAd)) {
                        ((AppDownloadAd) x).reportPhysicalPv();
                    }
                }
            } catch (Exception e2) {
            }
        }
    }

    public static void handleClickAction(Bundle params) {
        Object[] arr0 = new Object[2];
        arr0[0] = "NativeAdHelper handleClickAction";
        arr0[1] = params;
        if (params != null && params.containsKey("HANDLE_CLICK_ACTION_KEY")) {
            Object[] arr2 = new Object[2];
            arr2[0] = "NativeAdHelper handleClickAction json";
            arr2[1] = params.getString("HANDLE_CLICK_ACTION_KEY");
            try {
                JSONObject jsonObject = new JSONObject(params.getString("HANDLE_CLICK_ACTION_KEY"));
                int eventX = jsonObject.optInt("eventX");
                int eventY = jsonObject.optInt("eventY");
                jsonObject.optInt("action");
                String unique_id = jsonObject.optString("uniqueId");
                if (cache.containsKey(unique_id)) {
                    AdTemplateBase t = (cache.get(unique_id)).get();
                    if (t != null) {
                        Object[] arr4 = new Object[1];
                        arr4[0] = "ok: template is NOT null!";
                        Object[] arr5 = new Object[2];
                        arr5[0] = "template class:";
                        arr5[1] = t.getClass().getSimpleName();
                        Random r = new Random(System.currentTimeMillis());
                        // simulated touch: down at the reported point, up within a few pixels of it
                        Point ptDown = new Point(eventX, eventY);
                        Point ptUp = new Point(eventX + (5 - r.nextInt(10)), eventY + (5 - r.nextInt(10)));
                        if (t instanceof AppDownloadAd) {
                            ((AppDownloadAd) t).onTouchPosition(null, ptDown, ptUp);
                        }
                    } else {
                        Object[] arr6 = new Object[1];
                        arr6[0] = "error: template is null!";
                    }
                } else {
                    Object[] arr3 = new Object[1];
                    arr3[0] = "error: on action no id cached!";
                }
            } catch (Exception ex) {
            }
        }
    }

    public static void cacheAds(List<AdTemplateBase> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                AdTemplateBase ad = list.get(i);
                if (ad != null) {
                    Object[] arr = new Object[4];
                    arr[0] = "cache ad:";
                    arr[1] = ad.uniqueId;
                    arr[2] = "-->";
                    arr[3] = ad.getExtraJson();
                    String unique_id = ad.uniqueId;
                    Object[] arr2 = new Object[2];
                    arr2[0] = "cache ads with unique id:";
                    arr2[1] = unique_id;
                    synchronized (cache) {
                        cache.put(unique_id, new WeakReference<>(ad));
                        // keep at most 60 entries, dropping the oldest first
                        Iterator<Map.Entry<String, WeakReference<AdTemplateBase>>> it = cache.entrySet().iterator();
                        while (cache.size() > 60 && it.hasNext()) {
                            it.next();
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    public static String getNativeAdData(Bundle params) {
        Object[] arr0 = new Object[2];
        arr0[0] = "NativeAdHelper getNativeAdData";
        arr0[1] = params;
        if (params != null) {
            try {
                if (params.containsKey("id")) {
                    String id = params.getString("id", null);
                    int index = params.getInt("index", 10);
                    Object[] arr2 = new Object[3];
                    arr2[0] = "get id and index from h5";
                    arr2[1] = id;
                    arr2[2] = Integer.valueOf(index);
                    if (cache.containsKey(id)) {
                        AdTemplateBase ad = (cache.get(id)).get();
                        if (ad == null) {
                            cache.remove(id);
                            return null;
                        }
                        if (ad instanceof AppDownloadAd) {
                            AdInfo adInfo = ((AppDownloadAd) ad).getContent();
                            Object[] arr3 = new Object[3];
                            arr3[0] = "测试视频广告：";
                            arr3[1] = ad.containerType;
                            arr3[2] = adInfo.content.type;
                            if (TextUtils.equals(adInfo.content.type, "10004")) {
                                return null;
                            }
                        }
                        JSONObject res = new JSONObject();
                        res.put("uniqueId", id);
                        res.put("title", ad.getTitle());
                        res.put("desc", ad.getDescription());
                        JSONArray jsonArray = new JSONArray();
                        String[] list = ad.getImageUrls();
                        if (list != null) {
                            for (int i = 0; i < list.length; i++) {
                                String url = list[i];
                                Object[] arr4 = new Object[3];
                                arr4[0] = "image url:";
                                arr4[1] = "list[i]";
                                arr4[2] = url;
                                if (!TextUtils.isEmpty(url)) {
                                    jsonArray.put(url);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(ad.getTitle()) || TextUtils.isEmpty(ad.getDescription()) || jsonArray.length() <= 0) {
                            return null;
                        }
                        res.put("imgList", jsonArray);
                        if (list == null || list.length < 3) {
                            if (index >= 10) {
                                res.put("type", 1);
                            } else {
                                res.put("type", 2);
                            }
                        } else {
                            res.put("type", 3);
                        }
                        if (TextUtils.isEmpty(ad.getExtraTag())) {
                            if (ad.isReady()) {
                                res.put("btnText", "立即下载");
                            } else {
                                res.put("btnText", "立即查看");
                            }
                        } else {
                            res.put("btnText", ad.getExtraTag());
                        }
                        return res.toString();
                    }
                    Object[] arr22 = new Object[2];
                    arr22[0] = "error: not cached !!";
                    arr22[1] = id;
                } else {
                    Object[] arr = new Object[1];
                    arr[0] = "error: no id ";
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static void onDownloadStart(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onDownload";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "下载中");
        }
    }

    public static void onProgressUpdate(String uniqueId, int progress) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[3];
            arr[0] = "native helper onProgressUpdate";
            arr[1] = uniqueId;
            arr[2] = Integer.valueOf(progress);
            sendCallback(uniqueId, "下载中");
        }
    }

    public static void onDownloadFinished(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onDownloadFinished";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "安装");
        }
    }

    public static void onInstallReady(String uniqueId, String type) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[3];
            arr[0] = "native helper onDownloadFinished";
            arr[1] = uniqueId;
            arr[2] = type;
            sendCallback(uniqueId, "安装");
        }
    }

    public static void onDownloadFinishedWithCode(String uniqueId, int error) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[3];
            arr[0] = "native helper onDownloadFinished";
            arr[1] = uniqueId;
            arr[2] = Integer.valueOf(error);
            sendCallback(uniqueId, "立即下载");
        }
    }

    public static void onDownloadPaused(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onDownloadPaused";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "开始下载");
        }
    }

    public static void onDownloadResumed(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onDownloadResumed";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "下载中");
        }
    }

    public static void onInstallStart(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onStartInstallApk";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "开始安装");
        }
    }

    public static void onInstalled(String uniqueId, int code) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[3];
            arr[0] = "native helper onApkInstalled";
            arr[1] = uniqueId;
            arr[2] = Integer.valueOf(code);
            sendCallback(uniqueId, "打开");
        }
    }

    public static void onInstallFailed(String uniqueId) {
        if (cache.containsKey(uniqueId)) {
            Object[] arr = new Object[2];
            arr[0] = "native helper onApkInstallFailed";
            arr[1] = uniqueId;
            sendCallback(uniqueId, "安装");
        }
    }
}
