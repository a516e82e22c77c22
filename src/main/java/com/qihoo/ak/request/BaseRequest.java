package com.qihoo.ak.request;

import com.qihoo.ak.ad.model.AdInfo;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.ValueHolder;
import com.qihoo.ak.http.HttpRequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告请求：组装地址与请求体，解析应答。
 * <p>
 * 解析结果放在 {@link ValueHolder} 中：value 为广告列表，size 为错误码，tag 为错误信息，
 * timeoutMs 为 {@link ValueHolder.Choice#ONE}（成功）或 {@link ValueHolder.Choice#TWO}（失败）
 */
public abstract class BaseRequest {

    public abstract String buildQueryString();

    public abstract byte[] buildRequestBody();

    /**
     * 读超时（毫秒）
     */
    public abstract int getMaxRetry();

    /**
     * 连接超时（毫秒）
     */
    public abstract int getRetryInterval();

    public abstract AdResponse parseResponse(byte[] responseData);

    public HttpRequestParams encrypt() {
        return new HttpRequestParams(buildQueryString(), buildRequestBody());
    }

    protected ValueHolder<List<AdInfo>> successResult(ValueHolder<List<AdInfo>> result, int code, String message, List<AdInfo> ads) {
        result.value = ads;
        result.size = code;
        result.tag = message;
        result.timeoutMs = ValueHolder.Choice.ONE;
        return result;
    }

    protected ValueHolder<List<AdInfo>> errorResult(int code) {
        return failure(code, messageOf(code));
    }

    protected ValueHolder<List<AdInfo>> emptyResult(int code) {
        return failure(code, messageOf(code));
    }

    protected ValueHolder<List<AdInfo>> errorResultWithMessage(int code, String message) {
        return failure(code, messageOf(code) + ": " + message);
    }

    protected ValueHolder<List<AdInfo>> exceptionResult(Throwable throwable) {
        int code = ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getErrorCode();
        return failure(code, messageOf(code) + ": " + throwable);
    }

    private static ValueHolder<List<AdInfo>> failure(int code, String message) {
        ValueHolder<List<AdInfo>> result = new ValueHolder<>();
        result.value = new ArrayList<>();
        result.size = code;
        result.tag = message;
        result.timeoutMs = ValueHolder.Choice.TWO;
        return result;
    }

    private static String messageOf(int code) {
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.getErrorCode() == code) {
                return errorCode.getErrorMsg();
            }
        }
        return ErrorCode.UNKNOWN.getErrorMsg();
    }
}
