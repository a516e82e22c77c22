/*
 * Cursor over a list of get interceptors. Each proceed call hands off to the interceptor at index
 * and gives it a new chain positioned at index + 1, so that interceptor can pass the request on in
 * turn.
 */
package com.ak.torch.datacenter.chain;

import com.ak.torch.datacenter.interceptor.GetInterceptor;
import com.ak.torch.request.GetRequest;

import java.util.List;

public final class GetInterceptorChain implements GetInterceptor.InterceptorChain {
    private GetRequest request;
    private List<GetInterceptor> interceptors;
    private int index;
    /**
     * Copied unchanged into every following chain; nothing here reads it.
     */
    private long startTime;

    public GetInterceptorChain(GetRequest request, List<GetInterceptor> interceptors, int index, long startTime) {
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.startTime = startTime;
    }

    @Override
    public <T> T proceed(GetRequest request) {
        // Running past the last interceptor ends the chain with null, so a get that no interceptor
        // answers yields null.
        if (index >= interceptors.size()) {
            return null;
        }
        // The next chain carries the request passed in, not this chain's own request, which lets
        // an interceptor substitute a rewritten request.
        GetInterceptorChain next = new GetInterceptorChain(
                request, interceptors, index + 1, startTime);
        T response = interceptors.get(index).intercept(next);
        return response;
    }

    @Override
    public GetRequest getRequest() {
        return request;
    }
}
