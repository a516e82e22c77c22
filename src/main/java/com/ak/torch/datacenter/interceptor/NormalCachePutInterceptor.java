/*
 * Normalises a put before later steps see it. A null key or null value is rejected with its own
 * error code. Integer, Double, Long and Float values become their String form. A one-slot field
 * array is widened to two slots, and a missing path defaults to the normal cache directory plus
 * key.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;

public final class NormalCachePutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();

        String key = request.getKey();
        Object object = request.getValue();
        if (key == null) {
            return Response.error(ErrorCodeEnum.KEY_EMPTY.getCode(), ErrorCodeEnum.KEY_EMPTY.getValue());
        } else if (object == null) {
            return Response.error(ErrorCodeEnum.VALUE_EMPTY.getCode(), ErrorCodeEnum.VALUE_EMPTY.getValue());
        } else if (object instanceof Integer) {
            object = String.valueOf(object);
        } else if (object instanceof Double) {
            object = String.valueOf(object);
        } else if (object instanceof Long) {
            object = String.valueOf(object);
        } else if (object instanceof Float) {
            object = String.valueOf(object);
        }

        // A one-element array is copied into slot 0 with slot 1 left at 0, so {10001} becomes
        // {10001, 0}. Arrays of two or more elements pass through as they are, which keeps later
        // getFields()[1] reads in range.
        int[] field;
        if (request.getFields().length < 2) {
            field = new int[2];
            field[0] = request.getFields()[0] ;
        } else {
            field = request.getFields();
        }

        String path = request.getPath();

        if (path == null) {
            path = SDKPath.getNormalCacheDir() + request.getKey();
        }

        PutRequest newRequest = PutRequest.create(key, object, field, path);

        Response response = chain.proceed(newRequest);
        return response;
    }

    @Override
    public void delete(String key) {

    }
}
