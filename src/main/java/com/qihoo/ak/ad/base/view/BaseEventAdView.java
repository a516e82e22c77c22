/*
 * Base for event ad views that collects ad data, an Activity, event, video and download listeners
 * and a video option through fluent setters, and supplies a builder that assembles them.
 * EventViewBuilder only stores its inputs. Its build creates InterstitialAdView for show type 10
 * and EmptyEventView otherwise, binds ad data first, applies the remaining settings and then
 * starts the visibility monitor. Ad data must be bound before the download listener, because the
 * listener is registered under a path derived from that data. EmptyEventView keeps the same wiring
 * but ignores video options and releases nothing.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;

import app.ads.ResourceLookup;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkEventListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.view.dialog.InterstitialAdView;

/**
 * 事件广告View
 *
 */

public abstract class BaseEventAdView extends AbstractRootView implements ViewBuilder.EventViewSpec {
    protected Activity activity;
    public AdInfo adData;
    public AkEventListener eventListener;
    private AkVideoListener videoListener;
    private AkVideoOption videoOption;


    /**
     * Fallback for every show type other than 10: it honours the activity, event and download
     * settings but drops any video option, so its videoOption stays null.
     */
    static final class EmptyEventView extends BaseEventAdView {

        @Override
        public final void onRelease() {

        }

        public EmptyEventView(Context context) {
            super(context);
        }

        @Override
        public final ViewBuilder setActivity(Activity activity) {
            return super.bindActivity(activity);
        }

        @Override
        public final ViewBuilder setDownloadListener(AkDownloadListener adListener) {
            return super.bindDownloadListener(adListener);
        }

        @Override
        public final ViewBuilder setEventListener(AkEventListener adListener) {
            return super.bindEventListener(adListener);
        }

        /**
         * Skips the default built by the base method, so no AkVideoOption is ever created for this
         * view.
         */
        @Override
        public final EventViewSpec bindVideoOption(AkVideoOption option) {
            return this;
        }

        @Override
        public final ViewBuilder setVideoOption(AkVideoOption option) {
            return this;
        }

    }

    public BaseEventAdView(Context context) {
        super(context);
    }

    @Override
    public ViewBuilder setVideoListener(AkVideoListener adListener) {
        this.videoListener = adListener;
        return this;
    }

    @Override
    public ViewBuilder setActivity(Activity activity) {
        return bindActivity(activity);
    }

    @Override
    public ViewBuilder setVideoOption(AkVideoOption option) {
        return bindVideoOption(option);
    }

    @Override
    public ViewBuilder setDownloadListener(AkDownloadListener adListener) {
        return bindDownloadListener(adListener);
    }

    @Override
    public ViewBuilder setEventListener(AkEventListener adListener) {
        this.eventListener = adListener;
        return this;
    }

    /**
     * The lifecycle flag is kept per view: if the constructor already registered with its Activity
     * context, createLifecycle only logs a warning, and binding a different Activity afterwards
     * does not register that one.
     */
    public final EventViewSpec bindActivity(Activity activity) {
        this.activity = activity;
        createLifecycle(activity);
        return this;
    }

    public final EventViewSpec bindAdData(AdInfo adData) {
        this.adData = adData;
        return this;
    }

    public final EventViewSpec bindEventListener(AkEventListener listener) {
        this.eventListener = listener;
        return this;
    }

    /**
     * The caller's listener goes straight into DownloadListenerRegistry under the path AkAdUtils
     * derives from adData, so bindAdData must run first. The listener is not kept in a field, and
     * no view text follows download events as it does in the express view.
     */
    public final EventViewSpec bindDownloadListener(AkDownloadListener listener) {
        DownloadListenerRegistry.getInstance().addListener(AkAdUtils.getDownloadPath(adData), listener);
        return this;
    }

    /**
     * A null option is replaced by one with autoplay on, sound off and a fixed label text; a
     * non-null option is stored as given.
     */
    public EventViewSpec bindVideoOption(AkVideoOption option) {
        if (option != null) {
            this.videoOption = option;
        } else {
            this.videoOption = AkVideoOption.builder()
                    .setAutoPlay(true)
                    .setSound(false)
                    .setLabelText("")
                    .build();
        }
        return this;
    }

    public final EventViewSpec bindVideoListener(AkVideoListener listener) {
        this.videoListener = listener;
        return this;
    }

    /**
     * Uses this view's Resources but the package name reported by AppContext.
     */
    protected final int getResourceId(String idName, String type) {
        return ResourceLookup.findResourceId(getResources(), idName, type, AppContext.getContext().getPackageName());
    }

    public static EventViewBuilder builder() {
        return new EventViewBuilder();
    }


    /**
     * Holds build inputs without checking them; nothing is validated until build.
     */
    public static final class EventViewBuilder implements ViewBuilder {
        private Activity activity;
        private AdInfo adData;
        private AkEventListener eventListener;
        private AkDownloadListener downloadListener;
        private AkVideoOption videoOption;
        private AkVideoListener videoListener;

        private EventViewBuilder() {
        }


        public final EventViewBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }


        public final EventViewBuilder withAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }


        public final EventViewBuilder withEventListener(AkEventListener listener) {
            this.eventListener = listener;
            return this;
        }


        public final EventViewBuilder withDownloadListener(AkDownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }


        @Override
        public final ViewBuilder setActivity(Activity activity) {
            return withActivity(activity);
        }

        /**
         * Stores the option as given, null included; the view's bindVideoOption applies the
         * default later, during build.
         */
        @Override
        public final ViewBuilder setVideoOption(AkVideoOption option) {
            this.videoOption = option;
            return this;
        }

        /**
         * The Object parameter is cast here and in the two setters below, so any argument other
         * than null or the expected listener type fails with ClassCastException.
         */
        @Override
        public final ViewBuilder setDownloadListener(Object adListener) {
            return withDownloadListener((AkDownloadListener) adListener);
        }

        @Override
        public final ViewBuilder setEventListener(Object adListener) {
            return withEventListener((AkEventListener) adListener);
        }

        @Override
        public final ViewBuilder setVideoListener(Object adListener) {
            this.videoListener = (AkVideoListener) adListener;
            return this;
        }

        /**
         * The view's constructor already subscribes it to the Activity's lifecycle, so setActivity
         * in the chain only logs a duplicate warning. bindAdData must stay first because
         * setDownloadListener computes the registry path from adData, and startMonitor comes last,
         * after every binding. Example: show type 10 yields InterstitialAdView; 11 or any other
         * value yields EmptyEventView.
         */
        public final EventViewSpec build() {
            BaseEventAdView view;
            // 仅展示类型 10 有对应的事件广告 View
            if (AkAdUtils.getShowType(adData) != 10) {
                view = new EmptyEventView(activity);
            } else {
                view = new InterstitialAdView(activity);
            }
            view.bindAdData(adData)
                    .setVideoOption(videoOption)
                    .setActivity(activity)
                    .setEventListener(eventListener)
                    .setVideoListener(videoListener)
                    .setDownloadListener(downloadListener);
            view.startMonitor();
            return view;
        }
    }

}
