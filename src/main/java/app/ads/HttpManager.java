/*
 * Lazily created singleton that wraps HttpClient and HttpPoster for downloads, JSON posts and
 * string GETs. Each method turns the raw HttpResponse into a success or failure on the given
 * callback. It reports -20001 for a null response and -20003 when the body cannot be turned into a
 * file or non-empty string. Overloads taking the interface callbacks call onSuccess and onFailure
 * directly. Overloads taking the abstract callbacks use notifySuccess and notifyFailure, which run
 * on the main thread. A null callback makes every method ignore the response.
 */
package app.ads;

import android.text.TextUtils;

import java.io.File;

public class HttpManager {

    private static final String logTag = "gopsdk" + HttpManager.class.getSimpleName();
    private static HttpManager instance;

    private HttpManager() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads from both constructing it.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件
     *
     * @param url      地址
     * @param file     目标文件
     * @param callback 结果回调
     */
    public final void downloadFile(String url, final File file, final FileResponseCallback callback) {
        // The result is delivered inside HttpClient's callback, on whatever thread HttpClient
        // uses.
        HttpClient.download(url, new HttpCallback() {
            @Override
            public final void onResponse(HttpResponse response) {
                // A response that is present but not successful passes through the server's result
                // code and error message unchanged.
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        // A successful response still fails with -20003 if toFile yields null or a
                        // file that does not exist afterwards.
                        final File destfile = response.toFile(file);
                        if (destfile == null || !destfile.exists()) {
                            callback.onFailure(-20003, "transform data to file error!");
                            return;
                        }
                        callback.onSuccess(destfile);
                    } else {
                        callback.onFailure(response.resultCode, response.errorMessage);
                    }
                } else if (callback != null) {
                    // A null response with a callback present fails with -20001.
                    callback.onFailure(-20001, "empty response error!");
                }
            }
        });
    }

    /**
     * 下载文件，结果通过 notify 方法回调
     *
     * @param url      地址
     * @param file     目标文件
     * @param callback 结果回调
     */
    public final void downloadFile(String url, final File file, final AbstractFileCallback callback) {
        // Same checks and error codes as the overload above, but the results go through notify
        // methods and so reach the callback on the main thread.
        HttpClient.download(url, new HttpCallback() {
            @Override
            public final void onResponse(HttpResponse response) {
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        final File destfile = response.toFile(file);
                        if (destfile == null || !destfile.exists()) {
                            callback.notifyFailure(-20003, "transform data to file error!");
                            return;
                        }
                        callback.notifySuccess(destfile);
                    } else {
                        callback.notifyFailure(response.resultCode, response.errorMessage);
                    }
                } else if (callback != null) {
                    callback.notifyFailure(-20001, "empty response error!");
                }
            }
        });
    }

    /**
     * Post请求 Json 传输方式
     * @param url      地址
     * @param json     请求体
     * @param callback 结果回调
     */
    public final void postJson(String url, String json, final StringResponseCallback callback) {
        // Posts the JSON text and treats a successful response with a null or empty body as
        // failure -20003.
        HttpPoster.postJson(url, json, new HttpCallback() {
            @Override
            public final void onResponse(HttpResponse response) {
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        final String dest = response.getBody();
                        if (!TextUtils.isEmpty(dest)) {
                            callback.onSuccess(dest);
                            return;
                        }
                        callback.onFailure(-20003, "transform data to string error!");
                    } else {
                        callback.onFailure(response.resultCode, response.errorMessage);
                    }
                } else if (callback != null) {
                    callback.onFailure(-20001, "empty response error!");
                }
            }
        });
    }

    /**
     * 通过get方法获取网络数据，返回数据类型为string
     *
     * @param url 地址
     */
    public final void getString(String url, final StringResponseCallback callback) {
        // GET variant that calls the callback directly. An empty body also counts as failure
        // -20003 here.
        HttpClient.get(url, new HttpCallback() {
            @Override
            public final void onResponse(HttpResponse response) {
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        final String dest = response.getBody();
                        if (!TextUtils.isEmpty(dest)) {
                            callback.onSuccess(dest);
                            return;
                        }
                        callback.onFailure(-20003, "transform data to string error!");
                    } else {
                        callback.onFailure(response.resultCode, response.errorMessage);
                    }
                } else if (callback != null) {
                    callback.onFailure(-20001, "empty response error!");
                }
            }
        });
    }

    /**
     * 通过get方法获取网络数据，返回数据类型为string，结果通过 notify 方法回调
     *
     * @param url 地址
     */
    public final void getString(String url, final AbstractStringCallback callback) {
        // GET variant that delivers through notifySuccess and notifyFailure, so the callback runs
        // on the main thread.
        HttpClient.get(url, new HttpCallback() {
            @Override
            public final void onResponse(HttpResponse response) {
                if (callback != null && response != null) {
                    if (response.isSuccess()) {
                        final String dest = response.getBody();
                        if (!TextUtils.isEmpty(dest)) {
                            callback.notifySuccess(dest);
                            return;
                        }
                        callback.notifyFailure(-20003, "transform data to string error!");
                    } else {
                        callback.notifyFailure(response.resultCode, response.errorMessage);
                    }
                } else if (callback != null) {
                    callback.notifyFailure(-20001, "empty response error!");
                }
            }
        });
    }

}
