package app.ads;

import java.util.ArrayList;
import java.util.List;

public final class GdtApiEventReporter extends AdEventReporter {
  public GdtApiEventReporter(GdtApiAd adInfo) {
    super(adInfo);
  }

  @Override
  public final void onClick() {
    onEvent(AdEvent.CLICK);
  }

  @Override
  public final void onEvent(AdEvent event) {
    if (event == null) {
      return;
    }

    List<AdInfo.TrackingUrl> urls;

    boolean isGdtApi = adInfo != null && adInfo instanceof GdtApiAd;
    GdtApiAd ad = isGdtApi ? (GdtApiAd) adInfo : null;
    if (ad != null && ad.events != null) {
      AdInfo.TrackingUrl[] tracking;
      if (event == AdEvent.CLICK && ad.events.clickUrls != null && ad.events.clickUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.clickUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.BEGIN_DOWNLOAD && ad.events.actionUrls != null && ad.events.actionUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.actionUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionBeginDownload);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.DOWNLOAD && ad.events.downloadUrls != null && ad.events.downloadUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.downloadUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionDownload);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.INSTALL && ad.events.installUrls != null && ad.events.installUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.installUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.INSTALL_COMPLETE && ad.events.installedUrls != null && ad.events.installedUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.installedUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionInstallComplete);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.VIDEO_COMPLETE && ad.events.videoUrls != null && ad.events.videoUrls.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.videoUrls) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.DEEP_LINK_PRE_OPEN) {
        urls = new ArrayList<>();
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionDeepLinkPreOpen);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.DEEP_LINK_SUC_OPEN) {
        urls = new ArrayList<>();
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionDeepLinkSucOpen);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      super.onEvent(event);
    }
  }
}
