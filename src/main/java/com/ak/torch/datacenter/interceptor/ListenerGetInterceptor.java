/*
 * Serves data-type 1005 lookups from ListenerStore and forwards other data types. On a miss it
 * returns null without consulting later interceptors.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.adplaforms.base.IDcListener;
import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.ListenerStore;

public final class ListenerGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        if (request.getDataType() != 1005) {
            return chain.proceed(request);
        }
        IDcListener listener = ListenerStore.get(request.getKey());
        if (listener != null) {
            return (T) listener;
        }
        return null;
    }
}
