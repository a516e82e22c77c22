/*
 * Contract for one step of the get chain: read chain.getRequest(), then either answer or call
 * proceed. Results are cast unchecked to the caller's T.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.request.GetRequest;

/**
 * 数据中心get方法使用的的拦截器
 */
public interface GetInterceptor {


    <T> T intercept(InterceptorChain chain);//拦截方法（放 任何类型的返回值）

    interface InterceptorChain {//拦截链
        <T> T proceed(GetRequest request);//下个拦截器
        GetRequest getRequest();//请求
    }
}
