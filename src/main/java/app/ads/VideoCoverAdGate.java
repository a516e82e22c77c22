/*
 * Decides whether an ad request for a scene may proceed. Only the video_cover scene is limited: a
 * daily page-view cap from cloud config is compared with a stored counter that is reset when the
 * stored day differs from today.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudVideoCoverConfigModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class VideoCoverAdGate {
    public static final VideoCoverAdGate INSTANCE = new VideoCoverAdGate();

    private VideoCoverAdGate() {
    }

    public static boolean canShowAd(String spaceId, List<? extends AdParam> params) {
        Intrinsics.checkParameterIsNotNull(spaceId, "spaceId");
        Intrinsics.checkParameterIsNotNull(params, "params");

        // An empty parameter list is refused for every scene, before the scene id is looked at.
        if (params.isEmpty()) {
            return false;
        }

        if (Intrinsics.areEqual(spaceId, "video_cover")) {
            GopSdk sdk = GopSdk.INSTANCE;
            CloudVideoCoverConfigModel.Config videoCoverConfig = AdCloudConfigStore.getVideoCoverConfig(GopSdk.getContext());
            // A missing config, or a cap of zero or less, blocks the video_cover scene entirely.
            if (videoCoverConfig == null || videoCoverConfig.getMax_pv_times() <= 0) {
                Logger2.log("ConfigStrapAdManager", new Object[]{"视频贴片云控参数问题！！"});
                return false;
            }
            // Today's date as yyyy-MM-dd in the default locale, compared as text with the stored
            // day.
            String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
            GopSdk sdk1 = GopSdk.INSTANCE;
            if (Intrinsics.areEqual(format, AdCloudConfigStore.getVideoCoverDay(GopSdk.getContext()))) {
                GopSdk sdk2 = GopSdk.INSTANCE;

                // Example: with a cap of 3, a stored count of 3 blocks and a count of 2 allows.
                // The count is only read here, never incremented.
                if (videoCoverConfig.getMax_pv_times() <= AdCloudConfigStore.getVideoCoverPvTimes(GopSdk.getContext())) {
                    Logger2.log("ConfigStrapAdManager", new Object[]{"视频贴片广告当天次数已用完！！"});
                    return false;
                }
            } else {
                // On a new day, today's date is stored and the counter is reset to 0 before the ad
                // is allowed.
                GopSdk gopSdk = GopSdk.INSTANCE;
                AdCloudConfigStore.saveVideoCoverDay(GopSdk.getContext());

                GopSdk gopSdk1 = GopSdk.INSTANCE;
                AdCloudConfigStore.saveVideoCoverPvTimes(GopSdk.getContext(), 0);
            }
        }
        return true;
    }

}
