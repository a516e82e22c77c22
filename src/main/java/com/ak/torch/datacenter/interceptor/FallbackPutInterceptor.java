/*
 * Terminal put step that rejects every request with NO_INTERCEPTOR_ERROR and never calls proceed;
 * its delete has nothing to remove.
 */
package com.ak.torch.datacenter.interceptor;

import com.ak.torch.core.services.datacenter.response.ErrorCodeEnum;
import com.ak.torch.core.services.datacenter.response.Response;

public final class FallbackPutInterceptor implements PutInterceptor {

 @Override
 public Response intercept(InterceptorChain chain) {
  return Response.error(ErrorCodeEnum.NO_INTERCEPTOR_ERROR.getCode(), ErrorCodeEnum.NO_INTERCEPTOR_ERROR.getValue());//错误提示
 }

 @Override
 public void delete(String key) {
  //do nothing
 }

}
