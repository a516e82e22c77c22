package com.qihoo.ak.net;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.executor.TaskExecutor;
import com.qihoo.ak.executor.pool.PrioritizedTask;
import com.qihoo.ak.http.HttpCallback;
import com.qihoo.ak.http.HttpRequestParams;
import com.qihoo.ak.http.HttpRequestTask;
import com.qihoo.ak.log.Logger2;
import com.qihoo.ak.request.AdRequest;
import com.qihoo.ak.request.AdRequestInfo;
import com.qihoo.ak.request.AdRequestListener2;
import com.qihoo.ak.request.AdResponse;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * 在后台发出广告请求（加密后 POST），解析应答后回调监听
 */
public final class AdRequestTask extends PrioritizedTask<Object> implements HttpCallback {
    private final AdRequest request;
    private final AdRequestListener2 listener;
    private final AdRequestInfo requestInfo;

    public AdRequestTask(AdRequest request, AdRequestListener2 listener) {
        super("ad_request", 1);
        this.request = request;
        this.listener = listener;
        this.requestInfo = new AdRequestInfo(request);
    }

    public final void execute() {
        TaskExecutor.execute(this);
    }

    @Override
    public final Object call() {
        HttpRequestParams params = request.encrypt();
        if (params == null) {
            onFailure(null, "encrypt failed");
            return null;
        }
        AdHttpTask task = new AdHttpTask(params, request.getMaxRetry(), request.getRetryInterval());
        task.setCallback(this);
        task.run();
        return null;
    }

    @Override
    public final void onSuccess(byte[] data) {
        AdResponse response = request.parseResponse(data);
        ValueHolder<List<AdInfo>> ads = response.ads;
        if (ads.timeoutMs == ValueHolder.Choice.ONE) {
            listener.onRequestSucceed(requestInfo, ads.value);
        } else {
            listener.onRequestFailed(requestInfo, ads.size, ads.tag);
        }
    }

    @Override
    public final void onHttpError(int responseCode) {
        Logger2.w("ad request http code: " + responseCode);
        listener.onRequestFailed(requestInfo, ErrorCode.REQUEST_ERROR.getErrorCode(),
                ErrorCode.REQUEST_ERROR.getErrorMsg() + ": http " + responseCode);
    }

    @Override
    public final void onFailure(Throwable error, String description) {
        if (error != null) {
            Logger2.e2(error);
        }
        listener.onRequestFailed(requestInfo, ErrorCode.REQUEST_ERROR.getErrorCode(),
                ErrorCode.REQUEST_ERROR.getErrorMsg() + ": " + description);
    }

    /**
     * 按请求设置的超时发出请求
     */
    static final class AdHttpTask extends HttpRequestTask {
        private final int readTimeout;
        private final int connectTimeout;

        AdHttpTask(HttpRequestParams params, int readTimeout, int connectTimeout) {
            super(params);
            this.readTimeout = readTimeout;
            this.connectTimeout = connectTimeout;
        }

        @Override
        public final HttpURLConnection configureConnection(HttpURLConnection conn) throws IOException {
            HttpURLConnection configured = super.configureConnection(conn);
            configured.setReadTimeout(readTimeout);
            configured.setConnectTimeout(connectTimeout);
            return configured;
        }
    }
}
