/*
 * Implements request on top of OkHttp: it builds a request from the method, headers, params and an
 * optional raw body, enqueues it, and turns the outcome into an HttpResponse passed to the
 * HttpCallback. The same object is the client's DNS resolver, so every host lookup goes through
 * lookup, which delegates to the inherited dns. The client is built lazily under a class-wide
 * lock, and the constructor triggers that first build to set the dispatcher's request limit.
 * Callbacks run on OkHttp's threads, not the caller's.
 */
package app.ads;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dns;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpNetwork extends BaseNetwork implements Dns {

    /**
     * Built on first use by getClient and then reused for every call.
     */
    private OkHttpClient client = null;

    public HttpNetwork() {
        // Building the client here makes the request limit apply before anything is enqueued.
        getClient().dispatcher().setMaxRequests(HttpConfig.MAX_REQUESTS);
    }

    private OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpNetwork.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(HttpConfig.CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                            .readTimeout(HttpConfig.READ_TIMEOUT, TimeUnit.MILLISECONDS);
                    // This registers this object as the resolver, so lookup below serves every
                    // connection.
                    builder.dns(this);
                    client = builder.build();
                }
            }
        }
        return client;
    }

    @Override
    public final HttpTask request(String method, String url, Map<String, String> headers,
                            Map<String, String> params, String contentType, byte[] body, final HttpCallback callback) {
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .removeHeader("User-Agent");
            String ua = userAgent;
            // An empty inherited userAgent falls back to the HttpConfig default. A null one throws
            // here, and request then returns null.
            if (ua.equals("")) {
                ua = HttpConfig.defaultUserAgent();
            }
            builder.header("User-Agent", ua);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // header() replaces any earlier value, so a caller-supplied User-Agent
                    // overrides the one set above.
                    builder.header(header.getKey(), header.getValue());
                }
            }

            // POST and PUT send params as a form body, but only when there is no raw body; every
            // other method appends params to the URL query.
            switch (method) {
                case "POST":
                case "PUT":
                    // If neither form params nor a body with a content type is given, no method is
                    // set and the builder's default GET is used.
                    if (params != null && body == null) {
                        FormBody.Builder form = new FormBody.Builder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            form.add(param.getKey(), param.getValue());
                        }
                        builder.method(method, form.build());
                    }
                    break;
                default:
                    if (params != null) {
                        // HttpUrl.get throws on a malformed URL; the outer catch then makes
                        // request return null.
                        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            query.addQueryParameter(param.getKey(), param.getValue());
                        }
                        builder.url(query.build());
                    }
                    break;
            }

            // Any request that carries a body is sent as POST
            if (contentType != null && body != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), body, 0, body.length);
                builder.method("POST", requestBody);
            }

            Request request = builder.build();
            Call target = getClient().newCall(request);
            target.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        // -20001 covers both transport failures and non-2xx replies; errorMessage
                        // holds the detail.
                        HttpResponse response = new HttpResponse(-20001);
                        response.errorMessage = e.toString();
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onResponse(Call call, Response result) {
                    if (callback != null) {
                        try {
                            HttpResponse response = new HttpResponse(0);
                            response.httpCode = result.code();
                            if (result.isSuccessful()) {
                                ResponseBody body = result.body();
                                // resultCode is 0 for a success with a body and 1 for a success
                                // without one.
                                response.resultCode = 0;
                                if (body != null) {
                                    // The whole body is read into memory and also decoded as UTF-8
                                    // text.
                                    response.bytes = body.bytes();
                                    response.body = new String(response.bytes, "UTF-8");
                                } else {
                                    response.resultCode = 1;
                                }
                            } else {
                                response.resultCode = -20001;
                                response.errorMessage = result.message();
                            }
                            // Headers are copied for successful and failed replies alike.
                            Headers headers = result.headers();
                            if (headers != null) {
                                int len = headers.size();
                                for (int i = 0; i < len; i++) {
                                    String name = headers.name(i);
                                    String value = headers.value(i);
                                    response.headers.put(name, value);
                                }
                            }
                            callback.onResponse(response);
                        } catch (IOException e2) {
                            // Reading the body can fail after the status has arrived; that case is
                            // reported as -20001 instead of the partial response.
                            HttpResponse response2 = new HttpResponse(-20001);
                            response2.errorMessage = e2.toString();
                            callback.onResponse(response2);
                        }
                    }
                    // The response is closed whether or not a callback exists, which releases the
                    // connection.
                    result.close();
                }
            });

            // The handle wraps the enqueued Call; a null return means the request failed to build
            // and nothing was sent.
            return new HttpCall(target);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Resolves the host with the inherited resolver.
     */
    @Override
    public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostConfig != null) {
            String v = hostConfig.getValue();
            if (!TextUtils.isEmpty(v) && v.contains(".") ) {
            }
        }
        try {
            // Any resolver error, unchecked ones included, is rethrown as UnknownHostException, so
            // OkHttp treats it as a failed lookup.
            return dns.lookup(hostname);
        } catch (Throwable throwable) {
            throw new UnknownHostException(hostname);
        }
    }

    /**
     * Holds the enqueued Call as the HttpTask returned from request.
     */
    final class HttpCall implements HttpTask {

        private Call call;

        public HttpCall(Call call) {
            this.call = call;
        }

    }

}
