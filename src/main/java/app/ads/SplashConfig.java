package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo.browser.plugin.adsdk.messenger.api.OnViewActionListener;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo.browser.plugin.adsdk.messenger.data.StartPattern;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkView;
import com.qihoo360.newssdkad.splash.view.ContainerSplashLinkViewTorch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前开屏的状态：是否该出开屏（云控策略、每日次数、间隔、启动方式）、激进开屏与等待时长、
 * 开屏请求（按层级与优先级取第一个有广告的源）、请求到的开屏数据，以及开屏 view 的展示。
 */
public final class SplashConfig {
    private static final String TAG = "splash-SplashConfig";
    private static final String SCENE_ID = "splash";
    private static final long DEFAULT_SPLASH_TIMEOUT = 3000L;

    /** 本次启动的开屏已经展示。 */
    public static volatile boolean splashShown;

    private static volatile StartPattern startPattern;
    private static volatile BaseAdModel currentSplashData;
    private static volatile boolean requestFinished = true;
    private static SplashRequest currentRequest;
    private static SplashView currentView;
    private static Activity pendingActivity;
    private static OnViewActionListener pendingListener;

    private SplashConfig() {
    }

    private static AdScenePolicy loadPolicy() {
        return PolicyManager.loadSplashPolicy(new AdParam(SCENE_ID));
    }

    private static boolean isCold(StartPattern pattern) {
        return pattern == StartPattern.COLD || pattern == StartPattern.RESUMEPAGECOLD || pattern == StartPattern.EXTERNALCOLD;
    }

    /** 开屏场景有可用策略，启动方式未被排除，且未超过每日次数与展示间隔时出开屏。 */
    public static boolean shouldShowSplash(Context context, StartPattern pattern) {
        AdScenePolicy policy = loadPolicy();
        if (policy == null || policy.adapters == null || policy.adapters.isEmpty()) {
            Logger2.debug(TAG, "shouldShowSplash: no splash policy");
            return false;
        }
        CloudSceneData.Ext ext = policy.ext;
        if (ext == null) {
            return true;
        }
        if (pattern != null && ext.outSplashModels != null && ext.outSplashModels.contains(pattern.getText())) {
            Logger2.debug(TAG, "shouldShowSplash: no splash for start pattern " + pattern.getText());
            return false;
        }
        long lastShowTime = AdCloudConfigStore.getSplashLastShowTime(context);
        long now = System.currentTimeMillis();
        if (!TimeUtils.isSameDay(lastShowTime, now)) {
            AdCloudConfigStore.resetSplashShowNumber(context);
        }
        if (ext.showTime > 0 && AdCloudConfigStore.getSplashShowNumber(context) >= ext.showTime) {
            Logger2.debug(TAG, "shouldShowSplash: daily limit " + ext.showTime + " reached");
            return false;
        }
        if (ext.showInterval > 0 && now - lastShowTime < ext.showInterval * 1000L) {
            Logger2.debug(TAG, "shouldShowSplash: within show interval " + ext.showInterval + "s");
            return false;
        }
        return true;
    }

    public static boolean isRadical() {
        return AdCloudConfigStore.isSplashRadical(GopSdk.getContext());
    }

    /** 激进开屏时宿主等待开屏的毫秒数：冷启动与热启动各有云控值。 */
    public static long getRadicalWaitTime() {
        Context context = GopSdk.getContext();
        AdScenePolicy policy = loadPolicy();
        if (policy != null && policy.ext != null) {
            long waitTime = isCold(startPattern == null ? StartPattern.COLD : startPattern)
                    ? policy.ext.radicalClodWaitTime : policy.ext.radicalWarmWaitTime;
            AdCloudConfigStore.saveSplashRadicalWaitTime(context, waitTime);
            return waitTime;
        }
        return AdCloudConfigStore.getSplashRadicalWaitTime(context);
    }

    /** 开屏请求的超时毫秒数。 */
    public static long getSplashTimeout() {
        AdScenePolicy policy = loadPolicy();
        if (policy != null && policy.ext != null && policy.ext.requestTimeout > 0L) {
            return policy.ext.requestTimeout;
        }
        return DEFAULT_SPLASH_TIMEOUT;
    }

    public static StartPattern getStartPattern() {
        return startPattern;
    }

    public static boolean isRequestFinished() {
        return requestFinished;
    }

    public static BaseAdModel getCurrentSplashData() {
        return currentSplashData;
    }

    /** 只有广告开屏计入每日展示次数。 */
    public static boolean shouldRecordShow() {
        BaseAdModel data = currentSplashData;
        return data != null && data.isSplash();
    }

    public static synchronized void clearSplashData() {
        currentSplashData = null;
        currentView = null;
    }

    /** 新一次开屏请求之前：清掉上次的状态，请求结束前的展示等请求结束。 */
    public static synchronized void reset() {
        if (currentRequest != null) {
            currentRequest.cancelTimeout();
            currentRequest = null;
        }
        currentSplashData = null;
        currentView = null;
        pendingActivity = null;
        pendingListener = null;
        splashShown = false;
        requestFinished = false;
    }

    /** 按云控的开屏策略请求开屏广告，结果存为当前开屏数据。 */
    public static void loadSplash(Activity activity, StartPattern pattern) {
        startPattern = pattern;
        AdScenePolicy policy = loadPolicy();
        List<AdBaseAdapter> adapters = new ArrayList<>();
        if (policy != null && policy.adapters != null) {
            for (AdBaseAdapter adapter : policy.adapters) {
                if (adapter != null && adapter.adSource != null && adapter.adSource.enabled()) {
                    adapters.add(adapter);
                }
            }
        }
        if (adapters.isEmpty()) {
            Logger2.debug(TAG, "loadSplash: no splash source");
            finish(null, null);
            return;
        }
        Collections.sort(adapters, new Comparator<AdBaseAdapter>() {
            @Override
            public int compare(AdBaseAdapter a, AdBaseAdapter b) {
                if (a.level != b.level) {
                    return a.level < b.level ? -1 : 1;
                }
                return Integer.compare(a.adIndex, b.adIndex);
            }
        });
        List<AdParam> params = new ArrayList<>();
        params.add(new AdParam(SCENE_ID));
        SplashRequest request;
        synchronized (SplashConfig.class) {
            requestFinished = false;
            request = new SplashRequest(policy, params, adapters);
            currentRequest = request;
        }
        request.startTimeout(getSplashTimeout());
        String bid = TokenFormatter.generateUniqueId();
        for (AdBaseAdapter adapter : adapters) {
            adapter.adMode = AdStrategy.PRIORITY;
            adapter.requestSplash(activity, bid, request, params);
        }
    }

    private static void finish(SplashRequest request, BaseAdModel data) {
        Activity activity;
        OnViewActionListener listener;
        synchronized (SplashConfig.class) {
            if (request != currentRequest) {
                return;
            }
            currentRequest = null;
            currentSplashData = data;
            requestFinished = true;
            activity = pendingActivity;
            listener = pendingListener;
            pendingActivity = null;
            pendingListener = null;
        }
        Logger2.debug(TAG, "splash request finished: " + (data != null ? data.srcName : "no splash"));
        if (activity != null) {
            showSplash(activity, listener);
        }
    }

    /** 在 activity 上盖一层开屏；请求未结束时等结束后再展示。 */
    public static void showSplash(final Activity activity, final OnViewActionListener listener) {
        synchronized (SplashConfig.class) {
            if (!requestFinished) {
                pendingActivity = activity;
                pendingListener = listener;
                return;
            }
        }
        MainThreadHelper.runOnMain(new Runnable() {
            @Override
            public void run() {
                SplashView view = new SplashView();
                view.actionListener = listener;
                FrameLayout root = new FrameLayout(activity);
                view.splashRoot = root;
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content != null) {
                    content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (listener != null) {
                        listener.onAction(OnViewActionListener.ACTION_SPLASH_ROOTVIEW_SHOW, null);
                    }
                }
                synchronized (SplashConfig.class) {
                    currentView = view;
                }
                view.show(activity);
            }
        });
    }

    /** 当前开屏的根 view（showSplash 之后）。 */
    public static View getSplashView(Activity activity) {
        SplashView view = currentView;
        return view != null ? view.splashRoot : null;
    }

    /** 开屏结束时首页上的联动 view：聚合开屏的联动数据或本地联动图片，点击交给宿主；没有联动数据时为 null。 */
    public static View getSplashLinkView(Activity activity) {
        BaseAdModel data = currentSplashData;
        SplashView splash = currentView;
        if (data == null || splash == null || !data.hasLinkedData()) {
            return null;
        }
        AdContainerView view = data instanceof TorchSplashAdContainer
                ? new ContainerSplashLinkViewTorch(activity, data) : new ContainerSplashLinkView(activity, data);
        view.setOnActionListener(new SplashClickListener(splash));
        view.bindTemplate(data);
        view.setTemplateIfChanged(data);
        return view;
    }

    /** 一次开屏请求：各源按层级、优先级排好，取排在最前且有广告的源，超时则取已返回中最靠前的。 */
    static final class SplashRequest extends AdLoader2<AdBaseAdapter, AdTemplateBase> {
        private final List<AdBaseAdapter> adapters;
        private final Map<AdBaseAdapter, List<? extends AdTemplateBase>> results = new HashMap<>();

        SplashRequest(AdScenePolicy policy, List<AdParam> params, List<AdBaseAdapter> adapters) {
            super(policy, params);
            this.adapters = adapters;
        }

        @Override
        public void onResult(AdBaseAdapter adapter, List<? extends AdTemplateBase> result, List<? extends AdParam> adParams,
                             AdScenePolicy policy, CallbackType type) {
            if (loaded.get()) {
                return;
            }
            synchronized (results) {
                results.put(adapter, result);
            }
            for (AdBaseAdapter candidate : adapters) {
                List<? extends AdTemplateBase> answer;
                synchronized (results) {
                    if (!results.containsKey(candidate)) {
                        return;
                    }
                    answer = results.get(candidate);
                }
                BaseAdModel model = firstModel(answer);
                if (model != null) {
                    complete(model);
                    return;
                }
            }
            complete(null);
        }

        @Override
        public void onComplete() {
            BaseAdModel model = null;
            for (AdBaseAdapter candidate : adapters) {
                synchronized (results) {
                    model = firstModel(results.get(candidate));
                }
                if (model != null) {
                    break;
                }
            }
            complete(model);
        }

        private void complete(BaseAdModel model) {
            if (loaded.getAndSet(true)) {
                return;
            }
            cancelTimeout();
            finish(this, model);
        }

        private static BaseAdModel firstModel(List<? extends AdTemplateBase> list) {
            if (list != null) {
                for (AdTemplateBase item : list) {
                    if (item instanceof BaseAdModel) {
                        return (BaseAdModel) item;
                    }
                }
            }
            return null;
        }
    }
}
