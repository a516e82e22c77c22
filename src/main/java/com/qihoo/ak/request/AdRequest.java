/*
 * Builds, encrypts and decodes one ad-space request. buildRequestBody gathers device, app,
 * location and ad-space fields into a UTF-8 JSON body. encrypt takes the params from the base
 * class, gzips their body, zero-pads it to the AES block size and encrypts it in CBC mode with a
 * per-instance AES key, and sends that key RSA-encrypted in the skey query parameter.
 * parseResponse decrypts the reply with the same key and maps its ads array to AdInfo objects,
 * with a distinct error result for each kind of failure. The key is created lazily and kept, so
 * encrypt must run before parseResponse on the same object.
 */
package com.qihoo.ak.request;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.ak.ad.json.AdJsonMapper;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.wechat.WxMiniProgram;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.http.HttpRequestParams;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.factory.permission.PermissionManager;
import com.qihoo.ak.info.AdInfoType;
import com.qihoo.ak.info.AdSize;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AesKeyUtils;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.utils.DeviceUtils;
import com.qihoo.ak.utils.DisplayUtils;
import com.qihoo.ak.utils.IoUtils;
import com.qihoo.ak.utils.JsonUtils;
import com.qihoo.ak.utils.LocationHelper;
import com.qihoo.ak.utils.Md5Utils;
import com.qihoo.ak.utils.NetworkType;
import com.qihoo.ak.utils.PackageHelper;
import com.qihoo.ak.utils.RsaUtils;
import com.qihoo.ak.utils.TimeUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdRequest extends BaseRequest {

    private final String baseUrl;
    private final String adSpaceId;
    private final int adType;
    private final int adCount;
    private final AdSize adSize;
    private final AdInfoType adInfoType;
    private final int channelId;
    private final String appChannel;
    private final boolean secure;
    private final boolean testMode;
    private final int adNum;
    private final int adTypeCode;
    private final String adSizeParam;
    private final int maxRetry;
    private final int retryInterval;

    /**
     * Per-instance cache for getUid; it stays empty after a failed hash, so the next call tries
     * again.
     */
    private String cachedUid = "";
    /**
     * Created by getAesKey and shared by encrypt and parseResponse; the reply decrypts only with
     * the key that was sent in skey.
     */
    private byte[] aesKey;

    /**
     * Copies every Builder value; any that were never set stay null, zero or false.
     */
    public AdRequest(Builder builder) {
        baseUrl = builder.baseUrl;
        adSpaceId = builder.adSpaceId;
        adType = builder.adType;
        adCount = builder.adCount;
        adSize = builder.adSize;
        adInfoType = builder.infoType;
        channelId = builder.channelId;
        appChannel = builder.appChannel;
        secure = builder.secure;
        testMode = builder.testMode;
        adNum = builder.adNum;
        adTypeCode = builder.adTypeCode;
        adSizeParam = builder.adSizeParam;
        maxRetry = builder.maxRetry;
        retryInterval = builder.retryInterval;
    }

    @Override
    public String buildQueryString() {
        StringBuilder sb = new StringBuilder(baseUrl);
        // Test-mode pairs start with &, so baseUrl must already hold a query part; outside test
        // mode the result is baseUrl unchanged.
        if (testMode) {
            sb.append("&ad_type=").append(adTypeCode);
            sb.append("&ad_num=").append(adNum);
            sb.append("&ad_size=").append(adSizeParam);
        }
        return sb.toString();
    }

    /**
     * Any exception, including a location string that does not parse as a number, yields an empty
     * array instead of null.
     */
    @Override
    public byte[] buildRequestBody() {
        byte[] result = null;
        try {
            JSONObject root = new JSONObject();
            root.put("pver", 4);
            root.put("sdkv", "1.2");
            root.put("sdkcorev", "7");
            root.put("channelid", channelId);
            root.put("os", 1);
            root.put("osv", DeviceUtils.getOsVersion());
            root.put("osvint", DeviceUtils.getSdkVersion());
            root.put("model", DeviceUtils.getModel());
            root.put("sw", DisplayUtils.getShortSide());
            root.put("sh", DisplayUtils.getLongSide());
            root.put("dip", DisplayUtils.getDensity());
            root.put("brand", String.valueOf(DeviceUtils.getBrand()));
            root.put("appid", AdDialogFactory.INSTANCE.getAppId());
            root.put("secure", secure ? 1 : 0);
            root.put("imei", PermissionManager.INSTANCE.getImei());

            String longitude;
            String latitude;
            // Without the wifi-state permission, lon and lat come from PermissionManager's
            // location; with it, from LocationHelper, whose strings are parsed as doubles.
            boolean allow = PermissionManager.INSTANCE.isCanUseWifiState();
            if (!allow) {
                longitude = "" + PermissionManager.INSTANCE.getLocation().getLongitude();
            } else {
                longitude = LocationHelper.getInstance().getLongitude();
            }
            root.put("lon", Double.parseDouble(longitude));
            if (!PermissionManager.INSTANCE.isCanUseWifiState()) {
                latitude = "" + PermissionManager.INSTANCE.getLocation().getLatitude();
            } else {
                latitude = LocationHelper.getInstance().getLatitude();
            }
            root.put("lat", Double.parseDouble(latitude));
            root.put("carrier", DeviceUtils.getSimOperator());
            root.put("so", DisplayUtils.getOrientation());
            // The network type is sent only with that permission, and 0 otherwise.
            root.put("net", PermissionManager.INSTANCE.isCanUseWifiState() ? NetworkType.getType() : 0);
            root.put("time", String.valueOf(TimeUtils.getCurrentTime()));
            root.put("appv", PackageHelper.getAppVersionName(AppContext.getContext().getPackageName()));
            root.put("appvint", PackageHelper.getAppVersionCode(AppContext.getContext().getPackageName()));
            root.put("appname", PackageHelper.getAppLabel(AppContext.getContext().getPackageName()));
            root.put("apppkg", AppContext.getContext().getPackageName());
            if (!TextUtils.isEmpty(appChannel)) {
                root.put("appchannel", appChannel);
            }

            root.put("istest", testMode ? 1 : 0);
            root.put("adtype", adType);

            JSONObject adSpace = new JSONObject();
            JSONArray spaces = new JSONArray();
            JsonUtils.putJsonSafely(adSpace, "adspaceid", adSpaceId);
            // num is omitted when adCount is zero or negative; sizes and adinfo_type are omitted
            // when their objects are null.
            if(adCount > 0) {
                JsonUtils.putJsonSafely(adSpace, "num", adCount);
            }
            if(adSize != null) {
                JsonUtils.putJsonSafely(adSpace, "sizes", adSize.getAdSize());
            }
            if(adInfoType != null) {
                JsonUtils.putJsonSafely(adSpace, "adinfo_type", adInfoType.getAdInfoTypes());
            }
            spaces.put(adSpace);
            root.put("spaces", spaces);

            root.put("uid", getUid());
            root.put("reqtype", 2);
            root.put("wxminiprog", WxMiniProgram.isSupported() ? 1 : 0); // 是否支持拉起微信小程序
            root.put("oaid", PermissionManager.INSTANCE.getOaid());
            root.putOpt("precise", 0);

            Logger2.w(root.toString());
            result = root.toString().getBytes("UTF-8");
        } catch (Exception e) {
            Logger2.devError(e);
            result = new byte[0];
        }
        return result;
    }

    @Override
    public int getMaxRetry() {
        return maxRetry;
    }

    @Override
    public int getRetryInterval() {
        return retryInterval;
    }

    /**
     * MD5 of the IMEI, the package name and the context's hashCode, computed once per instance; on
     * an exception the empty string is returned.
     */
    private String getUid() {
        if (TextUtils.isEmpty(cachedUid)) {
            try {
                cachedUid = Md5Utils.md5Hex(PermissionManager.INSTANCE.getImei()
                    + AppContext.getContext().getApplicationInfo().packageName
                    + AppContext.getContext().hashCode());
            } catch (Exception e) {
                Logger2.devError(e);
            }
        }
        return cachedUid;
    }

    /**
     * Returns the base params with skey added to the url and the body replaced by the Base64 of
     * the AES-CBC ciphertext of the gzipped body; any failure is logged and null is returned.
     */
    @Override
    public HttpRequestParams encrypt() {
        HttpRequestParams params = super.encrypt();
        params.setAppId(""+AdDialogFactory.INSTANCE.getAppId());

        try {
            byte[] aesKey = getAesKey();
            // The AES key is RSA-encrypted with the public key given here and sent as URL-safe
            // Base64 with no line breaks, so it can sit in the query string.
            byte[] keyEnc = RsaUtils.encryptRsa(RsaUtils.parsePublicKey("MIIBIjANBgkqhkiG9w0VDKTECOROCR5WPXTQJyDTOYJB1ASzoIKEtpK4Cfh+OLF/UGD9RfTeUQpOmIum6WSj+Ms4ejG9fI3AOsNOEnGjCWW3Rc/uh98ICe5d8PJRWJffARLnb3kmrom0qh8z/k2HNviLstB1/BMgS62YiYUn1hcFtOwR2ov65A8dhitrZe5kFuQXOaf4jSHZizskU8bkon4vJfMaWs+qy7N3P/wpeEXCSmNWLlSzr6pUFnAYN+qjFnXn16Zu8/nRPnd3mqy8+54ExFDitZiOQ6/rJILAOY2r6PgQNhdW7U793TNZCPvYSBXQ+jKbPVKGm6JD5wJpinggnglV8sFXn0ngBDWOvnBaxP5nr2BNK9Mb7XEIjyxtjoSCRPSU"), aesKey);
            String keyB64 = Base64.encodeToString(keyEnc, Base64.NO_WRAP
                | Base64.URL_SAFE);
            params.setUrl(params.getUrl() + "&skey=" + keyB64);

            byte[] compressed = params.getBody();
            byte[] data = null;
            if (compressed != null && compressed.length != 0) {
                // toByteArray is read only after the streams pass through closeQuietly, since
                // GZIPOutputStream writes its trailer only when finished or closed.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                GZIPOutputStream gzip = new GZIPOutputStream(baos);
                gzip.write(compressed);
                IoUtils.closeQuietly(baos, gzip);
                data = baos.toByteArray();
            } else {
                data = new byte[0];
            }

            // A missing key throws into the catch, so the method returns null instead of
            // encrypting.
            if (aesKey == null || aesKey.length == 0) {
                throw new NullPointerException("encrypt key is null!");
            }

            // NoPadding needs whole blocks, so the data is zero-filled to a multiple of the block
            // size: with 16-byte blocks, 37 bytes gives paddingCount 11 and 48 bytes in all, while
            // 32 bytes stays 32.
            Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = aes.getBlockSize();
            int paddingCount = blockSize - (data.length % blockSize);
            int compressedLengthNeed = data.length;
            if(compressedLengthNeed % blockSize != 0) {
                compressedLengthNeed += paddingCount;
            }
            byte[] compressedNeed = new byte[compressedLengthNeed];
            System.arraycopy(data, 0, compressedNeed, 0, data.length);

            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            // parseResponse uses the same IV, and both must match for the reply to decrypt.
            IvParameterSpec ivParameterSpec = new IvParameterSpec("aF8CpSIpmDhIjMFr".getBytes());
            aes.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            byte[] encrypted = aes.doFinal(compressedNeed);
            params.setBody(Base64.encode(encrypted, Base64.NO_WRAP));
            return params;
        } catch (Throwable e) {
            Logger2.e2(e);
            return null;
        }
    }

    private byte[] getAesKey() {
        if (aesKey == null) {
            aesKey = AesKeyUtils.generateAesKey();
        }
        return aesKey;
    }

    /**
     * Each failure gives its own result: a decryption exception goes to exceptionResult, text that
     * is not JSON to the decrypt-failure code, a non-zero errno to the response-failure code, and
     * no usable ads to AD_EMPTY.
     */
    @Override
    public AdResponse parseResponse(byte[] responseData) {
        AdResponse response = new AdResponse();
        byte[] decrypted = null;
        try {
            byte[] aesKey = getAesKey();
            // With no key or no data the bytes are empty, which then fails JSON parsing and
            // reports the decrypt-failure code.
            if (aesKey != null && aesKey.length > 0 && responseData != null) {
                Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
                SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
                IvParameterSpec ivParameterSpec = new IvParameterSpec("aF8CpSIpmDhIjMFr".getBytes());
                aes.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
                decrypted = aes.doFinal(responseData);
            } else {
                decrypted = new byte[0];
            }
        } catch (Throwable e) {
            response.ads = exceptionResult(e);
            return response;
        }

        if (decrypted == null) {
            response.ads = exceptionResult(new NullPointerException("empty result"));
            return response;
        }

        ValueHolder<List<AdInfo>> result = new ValueHolder<>();
        List<AdInfo> recvAds = new ArrayList<>();
        // trim also drops the trailing zero bytes of the block padding, since String.trim removes
        // every char up to U+0020 at both ends.
        String jsonStr = new String(decrypted).trim();
        try {
            JSONObject root = new JSONObject(jsonStr);
            // Set before errno is checked, so callers get the raw JSON on server errors too.
            response.rawJson = root;

            // optString gives an empty string when errno is missing, which is treated like any
            // non-zero errno and passed along as the message.
            String errno = root.optString("errno");
            if ("0".equals(errno)) {
                // getJSONArray throws when ads is missing or not an array, which lands in the
                // outer catch with the decrypt-failure code.
                JSONArray recvAdArray = root.getJSONArray("ads");
                if (recvAdArray == null) {
                    response.ads = errorResult(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL.getErrorCode());
                    return response;
                }

                for (int j = 0; j < recvAdArray.length(); j++) {
                    JSONObject adJsonObject = recvAdArray.optJSONObject(j);
                    // Only non-empty objects are parsed; when isCheckSpec is set an ad also needs
                    // its required fields, and a JSONException drops just that one ad.
                    if (adJsonObject != null && adJsonObject.keys().hasNext()) {
                        try {
                            AdInfo adInfo = AdJsonMapper.parseAd(adJsonObject);
                            if (adInfo != null && (!AdDialogFactory.INSTANCE.isCheckSpec || AkAdUtils.hasRequiredFields(adInfo))) {
                                recvAds.add(adInfo);
                            }
                        } catch (JSONException e) {
                            Logger2.devError(e);
                        }
                    }
                }

                Logger2.d2("" + recvAds.size());
                if (recvAds.isEmpty()) {
                    response.ads = emptyResult(ErrorCode.AD_EMPTY.getErrorCode());
                    return response;
                }
                response.ads = successResult(result, 0, "", recvAds);
                return response;
            } else {
                response.ads = errorResultWithMessage(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_FAILURE.getErrorCode(), "" + errno);
                return response;
            }
        } catch (JSONException e) {
            Logger2.devError(e);
            response.ads = errorResult(ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getErrorCode());
            return response;
        }
    }

    /**
     * Fields left unset keep Java defaults of null, zero and false, and AdRequest copies them as
     * they are.
     */
    public static final class Builder {
        private String baseUrl;
        private String adSpaceId;
        private int adType;
        private int adCount;
        private AdSize adSize;
        private AdInfoType infoType;
        private int channelId;
        private String appChannel;
        private boolean secure;
        private boolean testMode;
        private int adNum;
        private int adTypeCode;
        private String adSizeParam;
        private int maxRetry;
        private int retryInterval;

        public final Builder setAdNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public final Builder setAdTypeCode(int adTypeCode) {
            this.adTypeCode = adTypeCode;
            return this;
        }

        public final Builder setAdSizeParam(String adSizeParam) {
            this.adSizeParam = adSizeParam;
            return this;
        }

        public final Builder setMaxRetry(int maxRetry) {
            this.maxRetry = maxRetry;
            return this;
        }

        public final Builder setRetryInterval(int retryInterval) {
            this.retryInterval = retryInterval;
            return this;
        }

        public final Builder setAdSpaceId(String adSpaceId) {
            this.adSpaceId = adSpaceId;
            return this;
        }

        public final Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public final Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public final Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public final Builder setInfoType(AdInfoType adInfoType) {
            this.infoType = adInfoType;
            return this;
        }

        public final Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public final Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public final Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public final Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        public final Builder setAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }
    }
}
