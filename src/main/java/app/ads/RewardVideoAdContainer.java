/*
 * Wraps a reward video ad so it can be shown through the shared ad template base. The constructor
 * registers a listener on the ad that logs each callback, sends the matching report (page view on
 * show, click, video complete, close) and then forwards the event to the AdEventListener2 handed
 * over in onReady. bindActivity shows the ad on the given activity and records the show. Callbacks
 * that arrive before onReady, or after it was given null, are still logged and reported but not
 * forwarded.
 */
package app.ads;

import android.app.Activity;

import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;
import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import java.util.List;

import kotlin.NotImplementedError;

import org.json.JSONObject;

public final class RewardVideoAdContainer extends AdTemplateBase implements AdLifecycleListener {
    public static final Companion Companion = new Companion();
    private static final String TAG = RewardVideoAdContainer.class.getSimpleName();
    /**
     * Receiver of forwarded events; it stays null until onReady is called, and every callback
     * checks for null before using it.
     */
    private AdEventListener2 adEventListener;
    private int adType = 2;
    private ContainerType containerType;
    private TorchRewardVideoAd rewardVideoAd;
    private AdParam adParam;
    private AdScenePolicy policy;

    @Override
    public final boolean isReady() {
        return false;
    }

    @Override
    public final ReportManager.LandingType getType() {
        return ReportManager.LandingType.UNKNOWN;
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
        return null;
    }

    @Override
    public final int[] getSize() {
        return new int[0];
    }

    @Override
    public final boolean isValid() {
        throw new NotImplementedError("An operation is not implemented: not implemented");
    }

    @Override
    public final void bindActivity(Activity activity) {
        // Relies on the ad passed to the constructor; the ad is shown first, then
        // RewardVideoUtils.recordShow counts the display.
        this.rewardVideoAd.show(activity);
        RewardVideoUtils.recordShow();
    }

    @Override
    public final void onReady(AdEventListener2 adEventListener2) {
        // Replaces any earlier listener, so later callbacks reach only the newest one.
        this.adEventListener = adEventListener2;
    }

    public RewardVideoAdContainer(ContainerType containerType, TorchRewardVideoAd torchRewardVideoAd, AdParam adParam, AdScenePolicy adScenePolicy) {
        super(2, containerType, adParam, adScenePolicy);
        this.containerType = containerType;
        this.rewardVideoAd = torchRewardVideoAd;
        this.adParam = adParam;
        this.policy = adScenePolicy;
        // The listener is registered before any AdEventListener2 exists, so events that come ahead
        // of onReady only produce logs and reports.
        this.rewardVideoAd.setRewardAdListener((TorchAdRewardListener) new TorchAdRewardListener() {
            @Override
            public final void onAdShow() {
                Logger2.debug(RewardVideoAdContainer.getTag(), "TorchRewardVideo onAdShow method");
                AdEventListener2 adEventListener2 = RewardVideoAdContainer.getListener(RewardVideoAdContainer.this);
                if (adEventListener2 != null) {
                    adEventListener2.onAdShow();
                }
                // The page view is reported after forwarding, with no container view passed.
                RewardVideoAdContainer.this.reportPv((AdContainerView) null);
            }

            @Override
            public final void onAdClick() {
                Logger2.debug(RewardVideoAdContainer.getTag(), "TorchRewardVideo onAdClick method");
                // The click report goes out before the listener hears of the click, while on show
                // the order is the reverse.
                RewardVideoAdContainer.this.reportClick();
                AdEventListener2 adEventListener2 = RewardVideoAdContainer.getListener(RewardVideoAdContainer.this);
                if (adEventListener2 != null) {
                    adEventListener2.onAdVideoBarClick();
                }
            }

            @Override
            public final void onVideoComplete() {
                Logger2.debug(RewardVideoAdContainer.getTag(), "RewardVideo onVideoComplete method");
                // VIDEO_COMPLETE is reported with this container as the source of the report data.
                ReportManager.EventType.VIDEO_COMPLETE.report((AdTemplateBase) RewardVideoAdContainer.this);
                AdEventListener2 adEventListener2 = RewardVideoAdContainer.getListener(RewardVideoAdContainer.this);
                if (adEventListener2 != null) {
                    adEventListener2.onVideoComplete();
                }
            }

            @Override
            public final void onReward() {
                Logger2.debug(RewardVideoAdContainer.getTag(), "TorchRewardVideo onReward method");
                AdEventListener2 adEventListener2 = RewardVideoAdContainer.getListener(RewardVideoAdContainer.this);
                if (adEventListener2 != null) {
                    // The reward is forwarded with a null argument, so no reward details reach the
                    // listener.
                    adEventListener2.onRewardVerify(null);
                }
            }

            @Override
            public final void onAdClose() {
                Logger2.debug(RewardVideoAdContainer.getTag(), "TorchRewardVideo onAdClose method");
                // Passes the base class's current ad view and no reasons list to the close report.
                RewardVideoAdContainer.this.reportClose(RewardVideoAdContainer.this.getAdView(), (List<String>) null);
                AdEventListener2 adEventListener2 = RewardVideoAdContainer.getListener(RewardVideoAdContainer.this);
                if (adEventListener2 != null) {
                    adEventListener2.onAdClose();
                }
            }
        });
    }

    @Override
    public final JSONObject buildReportJson() {
        // Starts from a fresh object instead of the base report, sets app_name to null and copies
        // the four inherited flags under the download report keys.
        JSONObject jSONObject = new JSONObject();
        JsonUtils.put(jSONObject, "app_name", (String) null);
        JsonUtils.put(jSONObject, "reportDownloadStart", this.paused);
        JsonUtils.put(jSONObject, "reportDownloadFinished", this.destroyed);
        JsonUtils.put(jSONObject, "reportDownloadFailed", this.hidden);
        JsonUtils.put(jSONObject, "reportInstalled", this.visible);
        return jSONObject;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * These static accessors let the anonymous listener read the tag and the private listener
     * field of the outer instance.
     */
    public static final String getTag() {
        return TAG;
    }

    public static final AdEventListener2 getListener(RewardVideoAdContainer rewardVideoAdContainer) {
        return rewardVideoAdContainer.adEventListener;
    }
}
