// Stand-in for the 360 webview's adapter of a client certificate request
// (com.qihoo.webkit.adapter.ClientCertRequestAdapter), over android.webkit.ClientCertRequest.
package com.qihoo.webkit.adapter;

import android.webkit.ClientCertRequest;

public class ClientCertRequestAdapter {
    private final ClientCertRequest request;

    public ClientCertRequestAdapter(ClientCertRequest request) {
        this.request = request;
    }

    public void cancel() {
        request.cancel();
    }
}
