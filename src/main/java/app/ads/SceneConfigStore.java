package app.ads;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 插件认识的广告场景：场景 id → 场景的云控配置（云控模块名即场景 id）。
 */
public final class SceneConfigStore {
    private static final String[] SCENE_IDS = {
            "splash",
            "interaction_ad", "interaction_ad_clean",
            "reward_video",
            "chl_youlike", "chl_youlike_one", "chl_youlike_two", "chl_youlike_three",
            "chl_youlike_first_action", "chl_youlike_first_action_one", "chl_youlike_first_action_two", "chl_youlike_first_action_three",
            "chl_other", "chl_other_one", "chl_other_two", "chl_other_three",
            "news_detail_recommand", "news_detail_recommand_one", "news_detail_recommand_two", "news_detail_recommand_three",
            "news_detail_article_bottom", "news_detail_article_bottom_folded", "news_detail_comment_up",
            "news_video_list", "video_list", "video_cover", "image_viewer", "video_bak_stay",
            "sub_channel_video_relate", "other_video_relate", "web_video_ad",
            "web_page_bottom", "web_page_bottom_suggest", "download_suggestion_ad",
            "screen_lock_news_ad", "screen_lock_news_ad_one", "screen_lock_news_ad_two", "screen_lock_news_ad_three",
            "charge", "weather_remind", "weater_warning",
            "cleaner_clean_result", "cleaner_clean_back", "clean_result_ad", "pull_clean_ad",
    };

    /** Scenes drawn with rounded image corners (the news detail, lock screen and clean result scenes). */
    private static final Set<String> ROUNDED_SCENES = new HashSet<>(Arrays.asList(
            "news_detail_recommand", "news_detail_recommand_one", "news_detail_recommand_two", "news_detail_recommand_three",
            "news_detail_article_bottom", "news_detail_article_bottom_folded", "news_detail_comment_up",
            "cleaner_clean_result",
            "screen_lock_news_ad", "screen_lock_news_ad_one", "screen_lock_news_ad_two", "screen_lock_news_ad_three"));

    public static final Map<String, SceneAdConfig> scenes;

    static {
        Map<String, SceneAdConfig> map = new LinkedHashMap<>();
        for (String sceneId : SCENE_IDS) {
            map.put(sceneId, new SceneAdConfig(sceneId));
        }
        scenes = Collections.unmodifiableMap(map);
    }

    private SceneConfigStore() {
    }

    public static boolean isRoundedScene(String sceneId) {
        return sceneId != null && ROUNDED_SCENES.contains(sceneId);
    }
}
