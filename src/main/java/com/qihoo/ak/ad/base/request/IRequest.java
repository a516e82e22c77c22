/*
 * Setters on a request that force a test ad type, an ad size string and an ad count.
 */
package com.qihoo.ak.ad.base.request;

import com.qihoo.ak.constants.def.AkAdType;

public interface IRequest {

    void setTestAdType(@AkAdType int type);
    void setTestAdSize(String adSize);
    void setTestAdNum(int adNum);
}
