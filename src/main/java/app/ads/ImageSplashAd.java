/*
 * Holds a self-served image splash ad whose fields are filled in by the caller, and implements the
 * BaseAdModel hooks for it. Validity needs a network picture URL, positive period bounds and
 * non-empty isAds and isGif; isInPeriod adds a current-time window check on top of that. Attach
 * and touch send optional tracking GETs for the DongfengSource channel, and touch then passes a
 * JSON of goToUrl and jumpIntent to handleClickAndJump. buildReportJson writes every field out for
 * reporting.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import android.graphics.Point;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.qihoo.browser.plugin.adsdk.messenger.data.AdParam;

import org.json.JSONObject;

final public class ImageSplashAd extends BaseAdModel {

    public String picUrl;
    public String splashTime;
    public String needAnimation;
    public String goToUrl;
    /**
     * Epoch milliseconds, compared with System.currentTimeMillis in isInPeriod; a value of 0 or
     * less makes the ad invalid.
     */
    public long periodStart;
    public long periodEnd;
    public String monitorUrl;
    public int showBottomTips;
    public String linkUrl;


    /**
     * "1" means true for isAds and isGif; any other non-empty value reads as false but still
     * counts as valid.
     */
    public String isAds;
    public String isGif;
    public String pvUrl;
    public String trackingShowUrl;
    public String trackingClickUrl;
    public String jumpIntent;

    public ImageSplashAd(AdParam param, AdScenePolicy adScenePolicy) {
        super(0, ContainerType.CONTAINER_TYPE_2001, param, adScenePolicy);
        Intrinsics.checkNotNull(param, "adParam");
    }

    @Override
    public final String getChannelName() {
        return "self";
    }

    @Override
    public final boolean isValid() {
        // For isAds and isGif only presence is checked, so "0" passes while an empty string fails.
        return URLUtil.isNetworkUrl(this.picUrl)
                && this.periodStart > 0
                && this.periodEnd > 0
                && !TextUtils.isEmpty(this.isAds)
                && !TextUtils.isEmpty(this.isGif);
    }

    @Override
    public final ReportManager.LandingType getLandingType() {
        return ReportManager.LandingType.LANDING_PAGE;
    }

    @Override
    public final boolean isInPeriod() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both ends are inclusive: with periodStart 1000 and periodEnd 2000, the times 1000 and
        // 2000 are in period and 2001 is not.
        return this.isValid() && currentTimeMillis >= this.periodStart && currentTimeMillis <= this.periodEnd;
    }

    @Override
    public final void onAttach(final AdContainerView adTemplateView) {
        Intrinsics.checkNotNull(adTemplateView, "container");
        super.onAttach(adTemplateView);
        // The impression GET is sent only when the channel equals DongfengSource and pvUrl is
        // non-empty.
        if (Intrinsics.areEqual(MacroReplacer.DongfengSource, this.channel) && !TextUtils.isEmpty(this.pvUrl)) {
            String pvUrl = this.pvUrl;
            // 响应结果不做处理
            HttpManager.getInstance().getString(pvUrl, new StringResponseCallback() {
                @Override
                public void onSuccess(String response, Object... msg) {
                    Intrinsics.checkNotNull(msg, "msg");
                }

                @Override
                public void onFailure(int errCode, Object msg) {
                }
            });
        }

        // The daily show is recorded on every attach, whatever the channel.
        recordDailyShow();
    }

    @Override
    public final void onTouchPosition(final AdContainerView adTemplateView, Point point, Point point1) {
        // The click is reported before the monitor GET and before the jump.
        reportClick();
        if (Intrinsics.areEqual(MacroReplacer.DongfengSource, this.channel) && !TextUtils.isEmpty(this.monitorUrl)) {
            String monitorUrl = this.monitorUrl;
            // 响应结果不做处理
            HttpManager.getInstance().getString(monitorUrl, new StringResponseCallback() {
                @Override
                public void onSuccess(String response, Object... msg) {
                    Intrinsics.checkNotNull(msg, "msg");
                }

                @Override
                public void onFailure(int errCode, Object msg) {
                }
            });
        }

        // JSONObject.put with a null value removes the key, so a missing goToUrl or jumpIntent is
        // simply absent from the string passed on.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("KEY_GO_TO_URL", this.goToUrl);
            jsonObject.put("KEY_APP_INTENT", this.jumpIntent);

            Object[] logArgs = new Object[] { "dongfeng_jump url:", this.goToUrl, " intent:", this.jumpIntent };
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        handleClickAndJump(adTemplateView, String.valueOf(jsonObject));
    }

    @Override
    public final int getSplashDuration(int n) {
        int n2;
        try {
            // A splashTime that is null or not an integer, such as "3s", falls back to 0 before
            // the base class applies its own rule.
            n2 = Integer.valueOf(this.splashTime);
        } catch (Throwable t) {
            n2 = 0;
            t.printStackTrace();

        }
        return super.getSplashDuration(n2);
    }

    @Override
    public final boolean isAdsFlag() {
        // Exact string match: "1" is true, while "01" or "true" is false.
        return Intrinsics.areEqual("1", this.isAds);
    }

    @Override
    public final boolean isGifFlag() {
        return Intrinsics.areEqual("1", this.isGif);
    }

    @Override
    public final JSONObject buildReportJson() {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel", this.channel);
            jsonObject.put("picUrl", this.picUrl);
            jsonObject.put("periodStart", this.periodStart);
            jsonObject.put("periodEnd", this.periodEnd);
            jsonObject.put("pvUrl", this.pvUrl);
            jsonObject.put("goToUrl", this.goToUrl);
            jsonObject.put("monitorUrl", this.monitorUrl);
            jsonObject.put("trackingShowURL", this.trackingShowUrl);
            jsonObject.put("trackingClickURL", this.trackingClickUrl);
            jsonObject.put("splashTime", this.splashTime);
            jsonObject.put("needAnimation", this.needAnimation);
            jsonObject.put("isAds", this.isAds);
            jsonObject.put("isGIF", this.isGif);
            jsonObject.put("jumpIntent", this.jumpIntent);
            jsonObject.put("linkUrl", this.linkUrl);
            jsonObject.put("showBottomTips", this.showBottomTips);
            return jsonObject;
        } catch (Throwable t) {
            t.printStackTrace();
            // Returns null instead of throwing if any put fails.
            return null;
        }
    }
}
