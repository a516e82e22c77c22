// Stand-in for the CSJ ad SDK's feed ad (com.qihoo360.csj.TTFeedAdProxy): a TTNativeAdProxy built from its request
// (see there) plus the feed members. A video ad (image mode 5) plays nothing: its ad view is a plain FrameLayout and
// its cover is its first image.
package com.qihoo360.csj;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class TTFeedAdProxy extends TTNativeAdProxy {
    private final String mediaExtra;
    private float volume = 1f;
    private boolean quiet;
    private View adView;

    TTFeedAdProxy(TTAdManagerProxy manager, Context context, AdSlotProxy slot, int index) {
        super(manager, context, slot, index);
        this.mediaExtra = slot.mediaExtra;
    }

    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("media_extra", mediaExtra);
        return info;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setIsQuiet(boolean quiet) {
        this.quiet = quiet;
    }

    public View getAdView() {
        if (imageMode != 5) {
            return null;
        }
        if (adView == null) {
            adView = new FrameLayout(context);
        }
        return adView;
    }

    public TTImageProxy getVideoCoverImage() {
        return imageMode == 5 ? getImageList().get(0) : null;
    }
}
