/*
 * Public entry point of the SDK. A Builder gathers the init options and initSdk passes it to
 * SdkInitializer, while static factories create a loader for each ad format. Each factory first
 * rewrites the ad space id through TestAdUtils, changing the given TorchAdSpace in place, and then
 * wraps it in the matching loader implementation. The other static setters write directly into
 * SDKConfig globals, so they affect whatever reads those values afterwards.
 */
package com.ak.torch.shell;

import android.app.Activity;
import android.content.Context;

import com.qihoo.ak.info.ExpressAdSize;
import com.ak.torch.base.bean.TorchAdSpace;
import com.ak.torch.base.config.SDKConfig;
import com.ak.torch.base.config.TorchConstants;
import com.ak.torch.base.testad.TestAdUtils;
import com.ak.torch.core.ad.banner.TorchBannerAd;
import com.ak.torch.core.ad.express.TorchExpressAd;
import com.ak.torch.core.ad.interstitial.TorchInterstitialAd;
import com.ak.torch.core.ad.reward.TorchRewardVideoAd;
import com.ak.torch.core.ad.splash.TorchRenderSplashAd;
import com.ak.torch.core.ad.unified.TorchUnifiedAd;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.loader.banner.TorchBannerAdLoader;
import com.ak.torch.core.loader.banner.impl.BannerAdLoaderImpl;
import com.ak.torch.core.loader.express.TorchExpressAdLoader;
import com.ak.torch.core.loader.express.impl.ExpressAdLoaderImpl;
import com.ak.torch.core.loader.interstitial.TorchInterstitialAdLoader;
import com.ak.torch.core.loader.interstitial.impl.InterstitialAdLoaderImpl;
import com.ak.torch.core.loader.reward.TorchRewardVideoAdLoader;
import com.ak.torch.core.loader.reward.impl.RewardVideoAdLoaderImpl;
import com.ak.torch.core.loader.splash.TorchRenderSplashAdLoader;
import com.ak.torch.core.loader.splash.impl.RenderSplashAdLoaderImpl;
import com.ak.torch.core.loader.unified.TorchUnifiedAdLoader;
import com.ak.torch.core.loader.unified.impl.UnifiedAdLoaderImpl;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.listener.TorchAdLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TorchAd {

    /**
     * The fields are package-private so that SdkInitializer can read them directly. isDebugModel
     * defaults to false, and so do test mode and page-info collection.
     */
    public static class Builder {
        Context context;
        String appKey;
        boolean isDebugModel;
        boolean isTestModel = false;
        boolean allowCollection = false;

        public Builder(Context context, String appKey) {
            this.context = context;
            // The key is trimmed here, so " abc " is stored as "abc" and a null key throws a
            // NullPointerException.
            this.appKey = appKey.trim();
        }

        public Builder isDebugModel(boolean debugModel) {
            this.isDebugModel = debugModel;
            return this;
        }

        public Builder isTestModel(boolean isTestModel) {
            this.isTestModel = isTestModel;
            return this;
        }

        /**
         * Writes the global immediately, at builder time rather than at initSdk.
         */
        public Builder setChannelCode(String channelCode) {
            SDKConfig.sChannelCode = channelCode;
            return this;
        }

        /**
         * Registers the service in AkSystem at once instead of storing it in the builder. It can
         * then be found under torch_permission_settings when init runs.
         */
        public Builder registerTorchPermissionService(AbstractTorchPermissionService service) {
            AkSystem.registerServices(Arrays.asList(new BaseService[]{service}));
            return this;
        }

        /**
         * Only when this is true does init start the scene monitor.
         */
        public Builder allowCollectionPageInfo(boolean allow) {
            this.allowCollection = allow;
            return this;
        }

        /**
         * Returns the same builder, which is what initSdk takes; nothing is validated here.
         */
        public Builder build() {
            return this;
        }
    }

    /**
     * Safe to call more than once in the sense that the one-time startup work runs only on the
     * first call, but each call repeats the configuration, logging and ad-source check.
     */
    public static void initSdk(Builder builder) {
        SdkInitializer.INSTANCE.init(builder);
    }

    public static TorchUnifiedAdLoader getUnifiedAdLoader(TorchAdLoaderListener<List<TorchUnifiedAd>> listener,
                                                          TorchAdSpace space) {
        // The caller's space object is changed, so it holds the possibly substituted id after this
        // call.
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.unified(space.getTorchAdSpaceId()));
        return new UnifiedAdLoaderImpl(listener, space);
    }

    public static TorchExpressAdLoader getExpressAdLoader(TorchAdSpace space, ExpressAdSize expressAdSize,
                                                          TorchAdLoaderListener<List<TorchExpressAd>> listener) {
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.express(space.getTorchAdSpaceId()));
        return new ExpressAdLoaderImpl(space, expressAdSize, listener);
    }

    public static TorchRewardVideoAdLoader getRewardVideoAdLoader(TorchAdSpace space,
                                                                  TorchAdRewardLoaderListener<TorchRewardVideoAd> listener) {
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.reward(space.getTorchAdSpaceId()));
        return new RewardVideoAdLoaderImpl(space, listener);
    }

    public static TorchRenderSplashAdLoader getRenderSplashAdLoader(Context context, TorchAdSpace space,
                                                                    TorchAdLoaderListener<TorchRenderSplashAd> listener) {
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.splash(space.getTorchAdSpaceId()));
        return new RenderSplashAdLoaderImpl(context, space, listener);
    }

    public static TorchInterstitialAdLoader getInterstitialAdLoader(Activity activity, TorchAdSpace space,
                                                                    TorchAdLoaderListener<TorchInterstitialAd> listener) {
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.interstitial(space.getTorchAdSpaceId()));
        return new InterstitialAdLoaderImpl(activity, space, listener);
    }

    public static TorchBannerAdLoader getBannerAdLoader(Activity activity, TorchAdSpace space,
                                                        TorchAdLoaderListener<TorchBannerAd> listener) {
        space.setTorchAdSpaceId(TestAdUtils.INSTANCE.banner(space.getTorchAdSpaceId()));
        // The banner implementation takes the space before the activity, unlike the interstitial
        // one.
        return new BannerAdLoaderImpl(space, activity, listener);
    }

    public static void registerServices(List<? extends BaseService> services) {
        AkSystem.registerServices(services);
    }

    /**
     * A non-null array makes PlatformStrategyConfig ignore the config file; passing null restores
     * reading from disk.
     */
    public static void setMockStrategy(JSONArray array) {
        SDKConfig.sMockStrategy = array;
    }

    /**
     * Stored per token, so a later call with the same token replaces the earlier attributes.
     */
    public static void setMockStrategy(String token, JSONObject attrs) {
        SDKConfig.sMockStrategyList.put(token, attrs);
    }

    /**
     * Encoded as 1 for enabled and 2 for disabled.
     */
    public static void setLockScreenDisplay(boolean enable) {
        if (enable) {
            SDKConfig.isShowActivityWhenLocked = 1;
        } else {
            SDKConfig.isShowActivityWhenLocked = 2;
        }
    }

    /**
     * The varargs array is stored as given; calling with no arguments stores an empty array.
     */
    public static void directDownloadNetworkType(@TorchConstants.NetType int... netType) {
        SDKConfig.mTypes = netType;
    }

    public static void setIsOpenDownloadNotification(boolean open) {
        SDKConfig.isOpenNotify = open;
    }

    /**
     * The same literal is logged separately by AdSourceChecker.checkIntegration.
     */
    public static String getVersion() {
        return "5.25.3225";
    }
}
