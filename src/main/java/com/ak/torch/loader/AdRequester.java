/*
 * Starts a request for one platform ad space and routes its outcome. requestAd builds a ReqInfo
 * that carries the space's source details and start time. It finds the platform requester service
 * registered for the loader under a display-type key plus plId, and starts it with an
 * AdRequestCallback. A missing service, a Throwable from init or request, and failures from the
 * callback all go to onRequestFailed. That method reports the failure and then calls
 * RequestCallback.onSpaceFailed. The callback also uses calculateAverageEcpm and addEcpm to price
 * successful results.
 */
package com.ak.torch.loader;

import com.ak.torch.base.bean.AdSourceInfo;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.Strategy;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkSDKStatusUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.manager.AkSystem;
import com.ak.torch.core.services.adplaforms.base.IAdRequesterAndParams;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;
import com.ak.torch.core.services.adplaforms.base.ICheckService;
import com.ak.torch.core.services.markpoint.MarkPointService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 * 广告请求器
 */
public final class AdRequester {

    /**
     * Looked up once per instance and may be null; when it is, both success and failure reporting
     * skip the mark point event.
     */
    final MarkPointService markPointService;

    public AdRequester() {
        this.markPointService = AkSystem.getService(MarkPointService.class);
    }

    /**
     * 具体的广告请求
     */
    public final void requestAd(final Strategy.PlSpace plSpace, ReqInfo requestMessage, RequestCallback requestCallback) {
        final int displayType = requestMessage.getDisplayType();
        AkLogUtils.debug("TorchAdRequester requestAd plid:" + plSpace.plId + " position is : " + plSpace.position + " ,plSpaceId: " + plSpace.plSpaceId + " ,displayType: " + displayType);

        // The parameter is replaced by the value of clone(); all setters below, the callback and
        // failure reporting use that returned object.
        requestMessage = requestMessage.clone();

        AdSourceInfo torchAdSpaceInfo = new AdSourceInfo();
        torchAdSpaceInfo.setAdSourceAppKey(plSpace.appkey);
        torchAdSpaceInfo.setMintegralAppKey(plSpace.mintegral_app_key);
        torchAdSpaceInfo.setAdSourceId(plSpace.plId);
        torchAdSpaceInfo.setAdSourceSpaceId(plSpace.plSpaceId);
        torchAdSpaceInfo.setAdSourceAdNum(plSpace.adcount);
        requestMessage.setAdSourceSpaceInfo(torchAdSpaceInfo);

        requestMessage.setPlSpace(plSpace);
        requestMessage.setReqTime(AkTimeUtils.getCurrentTimeMillis());
        String key = "";

        // Example: displayType 3 gives the key reward_video_request_ followed by plId; an unlisted
        // display type leaves the key empty, so the lookup uses plId alone.
        switch (displayType) {

            case 6:
                key = "render_splash_request_";
                break;
            case 15:
                key = "unified_request_";
                break;
            case 14:
                key = "express_request_";
                break;
            case 1:
                key = "banner_request_";
                break;
            case 2:
                key = "interstitial_request";
                break;
            case 3:
                key = "reward_video_request_";
                break;
            default:
                break;
        }
        final IAdRequesterAndParams adRequester = (IAdRequesterAndParams) AkSystem.getServiceWithUuid(requestMessage.getLoaderId(), key + plSpace.plId);
        // With no registered requester, the space fails with 10004000 and no callback is created.
        if (adRequester == null) {
            AkSDKStatusUtils.isInit(adRequester);
            onRequestFailed(plSpace, 10004000, "no init", requestMessage, requestCallback);
            return;
        }

        // Any Throwable from init or request is reported as 51000000 with the message unknown.
        try {
            adRequester.init(requestMessage, new AdRequestCallback(this, plSpace, requestMessage, requestCallback, adRequester));
            adRequester.request();
        } catch (Throwable throwable) {
            onRequestFailed(plSpace, 51000000, "unknown", requestMessage, requestCallback);
        }
    }

    /**
     * 添加ecpm
     */
    static <T extends IBaseAdAdapter> void addEcpm(T baseAd, List<Integer> datas){
        TkBean tkBean = baseAd.getTkBean();
        datas.add(tkBean.getEcpm());
    }

    /**
     * 计算平均值 ecpm
     */
    int calculateAverageEcpm(final List<Integer> list, final int averageCount) {
        // Returns -1 for an empty list, and also when the entries considered are all -1 or
        // averageCount is zero or negative.
        if (list.size() == 0) {
            return -1;
        }
        if (list.size() != 0) {
            AkLogUtils.debug("TorchAdRequester  sortAds");
            // 降序排序
            Collections.sort(list, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o2 - o1;
                }
            });
        }
        int size = list.size();
        if (size > averageCount) {
            size = averageCount;
        }
        int sum = 0;
        int count = 0;
        for (int i = 0; i < size; i++) {
            // Entries equal to -1 are skipped but still use up a slot in the window; for example,
            // 80, 50, -1 with averageCount 3 averages 80 and 50 to 65.
            if (list.get(i) != -1) {
                sum += list.get(i);
                count++;
            }
        }
        if (count > 0) {
            // Integer division truncates: 80, 50 and 30 give 160 / 3 = 53.
            return sum / count;
        } else {
            return -1;
        }
    }

    /**
     * Reports first and then notifies the caller, so onSpaceFailed still runs when reporting is
     * skipped for particular codes.
     */
    final void onRequestFailed(final Strategy.PlSpace plSpace, int errorCode, String errorMsg, ReqInfo requestMessage, RequestCallback requestCallback) {
        AkLogUtils.debug("TorchAdRequester onRequestFailed plid:" + requestMessage.getAdSourceInfo().getAdSourceId() + "   adspaceid:" + requestMessage.getAdSourceInfo().getAdSourceSpaceId()
                + "    errCode:" + errorCode + "  errMsg:" + errorMsg);
        reportRequestFailure(errorCode, errorMsg, requestMessage);
        requestCallback.onSpaceFailed(plSpace, requestMessage, errorCode, errorMsg);
    }

    private void reportRequestFailure(int errorCode, String errorMsg, ReqInfo requestMessage) {
        AkLogUtils.debug("TorchAdRequester  uploadAdRequest fail  plid:" + requestMessage.getAdSourceInfo().getAdSourceId() + "   adspaceid:" + requestMessage.getAdSourceInfo().getAdSourceSpaceId() + "   errCode: " + errorCode);
        // These four codes skip both the self-check and the mark point reporting; onRequestFailed
        // still calls onSpaceFailed for them.
        if (errorCode == 30030001)
            return;
        if (errorCode == 30030004)
            return;
        if (errorCode == 30030002)
            return;
        if (errorCode == 30030003)
            return;
        final BaseService service = AkSystem.getService("self_check");
        if (service != null) {
            ((ICheckService) service).check_Request(requestMessage.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                    requestMessage.getAdSourceInfo().getAdSourceSpaceId(),
                    requestMessage.getAdSourceInfo().getAdSourceId(), false, 0);
        }
        if (markPointService == null) {
            return;
        }
        // Unlike the success event in AdRequestCallback, this sends 0 ads, 1 where success sends
        // 0, and the error code and message, plus the time elapsed since requestAd stored the
        // request time.
        markPointService.createMark(requestMessage.getTorchAdSpaceInfo().getTorchAdSpaceId(),
                requestMessage.getAdSourceInfo().getAdSourceSpaceId(),
                requestMessage.getAdSourceInfo().getAdSourceAppKey(),
                requestMessage.getAdSourceInfo().getAdSourceId(),
                requestMessage.getReqId(), 0, requestMessage.getDisplayType(),
                requestMessage.getTestIdArray())
                .addRequestEvent(2, requestMessage.getAdNum(100), 0, 1, errorCode,
                        errorMsg, AkTimeUtils.getCurrentTimeMillis() - requestMessage.getReqTime(),
                        requestMessage.getLoaderId())
                .send();
    }

}
