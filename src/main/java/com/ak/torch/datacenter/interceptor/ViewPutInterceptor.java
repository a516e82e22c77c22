/*
 * Stores View values in ViewStore, ignoring the field slots and path, and forwards other values.
 */
package com.ak.torch.datacenter.interceptor;

import android.view.View;

import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.ViewStore;

public final class ViewPutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        Object value = request.getValue();
        if (!(value instanceof View)) {
            return chain.proceed(request);
        }
        View view = (View) value;
        // Reports success without checking any result from ViewStore.put.
        ViewStore.put(request.getKey(), view);
        return Response.success();
    }

    @Override
    public void delete(String key) {
        ViewStore.remove(key);
    }
}
