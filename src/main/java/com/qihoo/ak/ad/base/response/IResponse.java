/*
 * Accessors for a loaded ad: show and action types, logo, source name and ecpm. It also has a
 * close hook and setters for listeners typed by EVENT and DOWNLOAD.
 */
package com.qihoo.ak.ad.base.response;

import com.qihoo.ak.constants.def.AkActionType;
import com.qihoo.ak.constants.def.AkShowType;

public interface IResponse<EVENT,DOWNLOAD> {

    @AkShowType
    int getShowType();

    @AkActionType
    int getActionType();

    String getLogo();

    String getAkSourceName();

    int getEcpm();

    void onAdClose();

    void setEventListener(EVENT listener);

    void setDownloadListener(DOWNLOAD listener);

}
