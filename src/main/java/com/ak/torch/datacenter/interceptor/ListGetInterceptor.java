/*
 * Returns the list stored under the key in ListStore regardless of data or value type, and
 * forwards only when no list exists.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.ListStore;

import java.util.List;

public final class ListGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        List<Object> list = ListStore.get(request.getKey());
        if (list == null) {
            return chain.proceed(request);
        }
        // The cast is unchecked, so a caller expecting another type fails with ClassCastException
        // at its own assignment.
        return (T) list;
    }
}
