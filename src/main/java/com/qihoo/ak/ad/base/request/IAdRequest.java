/*
 * Request contract that adds a load callback of type T to the test setters inherited from
 * IRequest.
 */
package com.qihoo.ak.ad.base.request;

public interface IAdRequest<T>  extends IRequest {

    void setAdLoadCallback(T callback);

}
