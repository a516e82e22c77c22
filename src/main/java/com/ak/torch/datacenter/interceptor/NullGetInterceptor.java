/*
 * Get step that answers null without calling proceed, ending any chain it sits in.
 */
package com.ak.torch.datacenter.interceptor;

public final class NullGetInterceptor implements GetInterceptor {
    @Override
    public <T> T intercept(InterceptorChain chain) {
        return null;
    }
}
