/*
 * An adapter whose normal request does nothing: it never loads an ad and never calls the listener,
 * so a caller waiting on submitAdData gets no result from it.
 */
package app.ads;

import android.app.Activity;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.newssdkad.model.cloud.CloudSceneData;

import java.util.HashMap;
import java.util.List;

public final class EmptyAdAdapter extends AdBaseAdapter {
  public EmptyAdAdapter(String placement, int index, String tag, int mode, CloudSceneData.AdSource adSource) {
    super(0, placement, index, tag, mode, adSource);
  }
  
  public final void requestNormal(Activity activity, List<AdParam> list, HashMap<String, Object> map, AdRequestListener2 adRequestListener) {}
}
