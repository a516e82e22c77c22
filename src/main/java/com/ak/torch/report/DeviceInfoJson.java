/*
 * Collects device, screen, app and SDK identity into one JSON object that tracking events use as
 * their base payload; fillDeviceInfo writes a fixed set of keys onto the object itself.
 */
package com.ak.torch.report;

import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.util.AkDeviceUtils;
import com.ak.torch.base.util.AkPackageUtil;
import com.ak.torch.base.util.AkScreenUtil;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.base.util.NetWorkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfoJson extends JSONObject {
    /**
     * put replaces any existing value, so calling this again refreshes every key, including the st
     * timestamp, which is stored as a string taken at call time; a JSONException stops filling at
     * the failing key and keeps those already written.
     */
    public final void fillDeviceInfo() throws JSONException {
        put("fp", SDKConfig.getFingerprint());
        put("brand", AkDeviceUtils.getDeviceBrand());
        put("model", AkDeviceUtils.getModel());
        put("sh", AkScreenUtil.getHeight());
        put("sw", AkScreenUtil.getWidth());
        put("dip", AkScreenUtil.getDeviceDensity());
        put("sdkv", "5.25");
        put("sdkcorev", "3225");
        put("appv", AkPackageUtil.getAppVersionName(ApplicationHelper.getAppPackageName()));
        put("appname", AkPackageUtil.getAppName(ApplicationHelper.getAppPackageName()));
        put("apppkg", ApplicationHelper.getAppPackageName());
        put("st", String.valueOf(AkTimeUtils.getCurrentTimeMillis()));
        put("os", 1);
        put("osv", AkDeviceUtils.getSystemVersion());
        put("osvint", AkDeviceUtils.getSystemVersionInt());
        put("net", NetWorkUtils.getNetworkType());
        put("appvint", AkPackageUtil.getAppVersionCode(ApplicationHelper.getAppPackageName()));
        put("channelid", 7);
        put("oaid", AkDeviceUtils.getOAID());
        put("channelcode", SDKConfig.sChannelCode);
    }
}
