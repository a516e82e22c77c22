/*
 * Returns any object held in ObjectStore for the key, whatever the requested types, and forwards
 * only when nothing is stored.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.ObjectStore;

public final class ObjectGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        Object object = ObjectStore.get(request.getKey());
        if (object == null) {
            return chain.proceed(request);
        }
        return (T) object;
    }
}
