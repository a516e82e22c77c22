// Stand-in for the Baidu ad SDK's feed ad (com.qihoo360.baidu.NativeResponseProxy) and its AdInteractionListener.
// An ad is built from its request: the ad place id and its index (the running number of ads served for that id):
// - pictures by index % 3: one large picture (BIG_WIDTH x BIG_HEIGHT), one small picture (SMALL_WIDTH x
//   SMALL_HEIGHT), three pictures; the request's width and height, when set, replace the large picture's size;
// - an odd index is an app-download ad;
// - title, description, brand and the picture, icon and logo URLs are made of the place id and the index. The URLs
//   point at 127.0.0.1 (the Baidu creative servers are not rebuilt), so loading them fails at once.
// recordImpression raises onADExposed once. handleClick raises onAdClick and, for a download ad, starts an idle or
// failed download or resumes a paused one (the stand-in shows no confirmation of its own); pauseAppDownload pauses
// it; each change raises onADStatusChanged. getDownloadStatus: -1 idle, 0..100 progress, 102 paused. Nothing is
// fetched, so a download stays at 0 % and never finishes.
package com.qihoo360.baidu;

import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class NativeResponseProxy {
    static final String CREATIVE_BASE = "http://127.0.0.1/baidu/";
    static final int BIG_WIDTH = 1280;
    static final int BIG_HEIGHT = 720;
    static final int SMALL_WIDTH = 480;
    static final int SMALL_HEIGHT = 320;
    static final int STATUS_IDLE = -1;
    static final int STATUS_PAUSED = 102;

    private final String adPlaceId;
    private final int index;
    private final int pictureWidth;
    private final int pictureHeight;
    private final List<String> multiPicUrls = new ArrayList<>();
    private final boolean downloadApp;
    private int downloadStatus = STATUS_IDLE;
    private int progress;
    private boolean exposed;
    private AdInteractionListener listener;

    NativeResponseProxy(String adPlaceId, int index, RequestParametersProxy parameters) {
        this.adPlaceId = adPlaceId;
        this.index = index;
        int kind = index % 3;
        if (kind == 1) {
            pictureWidth = SMALL_WIDTH;
            pictureHeight = SMALL_HEIGHT;
        } else {
            pictureWidth = parameters.width > 0 ? parameters.width : BIG_WIDTH;
            pictureHeight = parameters.height > 0 ? parameters.height : BIG_HEIGHT;
        }
        if (kind == 2) {
            for (int i = 0; i < 3; i++) {
                multiPicUrls.add(creativeUrl("image" + i + ".jpg"));
            }
        }
        downloadApp = index % 2 == 1;
    }

    private String creativeUrl(String name) {
        return CREATIVE_BASE + Uri.encode(adPlaceId) + "/" + index + "/" + name;
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();

        void onADStatusChanged();
    }

    public String getTitle() {
        return "Baidu ad " + (index + 1) + " for ad place " + adPlaceId;
    }

    public String getDesc() {
        return adPlaceId + " #" + (index + 1);
    }

    public String getBrandName() {
        return "Baidu " + adPlaceId;
    }

    public String getIconUrl() {
        return creativeUrl("icon.png");
    }

    public String getImageUrl() {
        return creativeUrl("image0.jpg");
    }

    public List<String> getMultiPicUrls() {
        return Collections.unmodifiableList(multiPicUrls);
    }

    public int getMainPicWidth() {
        return pictureWidth;
    }

    public int getMainPicHeight() {
        return pictureHeight;
    }

    public String getAppPackage() {
        if (!downloadApp) {
            return "";
        }
        return "com.baidu.ad" + index + ".p" + adPlaceId.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "_");
    }

    public long getAppSize() {
        return downloadApp ? (5L + index % 20) * 1024 * 1024 : 0L;
    }

    /** The ad's price level: the stand-in takes part in no bidding, so it has none. */
    public String getECPMLevel() {
        return "";
    }

    public String getBaiduLogoUrl() {
        return creativeUrl("logo.png");
    }

    public boolean isDownloadApp() {
        return downloadApp;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void pauseAppDownload() {
        if (downloadApp && downloadStatus >= 0 && downloadStatus <= 100) {
            downloadStatus = STATUS_PAUSED;
            statusChanged();
        }
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
    }

    public void recordImpression(View view) {
        if (!exposed) {
            exposed = true;
            if (listener != null) {
                listener.onADExposed();
            }
        }
    }

    public void handleClick(View view) {
        handleClick(view, false);
    }

    public void handleClick(View view, boolean confirmDownload) {
        if (listener != null) {
            listener.onAdClick();
        }
        if (downloadApp && (downloadStatus == STATUS_IDLE || downloadStatus == STATUS_PAUSED)) {
            downloadStatus = progress;
            statusChanged();
        }
    }

    private void statusChanged() {
        if (listener != null) {
            listener.onADStatusChanged();
        }
    }
}
