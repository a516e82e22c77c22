package app.ads;

/**
 * 一个广告场景的云控配置：场景 id 与拉取、保存它的 {@link AdSceneConfig}。
 */
public final class SceneAdConfig {
    public final String sceneId;
    public final AdSceneConfig config;
    public final adx.AdSizeConfig sizeConfig = new adx.AdSizeConfig();

    public SceneAdConfig(String sceneId) {
        this.sceneId = sceneId;
        this.config = new AdSceneConfig(sceneId);
    }
}
