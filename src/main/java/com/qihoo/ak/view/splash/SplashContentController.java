/*
 * Owns the central content of a splash ad. The setters store the ad, the event listener and the
 * video settings. setTickListener then adds an empty layout to the root view, picks a content
 * wrapper from the ad's show type and hands it those settings, so the setters must be called
 * first. The wrapper reports start and ticks to SplashTickHandler, which forwards them to the tick
 * listener given here. startContent shows the wrapper and needs setTickListener to have built one.
 */
package com.qihoo.ak.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.ak.ad.base.view.SplashAdView;
import com.qihoo.ak.ad.listener.SplashEventListener;
import com.qihoo.ak.ad.listener.SplashVideoListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.view.AkRootView;
import com.qihoo.ak.view.splash.setter.SplashOptionsSetter;
import com.qihoo.ak.view.splash.content.LargeContentWrapper;
import com.qihoo.ak.view.splash.content.VideoContentWrapper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SplashContentController implements SplashOptionsSetter {
    AdInfo adData;
    private SplashAdView contentView;
    /**
     * Read by SplashTickHandler: a start reports a first show only while this is still true, and
     * the compare-and-set clears it.
     */
    protected final AtomicBoolean firstShow = new AtomicBoolean(true);
    SplashEventListener eventListener;
    private View.OnClickListener clickListener = new SplashContentClickListener(this);
    private SplashTickListener tickHandler = new SplashTickHandler(this);
    SplashTickListener tickListener;
    AkRootView rootView;
    private AkVideoOption videoOption;
    private SplashVideoListener videoListener;

    public interface SplashTickListener {
        void onStart(int duration);

        void onTick(int offset);
    }

    public SplashContentController(AkRootView container) {
        this.rootView = container;
    }

    @Override
    public final SplashOptionsSetter setAd(AdInfo adInfo) {
        this.adData = adInfo;
        return this;
    }

    @Override
    public final SplashOptionsSetter setEventListener(SplashEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    @Override
    public final SplashOptionsSetter setVideoOption(AkVideoOption videoOption) {
        this.videoOption = videoOption;
        return this;
    }

    @Override
    public final SplashOptionsSetter setVideoListener(SplashVideoListener listener) {
        this.videoListener = listener;
        return this;
    }

    public final void setTickListener(SplashTickListener tickListener) {
        this.tickListener = tickListener;
        RelativeLayout roomLayout = new RelativeLayout(this.rootView.getContext());
        // The id lets a RelativeLayout rule reference this view, as SplashLayoutBuilder does with
        // the container's first child.
        roomLayout.setId(roomLayout.hashCode());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.rootView.addView(roomLayout, -1, -2);
        // Show type 10 selects the large-content wrapper and 13 the video wrapper; only the video
        // one gets the video option and listener. Any other value leaves contentView unset.
        switch (AkAdUtils.getShowType(this.adData)) {
            case 10:
                this.contentView = new LargeContentWrapper(this.rootView.getContext());
                Logger2.w("大图开屏");
                break;
            case 13:
                VideoContentWrapper wrapper = new VideoContentWrapper(this.rootView.getContext());
                wrapper.setVideoOption(this.videoOption);
                wrapper.setVideoListener(this.videoListener);
                this.contentView = wrapper;
                Logger2.w("视频开屏");
                break;
        }
        // Without a wrapper, the event listener is told the ad closed with a null view, and
        // nothing else is wired.
        if (this.contentView == null) {
            if (this.eventListener != null) {
                this.eventListener.onAdClose(null);
                return;
            }
            return;
        }
        this.contentView.setEventListener(this.eventListener);
        this.contentView.setClickListener(this.clickListener);
        this.contentView.setAdData(this.adData);
        this.contentView.setTickListener(this.tickHandler);
        this.contentView.setContainer(roomLayout);
    }

    public final void startContent() {
        this.contentView.show();
    }
}
