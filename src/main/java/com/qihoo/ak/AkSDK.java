/*
 * Entry point for the SDK. init applies an AkConfig once: it copies the config's values into the
 * AdDialogFactory singleton and registers its adapters with their managers. It then starts image
 * loading, activity lifecycle tracking and the app context. Each ad getter asks AdFactory for an
 * ad of one fixed AdType and casts the result to the matching class. setSpecification and
 * setClickRect change shared AdDialogFactory flags directly at any time.
 */
package com.qihoo.ak;

import android.content.Context;

import com.qihoo.ak.ad.ad.ExpressAd;
import com.qihoo.ak.ad.ad.InterstitialAd;
import com.qihoo.ak.ad.ad.RewardAd;
import com.qihoo.ak.ad.ad.SplashAd;
import com.qihoo.ak.ad.ad.SplashLinkedAd;
import com.qihoo.ak.ad.ad.UnifiedAd;
import com.qihoo.ak.ad.type.AdType;
import com.qihoo.ak.click.inner.InnerActionUtil;
import com.qihoo.ak.click.inner.InnerUrlAdapterHolder;
import com.qihoo.ak.click.inner.WebViewActionUtil;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.factory.AdDialogFactory;
import com.qihoo.ak.factory.AdFactory;
import com.qihoo.ak.factory.leave.LeaveAppManager;
import com.qihoo.ak.factory.permission.PermissionManager;
import com.qihoo.ak.factory.provider.FileUriHelper;
import com.qihoo.ak.imageloader.ImageLoader;
import com.qihoo.ak.lifecycle.ActivityLifecycleHub;
import com.qihoo.ak.lifecycle.AppContext;
import com.qihoo.ak.log.Logger2;

/**
 * AK全家桶入口类
 */
public class AkSDK {

    /**
     * 初始化，只允许执行一次
     */
    public static void init(Context context, AkConfig akConfig) {
        // compareAndSet flips the flag atomically, so only the first caller applies its config,
        // even across threads. Every later call only logs a message, and its config is ignored.
        if (AdDialogFactory.INSTANCE.initialized.compareAndSet(false, true)) {
            // 初始化日志设置
            Logger2.setEnabled(akConfig.isDebug());
            // The values are copied here, so changing or rebuilding the AkConfig after init has no
            // effect on these fields.
            AdDialogFactory.INSTANCE.m2Id = akConfig.getM2Id();
            AdDialogFactory.INSTANCE.isDebug = akConfig.isDebug();
            AdDialogFactory.INSTANCE.isTestAd = akConfig.isTestAd();
            AdDialogFactory.INSTANCE.channelId = akConfig.getChannelId();
            AdDialogFactory.INSTANCE.isOpenNotify = akConfig.isOpenNotify();
            AdDialogFactory.INSTANCE.isShowActivityWhenLocked = akConfig.isShowActivityWhenLocked();
            AdDialogFactory.INSTANCE.isSupportWxMiniProgram = akConfig.isSupportWxMiniProgram();
            AdDialogFactory.INSTANCE.wxAppId = akConfig.getWxAppId();
            AdDialogFactory.INSTANCE.isCheckSpec = akConfig.isCheckSpec();
            AdDialogFactory.INSTANCE.downloadDialogUi = akConfig.getDownloadDialogUi();
            //应用主动离开的监听器注册
            LeaveAppManager.INSTANCE.setLeaveAppListener(akConfig.getLeaveAppListener());
            //内部页面地址的协议注册
            InnerUrlAdapterHolder.INSTANCE.setAdapter(akConfig.getInnerUrlListener());
            //自定义fileProvider
            FileUriHelper.INSTANCE.setCustomAdapter(akConfig.getFileProviderAdapter());
            //应用权限申请回调
            PermissionManager.INSTANCE.setAdapter(akConfig.getPermissionAdapter());

            //1.初始化ImageLoader
            ImageLoader.init(context);
            //2.初始化生命周期管理
            ActivityLifecycleHub.init(context);
            //3.App相关信息
            AppContext.setContext(context);
        } else {
            Logger2.v(ErrorCode.INIT_ONLY_ONCE.describe());
        }
    }

    /**
     * 处理内部地址动作的工具
     *
     * @param protocol 采用约定协议的一段 url
     */
    public static InnerActionUtil getInnerActionUtil(String protocol) {
        // Creates a new WebViewActionUtil on every call and passes the protocol string through
        // unchecked.
        return new WebViewActionUtil(protocol);
    }

    public static RewardAd getRewardAd(String config) {
        // The cast holds only if AdFactory returns a RewardAd for AdType.REWARD; any other type
        // throws ClassCastException. The getters below depend on the same pairing.
        return (RewardAd) AdFactory.createAd(AdType.REWARD, config);
    }

    public static SplashAd getSplashAd(String config) {
        return (SplashAd) AdFactory.createAd(AdType.SPLASH, config);
    }

    public static SplashLinkedAd getSplashLinkedAd(String config) {
        return (SplashLinkedAd) AdFactory.createAd(AdType.SPLASH_LINKED, config);
    }

    public static UnifiedAd getUnifiedAd(String config) {
        return (UnifiedAd) AdFactory.createAd(AdType.UNIFIED, config);
    }

    public static ExpressAd getExpressAd(String config) {
        return (ExpressAd) AdFactory.createAd(AdType.EXPRESS, config);
    }

    public static InterstitialAd getInterstitialAd(String config) {
        return (InterstitialAd) AdFactory.createAd(AdType.INTERSTITIAL, config);
    }

    /**
     * 是否检测规范弹窗
     *
     * @param isCheck true为检测，false不检测。
     */
    public static void setSpecification(boolean isCheck) {
        // Writes the shared flag directly. If this is called before init, init overwrites the
        // value with the config's isCheckSpec, so a lasting change must come after init.
        AdDialogFactory.INSTANCE.isCheckSpec = isCheck;
    }

    /**
     * 获取点击的坐标
     *
     * @param isClickRect 是否获取 点击坐标
     */
    public static void setClickRect(boolean isClickRect) {
        // isClickRect has no AkConfig counterpart and init never touches it, so this value holds
        // whether it is set before or after init.
        AdDialogFactory.INSTANCE.isClickRect = isClickRect;
    }

    public static String getVersion() {
        return "1.2.7";
    }
}
