// Stand-in for the Tencent GDT ad SDK's native ad (com.qq.e.ads.nativ.NativeUnifiedADData). An ad is built from its
// request: the placement id and its index (the running number of ads served for that id):
// - pattern type by index % 3: 1 (one large image), 3 (three images), 2 (video, its image the cover);
// - an odd index is an app ad;
// - title, description and the image, icon and app-info URLs are made of the placement id and the index. The URLs
//   point at 127.0.0.1 (the GDT servers are not rebuilt), so fetching them fails at once.
// bindAdToView adds the SDK's ad-logo view to the container (after the app's view) and wires the click and creative
// views: a click raises onADClicked and, for an idle app ad, asks the DownloadConfirmListener (type
// CONFIRM_TYPE_NO_DIALOG: the loader's default confirmation policy needs no dialog of its own) and, once confirmed
// (or with no confirmation listener), starts the download; onADExposed is raised once the container is on a window.
// App status: 0 idle, 4 downloading, 32 paused; pauseAppDownload / resumeAppDownload move between the last two and
// raise onADStatusChanged. Nothing is fetched, so a download stays at 0 % and never finishes.
// A video plays nothing: bindMediaView raises onVideoInit, onVideoLoading, onVideoReady and onVideoLoaded(VIDEO_MILLIS);
// startVideo raises onVideoStart and, VIDEO_MILLIS later, onVideoCompleted. preloadVideo answers onVideoCached at
// once (there is nothing to fetch). All listener calls run on the main thread.
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData {
    static final String CREATIVE_BASE = "http://127.0.0.1/gdt/";
    static final int VIDEO_MILLIS = 15000;
    static final int CONFIRM_TYPE_NO_DIALOG = 0;
    static final int STATUS_IDLE = 0;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_PAUSED = 32;

    private final String posId;
    private final int index;
    private final int patternType;
    private final boolean appAd;
    private final List<String> imgList = new ArrayList<>();
    private int appStatus = STATUS_IDLE;
    private boolean exposed;
    private boolean videoMute;
    private boolean videoPlaying;
    private NativeADEventListener eventListener;
    private DownloadConfirmListener confirmListener;
    private NativeADMediaListener mediaListener;

    NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
        this.patternType = new int[]{1, 3, 2}[index % 3];
        this.appAd = index % 2 == 1;
        if (patternType == 3) {
            for (int i = 0; i < 3; i++) {
                imgList.add(creativeUrl("image" + i + ".jpg"));
            }
        }
    }

    private String creativeUrl(String name) {
        return CREATIVE_BASE + Uri.encode(posId) + "/" + index + "/" + name;
    }

    public String getTitle() {
        return posId + " #" + (index + 1);
    }

    public String getDesc() {
        return "GDT ad " + (index + 1) + " for placement " + posId;
    }

    public String getIconUrl() {
        return creativeUrl("icon.png");
    }

    public String getImgUrl() {
        return creativeUrl("image0.jpg");
    }

    public List<String> getImgList() {
        return Collections.unmodifiableList(imgList);
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    /** The ad's price: the stand-in takes part in no bidding, so it has none (-1). */
    public int getECPM() {
        return -1;
    }

    public int getAdPatternType() {
        return patternType;
    }

    public boolean isAppAd() {
        return appAd;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return 0;
    }

    public void pauseAppDownload() {
        if (appStatus == STATUS_DOWNLOADING) {
            setAppStatus(STATUS_PAUSED);
        }
    }

    public void resumeAppDownload() {
        if (appStatus == STATUS_PAUSED) {
            setAppStatus(STATUS_DOWNLOADING);
        }
    }

    /** Resumes the ad after a pause of the app's page or of its video: the stand-in's video never pauses, so an app ad
     * just tells its current status again. */
    public void resume() {
        if (appAd && eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void bindAdToView(final Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> creativeViews) {
        TextView logo = new TextView(container.getContext());
        logo.setText("广告");
        FrameLayout.LayoutParams params = logoParams;
        if (params == null) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
        }
        container.addView(logo, params);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int statusBefore = appStatus;
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
                if (appAd && statusBefore == STATUS_IDLE) {
                    startDownload(context instanceof Activity ? (Activity) context : null);
                }
            }
        };
        for (List<View> views : Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View view : views) {
                    view.setOnClickListener(onClick);
                }
            }
        }

        if (container.isAttachedToWindow()) {
            postExposed();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    postExposed();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void postExposed() {
        NativeUnifiedAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && eventListener != null) {
                    exposed = true;
                    eventListener.onADExposed();
                }
            }
        });
    }

    private void startDownload(Activity activity) {
        if (confirmListener == null) {
            setAppStatus(STATUS_DOWNLOADING);
            return;
        }
        confirmListener.onDownloadConfirm(activity, CONFIRM_TYPE_NO_DIALOG, creativeUrl("appinfo?ad=" + index),
                new DownloadConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        if (appStatus == STATUS_IDLE) {
                            setAppStatus(STATUS_DOWNLOADING);
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void setAppStatus(int status) {
        appStatus = status;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        this.mediaListener = listener;
        if (patternType != 2 || listener == null) {
            return;
        }
        NativeUnifiedAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                listener.onVideoLoaded(VIDEO_MILLIS);
            }
        });
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public void startVideo() {
        if (patternType != 2) {
            return;
        }
        NativeUnifiedAD.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (videoPlaying || mediaListener == null) {
                    return;
                }
                videoPlaying = true;
                mediaListener.onVideoStart();
                NativeUnifiedAD.MAIN.postDelayed(completeVideo, VIDEO_MILLIS);
            }
        });
    }

    private final Runnable completeVideo = new Runnable() {
        @Override
        public void run() {
            videoPlaying = false;
            if (mediaListener != null) {
                mediaListener.onVideoCompleted();
            }
        }
    };

    public void preloadVideo(VideoPreloadListener listener) {
        listener.onVideoCached();
    }
}
