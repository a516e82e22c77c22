package com.ak.torch.core.services.markpoint;

import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;

import org.json.JSONArray;

/**
 * 打点服务，tag：mark_point
 */
public interface MarkPointService extends BaseService {

    MarkPoint createMark(String torchSpaceId, String adSpaceId, String adAppKey, int plId, String requestId,
                         int markType, int displayType, JSONArray testIdArray);

    MarkPoint createMark(TkBean tkBean, int markType);

    MarkPoint createMark(String torchSpaceId, int markType, int displayType, JSONArray testIdArray, int ecpm);

    MarkPoint createMark(int markType);

    MarkPoint upLoadSceneInfo(ISceneBean bean);

    void injectCrashHandler();

    void injectLogCollector();
}
