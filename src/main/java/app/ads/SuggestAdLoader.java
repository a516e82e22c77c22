/*
 * Builds download-suggestion ad templates from the cloud-delivered suggestion app list.
 * loadSuggestAds is static and does not use the lazily created singleton.
 */
package app.ads;

import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.SuggestAppList;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdLoader {
    /**
     * Volatile together with the double check in getInstance, so a thread that skips the lock
     * still sees a fully constructed instance.
     */
    private volatile static SuggestAdLoader instance;

    public static SuggestAdLoader getInstance() {
        if (null == instance) {
            synchronized (SuggestAdLoader.class) {
                if (null == instance) {
                    instance = new SuggestAdLoader();
                }
            }
        }
        return instance;
    }

    public static List<AdTemplateBase> loadSuggestAds() {

        List<AdTemplateBase> templates = new ArrayList<>();
        SuggestAppList suggestList = SuggestAppCloud.instance.getSuggestList();
        // A null or empty list yields an empty template list, never null.
        if (null != suggestList && suggestList.getInfo() != null && suggestList.getInfo().size() > 0) {
            AdParam request = new AdParam("download_suggestion_ad");
            for (SuggestAppList.AdAppInfo appInfo : suggestList.getInfo()) {
                // Entries without a package name or a download URL are skipped. All kept entries
                // share one AdParam.
                if (null != appInfo && !TextUtils.isEmpty(appInfo.getApp_pkg()) && !TextUtils.isEmpty(appInfo.getDownload_url())) {
                    templates.add(SuggestDownloadAd.create(ContainerType.CONTAINER_TYPE_3042, request, appInfo));
                }
            }
        }

        return templates;
    }
}
