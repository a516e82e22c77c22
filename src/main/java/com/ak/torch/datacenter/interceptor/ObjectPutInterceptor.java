/*
 * Puts with slot 1 of 10002 go into ObjectStore and are then also offered to the rest of the
 * chain; all other puts are forwarded.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.ObjectStore;

public final class ObjectPutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        if (request.getFields()[1] != 10002) {
            return chain.proceed(request);
        }
        ObjectStore.put(request.getKey(), request.getValue());
        // The downstream response and any exception are ignored, so the put reports success once
        // ObjectStore.put has run.
        try {
            chain.proceed(request);
        } catch (Throwable throwable) {
        }
        return Response.success();
    }

    @Override public void delete(String key) {
        ObjectStore.remove(key);
    }
}
