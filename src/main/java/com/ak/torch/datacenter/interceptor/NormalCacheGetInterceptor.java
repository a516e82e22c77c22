/*
 * Ends null-key lookups with null. Otherwise it fills in a default path, the normal cache
 * directory plus key, when the request has none, and forwards a rebuilt request keeping the key
 * and both type codes.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.request.GetRequest;

public final class NormalCacheGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        GetRequest request = chain.getRequest();
        if (request.getKey() == null) {
            return null;
        }
        String path = request.getPath();
        if (path == null) {
            path = SDKPath.getNormalCacheDir() + request.getKey();
        }
        // A path set by an earlier step, such as the bean cache path from BeanGetInterceptor, is
        // kept rather than replaced.
        GetRequest getRequest = GetRequest.create(request.getKey(), request.getValueType(), request.getDataType(), path);
        return chain.proceed(getRequest);
    }
}
