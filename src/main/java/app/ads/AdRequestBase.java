package app.ads;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 广告请求基类
 */
public abstract class AdRequestBase {
    public String tag;

    protected Context context;
    protected int type;
    protected String posId;
    protected int maxCount;
    protected HashMap<String, Object> extras;
    protected boolean finished = false;
    protected boolean testMode = AdTestConfig.enabled;
    public String bid;
    private LoadCallback callback;

    public AdRequestBase(Context ctx, int adType, String posId, int maxCount, HashMap<String, Object> extras) {
        this.context = ctx;
        this.type = adType;
        this.posId = posId;
        // 最多10条，未指定时默认3条
        if (maxCount > 10) {
            this.maxCount = 10;
        } else if (maxCount > 0) {
            this.maxCount = maxCount;
        } else {
            this.maxCount = 3;
        }
        this.extras = extras;
    }

    /**
     * 请求完成
     */
    public final void markFinished() {
        this.finished = true;
    }

    /**
     * 请求是否结束
     */
    public final boolean isFinished() {
        return this.finished;
    }

    public final Context getContext() {
        return this.context;
    }

    public final int getType() {
        return this.type;
    }

    public final String getPosId() {
        return this.posId;
    }

    /**
     * 请求的类型名称
     */
    public abstract String getTypeName();

    /**
     * 请求广告数据
     */
    public abstract AdLoaderBase load(LoadCallback listener);

    public abstract String resolveUrl(String imgUrl);

    /**
     * 广告请求地址
     */
    public abstract String getBaseUrl();

    /**
     * 请求的 post 数据
     */
    public abstract String buildPostData(String bid);

    public boolean isSplash() {
        return false;
    }

    /**
     * 测试模式下不过滤标题、描述为空的广告
     */
    public final boolean isTestFilter() {
        return this.testMode;
    }

    public final AdRequestBase setCallback(LoadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 以 bid 发起请求，结果回调给发起时 setCallback 设置的监听（没有时不回调）
     */
    public final void request(String bid) {
        this.bid = bid;
        final LoadCallback target = this.callback;
        load(new LoadCallback() {
            @Override
            public void onLoaded(List<AdInfo> adInfos) {
                if (target != null) {
                    target.onLoaded(adInfos);
                }
            }
        }).loadAds(bid);
    }

    public interface LoadCallback {
        void onLoaded(List<AdInfo> adInfos);
    }
}
