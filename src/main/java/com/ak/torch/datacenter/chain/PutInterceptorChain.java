/*
 * Put-side counterpart of the get chain. proceed dispatches to the interceptor at index with a new
 * chain advanced by one. Each interceptor then either stores the value and returns a Response, or
 * forwards a possibly rewritten PutRequest.
 */
package com.ak.torch.datacenter.chain;

import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.datacenter.interceptor.PutInterceptor;
import com.ak.torch.request.PutRequest;

import java.util.List;

public final class PutInterceptorChain implements PutInterceptor.InterceptorChain {
    private PutRequest request;
    private List<PutInterceptor> interceptors;
    private int index;
    private long startTime;

    public PutInterceptorChain(PutRequest request, List<PutInterceptor> interceptors, int index, long startTime) {
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.startTime = startTime;
    }

    @Override
    public Response proceed(PutRequest request) {
        // Exhausting the list produces a LIST_INDEX_ERROR response rather than null.
        if (index >= interceptors.size()) {
            return Response.error(ErrorCodeEnum.LIST_INDEX_ERROR.getCode(), ErrorCodeEnum.LIST_INDEX_ERROR.getValue());
        }
        PutInterceptorChain next = new PutInterceptorChain(
                request, interceptors, index + 1, startTime);
        // Whatever the interceptor returns is passed straight back; the chain adds no handling of
        // its own.
        Response response = interceptors.get(index).intercept(next);
        return response;
    }

    @Override
    public PutRequest getRequest() {
        return request;
    }
}
