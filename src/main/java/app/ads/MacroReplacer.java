/*
 * Fills placeholder macros in ad tracking URLs with device and app data before they are used.
 * replaceMacros takes an ad source name plus click, view, ad and deep-link URLs and returns them
 * as a four-element array in that order. DongfengSource URLs get a hashed IMEI, a hashed MAC, the
 * OAID, brand, screen class, OS code, OS version, model, network code and package name.
 * TorchSource changes only adUrl. getMacAddress and getNetWorkType supply two of the values, and
 * all paths read GopSdk.appContext, so it must be set before any call.
 */
package app.ads;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.net.NetworkInterface;
import java.net.SocketException;

public final class MacroReplacer {
    public static String DongfengSource = "dongfeng";
    public static String TorchSource = "torch";

    /**
     * Returns null when adsource is non-empty and adUrl is empty or the IMEI hash is empty, and
     * also for DongfengSource when clickUrl or viewUrl is empty. An empty adsource or an unmatched
     * name returns the inputs unchanged. Any exception is caught, and the array then holds
     * whatever replacements were done before the throw.
     */
    public static String[] replaceMacros(final String adsource, String clickUrl, String viewUrl, String adUrl, String dplUrl){
        try{
            if(!TextUtils.isEmpty(adsource)) {
                if (TextUtils.isEmpty(adUrl)) {
                    return null;
                }

                // The IMEI is uppercased before hashing, so the same IMEI in any letter case
                // yields the same hash.
                String imeiClear = DeviceInfo.getImei(GopSdk.appContext).toUpperCase();
                String imeiMd5 = HashUtil.hashString(imeiClear);

                if (TextUtils.isEmpty(imeiMd5)) {
                    return null;
                }
                if (DongfengSource.equals(adsource)) {
                    //替换东风宏定义
                    if (TextUtils.isEmpty(clickUrl) || TextUtils.isEmpty(viewUrl)) {
                        return null;
                    } else {
                        // When the cleartext IMEI equals this fixed default string, the IMEI
                        // replacements are skipped and those tokens stay literal in the URLs.
                        if (!"360_DEFAULT_IMEI".equals(imeiClear)) {
                            clickUrl = clickUrl.replace("__IMEI_MD5__", imeiMd5);
                            viewUrl = viewUrl.replace("__IMEI_MD5__", imeiMd5);
                            // adUrl and dplUrl use the __IMEI__ token, yet they also receive the
                            // hashed value rather than the cleartext IMEI.
                            adUrl = adUrl.replace("__IMEI__", imeiMd5);
                            if(!TextUtils.isEmpty(dplUrl)) {
                                dplUrl = dplUrl.replace("__IMEI__", imeiMd5);
                            }
                        }
                        // MAC
                        String macNoSeparator = getMacAddress().replace(":", "").toUpperCase();
                        // Colons are stripped before hashing, so "02:00:00:00:00:02" hashes as
                        // "020000000002". The fallback from getMacAddress is hashed too, so
                        // __MAC__ is replaced even when no interface is found.
                        String macMd5 = HashUtil.hashString(macNoSeparator);
                        if (!TextUtils.isEmpty(macMd5)) {
                            clickUrl = clickUrl.replace("__MAC__", macMd5);
                            viewUrl = viewUrl.replace("__MAC__", macMd5);
                            adUrl = adUrl.replace("__MAC__", macMd5);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__MAC__",macMd5);
                            }
                        }
                        // Oaid
                        String oaid = SdkConfig.INSTANCE.getOaid();
                        // An empty OAID leaves __OAID__ untouched in every URL.
                        if (!TextUtils.isEmpty(oaid)) {
                            clickUrl = clickUrl.replace("__OAID__", oaid);
                            viewUrl = viewUrl.replace("__OAID__", oaid);
                            adUrl = adUrl.replace("__OAID__", oaid);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__OAID__",oaid);
                            }
                        }
                        // brand
                        String brand = DeviceInfo.getBrand();
                        if (!TextUtils.isEmpty(brand)) {
                            clickUrl = clickUrl.replace("__BRAND__", brand);
                            viewUrl = viewUrl.replace("__BRAND__", brand);
                            adUrl = adUrl.replace("__BRAND__", brand);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__BRAND__",brand);
                            }
                        }
                        // 屏幕尺寸
                        boolean screenLarge = (GopSdk.appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
                        // "1" when the configuration's size bits are LARGE or above, otherwise
                        // "0". Either value is non-empty, so the following replacement always
                        // runs.
                        String screenInfo = screenLarge ? "1" : "0";
                        if (!TextUtils.isEmpty(screenInfo)) {
                            clickUrl = clickUrl.replace("__DEVICE_TYPE__", screenInfo);
                            viewUrl = viewUrl.replace("__DEVICE_TYPE__", screenInfo);
                            adUrl = adUrl.replace("__DEVICE_TYPE__", screenInfo);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__DEVICE_TYPE__",screenInfo);
                            }
                        }
                        // android
                        String os = "2";
                        if (!TextUtils.isEmpty(os)) {
                            clickUrl = clickUrl.replace("__OS__", os);
                            viewUrl = viewUrl.replace("__OS__", os);
                            adUrl = adUrl.replace("__OS__", os);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__OS__",os);
                            }
                        }
                        // osv
                        String version = Build.VERSION.RELEASE;
                        if (!TextUtils.isEmpty(version)) {
                            clickUrl = clickUrl.replace("__OSV__", version);
                            viewUrl = viewUrl.replace("__OSV__", version);
                            adUrl = adUrl.replace("__OSV__", version);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__OSV__",version);
                            }
                        }
                        // model
                        String model = DeviceInfo.getModel();
                        if (!TextUtils.isEmpty(model)) {
                            clickUrl = clickUrl.replace("__MODEL__", model);
                            viewUrl = viewUrl.replace("__MODEL__", model);
                            adUrl = adUrl.replace("__MODEL__", model);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__MODEL__",model);
                            }
                        }
                        // Remaps getNetWorkType's codes to the URL's scheme: wifi 4→1, 2g 1→2, 3g
                        // 2→3, 4g 3→4, and 5 stays 5. A result of 0 or any other code leaves
                        // network at 0.
                        int intNetType = getNetWorkType();
                        int network = 0;
                        if (intNetType == 4) {
                            //wifi
                            network = 1;
                        } else if (intNetType == 1) {
                            //2g
                            network = 2;
                        } else if (intNetType == 2) {
                            //3g
                            network = 3;
                        } else if (intNetType == 3) {
                            //4g
                            network = 4;
                        } else if (intNetType == 5) {
                            // 5g, or no network
                            network = 5;
                        }
                        String netType = String.valueOf(network);
                        if (!TextUtils.isEmpty(netType)) {
                            clickUrl = clickUrl.replace("__NETWORK__", netType);
                            viewUrl = viewUrl.replace("__NETWORK__", netType);
                            adUrl = adUrl.replace("__NETWORK__", netType);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__NETWORK__",netType);
                            }
                        }
                        // pkname
                        String pkname = GopSdk.appContext.getPackageName();
                        if (!TextUtils.isEmpty(pkname)) {
                            clickUrl = clickUrl.replace("__PACKAGE_NAME__", pkname);
                            viewUrl = viewUrl.replace("__PACKAGE_NAME__", pkname);
                            adUrl = adUrl.replace("__PACKAGE_NAME__", pkname);
                            if(!TextUtils.isEmpty(dplUrl)){
                                dplUrl = dplUrl.replace("__PACKAGE_NAME__",pkname);
                            }
                        }
                    }
                } else if(TorchSource.equals(adsource)){
                    //替换火炬宏定义
                    adUrl = adUrl.replace("__brand__",DeviceInfo.getBrand());
                    adUrl = adUrl.replace("__model__",DeviceInfo.getModel());
                    // The hashed IMEI's bytes (platform default charset) are AES-encrypted via
                    // AesCipher.encryptAes with this key string's bytes. Base64.DEFAULT then
                    // encodes the result, and that mode adds line breaks, including a trailing
                    // newline, to the text placed in the URL.
                    String processedImei = Base64.encodeToString(AesCipher.encryptAes(imeiMd5.getBytes(),"YOUR_AES_KEY_16B".getBytes()),Base64.DEFAULT);
                    adUrl = adUrl.replace("__imeimd5__",processedImei);

                }
            }
        }catch (Exception e){
        }
        // Built from the current locals, so a caught exception still returns the URLs as far as
        // they were replaced.
        return new String[]{clickUrl, viewUrl, adUrl,dplUrl};
    }

    /**
     * Tries "eth1" first and then "wlan0". It returns the fixed fallback when neither interface
     * exists, when the interface has no hardware address, or when a SocketException occurs.
     */
    private static String getMacAddress() {
        StringBuffer sb = new StringBuffer();
        try {
            NetworkInterface nif = NetworkInterface.getByName("eth1");
            if (nif == null) {
                nif = NetworkInterface.getByName("wlan0");
            }

            if (nif == null) {
                return "02:00:00:00:00:02";
            }

            byte[] mac = nif.getHardwareAddress();
            if (mac == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : mac) {
                // Formatting a Byte with %02X gives two unsigned hex digits, so -1 prints "FF".
                // For bytes 0x0A and 0x1B, sb becomes "0A:1B:".
                sb.append(String.format("%02X:", b));
            }
            // Drops the trailing colon, giving "0A:1B". A zero-length address skips this and
            // returns "".
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";
        }
        return sb.toString();
    }

    // 1: 2g, 2: 3g, 3: 4g, 4: wifi, 5: 5g or no network, 0: unknown
    private static int getNetWorkType() {
        // A null context yields 5, the same code as no connection.
        Context context = GopSdk.appContext;
        if (context == null) {
            return 5;
        } else {
            if (NetworkUtils.isConnected(context)) {

                // Wifi
                boolean isWifi = NetworkUtils.isWifi(context);
                if (isWifi) {
                    // Wi-Fi is checked before the cellular type, so a device on both reports 4.
                    return 4;
                }

                TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {

                    // getNetworkType's integer is grouped into the 2g/3g/4g/5g buckets below. Raw
                    // 16 is matched directly for GSM.
                    int netType = telephonyManager.getNetworkType();

                    switch (netType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:  //api<8 : replace by 11
                        case 16: // GSM
                            return 1;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: // api<13 : replace by 15
                            return 2;

                        case TelephonyManager.NETWORK_TYPE_LTE: // api<11 : replace by 13
                            return 3;

                        case TelephonyManager.NETWORK_TYPE_NR://api < 29:replace by 20
                            return 5;
                    }
                }
            } else {
                return 5;
            }

        }

        // Reached when connected but the cellular type is unlisted, or when TelephonyManager is
        // null. replaceMacros then keeps network at 0.
        return 0;
    }
}
