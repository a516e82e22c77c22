/*
 * Marker type that fixes the success-list callback to deliver ExpressData results.
 */
package com.qihoo.ak.ad.listener;

import com.qihoo.ak.ad.base.callback.IAdSuccessList;
import com.qihoo.ak.ad.response.ExpressData;

public interface ExpressAdListener extends IAdSuccessList<ExpressData> {
}
