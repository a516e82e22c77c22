/*
 * Holds SDK-wide settings taken from the host's Bundle in init, plus app and device values
 * resolved lazily through GopSdk.getContext(). Most getters compute on first read and cache the
 * result in the backing field. Getters that test isNullOrEmpty retry while the value is empty,
 * whereas the bundle-backed ones that test only null keep an empty string permanently. The
 * bundle-backed getters need init to have run first, because reading the lateinit bundle earlier
 * throws. Screen metrics and the two switches are written only in init.
 */
package app.ads

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * SDK 与宿主应用的基础配置。
 */
object SdkConfig {
    lateinit var bundle: Bundle
    @JvmStatic
    lateinit var appKey: String

    /**
     * Guards init so that only the first call takes effect.
     */
    private var initialized = false
    @JvmStatic
    val sdkVersionCode get() = "3030003"
    @JvmStatic
    val sdkFullVersion get() = "3.30.3-[2021-08-10-1603]"
    @JvmStatic
    val sdkVersion get() = "3.30.3"
    @JvmStatic
    val packageName2 get() = GopSdk.getContext().packageName

    /**
     * A null system property leaves the field null, so the lookup repeats on the next read; an
     * exception caches "".
     */
    var userAgent: String? = null
        get() {
            if (field == null) {
                field = try {
                    System.getProperty("http.agent")
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    var extraInfo: String = ""

    var channel: String? = null

    @JvmStatic
    var uaOverride: String = ""

    /**
     * Resolution order is the bundle's verifyIdKey value, then HostProxy's verifyId. Because the
     * test is isNullOrEmpty, an empty result is re-resolved on every read.
     */
    @JvmStatic
    var appId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = bundle[GopSdk.verifyIdKey] as? String ?: ""
                if (field.isNullOrEmpty()) {
                    field = HostProxy.getInstance().verifyId
                }
            }
            return field
        }

    @JvmStatic
    val sdkPackageName get() = "com.qihoo360.newssdkad"

    /**
     * A missing or non-String bundle value becomes "", which is then cached because only null
     * triggers a lookup; assigning null forces a fresh read. The getters below follow the same
     * pattern with their own keys.
     */
    @JvmStatic
    var subChannel: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.appChannelKey] as? String ?: ""
            }
            return field
        }

    var adSource: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.selfPluginPkgKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var platform: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.pluginPkgKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var uid: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.pluginVNameKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var region: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.pluginVCodeKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var sessionId: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.sdkPkgKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var from: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.sdkVNameKey] as? String ?: ""
            }
            return field
        }

    @JvmStatic
    var position: String? = null
        get() {
            if (field == null) {
                field = bundle[GopSdk.sdkVCodeKey] as? String ?: ""
            }
            return field
        }

    /**
     * Only init writes these, and they stay 0 if display metrics could not be read.
     */
    @JvmStatic
    var screenWidth: Int = 0
        private set
    @JvmStatic
    var screenHeight: Int = 0
        private set
    /**
     * 2f is both the default before init and the fallback when reading display metrics fails.
     */
    var screenDensity: Float = 2f
        private set

    /**
     * A failed lookup yields "" and a null versionName stays null. Both count as unresolved, so
     * the next read tries again.
     */
    @JvmStatic
    var appVersion: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    val packageInfo = GopSdk.getContext().packageManager.getPackageInfo(packageName2, 0)
                    packageInfo.versionName
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    /**
     * Falls back to "unknown" when no ApplicationInfo is returned. A label that is not a String,
     * or any lookup error, yields "", which is retried on a later read.
     */
    var appName: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    val context = GopSdk.getContext()
                    val applicationInfo = context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
                    applicationInfo?.let {
                        context.packageManager.getApplicationLabel(it) as String
                    } ?: "unknown"
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    /**
     * A DeviceInfo lookup that throws yields "", which isNullOrEmpty treats as unresolved, so the
     * next read tries again; serialNumber behaves the same way.
     */
    var imei: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    DeviceInfo.getImei(GopSdk.getContext())
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    var serialNumber: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    DeviceInfo.getSerialNumber(GopSdk.getContext())
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    @JvmStatic
    var androidId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    Settings.Secure.getString(GopSdk.getContext().contentResolver, Settings.Secure.ANDROID_ID)
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    /**
     * Reads androidId through its getter, so the first access here also resolves and caches the
     * raw id.
     */
    @JvmStatic
    var hashedAndroidId: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    HashUtil.hashString(androidId)
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    /**
     * Stays null when getQdasEventInterface() returns null, which leaves the value unresolved for
     * the next read.
     */
    @JvmStatic
    var oaid: String? = null
        get() {
            if (field.isNullOrEmpty()) {
                field = try {
                    GopSdk.getQdasEventInterface()?.oaid
                } catch (e: Exception) {
                    ""
                }
            }
            return field
        }

    /**
     * -2 marks the value as unresolved. The value is derived from
     * CarrierParser.getOperatorType(serialNumber), and an exception or a result of -2 leaves it to
     * be computed again on the next read.
     */
    var deviceLevel: Int = -2
        get() {
            if (field == -2) {
                field = try {
                    GopSdk.getContext()
                    CarrierParser.getOperatorType(serialNumber)
                } catch (e: Exception) {
                    -2
                }
            }
            return field
        }

    /**
     * Both switches default to true and are overwritten in init only when the bundle key holds a
     * Boolean.
     */
    @JvmField
    var adsEnabled: Boolean = true

    var trackingEnabled: Boolean = true

    /**
     * Sets appId directly from the bundle, so an empty value there lets the appId getter later
     * fall back to HostProxy. Display metrics come from the window service's default display, and
     * any failure resets width and height to 0 and density to 2f.
     */
    @JvmStatic
    fun init(appKey: String, bundle: Bundle) {
        if (initialized) return
        SdkConfig.appKey = appKey
        SdkConfig.bundle = bundle
        appId = bundle[GopSdk.verifyIdKey] as? String ?: ""
        adsEnabled = (bundle[GopSdk.adEnableKey] as? Boolean) ?: true
        trackingEnabled = (bundle[GopSdk.splashCoverEnableKey] as? Boolean) ?: true
        try {
            val dm = DisplayMetrics()
            val wm = GopSdk.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
            wm.defaultDisplay.getMetrics(dm)
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
            screenDensity = dm.density
        } catch (e: Exception) {
            screenWidth = 0
            screenHeight = 0
            screenDensity = 2f
        }
        initialized = true
    }
}
