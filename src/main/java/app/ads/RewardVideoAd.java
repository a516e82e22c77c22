/*
 * Wraps a reward video proxy and plays it as soon as it is built. The constructor sets a download
 * id, installs an interaction listener and a download listener, then shows the video on the given
 * activity and records the show. Interaction callbacks send page-view, click, close and
 * video-complete reports and pass each event on to the AdEventListener2 supplied through onReady.
 * Download callbacks store a numeric code in downloadState and send each download or install
 * report once, guarded by the inherited paused, destroyed, hidden and visible flags.
 * buildReportJson adds those four flags to every report.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;
import com.qihoo360.csj.TTAppDownloadListenerProxy;
import com.qihoo360.csj.TTRewardVideoAdProxy;

import org.json.JSONObject;

import app.ads.ReportManager.EventType;
import reform.utils.ToastHelper;

public final class RewardVideoAd extends AdTemplateBase implements AdLifecycleListener {

    private TTRewardVideoAdProxy rewardVideoAd;
    /**
     * Stays null until onReady is called; every callback checks it, so events before that are
     * still reported but not passed on.
     */
    private AdEventListener2 rewardListener = null;
    /**
     * Limits the ACTIVE report to the first video-bar click after the download listener has
     * reported an install.
     */
    private boolean activeReported;

    public RewardVideoAd(ContainerType containerType, TTRewardVideoAdProxy ad, AdParam adParam, AdScenePolicy policy, Activity activity) {
        super(8, containerType, adParam, policy);
        this.rewardVideoAd = ad;
        // The id is a hash of "8" joined with the proxy's hash code; if the hash comes back empty,
        // the current time in milliseconds is used instead.
        downloadInfo.downloadId = HashUtil.hashString("8" + ad.hashCode());
        if (TextUtils.isEmpty(downloadInfo.downloadId)) {
            downloadInfo.downloadId = String.valueOf(System.currentTimeMillis());
        }
        // Both listeners are set before showRewardVideoAd runs at the end of the constructor.
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAdProxy.RewardAdInteractionListenerProxy() {
            @Override
            public void onAdShow() {
                Logger2.info(logTag, "RewardVideo onAdShow method");
                if (null != rewardListener) {
                    rewardListener.onAdShow();
                }
                // Every show callback sends a page-view report with a null argument, whether or
                // not a listener is set.
                reportPv(null);
            }

            @Override
            public void onAdVideoBarClick() {
                Logger2.info(logTag, "RewardVideo onAdVideoBarClick method");
                reportClick();
                // Only download-type ads get here. The first click while idle (state 1) reports
                // DOWNLOAD_START and sets paused, which in this class marks that start as
                // reported. The first click after install (state 12) reports ACTIVE with the
                // landing type's code.
                if (isReady()) {
                    if (downloadState == 1 && !paused) {
                        EventType.DOWNLOAD_START.report(RewardVideoAd.this);
                        paused = true;
                    } else if(downloadState == 12 && !activeReported) {
                        EventType.ACTIVE.setActiveType(getType().code).report(RewardVideoAd.this);
                        activeReported = true;
                    }
                    // Shows the no-network retry toast when the download is idle, paused or failed
                    // and the device is offline; for example, state 4 with no connection shows it.
                    if((downloadState == 1
                            || downloadState == 4
                            || downloadState == 5
                            || downloadState == 6
                            || downloadState == 7)
                            && !NetworkUtils.isConnected(GopSdk.appContext) && downloadState != 8 && downloadState != 12) {
                        ToastHelper.getInstance().show(GopSdk.appContext, R.string.tips_net_no_connect_and_retry, false);
                    }
                }
                if (null != rewardListener) {
                    rewardListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                Logger2.info(logTag, "RewardVideo onAdClose method");
                reportClose(getAdView(), null);
                if (null != rewardListener) {
                    rewardListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                Logger2.info(logTag, "RewardVideo onVideoComplete method");
                // 视频播完时上报
                EventType.VIDEO_COMPLETE.report(RewardVideoAd.this);
                // 抛出事件通知视频播完
                if (null != rewardListener) {
                    rewardListener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                Logger2.info(logTag, "RewardVideo onVideoError method");
                if (null != rewardListener) {
                    rewardListener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Logger2.info(logTag, "RewardVideo onRewardVerify method");
                // 抛出事件，通知发放奖励
                if (null != rewardListener) {
                    // The reward result goes out as JSON with the keys rewardVerify, rewardAmount
                    // and rewardName; it is only built when a listener exists to receive it.
                    JSONObject result = new JSONObject();
                    JsonUtils.put(result, "rewardVerify", rewardVerify);
                    JsonUtils.put(result, "rewardAmount", rewardAmount);
                    JsonUtils.put(result, "rewardName", rewardName);
                    rewardListener.onRewardVerify(result);
                }
            }

            @Override
            public void onSkippedVideo() {}
        });
        // Maps each SDK download callback to a downloadState code: idle 1, active 2, paused 4,
        // failed 7, finished 8, installed 12. The click handler above tests these codes.
        rewardVideoAd.setDownloadListener(new TTAppDownloadListenerProxy() {
            @Override
            public void onIdle() {
                downloadState = 1;
                Logger2.debug("reward_video", "status=" + downloadState);
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
                downloadState = 2;
                Logger2.debug("reward_video", "status=" + downloadState + " " + l + "/" + l1 + " " + s);
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
                downloadState = 4;
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
                downloadState = 7;
                Logger2.debug("reward_video", "status=" + downloadState + " " + l + "/" + l1 + " " + s);
                // Here hidden marks DOWNLOAD_FAIL as sent, so only the first failure is reported;
                // buildReportJson exposes it as reportDownloadFailed.
                if (!hidden) {
                    EventType.DOWNLOAD_FAIL.report(RewardVideoAd.this);
                    hidden = true;
                }
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
                downloadState = 8;
                // Keeps the finished file path in downloadInfo for later use.
                downloadInfo.filePath = s;
                Logger2.debug("reward_video", "status=" + downloadState + " " + l + " " + s);
                // Here destroyed marks DOWNLOAD_OK as sent, so repeated finish callbacks report
                // once.
                if (!destroyed) {
                    EventType.DOWNLOAD_OK.report(RewardVideoAd.this);
                    destroyed = true;
                }
            }

            @Override
            public void onInstalled(String s, String s1) {
                downloadState = 12;
                // Here visible marks INSTALL_OK as sent.
                if (!visible) {
                    EventType.INSTALL_OK.report(RewardVideoAd.this);
                    visible = true;
                }
            }
        });

        // Because the show happens here, building an instance starts playback; bindActivity shows
        // it again on another activity.
        rewardVideoAd.showRewardVideoAd(activity);

        RewardVideoUtils.INSTANCE.recordShow();
    }

    @Override
    public final void bindActivity(Activity activity) {
        // Calls showRewardVideoAd again on the supplied activity.
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public final void onReady(AdEventListener2 listener) {
        rewardListener = listener;
    }

    @Override
    public final boolean isValid() {
        return false;
    }

    @Override
    public final boolean isReady() {
        // True only for interaction type 4, the same case that getType maps to DOWNLOAD.
        return rewardVideoAd.getInteractionType() == 4;
    }

    @Override
    public final ReportManager.LandingType getType() {
        // Types 2 and 3 open a landing page, 4 is a download and 5 is a deep link; any other type
        // is UNKNOWN.
        if (rewardVideoAd.getInteractionType() == 3
                || rewardVideoAd.getInteractionType() == 2) {
            return ReportManager.LandingType.LANDING_PAGE;
        } else if (rewardVideoAd.getInteractionType() == 4) {
            return ReportManager.LandingType.DOWNLOAD;
        } else if (rewardVideoAd.getInteractionType() == 5) {
            return ReportManager.LandingType.DEEPLINK;
        } else {
            return ReportManager.LandingType.UNKNOWN;
        }
    }

    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getDescription() {
        return null;
    }

    @Override
    public final String[] getImageUrls() {
        // Returns an empty array rather than null, so callers can iterate over it without a check.
        return new String[0];
    }

    @Override
    public final int[] getSize() {
        return new int[0];
    }

    @Override
    public final JSONObject buildReportJson() {
        // Adds the four report-once flags under names that describe what each flag tracks in this
        // class.
        JSONObject obj = super.buildReportJson();
        JsonUtils.put(obj, "reportDownloadStart", paused);
        JsonUtils.put(obj, "reportDownloadFinished", destroyed);
        JsonUtils.put(obj, "reportDownloadFailed", hidden);
        JsonUtils.put(obj, "reportInstalled", visible);
        return obj;
    }
}
