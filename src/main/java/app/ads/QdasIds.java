/*
 * Holds one analytics reporter for the plugin. It is built once from the plugin's package details,
 * the host's channel and analytics key, and a listener that supplies device identifiers on demand.
 * initWithPluginKey must succeed before reportEvent has any effect, since reportEvent does nothing
 * while the reporter is null. The static getters ask the Host from Common.getHost() on each call
 * and cache nothing.
 */
package app.ads;

import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.browser.Common;
import com.qihoo.browser.host.inferfaces.Host;
import com.qihoo360.replugin.RePlugin;

import java.util.Map;

public class QdasIds {

    public static String logTag = "";
    public ReportClient reporter = null;
    /**
     * Passed by initWithPluginKey as the debug flag and also as the reporter's logEnabled
     * argument.
     */
    public boolean logEnabled = false;

    private QdasIds(){

    }

    public final QdasIds initWithPluginKey(String appKey){
        // The host's analytics key comes from HostProxy, and the current logEnabled value also
        // decides whether the diagnostic line below is logged.
        String hostAppKey = HostProxy.getInstance().getHostQdasKey();
        return initReporter(hostAppKey, appKey, logEnabled);
    }

    /**
     * An empty plugin key returns without building anything, so a later call with a real key can
     * still initialize. The check outside the lock skips locking once the reporter exists, and the
     * check inside it stops two threads from each building one.
     */
    private QdasIds initReporter(final String hostAppKey, final String pluginAppKey, final boolean debug){
        if(TextUtils.isEmpty(pluginAppKey)){
            return this;
        }

        if(reporter != null){
            return this;
        }

        synchronized (QdasIds.class){
            if(reporter != null){
                return this;
            }
            try {
                PackageInfo packageInfo = PluginEnv.getPluginPackageInfo();
                // With no PackageInfo the reporter stays null, and a later call can retry.
                if(packageInfo == null){
                    return this;
                }
                String pluginName = PluginEnv.getPluginName();
                String packageName = packageInfo.packageName;
                // The plugin name also serves as the app name given to the reporter.
                String appName = pluginName;
                String versionName = packageInfo.versionName;
                String versionCode = String.valueOf(packageInfo.versionCode);
                String channel = HostProxy.getInstance().getChannel();
                if(TextUtils.isEmpty(channel)){
                    channel = "";
                }
                // The listener forwards to the static Host-backed getters, so the reporter reads
                // each identifier when it asks for it rather than at initialization.
                AbListener abListener = new AbListener() {
                    @Override
                    public String getOaid() {
                        return QdasIds.getOaid();
                    }

                    @Override
                    public String getVerifyId() {
                        return QdasIds.getHostVerifyId();
                    }

                    @Override
                    public String getAndroidId() {
                        return QdasIds.getAndroidId2();
                    }
                };

                if(debug){
                    String info = String.format("%s(%s, %s, %s): channel = %s, pluginAppKey = %s, hostAppKey = %s",
                            appName, packageName, versionName, versionCode, channel, pluginAppKey, hostAppKey);
                    Log.d(logTag, info);
                }

                reporter= new ReportClient(
                        RePlugin.getPluginContext(),
                        pluginAppKey,
                        hostAppKey,
                        channel,
                        packageName,
                        appName,
                        versionName,
                        versionCode,
                        abListener,
                        logEnabled,
                        debug);

            } catch (Exception e){

            }
            // Reached both after success and after a swallowed exception; on failure the reporter
            // stays null and reportEvent keeps doing nothing.
            return this;
        }

    }

    public static QdasIds getInstance(){
        return InstanceHolder.INSTANCE;
    }


    public static String getOaid(){
        Host host = Common.getHost();
        return host.getOAID();
    }

    public static String getHostVerifyId(){
        return Common.getHost().getVerifyId();
    }

    public static String getAndroidId2(){
        return Common.getHost().getAndroidId();
    }

    public static String getWid(){
        return Common.getHost().getM2();
    }

    public static String getAid(){
        return Common.getHost().getAID();
    }

    public static String getUserMid(){
        return Common.getHost().getM1();
    }

    /**
     * The holder class is initialized only when getInstance first runs, which gives lazy,
     * thread-safe creation through class initialization.
     */
    private static final class InstanceHolder {
        private static final QdasIds INSTANCE = new QdasIds();
    }


    public final void reportEvent(String event) {
        try {
            if (reporter != null) {
                // This overload sends null params; Throwable is caught, so reporting errors never
                // reach the caller.
                reporter.onEvent(event, "", null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public final void reportEvent(String event, Map<String, String> params) {
        try {
            if (reporter != null) {
                reporter.onEvent(event,"", params);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


    public static String getVerifyIdForReport() {
        return Common.getHost().getVerifyId();
    }
}
