/*
 * Reads the cached adsuggestion config and parses it into a SuggestAppList with Gson.
 */
package app.ads;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo360.newssdkad.model.cloud.SuggestAppList;

public final class SuggestAppCloud extends CloudConfig {

    public static final SuggestAppCloud instance = new SuggestAppCloud();

    private SuggestAppCloud() {
        super("adsuggestion");
    }

    /**
     * Returns null when nothing is cached or parsing throws; the throwable is logged, not
     * rethrown.
     */
    public final SuggestAppList getSuggestList() {
        String strJson = getCachedData();
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        SuggestAppList suggestAppList = null;
        try {
            Gson gson = new Gson();
            // SuggestAppListToken supplies the generic type for Gson.
            suggestAppList = gson.fromJson(strJson, new SuggestAppListToken().getType());
        } catch (Throwable t) {
            Logger2.errorArgs("adsdk-cloud", t);
        }
        return suggestAppList;
    }
}
