/*
 * Contract for one put step: intercept stores or forwards the request, and delete removes that
 * step's own copy of a key.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.PutRequest;

/**
 * 数据中心put方法使用的拦截器
 */
public interface  PutInterceptor {


    void delete(String key);//删除key

    Response intercept(InterceptorChain chain);//拦截方法

    interface InterceptorChain {//拦截链
        Response proceed(PutRequest request);//下个拦截器
        PutRequest getRequest();//请求
    }
}
