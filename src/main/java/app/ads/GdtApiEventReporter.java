/*
 * Sends tracking requests for one GdtApiAd, splitting each event's URLs into plain ones, sent
 * unchanged, and isGdt ones, which this class never sends directly. For click, install and video
 * completion only the plain URLs go out. Begin-download, download, install-complete and both
 * deep-link events also get one substituted link from GdtApiAd.getActionItem. For a GdtApiAd with
 * events, any event without a matching branch goes to the parent reporter.
 */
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

    // Anything other than a GdtApiAd with a non-null events object drops the event without calling
    // the parent.
    boolean isGdtApi = this.ad != null && this.ad instanceof GdtApiAd;
    GdtApiAd ad = isGdtApi ? (GdtApiAd) this.ad : null;
    if (ad != null && ad.events != null) {
      AdInfo.TrackingUrl[] tracking;
      // Each list-based branch runs only when its list is non-empty; a null or empty list falls
      // through to super.onEvent at the end.
      if (event == AdEvent.CLICK && ad.events.click != null && ad.events.click.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.click) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.BEGIN_DOWNLOAD && ad.events.beginDownload != null && ad.events.beginDownload.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.beginDownload) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        // Action id 5 here, 7 for DOWNLOAD and 6 for INSTALL_COMPLETE; in every case getActionItem
        // builds the link from the beginDownload list.
        AdInfo.TrackingUrl item = ad.getActionItem(ad.actionBeginDownload);
        urls.add(item);
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.DOWNLOAD && ad.events.download != null && ad.events.download.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.download) {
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

      if (event == AdEvent.INSTALL && ad.events.install != null && ad.events.install.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.install) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      if (event == AdEvent.INSTALL_COMPLETE && ad.events.installComplete != null && ad.events.installComplete.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.installComplete) {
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

      if (event == AdEvent.VIDEO_COMPLETE && ad.events.videoComplete != null && ad.events.videoComplete.length > 0) {
        urls = new ArrayList<>();
        for (AdInfo.TrackingUrl trackingUrl : ad.events.videoComplete) {
          if (!trackingUrl.isGdt()) {
            urls.add(trackingUrl);
          }
        }
        tracking = urls.toArray(new AdInfo.TrackingUrl[0]);
        sendActions(tracking, ad.eventParams);
        return;
      }

      // Deep-link events need no list of their own and send only the action item: 137 before
      // opening and 138 after, each carrying the clickId current at the time of the call.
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

      // Reached for any other event, and for the listed events whose list is null or empty.
      super.onEvent(event);
    }
  }
}
