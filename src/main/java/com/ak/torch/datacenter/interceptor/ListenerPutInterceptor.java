/*
 * Stores IDcListener values in ListenerStore the way BeanPutInterceptor stores beans: slot 1 of
 * 10002 uses put and 10003 uses putPersistent. Values of any other type are forwarded.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.adplaforms.base.IDcListener;
import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.ListenerStore;

public final class ListenerPutInterceptor implements PutInterceptor {
    @Override public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        Object value = request.getValue();
        if (!(value instanceof IDcListener)) {
            return chain.proceed(request);
        }
        IDcListener dcListener = (IDcListener) value;
        // Remains false when slot 1 holds neither code, so the listener is not stored, SAVE_FAILED
        // is returned and the chain is not continued.
        boolean result = false;
        if (request.getFields()[1] == 10002) {
            result = ListenerStore.put(request.getKey(), dcListener);
        } else if (request.getFields()[1] == 10003) {
            result = ListenerStore.putPersistent(request.getKey(), dcListener);
        }
        if (result) {
            return Response.success();
        } else {
            return Response.error(ErrorCodeEnum.SAVE_FAILED.getCode(), ErrorCodeEnum.SAVE_FAILED.getValue());
        }
    }

    @Override public void delete(String key) {
        ListenerStore.remove(key);
    }
}
