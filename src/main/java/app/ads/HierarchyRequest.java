package app.ads;

import android.app.Activity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.HashMap;
import java.util.List;

/**
 * 一个场景中同一层级（level）的广告源：一起请求，按该层的聚合方式（优先级、分流、竞价）合并结果，
 * 交给整个场景的 {@link HierarchyResponseCombiner}。
 */
public final class HierarchyRequest {
    private static final long DEFAULT_LEVEL_TIMEOUT = 6000L;

    public final String sceneId;
    public final AdScenePolicy policy;
    public final CloudSceneData.AdSource adSource;
    public final List<AdBaseAdapter> adapters;
    public final int level;
    public final String tag;
    public final long timeout;
    public volatile boolean requesting;
    public HierarchyResponseCombiner combiner;

    public HierarchyRequest(String sceneId, AdScenePolicy policy, CloudSceneData.AdSource adSource, List<AdBaseAdapter> adapters) {
        this.sceneId = sceneId;
        this.policy = policy;
        this.adSource = adSource;
        this.adapters = adapters;
        this.level = adSource != null ? adSource.level : 0;
        this.tag = sceneId + "_level_" + level;
        CloudSceneData.Ext ext = policy != null ? policy.ext : null;
        this.timeout = ext != null && ext.levelTimeout > 0L ? ext.levelTimeout : DEFAULT_LEVEL_TIMEOUT;
    }

    public boolean hasEnabledAdapter() {
        if (adapters != null) {
            for (AdBaseAdapter adapter : adapters) {
                if (adapter != null && adapter.adSource != null && adapter.adSource.enabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isRequestable() {
        return adapters != null && !adapters.isEmpty() && hasEnabledAdapter();
    }

    /** 本层的聚合方式：云控 str_type 中列出的层级竞价；分流比例合计 100 时分流；否则按优先级。 */
    private AdStrategy strategy() {
        CloudSceneData.Ext ext = policy.ext;
        if (ext != null && ext.strType != null && ext.strType.contains("level_" + level)) {
            return AdStrategy.BIDDING;
        }
        double split = 0d;
        for (AdBaseAdapter adapter : adapters) {
            if (adapter != null && adapter.splitRatio > 0) {
                split += adapter.splitRatio;
            }
        }
        return split == 100d ? AdStrategy.SHUNT : AdStrategy.PRIORITY;
    }

    public void requestAds(AdLoader loader, final HierarchyResponseCombiner combiner, HashMap<String, Object> extra, final List<AdParam> ads) {
        requesting = true;
        this.combiner = combiner;
        AdStrategy strategy = strategy();
        Logger2.info("gopsdk", "sceneId: gopsdk-" + sceneId + ", request level " + level + " (" + strategy + "), ads: " + ads.size());
        AdResponseCombiner responseCombiner = new AdResponseCombiner(policy, combiner.bid, this, strategy, ads, new AdResultHandler() {
            private volatile boolean finished;

            @Override
            public boolean isFinished() {
                return finished;
            }

            @Override
            public void onComplete(List<AdTemplateBase> list, CallbackType callbackType) {
                finished = true;
                combiner.onResult(HierarchyRequest.this, list, ads, policy, callbackType);
            }

            @Override
            public void cancel() {
                finished = true;
            }
        });
        Activity activity = ActivityLocator.getCurrentActivity();
        for (AdBaseAdapter adapter : adapters) {
            if (adapter != null && adapter.adSource != null && adapter.adSource.enabled()) {
                adapter.adMode = strategy;
                adapter.requestAd(activity, combiner.bid, responseCombiner, extra, ads);
            }
        }
    }

    @Override
    public String toString() {
        return "{ level: " + level + ", adapters: " + adapters + " }";
    }
}
