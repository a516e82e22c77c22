/*
 * Creates requests for this ad type; each load call starts a new GdtApiRequest that reports to the
 * given callback.
 */
package app.ads;

import android.content.Context;

import java.util.HashMap;

public final class GdtApiLoader extends AdRequest {
  public GdtApiLoader(Context context, String tagId, int adsType, HashMap<String, Object> extras, String adSource, AdScenePolicy policy, AdRequest.AdConfig config) {
    super(context, 9, tagId, adsType, extras, adSource, policy, config);
  }

  @Override
  public final AdLoaderBase load(AdRequestBase.LoadCallback callback) {
    return new GdtApiRequest(this, callback);
  }
}
