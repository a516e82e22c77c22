/*
 * Plugs one ad source into the shared adapter framework. The constructor registers it with code 9
 * and the name "gdtapi". createRequest packs the inherited adapter settings and the placement id
 * into an AdConfig that it hands to a GdtApiLoader. createTemplate then picks a display template
 * for each GdtApiAd result.
 */
package app.ads;

import android.content.Context;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.HashMap;

public final class GdtApiAdapter extends AlphaAdapter {
    public GdtApiAdapter(String adIndex, int adType, String adSlot, int level, CloudSceneData.AdSource adSource) {
        super(9, adIndex, adType, adSlot, level, adSource);
        adName = "gdtapi";
    }

    @Override
    public final AdRequestBase createRequest(Context context, String sceneId, int count, HashMap<String, Object> paramMap, String placementId, AdScenePolicy requestInfo) {
        // The AdConfig is built fresh for each request, so it carries the adapter's current
        // settings at the time of the call.
        final AdRequest.AdConfig adConfig = new AdRequest.AdConfig(this.adIndex, this.adSlot, this.level, this.splitRatio, this.adMode, placementId);
        return new GdtApiLoader(context, sceneId, count, paramMap, placementId, requestInfo, adConfig);
    }

    @Override
    public final AdTemplateBase createTemplate(ContainerType containerType, AdParam adParam, AdScenePolicy requestInfo, AdInfo adInfo) {
        // A GdtApiAd in container 6005 gets the reward-video template, and a GdtApiAd in any other
        // container gets the general template.
        if (adInfo instanceof GdtApiAd && containerType == ContainerType.CONTAINER_GDTAPI_6005) {
            return new GdtApiRewardVideoAd(this.adType, containerType, adParam, requestInfo, (GdtApiAd) adInfo);
        } else if (adInfo instanceof GdtApiAd) {
            return new GdtApiTemplateAd(this.adType, containerType, adParam, requestInfo, (GdtApiAd) adInfo);
        }
        // Returns null for any adInfo that is not a GdtApiAd, including a null adInfo.
        return null;
    }
}
