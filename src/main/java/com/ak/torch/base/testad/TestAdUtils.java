/*
 * Enum singleton that, once switched into test mode through isTestAd(true), makes every lookup
 * method return a fixed test identifier in place of the caller's app key, ad place ID or package
 * name. With the flag off, which is the default false, each method returns its argument unchanged.
 */
package com.ak.torch.base.testad;

import com.ak.torch.base.log.AkLogUtils;

public enum TestAdUtils {

    INSTANCE;

    /**
     * Shared by all methods on INSTANCE and false until isTestAd is called, so it must be set
     * before IDs are requested for the substitution to apply.
     */
    private boolean isTestAd;

    public final void isTestAd(boolean test) {
        isTestAd = test;
    }

    public final String appKey(String appKey) {
        if (isTestAd) {
            AkLogUtils.debug("当前模式为测试广告模式");
            return "aga8i4rgx";
        }
        return appKey;
    }

    public final String banner(String adPlaceId) {
        if (isTestAd) {
            AkLogUtils.debug("创建测试广告请求load");
            return "agsnqibfpg";
        }
        return adPlaceId;
    }

    public final String express(String adPlaceId) {
        if (isTestAd) {
            AkLogUtils.debug("创建测试广告请求load");
            return "ags4jjr0qy";
        }
        return adPlaceId;
    }

    public final String interstitial(String adPlaceId) {
        if (isTestAd) {
            AkLogUtils.debug("创建测试广告请求load");
            return "agso99xs2w";
        }
        return adPlaceId;
    }

    public final String reward(String adPlaceId) {
        if (isTestAd) {
            AkLogUtils.debug("创建测试广告请求load");
            return "agsqbskpq8";
        }
        return adPlaceId;
    }


    /**
     * Unlike banner, express, interstitial, reward and unified, this substitutes its test ID
     * without logging.
     */
    public final String splash(String adPlaceId) {
        if (isTestAd) {
            return "agsueo3l6b";
        }
        return adPlaceId;
    }

    public final String unified(String adPlaceId) {
        if (isTestAd) {
            AkLogUtils.debug("创建测试广告请求load");
            return "agsfzhn0oa";
        }
        return adPlaceId;
    }

    public final String packageName(String packageName) {
        if (isTestAd) {
            return "com.ak.juhe.sample";
        }
        return packageName;
    }
}
