/*
 * Handles puts whose slot 1 is 10003: slot 0 of 10001 adds to the key's list and 10000 replaces
 * it. The same request is then still passed down the rest of the chain.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.ListStore;

public final class ListPutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        if (request.getFields()[1] != 10003) {
            return chain.proceed(request);
        }
        boolean result = false;
        if (request.getFields()[0] == 10001) {
            result = ListStore.add(request.getKey(), request.getValue());
        } else if (request.getFields()[0] == 10000) {
            result = ListStore.set(request.getKey(), request.getValue());
        }
        // The downstream response and any exception are discarded, so the reply reflects only the
        // ListStore outcome. For example, slot 0 of 0 leaves result false and returns SAVE_FAILED
        // even if a later store succeeded.
        try {
            chain.proceed(request);
        } catch (Throwable throwable) {
        }
        if (result) {
            return Response.success();
        } else {
            return Response.error(ErrorCodeEnum.SAVE_FAILED.getCode(), ErrorCodeEnum.SAVE_FAILED.getValue());
        }
    }

    @Override public void delete(String key) {
        ListStore.remove(key);
    }
}
