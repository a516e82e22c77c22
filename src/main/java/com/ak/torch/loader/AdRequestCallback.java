/*
 * Handles the outcome of one platform ad request made by AdRequester. On success it drops disliked
 * ads from a list result and collects the eCPMs of the remaining ads. It turns them into a single
 * price with calculateAverageEcpm or the space's configured value. It reports the success to the
 * self-check and mark point services, then hands the result to RequestCallback.onSpaceSuccess.
 * Empty, fully disliked or unrecognised results, and platform failures, go through
 * AdRequester.onRequestFailed, which does the failure reporting and calls onSpaceFailed.
 */
package com.ak.torch.loader;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求回调
 */

final class AdRequestCallback implements AdRequestListener<Object> {

    private AdRequester requester;
    private Strategy.PlSpace space;
    private ReqInfo info;
    private RequestCallback callback;
    private IAdRequesterAndParams params;

    AdRequestCallback(AdRequester requester, Strategy.PlSpace space, ReqInfo info, RequestCallback callback, IAdRequesterAndParams params) {
        this.requester = requester;
        this.space = space;
        this.info = info;
        this.callback = callback;
        this.params = params;
    }

    /**
     * 广告请求success
     */
    @Override
    public final void onRequestSuccess(Object baseAd) {
        AkLogUtils.debug("TorchAdRequester onRequestSuccess native spaceId: " + space.plSpaceId + ",position is : " + space.position);
        List<Integer> ecpms = new ArrayList<>();
        boolean isList = baseAd instanceof List;
        if (isList) {
            List<IBaseAdAdapter> baseAds = (List<IBaseAdAdapter>) baseAd;
            // An empty list from the platform is treated the same as one whose ads were all
            // disliked, failing with code 11040005.
            if (baseAds.size() == 0) {
                requester.onRequestFailed(space, 11040005, "all ads are disliked.", info, callback);
                return;
            }
            // Iterates over a copy so that removing disliked ads from baseAds does not disturb the
            // loop; the removal changes the list object that is later passed to onSpaceSuccess.
            List<IBaseAdAdapter> disLikedList = new ArrayList<>(baseAds);
            for (IBaseAdAdapter ad : disLikedList) {
                TkBean tkBean = ad.getTkBean();
                boolean disliked = DislikeManager.get().isDisliked(tkBean.getAdId(), tkBean.getPlatformId(), tkBean.getTorchSpaceId(), tkBean.getActionType());
                if (disliked)
                    baseAds.remove(ad);
                else
                    AdRequester.addEcpm(ad, ecpms);
            }
            if (baseAds.size() == 0) {
                requester.onRequestFailed(space, 11040005, "all ads are disliked.", info, callback);
                return;
            }
        } else {
            // A single ad is not checked against DislikeManager; its eCPM is collected directly.
            if (baseAd instanceof IBaseAdAdapter) {

                AdRequester.addEcpm((IBaseAdAdapter) baseAd, ecpms);
            } else {
                // Any other result type is also reported as failure 11040005, with the same
                // message.
                requester.onRequestFailed(space, 11040005, "all ads are disliked.", info, callback);
                return;
            }
        }
        // Example: surviving eCPMs 30, -1, 80 and 50 with zjs_num 3 average the top three, 80, 50
        // and 30, giving 53.
        int zjs = requester.calculateAverageEcpm(ecpms, space.zjs_num);
        // A non-zero ro replaces the computed value with the configured zjs, whatever the platform
        // returned.
        if (space.ro != 0) {
            AkLogUtils.debug("TorchAdRequester 无实时cpm 配置cpm: " + space.zjs);
            zjs = space.zjs;
        }
        // Also covers the -1 that calculateAverageEcpm returns when no usable eCPM exists.
        if (zjs <= 0) {
            AkLogUtils.debug("TorchAdRequester 实时cpm 但是值<=0 : " + zjs + " 使用配置cpm: " + space.zjs);
            zjs = space.zjs;
        }

        AkLogUtils.debug("TorchAdRequester  cpm: " + zjs);
        AkLogUtils.debug("TorchAdRequester uploadAdRequest success plid:" + info.getAdSourceInfo().getAdSourceId() + "   adspaceid:" + info.getAdSourceInfo().getAdSourceSpaceId());
        List<IBaseAdAdapter> baseAdsReport = isList ? (List<IBaseAdAdapter>) baseAd : null;
        // The reported ad count is the list size after dislike filtering, or 1 for a single ad.
        int baseAdsSize = baseAdsReport != null ? baseAdsReport.size() : 1;
        final BaseService service = AkSystem.getService("self_check");
        if (service != null) {
            ((ICheckService) service).check_Request(info.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    info.getAdSourceInfo().getAdSourceSpaceId(),
                    info.getAdSourceInfo().getAdSourceId(), true, baseAdsSize);
        }
        if (requester.markPointService != null) {
            requester.markPointService.createMark(
                    info.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    info.getAdSourceInfo().getAdSourceSpaceId(),
                    info.getAdSourceInfo().getAdSourceAppKey(),
                    info.getAdSourceInfo().getAdSourceId(),
                    info.getReqId(),
                    0,
                    info.getDisplayType(),
                    info.getTestIdArray()
            ).addRequestEvent(2,
                    info.getAdNum(100),
                    baseAdsSize,
                    0,
                    0,
                    "",
                    AkTimeUtils.getCurrentTimeMillis() - info.getReqTime(),
                    info.getLoaderId()).send();
        }
        // The callback receives the object the platform delivered, already filtered, along with
        // the chosen price and the platform requester.
        callback.onSpaceSuccess(space, baseAd, zjs, params);
    }

    /**
     * 广告请求失败
     */
    @Override
    public final void onRequestFailed(int errCode, String errMsg) {
        AkLogUtils.debug("TorchAdRequester onRequestPlFailed native spaceId: " + space.plSpaceId + " ,position is " + space.position + "  code:" + errCode + " " + errMsg);
        // Cancels the platform requester before the failure is reported and forwarded.
        params.cancel();
        requester.onRequestFailed(space, errCode, errMsg, info, callback);
    }
}
