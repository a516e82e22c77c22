// Stand-in for the CSJ ad SDK's native ad (com.qihoo360.csj.TTNativeAdProxy) and its AdInteractionListener. An ad is
// built from its request: the code id and its index (the running number of ads served for that code id):
// - image mode by index % 4: 3 (large image), 2 (small image), 4 (group of three images), 5 (video);
// - interaction type: 4 (app download) for an odd index, else 3 (landing page);
// - title, description, image, icon and apk URLs and package name are made of the code id and the index. The URLs
//   point at 127.0.0.1 (the CSJ creative servers are not rebuilt), so loading them fails at once.
// registerViewForInteraction wires the views: a click on a click view raises onAdClicked, one on a creative view
// onAdCreativeClick and, for an idle download ad, starts its download (after the custom UI's confirmation when the
// manager was made with download confirmation on); onAdShow is raised once the container is on a window. A download
// keeps its state in the ad's DownloadStatusControllerProxy; no bytes arrive, so it never finishes.
package com.qihoo360.csj;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TTNativeAdProxy {
    static final String CREATIVE_BASE = "http://127.0.0.1/csj/";

    final TTAdManagerProxy manager;
    final Context context;
    final String codeId;
    final int index;
    final int imageMode;
    final int interactionType;
    private final String title;
    private final String description;
    private final List<TTImageProxy> images = new ArrayList<>();
    private final TTImageProxy icon;
    private final DownloadStatusControllerProxy downloadController;
    private final List<FilterWordProxy> reportedFilterWords = new ArrayList<>();
    private boolean shown;

    TTNativeAdProxy(TTAdManagerProxy manager, Context context, AdSlotProxy slot, int index) {
        this.manager = manager;
        this.context = context;
        this.codeId = slot.codeId;
        this.index = index;
        this.imageMode = new int[]{3, 2, 4, 5}[index % 4];
        this.interactionType = index % 2 == 1 ? 4 : 3;
        this.title = codeId + " #" + (index + 1);
        this.description = "CSJ ad " + (index + 1) + " for code id " + codeId;
        int imageCount = imageMode == 4 ? 3 : 1;
        for (int i = 0; i < imageCount; i++) {
            images.add(new TTImageProxy(creativeUrl("image" + i + ".jpg"), slot.imageWidth, slot.imageHeight));
        }
        this.icon = new TTImageProxy(creativeUrl("icon.png"), 100, 100);
        this.downloadController = interactionType == 4
                ? new DownloadStatusControllerProxy(getApkUrl(), title, getAppSize()) : null;
    }

    final String creativeUrl(String name) {
        return CREATIVE_BASE + Uri.encode(codeId) + "/" + index + "/" + name;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAdProxy ad);

        void onAdCreativeClick(View view, TTNativeAdProxy ad);

        void onAdShow(TTNativeAdProxy ad);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public TTImageProxy getIcon() {
        return icon;
    }

    /** The SDK's own ad-logo bitmap: the stand-in has none. */
    public Bitmap getAdLogo() {
        return null;
    }

    public List<TTImageProxy> getImageList() {
        return images;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public String getApkUrl() {
        return interactionType == 4 ? creativeUrl("app.apk") : null;
    }

    public String getApkPkg() {
        if (interactionType != 4) {
            return null;
        }
        return "com.csj.ad" + index + ".c" + codeId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
    }

    public long getAppSize() {
        return interactionType == 4 ? (5L + index % 20) * 1024 * 1024 : 0L;
    }

    public List<FilterWordProxy> getFilterWords() {
        return Arrays.asList(
                new FilterWordProxy("不感兴趣", null),
                new FilterWordProxy("屏蔽", Arrays.asList(
                        new FilterWordProxy("屏蔽此广告: " + title, null),
                        new FilterWordProxy("屏蔽广告位: " + codeId, null))));
    }

    /** Records the dislike reasons the user picked. */
    public void reportFilterWords(List<FilterWordProxy> filterWords) {
        if (filterWords != null) {
            reportedFilterWords.addAll(filterWords);
        }
    }

    public DownloadStatusControllerProxy getDownloadStatusController() {
        return downloadController;
    }

    public void setDownloadListener(TTAppDownloadListenerProxy listener) {
        if (downloadController != null) {
            downloadController.setListener(listener);
        }
    }

    public void registerViewForInteraction(final ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, TTNativeAdProxy.this);
                        }
                    }
                });
            }
        }
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdCreativeClick(v, TTNativeAdProxy.this);
                        }
                        if (downloadController != null && downloadController.isIdle()) {
                            startDownload();
                        }
                    }
                });
            }
        }
        if (container.isAttachedToWindow()) {
            postShow(listener);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    postShow(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void postShow(final AdInteractionListener listener) {
        TTAdNativeProxy.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!shown && listener != null) {
                    shown = true;
                    listener.onAdShow(TTNativeAdProxy.this);
                }
            }
        });
    }

    private void startDownload() {
        TTCustomUIProxy customUI = manager.customUI;
        if (manager.downloadConfirm == 1 && customUI != null) {
            TTCustomUIProxy.DialogInfo info = new TTCustomUIProxy.DialogInfo(title, true,
                    new TTCustomUIProxy.DialogListener() {
                        @Override
                        public void onDialogYes() {
                            downloadController.start();
                        }

                        @Override
                        public void onDialogNo() {
                        }

                        @Override
                        public void onDialogCancel() {
                        }
                    });
            // true: the app shows its own dialog and answers through the listener; false: the SDK goes on.
            if (customUI.showDialog(info)) {
                return;
            }
        }
        downloadController.start();
    }
}
