/*
 * Public data-center facade that turns put, get and delete calls into RequestDispatcher calls,
 * translating variadic option codes into the fixed arguments the dispatcher expects. Puts pass a
 * two-slot field array. Each get variant passes a value-type code and a data-type code, and the
 * get interceptors compare these codes to decide which store answers. The service reports the tag
 * data_center.
 */
package com.ak.torch.datacenter;

import android.content.Context;
import android.view.View;

import com.ak.torch.core.services.datacenter.DataCenterService;
import com.ak.torch.core.services.datacenter.response.Response;
import com.ak.torch.request.RequestDispatcher;
import com.lucan.ajtools.annotations.AJService;

@AJService
public final class DataCenterServiceImpl implements DataCenterService {

    /**
     * Unknown codes are ignored, and a later code for the same slot overwrites an earlier one. For
     * example, put(k, v, 10001, 10003, 10000) yields fields {10000, 10003}. A slot that is never
     * given stays 0.
     */
    @Override
    public final Response put(String key, Object value, int... field) {
        // slot 0: 10000/10001, slot 1: 10002/10003
        int[] fields = new int[2];
        for (int it : field) {
            switch (it) {
                case 10000:
                case 10001:
                    fields[0] = it;
                    break;
                case 10002:
                case 10003:
                    fields[1] = it;
                    break;
                default:
                    break;
            }
        }
        return RequestDispatcher.put(key, value, fields);
    }

    /**
     * Plain lookup with value type and data type both 1000. No type-specific get interceptor
     * claims 1000 (they check 1001, 1002, 1003 and 1005), so the lookup is left to the
     * interceptors that ignore data type.
     */
    @Override
    public final <T> T get(String key) {
        return RequestDispatcher.get(key, 1000, 1000);
    }

    /**
     * The last recognised value-type code wins, and 1000 is used when none is passed. Data type
     * 1001 routes the lookup to BeanGetInterceptor.
     */
    @Override
    public final <T> T getJavaBean(String key, int... valueType) {
        int type = 1000;
        for (int it : valueType) {
            switch (it) {
                case 1000:
                case 1001:
                    type = it;
                    break;
                default:
                    break;
            }
        }
        return RequestDispatcher.get(key, type, 1001);
    }

    /**
     * Picks the value type the same way as getJavaBean, but with data type 1003 so that
     * ViewGetInterceptor answers.
     */
    @Override
    public final View getView(String key, int... valueType) {
        int type = 1000;
        for (int it : valueType) {
            switch (it) {
                case 1000:
                case 1001:
                    type = it;
                    break;
                default:
                    break;
            }
        }
        return RequestDispatcher.get(key, type, 1003);
    }

    /**
     * Value type is fixed at 1001, and data type 1002 selects ContextGetInterceptor.
     */
    @Override
    public final Context getContext(String key) {
        return RequestDispatcher.get(key, 1001, 1002);
    }

    /**
     * Value type is fixed at 1001, and data type 1005 selects ListenerGetInterceptor.
     */
    @Override
    public final <T> T getListener(String key) {
        return RequestDispatcher.get(key, 1001, 1005);
    }

    @Override
    public final boolean delete(String key) {
        return RequestDispatcher.delete(key);
    }

    @Override
    public final String getTag() {
        return "data_center";
    }
}
