/*
 * Maps an AdType to a new ad implementation bound to a position id. Every constructor except the
 * linked splash one also gets the type's priority. The result is cast to whatever type the caller
 * assigns it to, so a mismatched target fails with ClassCastException at the call site, not inside
 * this method.
 */
package com.qihoo.ak.factory;

import com.qihoo.ak.ad.ad.impl.ExpressAdImpl;
import com.qihoo.ak.ad.ad.impl.InterstitialAdImpl;
import com.qihoo.ak.ad.ad.impl.RewardAdImpl;
import com.qihoo.ak.ad.ad.impl.SplashAdImpl;
import com.qihoo.ak.ad.ad.impl.SplashLinkedAdImpl;
import com.qihoo.ak.ad.ad.impl.UnifiedAdImpl;
import com.qihoo.ak.ad.type.AdType;

/**
 * 广告工厂
 */

public final class AdFactory {

    /**
     * 创建对应的广告类型
     * @param adType 广告类型
     * @param posId 广告posId
     * @param <T> 泛型
     *
     */
    public static <T> T createAd(AdType adType, String posId) {
        // Stays null for any AdType without a case below, so callers must handle a null return.
        T ad = null;
        switch (adType) {
            case SPLASH:
                ad = (T) new SplashAdImpl(posId, adType.getPriority());
                break;
            case SPLASH_LINKED:
                // The linked splash implementation takes only the position id, no priority.
                ad = (T) new SplashLinkedAdImpl(posId);
                break;
            case UNIFIED:
                ad = (T) new UnifiedAdImpl(posId, adType.getPriority());
                break;
            case REWARD:
                ad = (T) new RewardAdImpl(posId, adType.getPriority());
                break;
            case EXPRESS:
                ad = (T) new ExpressAdImpl(posId, adType.getPriority());
                break;
            case INTERSTITIAL:
                ad = (T) new InterstitialAdImpl(posId, adType.getPriority());
                break;
            default:
                break;
        }
        return ad;
    }

}
