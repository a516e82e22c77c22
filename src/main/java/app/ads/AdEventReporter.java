/*
 * Turns ad lifecycle events into HTTP tracking requests for the AdInfo held by the base reporter.
 * Each public entry point funnels into the private report(event, pvType), which picks the matching
 * TrackingUrl array from adInfo.events and hands it, with the ad's eventParams, to
 * dispatchActions. dispatchActions sends one GET or JSON POST per tracker and filters PV trackers
 * by channel. When a request fails, it raises at most one ERROR event per tracker. Nothing is sent
 * while the device is offline.
 */
package app.ads;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Sends the tracking requests of an alpha ad.
 */
public class AdEventReporter extends BaseAdReporter {

    public AdEventReporter(AdInfo adInfo) {
        super(adInfo);
    }

    @Override
    public void reportClick() {
        reportEvent(AdEvent.CLICK);
    }

    /**
     * Unlike the other entry points, this keeps the caller's PvType, so dispatchActions can limit
     * PV trackers to those whose channel equals the type's tag.
     */
    @Override
    public final void reportPv(PvType pvType) {
        report(AdEvent.PV, pvType);
    }

    @Override
    public final void reportPpv() {
        reportEvent(AdEvent.PPV);
    }

    @Override
    public void report(AdEvent event) {
        reportEvent(event);
    }

    /**
     * Every event except PV goes out with PvType.COMMON, which turns off the channel filter in
     * dispatchActions.
     */
    private void reportEvent(AdEvent event) {
        report(event, PvType.COMMON);
    }

    private void report(AdEvent event, PvType pvType) {
        if (event == null) {
            return;
        }
        // The base class's ad field may hold another type. Only AdInfo carries the events table,
        // so anything else ends the report without sending.
        AdInfo adInfo = this.ad instanceof AdInfo ? (AdInfo) this.ad : null;
        if (adInfo == null || adInfo.events == null) {
            return;
        }
        // actions stays null for an event missing from the chain below, and dispatchActions treats
        // null as nothing to send.
        AdInfo.TrackingUrl[] actions = null;
        // Set only for ERROR and passed down so that a failing error tracker does not raise yet
        // another ERROR report.
        final boolean[] isError = new boolean[1];
        Object[] details = {"alpha report details:", event.name(), adInfo.getTitle(), adInfo.getDesc()};
        if (event == AdEvent.PV) {
            actions = adInfo.events.pv;
        } else if (event == AdEvent.PPV) {
            actions = adInfo.events.ppv;
        } else if (event == AdEvent.CLICK) {
            actions = adInfo.events.click;
        } else if (event == AdEvent.DOWNLOAD) {
            actions = adInfo.events.download;
        } else if (event == AdEvent.BEGIN_DOWNLOAD) {
            actions = adInfo.events.beginDownload;
        } else if (event == AdEvent.DOWNLOAD_FAILED) {
            actions = adInfo.events.downloadFailed;
        } else if (event == AdEvent.INSTALL) {
            actions = adInfo.events.install;
        } else if (event == AdEvent.INSTALL_COMPLETE) {
            actions = adInfo.events.installComplete;
        } else if (event == AdEvent.ERROR) {
            actions = adInfo.events.error;
            isError[0] = true;
        } else if (event == AdEvent.CLOSE) {
            actions = adInfo.events.close;
        } else if (event == AdEvent.OPEN) {
            actions = adInfo.events.open;
        } else if (event == AdEvent.ACTIVE) {
            actions = adInfo.events.active;
        } else if (event == AdEvent.SHOW_SLIDE) {
            actions = adInfo.events.showSlide;
        } else if (event == AdEvent.VIDEO_START) {
            actions = adInfo.events.videoStart;
        } else if (event == AdEvent.VIDEO_PAUSE) {
            actions = adInfo.events.videoPause;
        } else if (event == AdEvent.VIDEO_CONTINUE) {
            actions = adInfo.events.videoContinue;
        } else if (event == AdEvent.VIDEO_EXIT) {
            actions = adInfo.events.videoExit;
        } else if (event == AdEvent.VIDEO_COMPLETE) {
            actions = adInfo.events.videoComplete;
        }

        dispatchActions(actions, pvType, adInfo.eventParams, isError[0]);
    }

    /**
     * Lets subclasses send any tracker list. A null PvType skips channel filtering, and isAdError
     * false means failures still raise ERROR events.
     */
    protected final void sendActions(AdInfo.TrackingUrl[] actions, JSONObject eventParams) {
        dispatchActions(actions, null, eventParams, false);
    }

    private void dispatchActions(final AdInfo.TrackingUrl[] actions, final PvType pvType, final JSONObject eventParams, final boolean isAdError) {
        // Empty lists and offline devices return before any request is built, so no ERROR event
        // can come from them either.
        if (actions == null || actions.length <= 0) {
            return;
        }
        if (!NetworkUtils.isConnected(GopSdk.getContext())) {
            return;
        }
        Object[] reportInfo = {"> alpha net net report", pvType == null ? null : pvType.name()};
        for (final AdInfo.TrackingUrl trackingUrl : actions) {
            if (trackingUrl == null) {
                continue;
            }
            // With a non-COMMON type whose tag is "a", a tracker with channel "b" or a null
            // channel is skipped and one with channel "a" is sent; null or COMMON types send all
            // trackers.
            if (pvType != null && pvType != PvType.COMMON
                    && !pvType.tag.equals(trackingUrl.channel)) {
                Logger2.debug("alpha", "过滤非指定的打点，dotMode:" + pvType.tag
                        + "; action type:" + trackingUrl.channel);
                continue;
            }
            // The method is matched case-insensitively. Trackers with any other method, or with an
            // empty url, are skipped silently.
            if ("get".equalsIgnoreCase(trackingUrl.method) && !TextUtils.isEmpty(trackingUrl.url)) {
                HttpManager.getInstance().getString(trackingUrl.url, new StringResponseCallback() {
                    @Override
                    public void onSuccess(String result, Object... callBackExtra) {
                        String content = (String) result;
                        Logger2.debug("alpha", "method: get url: " + trackingUrl.url + " content: " + content);
                    }

                    @Override
                    public void onFailure(int errorCode, Object errorContent) {
                        Logger2.debug("alpha", "method: get url: " + trackingUrl.url + " error: " + errorContent);
                        // The reported flag lives on the TrackingUrl object, so each tracker
                        // raises ERROR at most once even if dispatched again; trackers for which
                        // isGdt() is true never raise it.
                        if (!isAdError && !trackingUrl.reported && !trackingUrl.isGdt()) {
                            reportEvent(AdEvent.ERROR);
                            trackingUrl.reported = true;
                        }
                    }
                });
            } else if ("post".equalsIgnoreCase(trackingUrl.method) && !TextUtils.isEmpty(trackingUrl.url)) {
                // When both the tracker body and eventParams are null, no POST is sent. Otherwise
                // both are merged into a new object, body first and then eventParams, and sent as
                // the JSON payload.
                if (trackingUrl.body != null || eventParams != null) {
                    JSONObject mixBody = new JSONObject();
                    JsonUtils.merge(mixBody, trackingUrl.body);
                    JsonUtils.merge(mixBody, eventParams);
                    HttpManager.getInstance().postJson(trackingUrl.url, mixBody.toString(), new StringResponseCallback() {
                        @Override
                        public void onSuccess(String result, Object... callBackExtra) {
                            String content = (String) result;
                            Logger2.debug("alpha", "method: post url: " + trackingUrl.url + " content: " + content + " ; " + String.valueOf(trackingUrl.body));
                        }

                        @Override
                        public void onFailure(int errorCode, Object errorContent) {
                            Logger2.debug("alpha", "method: post url: " + trackingUrl.url + " error: " + errorContent + " ; " + String.valueOf(trackingUrl.body));
                            // Same single-ERROR rule as the GET branch.
                            if (!isAdError && !trackingUrl.reported && !trackingUrl.isGdt()) {
                                reportEvent(AdEvent.ERROR);
                                trackingUrl.reported = true;
                            }
                        }
                    });
                }
            }
        }
    }
}
