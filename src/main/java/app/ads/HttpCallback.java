package app.ads;

public interface HttpCallback {
    void onResponse(HttpResponse response);
}
