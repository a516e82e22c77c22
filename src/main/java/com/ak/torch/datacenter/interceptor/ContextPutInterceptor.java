/*
 * Keeps any Context value in ContextStore, ignoring the field slots and path, and forwards
 * non-Context values.
 */
package com.ak.torch.datacenter.interceptor;

import android.content.Context;

import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.ContextStore;

public final class ContextPutInterceptor implements PutInterceptor {
    @Override public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        Object value = request.getValue();
        if (!(value instanceof Context)) {
            return chain.proceed(request);
        }
        Context context = (Context) value;
        // ContextStore holds the context only weakly, so this success does not keep it alive, and
        // a later get can return null once it is collected.
        ContextStore.saveContext(request.getKey(), context);
        return Response.success();
    }

    @Override public void delete(String key) {
        ContextStore.removeContext(key);
    }
}
