// Stand-in for the Huawei ad SDK's native ad: the INativeAdProxy that NativeAdLoaderProxy answers with. An ad is
// built from its ad id and its index (the running number of ads served for that id):
// - creative type by index % 4: 3 (large image), 7 (small image), 8 (three images), 6 (video);
// - an odd index is an app-download ad (with app info, a download button and a call to action to download);
// - title, description and the image, icon and download URLs are made of the ad id and the index. The URLs point at
//   127.0.0.1 (the Huawei servers are not rebuilt), so loading them fails at once.
// An ad expires EXPIRE_MILLIS after loading. bindNativeView wires the click views (a click raises the OnAdNativeClick
// listener and, for an idle download ad set to auto-download, starts the download); a bound video ad puts a plain
// view into the video container and plays nothing for VIDEO_MILLIS (onVideoStart, then onVideoComplete; onDestroy
// and unregister stop it). The download button starts, pauses and resumes the download, raising the button-click
// and status listeners; nothing is fetched, so a download never finishes.
package com.qihoo360.huawei;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo360.huawei.listeners.DownloadButtonClickListener;
import com.qihoo360.huawei.listeners.DownloadStatusChangedListener;
import com.qihoo360.huawei.listeners.OnAdNativeClick;
import com.qihoo360.huawei.listeners.VideoListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class NativeAd implements INativeAdProxy {
    static final String CREATIVE_BASE = "http://127.0.0.1/huawei/";
    static final long EXPIRE_MILLIS = 30L * 60 * 1000;
    static final long VIDEO_MILLIS = 15000L;

    private final Context context;
    private final String adId;
    private final int index;
    private final int creativeType;
    private final boolean download;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private final List<ImageInfoProxy> images = new ArrayList<>();
    private final AppInfoProxy appInfo;

    private boolean autoDownload;
    private int status = DownloadStatusChangedListener.STATUS_TYPE_DOWNLOAD;
    private DownloadStatusChangedListener statusListener;
    private DownloadButtonClickListener buttonClickListener;
    private OnAdNativeClick nativeClickListener;
    private VideoListener videoListener;
    private List<View> boundClickViews = Collections.emptyList();
    private TextView downloadButton;
    private ButtonStyle buttonStyle;
    private boolean videoPlaying;

    NativeAd(Context context, String adId, int index) {
        this.context = context;
        this.adId = adId;
        this.index = index;
        this.creativeType = new int[]{3, 7, 8, 6}[index % 4];
        this.download = index % 2 == 1;
        int count = creativeType == 8 ? 3 : 1;
        boolean small = creativeType == 7;
        for (int i = 0; i < count; i++) {
            images.add(new ImageInfoProxy(creativeUrl("image" + i + ".jpg"), small ? 480 : 1280, small ? 320 : 720));
        }
        this.appInfo = download ? new AppInfoProxy("App " + getTitle(),
                "com.huawei.ad" + index + ".a" + adId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_"),
                creativeUrl("app.apk")) : null;
    }

    private String creativeUrl(String name) {
        return CREATIVE_BASE + Uri.encode(adId) + "/" + index + "/" + name;
    }

    @Override
    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MILLIS;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(getTitle()) && !images.isEmpty();
    }

    @Override
    public String getTitle() {
        return adId + " #" + (index + 1);
    }

    @Override
    public String getDescription() {
        return "Huawei ad " + (index + 1) + " for ad id " + adId;
    }

    @Override
    public String getAdSign() {
        return adId + ":" + index;
    }

    @Override
    public String getCta() {
        return download ? "下载" : "查看详情";
    }

    @Override
    public String getLabel() {
        return "广告";
    }

    @Override
    public int getCreativeType() {
        return creativeType;
    }

    @Override
    public ImageInfoProxy getIcon() {
        return new ImageInfoProxy(creativeUrl("icon.png"), 100, 100);
    }

    @Override
    public List<ImageInfoProxy> getImageInfos() {
        return Collections.unmodifiableList(images);
    }

    @Override
    public AppInfoProxy getAppInfo() {
        return appInfo;
    }

    @Override
    public List<String> getAdCloseKeyWords() {
        return Arrays.asList("不感兴趣", "屏蔽此广告: " + getTitle());
    }

    @Override
    public boolean isDownloadType() {
        return download;
    }

    @Override
    public void setAutoDownloadApp(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    @Override
    public void bindNativeView(View adView, View contentView, ViewGroup videoContainer, List<View> clickViews) {
        unbindClickViews();
        boundClickViews = clickViews != null ? new ArrayList<>(clickViews) : Collections.<View>emptyList();
        for (View view : boundClickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeClickListener != null) {
                        nativeClickListener.onClick(v);
                    }
                    if (download && autoDownload && status == DownloadStatusChangedListener.STATUS_TYPE_DOWNLOAD) {
                        setStatus(DownloadStatusChangedListener.STATUS_TYPE_DOWNLOADING);
                    }
                }
            });
        }
        if (creativeType == 6 && videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer.addView(new FrameLayout(videoContainer.getContext()), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            NativeAdLoaderProxy.MAIN.post(startVideo);
        }
    }

    private final Runnable startVideo = new Runnable() {
        @Override
        public void run() {
            videoPlaying = true;
            if (videoListener != null) {
                videoListener.onVideoStart();
            }
            NativeAdLoaderProxy.MAIN.postDelayed(completeVideo, VIDEO_MILLIS);
        }
    };

    private final Runnable completeVideo = new Runnable() {
        @Override
        public void run() {
            videoPlaying = false;
            if (videoListener != null) {
                videoListener.onVideoComplete();
            }
        }
    };

    private void stopVideo() {
        NativeAdLoaderProxy.MAIN.removeCallbacks(startVideo);
        NativeAdLoaderProxy.MAIN.removeCallbacks(completeVideo);
        if (videoPlaying) {
            videoPlaying = false;
            if (videoListener != null) {
                videoListener.onVideoStop();
            }
        }
    }

    private void unbindClickViews() {
        for (View view : boundClickViews) {
            view.setOnClickListener(null);
        }
        boundClickViews = Collections.emptyList();
    }

    @Override
    public void setOnDownloadStatusChangedListener(DownloadStatusChangedListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setDowloadButtonClickListener(DownloadButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    @Override
    public void setOnNativeAdClickListener(OnAdNativeClick listener) {
        this.nativeClickListener = listener;
    }

    @Override
    public void setVideoEventLister(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public int refreshStatus() {
        return status;
    }

    @Override
    public void onDestroy() {
        stopVideo();
    }

    @Override
    public void unregister() {
        stopVideo();
        unbindClickViews();
    }

    /** The app-download button of a download ad (null for other ads); one button per ad. */
    @Override
    public View fetchDownloadButton(boolean styled) {
        if (!download) {
            return null;
        }
        if (downloadButton == null) {
            downloadButton = new TextView(context);
            downloadButton.setGravity(Gravity.CENTER);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonClickListener != null) {
                        buttonClickListener.onClickActionValid();
                    }
                    setStatus(status == DownloadStatusChangedListener.STATUS_TYPE_DOWNLOADING
                            ? DownloadStatusChangedListener.STATUS_TYPE_DOWNLOAD_PAUSED
                            : DownloadStatusChangedListener.STATUS_TYPE_DOWNLOADING);
                }
            });
            refreshButton();
        }
        return downloadButton;
    }

    @Override
    public IDownloadButtonStyle obtainDownloadStyle(Context context) {
        return new ButtonStyle();
    }

    private void setStatus(int status) {
        this.status = status;
        refreshButton();
        if (statusListener != null) {
            statusListener.onDownloadStateChanged(status);
        }
    }

    private void refreshButton() {
        if (downloadButton == null) {
            return;
        }
        switch (status) {
            case DownloadStatusChangedListener.STATUS_TYPE_DOWNLOADING:
                downloadButton.setText("0%");
                break;
            case DownloadStatusChangedListener.STATUS_TYPE_DOWNLOAD_PAUSED:
                downloadButton.setText("继续");
                break;
            default:
                downloadButton.setText(getCta());
                break;
        }
        if (buttonStyle != null) {
            buttonStyle.applyTo(downloadButton, status);
        }
    }

    /** The style set through obtainDownloadStyle; apply() makes it the ad's button style. */
    final class ButtonStyle implements IDownloadButtonStyle {
        private final Integer[] textColors = new Integer[3];
        private final Integer[] textSizes = new Integer[3];
        private final Drawable[] backgrounds = new Drawable[3];
        private static final int NORMAL = 0;
        private static final int PROGRESS = 1;
        private static final int INSTALLING = 2;

        @Override
        public IDownloadButtonStyle setNormalTextColor(int color) {
            textColors[NORMAL] = color;
            return this;
        }

        @Override
        public IDownloadButtonStyle setNormalTextSize(int size) {
            textSizes[NORMAL] = size;
            return this;
        }

        @Override
        public IDownloadButtonStyle setNormalBackground(Drawable background) {
            backgrounds[NORMAL] = background;
            return this;
        }

        @Override
        public IDownloadButtonStyle setproTextColor(int color) {
            textColors[PROGRESS] = color;
            return this;
        }

        @Override
        public IDownloadButtonStyle setProProTextSize(int size) {
            textSizes[PROGRESS] = size;
            return this;
        }

        @Override
        public IDownloadButtonStyle setProBackGround(Drawable background) {
            backgrounds[PROGRESS] = background;
            return this;
        }

        @Override
        public IDownloadButtonStyle setInstallingTextColor(int color) {
            textColors[INSTALLING] = color;
            return this;
        }

        @Override
        public IDownloadButtonStyle setInstallingTextSize(int size) {
            textSizes[INSTALLING] = size;
            return this;
        }

        @Override
        public IDownloadButtonStyle setInstallingBackground(Drawable background) {
            backgrounds[INSTALLING] = background;
            return this;
        }

        @Override
        public void apply() {
            buttonStyle = this;
            refreshButton();
        }

        void applyTo(TextView button, int status) {
            int state;
            if (status == DownloadStatusChangedListener.STATUS_TYPE_DOWNLOADING
                    || status == DownloadStatusChangedListener.STATUS_TYPE_DOWNLOAD_PAUSED) {
                state = PROGRESS;
            } else if (status == DownloadStatusChangedListener.STATUS_TYPE_INSTALLING) {
                state = INSTALLING;
            } else {
                state = NORMAL;
            }
            if (textColors[state] != null) {
                button.setTextColor(textColors[state]);
            }
            if (textSizes[state] != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes[state]);
            }
            if (backgrounds[state] != null) {
                button.setBackground(backgrounds[state]);
            }
        }
    }
}
