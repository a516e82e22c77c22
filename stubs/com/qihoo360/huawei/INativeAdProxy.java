// Stand-in for the Huawei ad SDK's native ad (com.qihoo360.huawei.INativeAdProxy); the stand-in SDK's ads are
// NativeAd.
package com.qihoo360.huawei;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.huawei.listeners.DownloadButtonClickListener;
import com.qihoo360.huawei.listeners.DownloadStatusChangedListener;
import com.qihoo360.huawei.listeners.OnAdNativeClick;
import com.qihoo360.huawei.listeners.VideoListener;

import java.util.List;

public interface INativeAdProxy {
    boolean isExpired();

    boolean isValid();

    String getTitle();

    String getDescription();

    String getAdSign();

    String getCta();

    String getLabel();

    int getCreativeType();

    ImageInfoProxy getIcon();

    List<ImageInfoProxy> getImageInfos();

    AppInfoProxy getAppInfo();

    List<String> getAdCloseKeyWords();

    boolean isDownloadType();

    void setAutoDownloadApp(boolean autoDownload);

    void bindNativeView(View adView, View contentView, ViewGroup videoContainer, List<View> clickViews);

    void setOnDownloadStatusChangedListener(DownloadStatusChangedListener listener);

    void setDowloadButtonClickListener(DownloadButtonClickListener listener);

    void setOnNativeAdClickListener(OnAdNativeClick listener);

    void setVideoEventLister(VideoListener listener);

    /** The download's state, one of DownloadStatusChangedListener's STATUS_TYPE_ values. */
    int refreshStatus();

    void onDestroy();

    void unregister();

    View fetchDownloadButton(boolean styled);

    IDownloadButtonStyle obtainDownloadStyle(Context context);
}
