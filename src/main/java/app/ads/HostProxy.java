/*
 * Single process-wide object through which plugin code reaches host services and theme state.
 * Every Host method forwards to the host field and every Theme method to the theme field, so
 * callers depend on the proxy rather than on the concrete implementations. The implementations are
 * created once, when the nested holder class is first initialized.
 */
package app.ads;

import android.os.Bundle;

import com.qihoo.browser.host.inferfaces.ChannelDemand;
import com.qihoo.browser.host.inferfaces.Host;
import com.qihoo.browser.host.inferfaces.Theme;

/**
 * 插件引用HOST接口代理类
 */
public class HostProxy implements Host, Theme {
    /**
     * The first call triggers initialization of Holder, which the JVM performs once and
     * thread-safely, so every caller receives the same fully wired instance.
     */
    public static HostProxy getInstance() {
        return Holder.INSTANCE;
    }

    private HostProxy() {
    }

    /**
     * Set by the holder's static block; package-private, so code in this package can still
     * reassign it after setup.
     */
    Host host;
    Theme theme;
    private ChannelDemand channelDemand;

    static final class Holder {
        private static final HostProxy INSTANCE = new HostProxy();

        static {
            // Runs during Holder's class initialization, so the fields are set before getInstance
            // hands out INSTANCE; the forwarding methods would throw NullPointerException if these
            // were absent.
            INSTANCE.host = new BrowserHostImpl();
            INSTANCE.theme = new ThemeProxy();
            INSTANCE.channelDemand = new ChannelDemandImpl();
        }
    }

    @Override
    public String getChannel() {
        return host.getChannel();
    }

    @Override
    public String getHostQdasKey() {
        return host.getHostQdasKey();
    }

    @Override
    public String getOAID() {
        return host.getOAID();
    }

    @Override
    public int getResourceId(int resId) {
        return host.getResourceId(resId);
    }

    @Override
    public String getAndroidId() {
        return host.getAndroidId();
    }

    @Override
    public String getVerifyId() {
        return host.getVerifyId();
    }

    @Override
    public BuildType getHostBuildType() {
        return host.getHostBuildType();
    }

    @Override
    public HostFlavor getHostFlavor() {
        return host.getHostFlavor();
    }

    @Override
    public String getHostVersionName() {
        return host.getHostVersionName();
    }

    @Override
    public int getHostVersionCode() {
        return host.getHostVersionCode();
    }

    @Override
    public Bundle getHostMetaData() {
        return host.getHostMetaData();
    }

    @Override
    public boolean isHostLogEnable() {
        return host.isHostLogEnable();
    }

    @Override
    public String getM2() {
        return host.getM2();
    }

    @Override
    public String getM1() {
        return host.getM1();
    }

    @Override
    public String getIMEI() {
        return host.getIMEI();
    }

    @Override
    public String getAID() {
        return host.getAID();
    }

    @Override
    public String getAAid() {
        return host.getAAid();
    }

    @Override
    public void setThemeMode(int theme, String widgetRole) {
        // Applies the given mode for the named widget role through the theme delegate; the
        // parameter shadows the field, hence the explicit this.
        this.theme.setThemeMode(theme, widgetRole);
    }

    @Override
    public boolean isNightMode() {
        return theme.isNightMode();
    }

    @Override
    public int getNightModeBrightnessValue() {
        return theme.getNightModeBrightnessValue();
    }

    @Override
    public void setNightModeBrightnessValue(int value) {
        theme.setNightModeBrightnessValue(value);
    }

    @Override
    public String getThemeColor() {
        return theme.getThemeColor();
    }
}
