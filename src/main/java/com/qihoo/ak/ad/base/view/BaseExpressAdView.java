/*
 * Base for template ad views. It binds ad data, an Activity, express, video and download listeners
 * and a video option, and it reports exposure when the visibility monitor fires.
 * ExpressViewBuilder gathers inputs, and its build maps show types 10 to 13 to four view classes
 * and any other type to EmptyExpressView. It then binds ad data first, applies the other settings
 * and starts monitoring. Download events reach the caller through a DownloadForwarder registered
 * in DownloadListenerRegistry, which also pushes status text into the view through setAdText.
 */
package com.qihoo.ak.ad.base.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.ResourceLookup;

import com.qihoo.ak.ad.listener.AkDownloadListener;
import com.qihoo.ak.ad.listener.AkVideoListener;
import com.qihoo.ak.ad.listener.ExpressEventListener;
import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.click.download.DownloadListenerRegistry;
import com.qihoo.ak.report.AdDownloadHelper;
import com.qihoo.ak.info.AkVideoOption;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.utils.AkAdUtils;
import com.qihoo.ak.view.express.ExpressLargeImageView;
import com.qihoo.ak.view.express.ExpressMultiImageView;
import com.qihoo.ak.view.express.ExpressSmallImageView;
import com.qihoo.ak.view.express.ExpressVideoView;

/**
 * 模版广告 View
 *
 * <p>
 * 绑定广告数据、监听与视频设置，并上报展现
 */

public abstract class BaseExpressAdView extends AbstractRootView implements ViewBuilder.ExpressViewSpec {
    public AdInfo adData;
    public ExpressEventListener expressListener;
    public AkVideoListener videoListener;
    protected Activity activity;
    protected AkVideoOption videoOption;

    /**
     * DownloadForwarder reads this on every event, so replacing it takes effect without
     * registering again.
     */
    protected AkDownloadListener downloadListener;
    /**
     * One forwarder per view, registered in place of the caller's listener; it holds this view so
     * it can update the ad text.
     */
    private AkDownloadListener downloadProxy = new DownloadForwarder(this);

    /**
     * Fallback for unknown show types: download events still arrive through the forwarder, but
     * setAdText ignores them, and video options are dropped, so its videoOption stays null.
     */
    static final class EmptyExpressView extends BaseExpressAdView {

        @Override
        public final void setAdText(String text) {

        }

        @Override
        public final void onDestroy() {
        }

        public EmptyExpressView(Context context) {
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
        public final ViewBuilder setEventListener(ExpressEventListener adListener) {
            return super.bindExpressListener(adListener);
        }


        @Override
        public final ExpressViewSpec bindVideoOption(AkVideoOption option) {
            return this;
        }

        @Override
        public final ViewBuilder setVideoOption(AkVideoOption option) {
            return this;
        }


    }

    public BaseExpressAdView(Context context) {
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
    public ViewBuilder setEventListener(ExpressEventListener adListener) {
        this.expressListener = adListener;
        return this;
    }

    /**
     * If the constructor already registered with its Activity context, createLifecycle only logs a
     * warning here; the flag is per view, so a different Activity is not registered.
     */
    public final ExpressViewSpec bindActivity(Activity activity) {
        this.activity = activity;
        createLifecycle(activity);
        return this;
    }

    public final ExpressViewSpec bindAdData(AdInfo ad) {
        this.adData = ad;
        return this;
    }

    public final ExpressViewSpec bindExpressListener(ExpressEventListener listener) {
        this.expressListener = listener;
        return this;
    }

    /**
     * Keeps the caller's listener in a field and registers downloadProxy under the path AkAdUtils
     * derives from adData, so adData must be bound first. Each call passes the proxy to
     * addListener again.
     */
    public final ViewBuilder<ExpressEventListener, AkVideoListener, AkDownloadListener> bindDownloadListener(AkDownloadListener listener) {
        this.downloadListener = listener;
        DownloadListenerRegistry.getInstance().addListener(AkAdUtils.getDownloadPath(adData), downloadProxy);
        return this;
    }

    /**
     * Null is replaced by an option with autoplay on, sound off and a fixed label text;
     * EmptyExpressView overrides this to keep nothing.
     */
    public ExpressViewSpec bindVideoOption(AkVideoOption option) {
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

    public final ExpressViewSpec bindVideoListener(AkVideoListener listener) {
        this.videoListener = listener;
        return this;
    }

    @Override
    public void onInit() {
    }

    @Override
    public final void applyLayoutParams(ViewGroup.LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Uses this view's Resources but the package name reported by AppContext.
     */
    protected final int getResourceId(String idName, String type) {
        return ResourceLookup.findResourceId(getResources(), idName, type, AppContext.getContext().getPackageName());
    }

    public static ExpressViewBuilder builder() {
        return new ExpressViewBuilder();
    }

    @Override
    public void onRelease() {
    }

    /**
     * Holds build inputs without checking them; unlike EventViewBuilder, it replaces a null video
     * option as soon as that option is set.
     */
    public static final class ExpressViewBuilder implements ViewBuilder {
        private Activity activity;
        private AdInfo adData;
        private ExpressEventListener expressListener;
        private AkDownloadListener downloadListener;
        private AkVideoListener videoListener;
        private AkVideoOption videoOption;

        private ExpressViewBuilder() {
        }

        public final ExpressViewBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public final ExpressViewBuilder withAdData(AdInfo adData) {
            this.adData = adData;
            return this;
        }

        public final ExpressViewBuilder withExpressListener(ExpressEventListener listener) {
            this.expressListener = listener;
            return this;
        }

        public final ExpressViewBuilder withDownloadListener(AkDownloadListener listener) {
            this.downloadListener = listener;
            return this;
        }

        /**
         * Null becomes an option with only sound turned off, which build then passes through
         * unchanged. If this is never called, the option stays null and the view substitutes
         * autoplay on with sound off.
         */
        public final ExpressViewBuilder withVideoOption(AkVideoOption option) {
            if (option != null) {
                this.videoOption = option;
            } else {
                this.videoOption = AkVideoOption.builder().setSound(false).build();
            }
            return this;
        }

        public final ExpressViewBuilder withVideoListener(AkVideoListener listener) {
            this.videoListener = listener;
            return this;
        }

        @Override
        public final ViewBuilder setActivity(Activity activity) {
            return withActivity(activity);
        }

        /**
         * The Object parameters of this and the next two setters are cast, so any argument other
         * than null or the expected listener type fails with ClassCastException.
         */
        @Override
        public final ViewBuilder setDownloadListener(Object adListener) {
            return withDownloadListener((AkDownloadListener) adListener);
        }

        @Override
        public final ViewBuilder setEventListener(Object adListener) {
            return withExpressListener((ExpressEventListener) adListener);
        }

        @Override
        public final ViewBuilder setVideoListener(Object adListener) {
            return withVideoListener((AkVideoListener) adListener);
        }

        @Override
        public final ViewBuilder setVideoOption(AkVideoOption option) {
            return withVideoOption(option);
        }

        /**
         * The view's constructor subscribes it to the Activity's lifecycle and builds its monitor.
         * bindAdData runs before setDownloadListener so the registry path is computed from the
         * bound data, and startMonitor comes last, after all listeners are bound.
         */
        public final ExpressViewSpec build() {

            BaseExpressAdView views;
            // 按展示类型创建对应的模版广告 View
            switch (AkAdUtils.getShowType(adData)) {
                case 10:
                    views = new ExpressLargeImageView(activity);
                    break;
                case 11:
                    views = new ExpressSmallImageView(activity);
                    break;
                case 12:
                    views = new ExpressMultiImageView(activity);
                    break;
                case 13:
                    views = new ExpressVideoView(activity);
                    break;

                default:
                    views = new EmptyExpressView(activity);
                    break;
            }
            views.bindAdData(adData)
                    .setVideoOption(videoOption)
                    .setActivity(activity)
                    .setEventListener(expressListener)
                    .setVideoListener(videoListener)
                    .setDownloadListener(downloadListener);
            views.startMonitor();
            return views;
        }

    }

    /**
     * isFirstShow is never reset, so only the first visible callback in this view's life reports
     * true. Later ones, such as after the Activity stops and resumes and the monitor restarts,
     * report false.
     */
    @Override
    public void onAdShow(View view) {
        super.onAdShow(view);
        // Without a listener the notification is skipped, but exposure is still reported.
        if (expressListener != null) {
            expressListener.onAdShow(view);
        }
        //上报正在展现
        if (isFirstShow.compareAndSet(true, false)) {
            AdDownloadHelper.reportShow(adData, true);
        } else {
            AdDownloadHelper.reportShow(adData, false);
        }

    }
}
