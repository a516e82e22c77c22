/*
 * Loads ads only when the request has a position id; an empty id is logged and reported to the
 * listener as a null result, with no remote call.
 */
package app.ads;

import android.text.TextUtils;

public final class GdtApiRequest extends AlphaAdLoader {
  GdtApiRequest(AdRequestBase request, AdRequestBase.LoadCallback callback) {
    super(request, callback);
    tag = "gdtapi";
  }

  @Override
  public final void loadAds(String data) {
    if (TextUtils.isEmpty(request.getPosId())) {
      Logger2.logValues(tag, new Object[]{"request space id is null"});
      if(this.listener != null) {
        this.listener.onLoaded(null);
      }
      return;
    }
    super.requestRemoteAds(data);
  }
}
