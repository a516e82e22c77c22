/*
 * Stores IDcBean values in BeanStore, choosing plain put or putPersistent from field slot 1. Any
 * other value goes further down the chain. delete clears both the in-memory entry and the bean's
 * cache file.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.base.config.SDKPath;
import com.ak.torch.base.io.AkFileUtils;
import com.ak.torch.core.services.adplaforms.base.IDcBean;
import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;
import com.ak.torch.datacenter.store.BeanStore;

import java.io.File;

public final class BeanPutInterceptor implements PutInterceptor {
    @Override
    public Response intercept(InterceptorChain chain) {
        PutRequest request = chain.getRequest();
        Object value = request.getValue();
        if (!(value instanceof IDcBean)) {
            return chain.proceed(request);
        }

        IDcBean bean = (IDcBean) value;

        // Stays false when slot 1 is neither 10002 nor 10003, for example 0 when the caller gave
        // no slot-1 code. Such a put stores nothing and returns SAVE_FAILED without continuing the
        // chain.
        boolean result = false;

        if (request.getFields()[1] == 10002) {
            result = BeanStore.put(request.getKey(), bean);
        } else if (request.getFields()[1] == 10003) {
            result = BeanStore.putPersistent(request.getKey(), bean);
        }

        if (result) {
            return Response.success();
        } else {
            return Response.error(ErrorCodeEnum.SAVE_FAILED.getCode(), ErrorCodeEnum.SAVE_FAILED.getValue());
        }
    }

    /**
     * Builds the file path the same way as BeanGetInterceptor, cache directory plus key, so a
     * deleted bean cannot be found again by that fallback.
     */
    @Override
    public void delete(String key) {
        BeanStore.remove(key);//删除广告Bean对象
        AkFileUtils.delete(new File(SDKPath.getAdBeanCacheDir() + key));//删除缓存文件
    }
}
