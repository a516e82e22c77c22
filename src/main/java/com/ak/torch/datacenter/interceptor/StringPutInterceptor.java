/*
 * Stores String values in StringStore under the key and the request's path, regardless of the
 * field slots, and forwards anything else.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.StringStore;

public final class StringPutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        Object value = request.getValue();
        String valueStr = null;
        if (value instanceof String) {
            valueStr = (String) value;
        }
        // Numbers reach this point as strings only if an earlier step, such as
        // NormalCachePutInterceptor, has converted them.
        if (valueStr != null) {
            StringStore.put(request.getKey(), valueStr, request.getPath());
        } else {
            return chain.proceed(request);
        }
        return Response.success();
    }

    @Override public void delete(String key) {
        StringStore.remove(key);
    }
}
