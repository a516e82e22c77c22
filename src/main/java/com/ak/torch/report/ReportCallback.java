package com.ak.torch.report;

import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.net.AkHttpBase;
import com.ak.torch.base.net.AkOnRequestListener;

/**
 * 上报结果（只记日志）
 */
final class ReportCallback implements AkOnRequestListener {

    @Override
    public final void OnRequestListenerSuccess(AkHttpBase akHttpRequest, int responseCode, byte[] data) {
        AkLogUtils.debug("report success " + akHttpRequest.getRequestProperty().getHost() + " " + responseCode);
    }

    @Override
    public final void OnRequestListenerFailed(AkHttpBase akHttpRequest, int responseCode) {
        AkLogUtils.debug("report failed " + akHttpRequest.getRequestProperty().getHost() + " " + responseCode);
    }

    @Override
    public final void OnRequestListenerRetry(AkHttpBase akHttpRequest, int retryCount, int maxRetryCount) {
        AkLogUtils.debug("report retry " + retryCount + "/" + maxRetryCount);
    }

    @Override
    public final void OnRequestListenerException(AkHttpBase akHttpRequest, Throwable throwable, String errorMsg) {
        AkLogUtils.debug("report exception " + akHttpRequest.getRequestProperty().getHost() + " " + errorMsg);
    }
}
