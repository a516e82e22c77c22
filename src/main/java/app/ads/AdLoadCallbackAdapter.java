/*
 * Turns a list of loaded ad templates into AdData descriptors for an AdDataReqListener. onLoaded
 * first stores each template in AdRepository under its uniqueId. It then builds one AdData per
 * template and delivers the whole list in a single callback. A null or empty input instead yields
 * a single null response.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import com.qihoo.browser.adsdk.proxy.AdViewProxyImpl;
import com.qihoo.browser.plugin.adsdk.messenger.api.AdDataReqListener;
import com.qihoo.browser.plugin.adsdk.messenger.proxy.AdData;

import java.util.ArrayList;
import java.util.List;

public final class AdLoadCallbackAdapter implements AdDataListener {
    final AdDataReqListener listener;

    AdLoadCallbackAdapter(AdDataReqListener adLoadCallback) {
        this.listener = adLoadCallback;
    }

    @Override
    public final void onLoaded(List<? extends AdTemplateBase> adDataList) {
        // The double negation reduces to isEmpty(), so null and empty input both reach the
        // listener as null, never as an empty list.
        if (adDataList == null || !(!adDataList.isEmpty())) {
            this.listener.onAdDataResponse(null);
            return;
        }
        AdDataReqListener adDataReqListener = this.listener;
        ArrayList list = new ArrayList();
        for (AdTemplateBase it : adDataList) {
            AdRepository adRepository = AdRepository.INSTANCE;
            AdRepository.put(it.uniqueId, it);
            String sceneId = it.adParam.getSceneId();
            // Each Intrinsics check throws IllegalStateException on null, so one template with a
            // missing id or name aborts the whole response.
            Intrinsics.checkExpressionValueIsNotNull(sceneId, "adTemplateBase.adParam.sceneId");
            String srcName = it.srcName;
            Intrinsics.checkExpressionValueIsNotNull(srcName, "adTemplateBase.srcName");
            String str = it.uniqueId;
            Intrinsics.checkExpressionValueIsNotNull(str, "adTemplateBase.uniqueid");
            String name = AdViewProxyImpl.class.getName();
            Intrinsics.checkExpressionValueIsNotNull(name, "AdViewProxyImpl::class.java.name");
            ContainerType containerType = it.containerType;
            // A template without a containerType is reported with sequence -1.
            list.add(new AdData(sceneId, srcName, str, name, containerType != null ? containerType.sequence : -1));
        }
        adDataReqListener.onAdDataResponse(list);
    }
}
