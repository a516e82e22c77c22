// Stand-in for the browser's host interface (com.qihoo.browser.host.inferfaces.Host, the package name is the
// browser's): what a plug-in asks the host about itself. The methods are those the plug-in implements and forwards
// (app/ads/BrowserHostImpl.java, HostProxy.java).
package com.qihoo.browser.host.inferfaces;

import android.os.Bundle;

import app.ads.BuildType;
import app.ads.HostFlavor;

public interface Host {
    String getChannel();

    String getHostQdasKey();

    String getOAID();

    int getResourceId(int resId);

    String getAndroidId();

    String getVerifyId();

    BuildType getHostBuildType();

    HostFlavor getHostFlavor();

    String getHostVersionName();

    int getHostVersionCode();

    Bundle getHostMetaData();

    boolean isHostLogEnable();

    String getM2();

    String getM1();

    String getIMEI();

    String getAID();

    String getAAid();
}
