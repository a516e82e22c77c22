package app.ads;

/**
 * 广告请求器
 */
public abstract class AdLoaderBase {

    public final AdRequestBase request;
    public final AdRequestBase.LoadCallback listener;

    public AdLoaderBase(AdRequestBase request, AdRequestBase.LoadCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * 以 bid 请求广告数据
     *
     * @param bid 请求 id
     */
    public abstract void loadAds(String bid);
}
