package app.ads;

/**
 * h5 原生广告的数据：所用的广告模板。
 */
public final class NativeAdInfo {
    public Template template;

    public static final class Template {
        /** 模板 id（"10004" 为视频模板，h5 不支持）。 */
        public String id;
    }
}
