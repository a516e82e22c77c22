package com.qihoo.browser.adsdk.proxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdViewProxy;
import com.qihoo360.newssdkad.view.impl.ContainerLargeImgViewBase;

import app.ads.AdContainerView;
import app.ads.AdLifecycleListener;
import app.ads.AdRepository;
import app.ads.AdTemplateBase;
import app.ads.AdType;
import app.ads.AdVideoPlayer;
import app.ads.AdVideoStateListener;
import app.ads.ContainerFactory;
import app.ads.GopSdk;
import app.ads.Logger2;
import app.ads.ReportManager;

/**
 * 宿主为一条信息流广告（AdData 的 uniqueId）持有的视图代理：给出广告 view、回答广告类型，
 * 把宿主的通知（主题、静音、销毁……）转给广告 view，把点击和关闭回调给宿主。
 */
public class AdViewProxyImpl implements AdViewProxy {
    private static final String TAG = "AdViewProxy";

    protected AdTemplateBase template;
    protected AdContainerView adView;
    /** The view the host gets: it holds adView, whose containers size themselves by their parent. */
    protected FrameLayout holder;
    protected OnViewActionListener actionListener;
    protected Activity activity;

    public AdViewProxyImpl() {
    }

    public AdViewProxyImpl(String uniqueId) {
        bind(uniqueId);
    }

    protected final void bind(String uniqueId) {
        AdTemplateBase bound = AdRepository.get(uniqueId);
        if (bound != template) {
            adView = null;
        }
        template = bound;
        if (template == null) {
            Logger2.w(TAG, "no ad for " + uniqueId);
        }
    }

    @Override
    public void setOnActionListener(OnViewActionListener l) {
        actionListener = l;
        if (adView != null) {
            adView.setOnActionListener(actionBridge);
        }
    }

    /** Tells the host's listener, if it set one, this action of the ad's view. */
    final void action(int type, Bundle extra) {
        OnViewActionListener listener = actionListener;
        if (listener != null) {
            listener.onAction(type, extra);
        }
    }

    private final AdContainerView.OnActionListener actionBridge = new AdContainerView.OnActionListener() {
        @Override
        public boolean onHandleClickAndJump(AdContainerView container, String url) {
            Bundle extra = new Bundle();
            extra.putString("goto_url", url);
            action(OnViewActionListener.ACTION_CLICK, extra);
            return false;
        }

        @Override
        public void onClose(AdContainerView container) {
            action(OnViewActionListener.ACTION_CLOSE, null);
        }
    };

    private final AdVideoStateListener videoBridge = new AdVideoStateListener() {
        public void onVideoLoad() { action(OnViewActionListener.ACTION_VIDEO_LOAD, null); }

        public void onVideoStart() { action(OnViewActionListener.ACTION_VIDEO_START, null); }

        public void onVideoPaused() { action(OnViewActionListener.ACTION_VIDEO_PAUSED, null); }

        public void onVideoContinue() { action(OnViewActionListener.ACTION_VIDEO_CONTINUE, null); }

        public void onVideoCompleted() { action(OnViewActionListener.ACTION_VIDEO_COMPLETED, null); }

        public void onVideoError(int errorCode, String errorMsg) {
            Bundle extra = new Bundle();
            extra.putInt("error_code", errorCode);
            extra.putString("error_msg", errorMsg);
            action(OnViewActionListener.ACTION_VIDEO_ERROR, extra);
        }
    };

    protected View getAdView() {
        if (adView == null && template != null) {
            adView = activity != null ? ContainerFactory.create(activity, template) : ContainerFactory.create(GopSdk.getContext(), template);
            if (adView != null) {
                if (activity != null) {
                    adView.setActivity(activity);
                }
                adView.setOnActionListener(actionBridge);
                if (adView instanceof AdVideoPlayer) {
                    ((AdVideoPlayer) adView).setAdVideoStateListener(videoBridge);
                }
                adView.bindTemplate(template);
                // as SplashView shows its container: put into its parent once bound, its template set once there
                holder = new FrameLayout(adView.getContext());
                holder.addView(adView);
                adView.setTemplateIfChanged(template);
            }
        }
        return adView != null ? holder : null;
    }

    private boolean isCategory(AdType type) {
        return template != null && template.containerType != null && template.containerType.category == type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <R> R fetch(String command, Object param) {
        Object result = null;
        switch (command) {
            case FETCH_AD_VIEW:
                result = getAdView();
                break;
            case FETCH_AD_DATA:
                result = template != null ? template.toJsonString() : null;
                break;
            case FETCH_IS_VIDEO_TYPE:
                result = isCategory(AdType.NATIVE_VIDEO);
                break;
            case FETCH_IS_REWARD_TYPE:
                result = isCategory(AdType.REWARD_VIDEO);
                break;
            case FETCH_IS_APP_TYPE:
                result = template != null && template.getType() == ReportManager.LandingType.DOWNLOAD;
                break;
            case FETCH_IS_BIG_PIC_AD:
                result = getAdView() != null && adView instanceof ContainerLargeImgViewBase;
                break;
            case FETCH_AD_TITLE_VIEW:
                result = getAdView() != null && adView.getAdInteractionLayout() != null ? adView.getAdInteractionLayout().getAdNameView() : null;
                break;
            default:
                Logger2.d(TAG, "fetch: unknown command " + command);
                break;
        }
        return (R) result;
    }

    @Override
    public <R> R notify(String command, Object param) {
        switch (command) {
            case NOTIFY_INIT_VIEW:
                if (param instanceof String) {
                    bind((String) param);
                } else if (param instanceof Activity) {
                    activity = (Activity) param;
                }
                getAdView();
                break;
            case NOTIFY_BIND_ACTIVITY:
                if (param instanceof Activity) {
                    activity = (Activity) param;
                    if (adView != null) {
                        adView.setActivity(activity);
                    }
                }
                break;
            case NOTIFY_THEME_CHANGED:
            case NOTIFY_IMAGE_ENABLE_CHANGED:
                if (adView != null) {
                    adView.onThemeChanged(Boolean.TRUE.equals(param));
                }
                break;
            case NOTIFY_UPDATE_VIEW:
            case NOTIFY_UPDATE_VIEW_FORCE:
                if (adView != null) {
                    adView.renderContent();
                }
                break;
            case NOTIFY_VIDEO_MUTE:
                if (adView instanceof AdVideoPlayer) {
                    ((AdVideoPlayer) adView).setStopped(Boolean.TRUE.equals(param));
                }
                break;
            case NOTIFY_PLAY_VIDEO:
                // the players start with setPlaying(quiet) and go back to their cover with play()
                if (adView instanceof AdVideoPlayer) {
                    ((AdVideoPlayer) adView).setPlaying(Boolean.TRUE.equals(param));
                }
                break;
            case NOTIFY_STOP_VIDEO:
                if (adView instanceof AdVideoPlayer) {
                    ((AdVideoPlayer) adView).play();
                }
                break;
            case NOTIFY_EXTERNAL_SCROLL:
                GopSdk.dispatchScroll();
                break;
            case NOTIFY_SHOW_REWARD_VIDEO:
                if (param instanceof Activity) {
                    activity = (Activity) param;
                }
                if (template instanceof AdLifecycleListener && activity != null) {
                    ((AdLifecycleListener) template).onReady(new RewardVideoActions(this));
                    ((AdLifecycleListener) template).bindActivity(activity);
                }
                break;
            case NOTIFY_REMOVE_VIEW:
            case NOTIFY_ON_DESTROY:
                if (template != null) {
                    template.clearBinding();
                }
                adView = null;
                break;
            default:
                Logger2.d(TAG, "notify: unhandled command " + command);
                break;
        }
        return null;
    }
}
