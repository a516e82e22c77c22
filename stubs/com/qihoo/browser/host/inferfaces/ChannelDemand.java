// Stand-in for the browser's channel-demand interface (com.qihoo.browser.host.inferfaces.ChannelDemand): the
// per-channel switches of the browser build, as app/ads/ChannelDemandImpl.java implements them.
package com.qihoo.browser.host.inferfaces;

import android.content.Context;

import java.util.List;

public interface ChannelDemand {
    List<String> getFilterChannels();

    boolean checkoutIgnoreAutoUpdate(Context context);

    boolean isQikuVendor();

    boolean checkIgnoreAD();

    boolean blockPrivacyDialog();

    boolean deleteZhushouGame();

    boolean iAU();

    int iAUT();

    boolean block360Items();

    boolean iph();

    boolean bai();

    boolean bcp();

    boolean bpn();

    boolean badv();

    int badvt();

    boolean blank();

    boolean TempChannel();

    boolean videoXigua();

    String jumpTo();

    String intent();

    String decodeIntent();

    String url();

    String decodeUrl();

    String filterChannel();

    int urlRepeatCount();

    String defaultToolbar();

    String privacyStatementUrl();

    String userDealStatementUrl();

    String improvementUrl();

    String customPrivacyTitle();

    int umcLogoResId();

    int umcLogoDarkResId();

    int splashDefaultResId();
}
