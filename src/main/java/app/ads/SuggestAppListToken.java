/*
 * TypeToken subclass that captures SuggestAppList as Gson's target type.
 */
package app.ads;

import com.qihoo360.newssdkad.model.cloud.SuggestAppList;
import com.google.gson.reflect.TypeToken;

public final class SuggestAppListToken extends TypeToken<SuggestAppList> {
    SuggestAppListToken() {
    }
}
