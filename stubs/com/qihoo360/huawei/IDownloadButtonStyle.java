// Stand-in for the Huawei ad SDK's download-button style (com.qihoo360.huawei.IDownloadButtonStyle): text colour,
// text size (px) and background for the button's normal, in-progress and installing states, applied by apply().
// The stand-in SDK's style is NativeAd.ButtonStyle.
package com.qihoo360.huawei;

import android.graphics.drawable.Drawable;

public interface IDownloadButtonStyle {
    IDownloadButtonStyle setNormalTextColor(int color);

    IDownloadButtonStyle setNormalTextSize(int size);

    IDownloadButtonStyle setNormalBackground(Drawable background);

    IDownloadButtonStyle setproTextColor(int color);

    IDownloadButtonStyle setProProTextSize(int size);

    IDownloadButtonStyle setProBackGround(Drawable background);

    IDownloadButtonStyle setInstallingTextColor(int color);

    IDownloadButtonStyle setInstallingTextSize(int size);

    IDownloadButtonStyle setInstallingBackground(Drawable background);

    void apply();
}
