/*
 * Hosts a splash video ad. loadAd sizes the view from the ad's declared dimensions, builds an
 * autoplay player on the preloaded cache file, and overlays an ad label. setAdInfo, setVideoOption
 * and setVideoCallback must run before loadAd, since the option and callback reach the player only
 * when it is built. Activity lifecycle stages pause, resume or release playback through
 * AkVideoPlayerManager. playIfPaused starts the player that loadAd created.
 */
package com.qihoo.ak.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.view.AbstractRootView;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub;
import com.qihoo.ak.preload.VideoPreloader;
import com.qihoo.ak.utils.DisplayUtils;
import com.qihoo.ak.video.autoplay.SimpleAutoPlayVideoPlayer;
import com.qihoo.ak.video.media.AkVideoPlayerManager;
import com.qihoo.ak.video.media.PlayerCallback;

public final class VideoContentView extends AbstractRootView {

    private SimpleAutoPlayVideoPlayer videoPlayer;
    private AdInfo adInfo;
    private AkVideoOption videoOption;
    private PlayerCallback videoCallback;

    public VideoContentView(Context context) {
        super(context);
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setVideoCallback(PlayerCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    public void setVideoOption(AkVideoOption option) {
        this.videoOption = option;
    }

    public void loadAd() {
        // Held as a float so the division keeps its fraction. With a short side of 1080 and
        // content 720x1280, 1080 / 720f = 1.5, times 1280 gives a height of 1920.
        float bitmapWidth = adInfo.content.width;
        int height = (int) (DisplayUtils.getShortSide() / bitmapWidth * adInfo.content.height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtils.getShortSide(), height);
        setLayoutParams(lp);
        // The player reads the cached copy of content.video and fills this view, since -1 is
        // MATCH_PARENT for both sides.
        videoPlayer = new SimpleAutoPlayVideoPlayer(getContext(), VideoPreloader.getCachePath(adInfo.content.video), videoOption);
        videoPlayer.setPlayerCallback(videoCallback);
        addView(videoPlayer, -1, -1);

        Context context = this.getContext();
        TextView textView = new TextView(context);
        // Same label rule as the image ad: "广告", or "广告-" followed by extText when it is present.
        if (TextUtils.isEmpty(adInfo.content.extText))
            textView.setText("广告");
        else
            textView.setText("广告-" + adInfo.content.extText);

        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // Padding, margins and the corner radius are raw pixels, not dp.
        textView.setPadding(10, 5, 10, 5);

        RelativeLayout.LayoutParams textViewLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textViewLP.setMargins(10, 10, 10, 10);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B1858585"));
        drawable.setCornerRadius(5);
        textView.setBackgroundDrawable(drawable);

        addView(textView, textViewLP);
    }

    @Override
    public void onLifecycleChanged(Activity activity, ActivityLifecycleHub.LifecycleStage stage) {
        super.onLifecycleChanged(activity, stage);
        // Only these three stages act, and they go through the manager singleton rather than this
        // view's videoPlayer field. All other stages do nothing here.
        switch (stage) {
            case LIFECYCLE_PAUSE:
                AkVideoPlayerManager.getInstance().pausePlayer();
                break;
            case LIFECYCLE_RESUME:
                AkVideoPlayerManager.getInstance().resumePlayer();
                break;
            case LIFECYCLE_DESTROY:
                AkVideoPlayerManager.getInstance().releasePlayer();
                break;
        }
    }

    /**
     * Needs loadAd to have run first, since videoPlayer is created only there. The isPlaying check
     * keeps repeated show calls from restarting playback.
     */
    public void playIfPaused() {
        /**show for the first time**/
        if (!videoPlayer.isPlaying()) {
            videoPlayer.startPlay();
        }
    }

}
