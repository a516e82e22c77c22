package app.ads;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 已交给宿主的广告，按 uniqueId 保存，供宿主之后按 id 取用（视图代理、应用信息）。
 */
public final class AdRepository {
    public static final AdRepository INSTANCE = new AdRepository();

    private static final ConcurrentHashMap<String, AdTemplateBase> templates = new ConcurrentHashMap<>();

    private AdRepository() {
    }

    public static void put(String uniqueId, AdTemplateBase template) {
        if (uniqueId != null && template != null) {
            templates.put(uniqueId, template);
        }
    }

    public static AdTemplateBase get(String uniqueId) {
        return uniqueId == null ? null : templates.get(uniqueId);
    }

    public static void reset() {
        templates.clear();
    }
}
