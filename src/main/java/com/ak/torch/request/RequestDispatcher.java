/*
 * Routes data-center put, get and delete requests through ordered interceptor lists. put and get
 * each wrap a freshly built list in a chain that starts at index 0 with the current time, then run
 * that chain on the request; delete walks the put interceptors directly. Failures never propagate:
 * put turns them into an error Response, get into null, and delete ignores them.
 */
package com.ak.torch.request;

import com.ak.torch.datacenter.chain.GetInterceptorChain;
import com.ak.torch.datacenter.chain.PutInterceptorChain;
import com.ak.torch.datacenter.interceptor.BeanPutInterceptor;
import com.ak.torch.datacenter.interceptor.ContextGetInterceptor;
import com.ak.torch.datacenter.interceptor.ContextPutInterceptor;
import com.ak.torch.datacenter.interceptor.FallbackPutInterceptor;
import com.ak.torch.datacenter.interceptor.GetInterceptor;
import com.ak.torch.datacenter.interceptor.ListGetInterceptor;
import com.ak.torch.datacenter.interceptor.ListPutInterceptor;
import com.ak.torch.datacenter.interceptor.ListenerGetInterceptor;
import com.ak.torch.datacenter.interceptor.ListenerPutInterceptor;
import com.ak.torch.datacenter.interceptor.NormalCacheGetInterceptor;
import com.ak.torch.datacenter.interceptor.NormalCachePutInterceptor;
import com.ak.torch.datacenter.interceptor.NullGetInterceptor;
import com.ak.torch.datacenter.interceptor.ObjectGetInterceptor;
import com.ak.torch.datacenter.interceptor.ObjectPutInterceptor;
import com.ak.torch.datacenter.interceptor.PutInterceptor;
import com.ak.torch.datacenter.interceptor.StringGetInterceptor;
import com.ak.torch.datacenter.interceptor.StringPutInterceptor;
import com.ak.torch.datacenter.interceptor.ViewGetInterceptor;
import com.ak.torch.datacenter.interceptor.ViewPutInterceptor;
import com.ak.torch.datacenter.interceptor.BeanGetInterceptor;
import com.ak.torch.core.services.datacenter.response.Response;

import java.util.ArrayList;
import java.util.List;

public final class RequestDispatcher {

    /**
     * Builds a new list on each call, so put and delete never share interceptor instances; this
     * order is the order handed to the chain, with FallbackPutInterceptor last.
     */
    private static List<PutInterceptor> createInterceptors() {
        List<PutInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new BeanPutInterceptor());
        interceptors.add(new ViewPutInterceptor());
        interceptors.add(new ListenerPutInterceptor());
        interceptors.add(new ContextPutInterceptor());
        interceptors.add(new NormalCachePutInterceptor());
        interceptors.add(new ObjectPutInterceptor());
        interceptors.add(new ListPutInterceptor());
        interceptors.add(new StringPutInterceptor());
        interceptors.add(new FallbackPutInterceptor());
        return interceptors;
    }

    /**
     * Any Throwable from building or running the chain is returned as Response.error, so callers
     * never see an exception.
     */
    public static Response put(final String requestId, final Object value, final int[] type) {
        PutRequest request = PutRequest.create(requestId, value, type);
        PutInterceptorChain chain = new PutInterceptorChain(request, createInterceptors(), 0, System.currentTimeMillis());
        try {
            return chain.proceed(request);
        } catch (Throwable tr) {
            return Response.error(tr);
        }
    }


    /**
     * Builds its own list rather than using createInterceptors. It starts with ViewGetInterceptor
     * before BeanGetInterceptor, the reverse of the put order, and ends with NullGetInterceptor. A
     * throwing chain returns null, which callers cannot tell apart from a genuine null result.
     */
    public static <T> T get(String key, int sp, int valueType) {
        GetRequest request = GetRequest.create(key, sp, valueType);
        List<GetInterceptor> interceptors = new ArrayList<>();
        interceptors.add(new ViewGetInterceptor());
        interceptors.add(new BeanGetInterceptor());
        interceptors.add(new ListenerGetInterceptor());
        interceptors.add(new ContextGetInterceptor());
        interceptors.add(new NormalCacheGetInterceptor());
        interceptors.add(new ObjectGetInterceptor());
        interceptors.add(new ListGetInterceptor());
        interceptors.add(new StringGetInterceptor());
        interceptors.add(new NullGetInterceptor());
        GetInterceptorChain chain = new GetInterceptorChain(request, interceptors, 0, System.currentTimeMillis());
        try {
            return chain.proceed(request);
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Every put interceptor receives delete(cTag) in list order; one that throws does not stop the
     * rest, and the result is true whatever happened.
     */
    public static boolean delete(String cTag) {
        for (PutInterceptor interceptor : createInterceptors()) {
            try {
                interceptor.delete(cTag);
            } catch (Throwable ignored) {
            }
        }
        return true;
    }

}
