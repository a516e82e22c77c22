package app.ads;

import android.text.TextUtils;

public final class GdtApiRequest extends AlphaAdLoader {
  GdtApiRequest(AdRequestBase request, AdRequestBase.Callback callback) {
    super(request, callback);
    tag = "gdtapi";
  }

  @Override
  public final void loadAds(String data) {
    if (TextUtils.isEmpty(request.getSpaceId())) {
      Logger2.logValues(tag, new Object[]{"request space id is null"});
      if(this.callback != null) {
        this.callback.onLoaded(null);
      }
      return;
    }
    super.requestRemoteAds(data);
  }
}
