package app.ads;

/**
 * 广告请求器
 */
public abstract class AdLoaderBase {

    public final AdRequestBase adSource;
    public final AdRequestBase.LoadCallback listener;

    public AdLoaderBase(AdRequestBase adSource, AdRequestBase.LoadCallback listener) {
        this.adSource = adSource;
        this.listener = listener;
    }

    /**
     * 数据请求的结果
     *
     * @param result 返回结果
     */
    public abstract void onResult(String result);
}
