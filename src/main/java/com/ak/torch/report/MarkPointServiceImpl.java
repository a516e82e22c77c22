/*
 * Implements the mark-point service by handing each request to a new TrackingMarkPoint, and wires
 * in crash capture and crash-log upload. Each createMark variant only selects the matching
 * constructor; nothing is cached, so every call yields an independent payload.
 */
package com.ak.torch.report;

import com.ak.torch.report.crash.CrashHandler;
import com.ak.torch.base.bean.TkBean;
import com.ak.torch.core.services.adplaforms.base.ISceneBean;
import com.ak.torch.core.services.markpoint.MarkPoint;
import com.ak.torch.core.services.markpoint.MarkPointService;
import com.lucan.ajtools.annotations.AJService;

import org.json.JSONArray;

@AJService
public final class MarkPointServiceImpl implements MarkPointService {

    @Override
    public final MarkPoint createMark(String torchSpaceId, String adSpaceId, String adAppKey, int plId, String requestId, int markType, int clickSource, JSONArray testidArry) {
        return new TrackingMarkPoint(torchSpaceId, adSpaceId, adAppKey, plId, requestId, markType, clickSource, testidArry);
    }

    @Override
    public final MarkPoint createMark(TkBean tkBean, int markType) {
        return new TrackingMarkPoint(tkBean, markType);
    }

    @Override
    public final MarkPoint createMark(String torchSpaceId, int type, int clickSource, JSONArray testIdArry, int ecpm) {
        return new TrackingMarkPoint(torchSpaceId, type, clickSource, testIdArry, ecpm);
    }

    @Override
    public final MarkPoint createMark(int markType) {
        return new TrackingMarkPoint(markType);
    }

    /**
     * The scene constructor sends its report immediately, so this upload happens as soon as the
     * mark is built, with no send() call.
     */
    @Override
    public final MarkPoint upLoadSceneInfo(ISceneBean bean) {
        return new TrackingMarkPoint(bean);
    }

    @Override
    public final void injectCrashHandler() {
        // Only construction happens here; the new CrashHandler is not stored.
        new CrashHandler();
    }

    @Override
    public final void injectLogCollector() {
        // Each call constructs and registers another upload task instance.
        CrashLogUploadTask.registerTask();
    }

    @Override
    public final String getTag() {
        return "mark_point";
    }
}
