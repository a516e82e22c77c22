/*
 * Builds one tracking event as a JSON payload and posts it to a reporting endpoint. A constructor
 * fills a DeviceInfoJson with device data plus ad or scene fields. The add methods append event
 * details and return this for chaining. send() then adds markType-specific fields, logs a summary
 * and reports to the tracking URL with markType appended. The scene-bean constructor differs: it
 * reports straight away to the scene URL. The payload is shared mutable state, so a later write to
 * a key replaces the earlier value.
 */
package com.ak.torch.report;

import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkJSONUtil;
import com.ak.torch.base.util.AkStringUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.TorchIdUtil;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;
import com.ak.torch.core.services.adplaforms.base.ISceneMonitor;
import com.ak.torch.core.services.markpoint.MarkPoint;

import org.json.JSONArray;
import org.json.JSONException;
import com.qihoo.ak.utils.ServerAddress;

public final class TrackingMarkPoint implements MarkPoint {

    /**
     * Event code; it decides which extras send() adds, which URL it uses and the suffix appended
     * to that URL.
     */
    private int markType;

    /**
     * 埋点字段
     */
    private DeviceInfoJson payload;

    /**
     * Set only by the TkBean constructor; when present, send() adds the ad id and per-type ad
     * details from it.
     */
    private TkBean tkBean;

    /**
     * Bare event: device info plus type. The type put sits in the same try, so if fillDeviceInfo
     * throws, type is left out of the payload.
     */
    public TrackingMarkPoint(int type) {
        this.markType = type;
        this.payload = new DeviceInfoJson();
        try {
            payload.fillDeviceInfo();
            AkJSONUtil.safePut(payload, "type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Ad event without a bean; ecpm is passed as 0, so zjs is written as 0.
     */
    public TrackingMarkPoint(String torchSpaceId, String adSpaceId, String adAppKey, int plId,
                             String requestId, int markType, int clickSource, JSONArray testIdArry) {
        this.markType = markType;
        this.payload = new DeviceInfoJson();
        try {
            fillAdParams(torchSpaceId, adSpaceId, adAppKey, plId, requestId, markType,
                    clickSource, testIdArry, 0);
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
    }

    /**
     * A null bean returns before any field is set, leaving payload and tkBean null and markType 0.
     * Otherwise the bean supplies all ad fields, and its display type becomes displaytype.
     */
    public TrackingMarkPoint(TkBean tkBean, int markType) {
        if (null == tkBean) {
            return;
        }
        this.tkBean = tkBean;
        this.markType = markType;
        this.payload = new DeviceInfoJson();
        try {
            fillAdParams(this.tkBean.getTorchSpaceId(), this.tkBean.getAdSpaceId(), this.tkBean.getAppKey(),
                    this.tkBean.getPlatformId(), this.tkBean.getReqId(), markType, tkBean.getDisplayType(),
                    tkBean.getTestIdArry(), this.tkBean.getEcpm());
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
    }


    /**
     * Scene-style ad event: agspaceid is written exactly as given, with no fallback, and no
     * adspaceid, adappkey, plid or reqid is added.
     */
    public TrackingMarkPoint(String torchSpaceId, int markType, int clickSource, JSONArray testIdArry, int ecpm) {
        this.markType = markType;
        this.payload = new DeviceInfoJson();
        try {
            fillSceneParams(torchSpaceId, markType, clickSource, testIdArry, ecpm);
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
    }


    /**
     * markType is never set here, so it stays 0, and send() is not involved; the report goes out
     * at once with tag scene_up. payload is created first inside the try, so a failure such as a
     * null bean still uploads whatever was filled before it.
     */
    public TrackingMarkPoint(ISceneBean bean) {
        try {
            payload = new DeviceInfoJson();
            payload.fillDeviceInfo();
            AkJSONUtil.safePut(payload, "sceneid", bean.getSceneId());
            AkJSONUtil.safePut(payload, "parentid", bean.getParentSceneId());
            AkJSONUtil.safePut(payload, "scenename", bean.getSceneName());
            AkJSONUtil.safePut(payload, "starttime", bean.getStartTime());
            AkJSONUtil.safePut(payload, "endtime", bean.getEndTime());
            AkJSONUtil.safePut(payload, "scenelevel", bean.getLevel());
            AkJSONUtil.safePut(payload, "scenetype", bean.getType());
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
        HttpReporter.report(ServerAddress.of(SDKConfig.sSceneUrl), payload.toString(),
                "scene_up", new ReportCallback());
    }


    /**
     * Device info and ad fields share one try, so a failure in fillDeviceInfo drops every ad field
     * that follows it.
     */
    private DeviceInfoJson fillAdParams(String torchSpaceId, String adSpaceId, String adAppKey, int plId,
                                        String requestId, int type, int clickSource, JSONArray testIdArry, int ecpm) {
        try {
            payload.fillDeviceInfo();
            AkJSONUtil.safePut(payload, "adspaceid", adSpaceId);
            AkJSONUtil.safePut(payload, "agappkey", SDKConfig.APPKEY);
            // TextUtils.isEmpty is true for null or "". A blank torchSpaceId makes agspaceid
            // derive from adSpaceId with a prefix, and a blank adAppKey makes adappkey derive from
            // SDKConfig.APPKEY without one.
            if (TextUtils.isEmpty(torchSpaceId)) {
                AkJSONUtil.safePut(payload, "agspaceid", TorchIdUtil.getTorchKeyWithPrefix(adSpaceId));
            } else {
                AkJSONUtil.safePut(payload, "agspaceid", torchSpaceId);
            }
            if (TextUtils.isEmpty(adAppKey)) {
                AkJSONUtil.safePut(payload, "adappkey", TorchIdUtil.getTorchKeyWithoutPrefix(SDKConfig.APPKEY));
            } else {
                AkJSONUtil.safePut(payload, "adappkey", adAppKey);
            }
            AkJSONUtil.safePut(payload, "plid", plId);
            AkJSONUtil.safePut(payload, "reqid", requestId);
            AkJSONUtil.safePut(payload, "type", type);
            AkJSONUtil.safePut(payload, "displaytype", clickSource);
            AkJSONUtil.safePut(payload, "testIdpro", testIdArry);
            AkJSONUtil.safePut(payload, "zjs", ecpm);
        } catch (Throwable throwable) {
            AkLogUtils.debug(throwable);
        }
        return payload;
    }


    /**
     * Unlike fillAdParams, a fillDeviceInfo failure is ignored here and the scene fields are still
     * written.
     */
    private DeviceInfoJson fillSceneParams(String torchSpaceId, int type, int clickSource, JSONArray testIdArry, int ecpm) {
        try {
            payload.fillDeviceInfo();
        } catch (JSONException ignore) {
        }
        AkJSONUtil.safePut(payload, "agspaceid", torchSpaceId);
        AkJSONUtil.safePut(payload, "agappkey", SDKConfig.APPKEY);
        AkJSONUtil.safePut(payload, "type", type);
        AkJSONUtil.safePut(payload, "displaytype", clickSource);
        AkJSONUtil.safePut(payload, "testIdpro", testIdArry);
        AkJSONUtil.safePut(payload, "zjs", ecpm);
        return payload;
    }


    /**
     * Each null argument just skips its pair of keys; touchablex and touchabley take the view's
     * width and height in pixels, not a position.
     */
    @Override
    public final MarkPoint addClick(View view, Point down, Point up) {
        if (null != view) {
            AkJSONUtil.safePut(payload, "touchablex", view.getWidth());
            AkJSONUtil.safePut(payload, "touchabley", view.getHeight());
        }
        if (null != down) {
            AkJSONUtil.safePut(payload, "downx", down.x);
            AkJSONUtil.safePut(payload, "downy", down.y);
        }
        if (null != up) {
            AkJSONUtil.safePut(payload, "upx", up.x);
            AkJSONUtil.safePut(payload, "upy", up.y);
        }
        return this;
    }

    /**
     * errcode and errmsg are added only for type 1; for any other type, values from an earlier
     * addErrorMsg stay. reqtime is stored as a string, so 1700 becomes "1700". This method shares
     * the status key with addTorchRequestEvent, so the later call wins.
     */
    @Override
    public final MarkPoint addRequestEvent(int enable, int plAll, int plReadySize, int type, int errorCode, String errorMsg, long time, String requestId) {
        AkJSONUtil.safePut(payload, "reqtype", enable);
        AkJSONUtil.safePut(payload, "reqnum", plAll);
        AkJSONUtil.safePut(payload, "resnum", plReadySize);
        AkJSONUtil.safePut(payload, "status", type);
        if (type == 1) {
            AkJSONUtil.safePut(payload, "errcode", errorCode);
            AkJSONUtil.safePut(payload, "errmsg", AkStringUtil.replace(errorMsg));
        }
        AkJSONUtil.safePut(payload, "reqtime", String.valueOf(time));
        AkJSONUtil.safePut(payload, "loadid", requestId);
        return this;
    }

    /**
     * Same error rule as addRequestEvent: errcode and errmsg are written only when type is 1.
     * strategy_cost and costtime stay numeric, unlike reqtime.
     */
    @Override
    public final MarkPoint addTorchRequestEvent(int enable, long strategyTime, int type, int errorCode, String errorMsg, long costTime) {
        AkJSONUtil.safePut(payload, "strategy_type", enable);
        AkJSONUtil.safePut(payload, "strategy_cost", strategyTime);
        AkJSONUtil.safePut(payload, "status", type);
        if (type == 1) {
            AkJSONUtil.safePut(payload, "errcode", errorCode);
            AkJSONUtil.safePut(payload, "errmsg", AkStringUtil.replace(errorMsg));
        }
        AkJSONUtil.safePut(payload, "costtime", costTime);
        return this;
    }

    @Override
    public final MarkPoint addDislikeLevel(int level) {
        AkJSONUtil.safePut(payload, "dislikelevel", level);
        return this;
    }

    @Override
    public final MarkPoint addInstalled(int status) {
        AkJSONUtil.safePut(payload, "pkg_status", status);
        return this;
    }

    @Override
    public final MarkPoint addErrorMsg(int errorCode, String errorMsg) {
        AkJSONUtil.safePut(payload, "errcode", errorCode);
        AkJSONUtil.safePut(payload, "errmsg", AkStringUtil.replace(errorMsg));
        return this;
    }

    @Override
    public final void send() {
        // Default endpoint; only the bean-backed 81–85 branch below replaces it.
        String appendURL = ServerAddress.of(SDKConfig.sTrackingUrl);
        //场景监控服务存在时上传场景Id
        BaseService service;
        // Scene ids are attached only when a scene_monitor service is registered and markType is
        // one of the listed codes; the service is then cast to ISceneMonitor.
        if (null != (service = AkSystem.getService("scene_monitor"))) {
            switch (markType) {
                case 0:
                case 1:
                case 2:
                case 10:
                case 11:
                case 12:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 143:
                case 144:
                case 21:
                case 31:
                    AkJSONUtil.safePut(payload, "sceneids", ((ISceneMonitor) service).getSceneIds());
                    break;
            }
        }
        // Bean-backed marks always carry adid; the other constructors leave tkBean null and skip
        // this block.
        if (null != tkBean) {
            AkJSONUtil.safePut(payload, "adid", tkBean.getAdId());
            switch (markType) {
                case 10:
                case 12:
                    AkJSONUtil.safePut(payload, "adres", tkBean.getAdContent());
                    AkJSONUtil.safePut(payload, "index", tkBean.getIndex());
                    AkJSONUtil.safePut(payload, "clktype", tkBean.getActionType());
                    // Timing example: start 1000, success 1300 and now 2000 give reqcosttime 300
                    // and discosttime 700.
                    AkJSONUtil.safePut(payload, "reqcosttime", tkBean.getReqSuccessTime() - tkBean.getStartReqTime());
                    AkJSONUtil.safePut(payload, "discosttime", AkTimeUtils.getCurrentTimeMillis() - tkBean.getReqSuccessTime());
                    break;
                case 11:
                    AkJSONUtil.safePut(payload, "clktype", tkBean.getActionType());
                    break;
                case 21:
                    AkJSONUtil.safePut(payload, "clktype", tkBean.getActionType());
                    break;
                // These codes add nothing beyond adid.
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                    break;
                case 51:
                case 61:
                case 65:
                    break;
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                    // Video events go to the video URL instead; the fall-through into default only
                    // breaks. Without a bean, codes 81–85 still use the default URL.
                    appendURL = ServerAddress.of(SDKConfig.sVideoTrackingUrl);
                default:
                    break;
            }
        }
        Soutil soutil = Soutil.Holder.INSTANCE;
        // Reads fields back for the debug log, using "" for absent keys. Numbers such as plid 3
        // come back as "3", and sdkVersion joins sdkv and sdkcorev, giving "5.25.3225".
        String appName = payload.optString("appname", "");
        String appPkg = payload.optString("apppkg", "");
        String appVersion = payload.optString("appv", "");
        String sdkVersion = payload.optString("sdkv", "") + "." + payload.optString("sdkcorev", "");
        String agAppKey = payload.optString("agappkey", "");
        String agSpaceId = payload.optString("agspaceid", "");
        String adAppKey = payload.optString("adappkey", "");
        String adSpaceId = payload.optString("adspaceid", "");
        String plId = payload.optString("plid", "");
        String displayType = payload.optString("displaytype", "");
        String errorCode = payload.optString("errcode", "");
        String errorMsg = payload.optString("errmsg", "");
        // Codes 0–2 log the full app and ad summary, the listed ad codes log a short one, and any
        // other code logs nothing; logging does not change what is sent.
        switch (markType) {
            case 0:
            case 1:
            case 2:
                AkLogUtils.debug("ReviewTrackingLog \uff1aevent \uff1a" + markType + "\uff1bappname:" + appName
                        + "\uff1bapppkg\uff1a" + appPkg + "\uff1bappv\uff1a" + appVersion
                        + "\uff1bsdkVersion\uff1a" + sdkVersion + "\uff1bagappkey\uff1a" + agAppKey
                        + "\uff1bagspaceid\uff1a" + agSpaceId + "\uff1badappkey\uff1a" + adAppKey
                        + "\uff1badspaceid\uff1a" + adSpaceId + "\uff1bplid\uff1a" + plId
                        + "\uff1bdisplaytype\uff1a" + displayType + "\uff1berrcode\uff1a" + errorCode
                        + "\uff1berrmsg\uff1a" + errorMsg);
                break;
            case 10:
            case 11:
            case 12:
            case 21:
            case 31:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 51:
            case 61:
            case 65:
            case 73:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:
            case 143:
            case 144:
                AkLogUtils.debug("ReviewTrackingLog \uff1aevent \uff1a" + markType + "\uff1bplId:" + plId
                        + "\uff1badspaceid\uff1a" + adSpaceId + "\uff1bdisplaytype\uff1a" + displayType);
                break;
            default:
                break;
        }
        // The URL ends with the numeric code, for example the base plus "10" for markType 10, with
        // tag torch_10; the payload includes everything added up to this point.
        HttpReporter.report(appendURL + markType, payload.toString(), "torch_" + markType, new ReportCallback());
    }
}
