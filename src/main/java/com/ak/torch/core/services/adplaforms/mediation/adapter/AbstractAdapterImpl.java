package com.ak.torch.core.services.adplaforms.mediation.adapter;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.services.adplaforms.base.IBaseAdAdapter;

/**
 * 广告平台适配器的公共部分：请求信息、打点信息（TkBean）、广告 key
 */
abstract class AbstractAdapterImpl<T> implements IBaseAdAdapter<T> {
    final Object akData;
    final ReqInfo reqInfo;
    final int index;
    private final long reqSuccessTime;
    private final String key;
    private TkBean tkBean;

    AbstractAdapterImpl(Object akData, ReqInfo reqInfo, int index) {
        this.akData = akData;
        this.reqInfo = reqInfo;
        this.index = index;
        this.reqSuccessTime = AkTimeUtils.getCurrentTimeMillis();
        // 平台数据不带广告 id：以请求 id、平台广告位和序号标识本条广告
        this.key = reqInfo.getReqId() + "_" + reqInfo.getAdSourceInfo().getAdSourceSpaceId() + "_" + index;
    }

    @Override
    public synchronized TkBean getTkBean() {
        if (tkBean == null) {
            TkBean bean = new TkBean();
            bean.setAdId(key);
            bean.setPlatformId(getAdSourceId());
            bean.setTorchSpaceId(getTorchAdSpaceId());
            bean.setAdSpaceId(getAdSourceSpaceId());
            bean.setAppKey(reqInfo.getAdSourceInfo().getAdSourceAppKey());
            bean.setReqId(reqInfo.getReqId());
            bean.setDisplayType(reqInfo.getDisplayType());
            bean.setTestIdArry(reqInfo.getTestIdArray());
            bean.setEcpm(getECPM());
            bean.setActionType(getActionType());
            bean.setAdContent("");
            bean.setIndex(index);
            bean.setReqSuccessTime(reqSuccessTime);
            bean.setStartReqTime(reqInfo.getReqTime());
            tkBean = bean;
        }
        return tkBean;
    }

    @Override
    public int getAdSourceId() {
        return reqInfo.getAdSourceInfo().getAdSourceId();
    }

    @Override
    public String getAdSourceSpaceId() {
        return reqInfo.getAdSourceInfo().getAdSourceSpaceId();
    }

    @Override
    public String getTorchAdSpaceId() {
        return reqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId();
    }

    @Override
    public String getKey() {
        return key;
    }

    /**
     * 平台数据和请求信息是否齐全
     */
    public boolean isDataComplete() {
        return akData != null && reqInfo.getAdSourceInfo() != null && reqInfo.getTorchAdSpaceInfo() != null;
    }
}
