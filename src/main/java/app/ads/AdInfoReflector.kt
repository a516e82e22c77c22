/*
 * Reads values from ad SDK objects by walking their non-public fields by name through
 * ReflectHelper, then taking the app package and name, the eCPM or the splash action type from the
 * object reached. Each getter stops at the first null link and returns a default: an empty
 * DownloadInfo, or -1.
 */
package app.ads

import com.ak.torch.core.ad.splash.TorchRenderSplashAd
import com.ak.torch.core.ad.unified.TorchUnifiedAd
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter
import com.qihoo.ak.ad.response.SplashData

object AdInfoReflector {
    @JvmStatic
    fun getSourceAdInfo(nativeAd: TorchUnifiedAd): DownloadInfo {
        var info  = DownloadInfo()
        // The chain is mIUnifiedAdapter, then its unifiedData, then mAkSourceAd; package name and
        // app name are copied from the source ad's action only when all three fields are non-null.
        var unifiedAdapter = ReflectHelper.getField(nativeAd, "mIUnifiedAdapter")
        unifiedAdapter ?: return info
        var delegate = ReflectHelper.getField(unifiedAdapter, "unifiedData")
        delegate ?: return info
        var sourceAd = ReflectHelper.getField(delegate, "mAkSourceAd")
        sourceAd ?: return info
        (sourceAd as com.qihoo.ak.ad.model.AdInfo).run {
            info.packageName = action.appPkg
            info.appName = action.appName
        }
        return info
    }

    @JvmStatic
    fun getEcpmUnified(nativeAd: TorchUnifiedAd): Int {
        // Because of as?, both a missing adapter and an adapter that is not an IUnifiedAdapter
        // give -1 instead of an eCPM.
        var adapter = ReflectHelper.getField(nativeAd, "mIUnifiedAdapter") as? IUnifiedAdapter
        adapter ?: return -1
        return adapter.getECPM()
    }

    @JvmStatic
    fun getSplashActionType(nativeAd: TorchRenderSplashAd): Int {
        // the splash data is held by the ad's render adapter
        var adapter = ReflectHelper.getField(nativeAd, "mIRenderSplashAdapter") ?: return -1
        var splashData = ReflectHelper.getField(adapter, "splashData") ?: return -1
        return (splashData as SplashData).getActionType()
    }

    @JvmStatic
    fun getEcpmSplash(splashAd: TorchRenderSplashAd): Int {
        var adapter = ReflectHelper.getField(splashAd, "mIRenderSplashAdapter") as? IRenderSplashAdapter
        adapter ?: return -1
        return adapter.getECPM()
    }

}
