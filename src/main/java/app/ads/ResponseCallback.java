package app.ads;

public interface ResponseCallback<T> {
    /**
     * 错误回传
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onFailure(int errorCode, Object msg);

    /**
     * 回调数据
     * @param result 结果
     * @param map    附加参数
     */
    void onSuccess(T result, Object... map);
}
