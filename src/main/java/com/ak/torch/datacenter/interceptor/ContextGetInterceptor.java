/*
 * Serves data-type 1002 lookups from ContextStore and forwards all other data types.
 */
package com.ak.torch.datacenter.interceptor;

import android.content.Context;

import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.ContextStore;

public final class ContextGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        if (request.getDataType() != 1002) {
            return chain.proceed(request);
        }
        // Any exception from the store is swallowed. A missing key, a collected context or a
        // failure all give null, and no later interceptor is consulted.
        try {
            Context context = ContextStore.getContext(request.getKey());
            if (context != null) {
                return (T) context;
            }
        } catch (Throwable throwable) {
        }
        return null;
    }
}
