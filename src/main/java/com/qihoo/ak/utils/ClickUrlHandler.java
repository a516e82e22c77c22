/*
 * Decides what to do with an ad's click URL. APK links start a download, tel: links open the
 * dialer, web and file links are not consumed, and any other scheme is treated as a deep link. The
 * ad is looked up in AdCache by key, and each handled action is reported through AdDownloadHelper
 * with code 0 for download, 1 for deep link or 2 for dial.
 */
package com.qihoo.ak.utils;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.cache.AdCache;
import com.qihoo.ak.click.DeepLinkHandler;
import com.qihoo.ak.click.download.AppDownloadManager;
import com.qihoo.ak.report.AdDownloadHelper;

public final class ClickUrlHandler {

  /**
   * An empty actualUrl gives false even when the fallback URL or MIME type points to an APK.
   * Otherwise any one of the three checks is enough.
   */
  public static boolean isApkUrl(String actualUrl, String adSourceFallbackUrl, String mimeType) {
    if (!TextUtils.isEmpty(actualUrl))
        return endsWithApk(actualUrl)
            || mimeType.contains("application/vnd.android.package-archive")
            || (!TextUtils.isEmpty(adSourceFallbackUrl) && endsWithApk(adSourceFallbackUrl));
    return false;
  }

  private static boolean endsWithApk(String url) {
    // The ".apk?" check catches links with a query string, such as "a.apk?v=2".
    return url.endsWith(".apk") || url.contains(".apk?");
  }

  public static boolean handleUrl(String adKey, String actualUrl) {
    if(endsWithApk(actualUrl)){
      handleApkDownload(adKey, actualUrl);
      return true;
    }
    // 处理其他链接，比如唤起拨号等等
    if (actualUrl.startsWith("tel:")) {
      // "tel:123" gives "123", while a bare "tel:" gives an empty number and returns false.
      String number = actualUrl.replaceFirst("tel:", "");
      if (TextUtils.isEmpty(number)) return false;

      AdInfo info = AdCache.load(adKey);
      if (info == null) return false;

      AdDownloadHelper.reportAction(info, 2);
      return DeepLinkHandler.dial(number);
    } else if (actualUrl.startsWith("file:")) {
      return false;
    } else if (actualUrl.startsWith("https:") || actualUrl.startsWith("http:")) {
      return false;
    } else {
      AdInfo info = AdCache.load(adKey);
      if (info != null) {
        DeepLinkHandler.createDeepLinkResult(actualUrl, "");
        AdDownloadHelper.reportAction(info, 1);
      }
      // Returns true even when the ad is missing from the cache, so the URL counts as handled with
      // nothing reported.
      return true;
    }
  }

  public static void handleApkDownload(String adKey, String actualUrl){
    if(TextUtils.isEmpty(actualUrl)) return;
    AdInfo info = AdCache.load(adKey);
    if (info == null) return;

    // The clicked URL replaces the ad's path and is saved back under the key derived from the ad
    // before the download task is created from the same object.
    info.action.path = actualUrl;
    AdCache.save(AkAdUtils.getAdKey(info), info);
    AppDownloadManager.getInstance().createDownloadTask(info);
    AdDownloadHelper.reportAction(info, 0);
  }
}
