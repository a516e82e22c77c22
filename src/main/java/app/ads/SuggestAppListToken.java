package app.ads;

import com.qihoo360.newssdkad.model.cloud.SuggestAppList;

public final class SuggestAppListToken extends TypeToken<SuggestAppList> {
    SuggestAppListToken() {
    }
}
