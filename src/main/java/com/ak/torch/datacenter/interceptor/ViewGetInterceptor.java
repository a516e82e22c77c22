/*
 * Answers data-type 1003 lookups from ViewStore and forwards other data types.
 */
package com.ak.torch.datacenter.interceptor;

import android.view.View;

import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.ViewStore;

public final class ViewGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        if (request.getDataType() != 1003) {
            return chain.proceed(request);
        }
        View view = ViewStore.get(request.getKey());
        // Either value type returns the stored view, or null on a miss, so a view request never
        // continues down the chain.
        if (request.getValueType() == 1001) {
            if (view == null) {
                return null;
            } else {
                return (T) view;
            }
        }
        if (view != null) {
            return (T) view;
        }
        return null;
    }
}
