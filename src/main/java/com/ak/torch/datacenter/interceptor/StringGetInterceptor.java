/*
 * Looks up the key and path in StringStore and forwards the request on a miss.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.StringStore;

public final class StringGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        String value = StringStore.get(request.getKey(), request.getPath());
        if (value == null) {
            return chain.proceed(request);
        }

        // A string found for data type 1004, the code BeanGetInterceptor uses for its cache-file
        // fallback, is not returned, and the lookup yields null.
        if (request.getDataType() == 1004) {
            return null;
        }

        return (T) value;
    }
}
