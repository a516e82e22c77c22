/*
 * Answers data-type 1001 lookups from BeanStore and forwards every other data type untouched.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.core.services.adplaforms.base.IDcBean;
import com.ak.torch.request.GetRequest;
import com.ak.torch.datacenter.store.BeanStore;

public final class BeanGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        if (request.getDataType() != 1001) {
            return chain.proceed(request);
        }
        IDcBean bean = BeanStore.get(request.getKey());
        if (bean != null) {
            return (T) bean;
        }
        // With value type 1001, a memory miss ends the search with null. Otherwise the request is
        // reissued with data type 1004 and a path of the ad-bean cache directory plus the key, so
        // later interceptors can look for the bean there.
        if (request.getValueType() == 1001) {
            return null;
        }
        GetRequest getRequest = GetRequest.create(request.getKey(), request.getValueType(), 1004, SDKPath.getAdBeanCacheDir() + request.getKey());
        return chain.proceed(getRequest);
    }
}
