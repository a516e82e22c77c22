package adx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个场景的广告尺寸配置：按广告名配置的尺寸（优先于云控），及按广告名取云控尺寸的键
 */
public final class AdSizeConfig {
    public final Map<String, List<AdSizeEntry>> sizesByAdName = new HashMap<>();
    public final Map<String, String> cloudKeysByAdName = new HashMap<>();

    public static final class AdSizeEntry {
        public int w;
        public int h;
    }
}
