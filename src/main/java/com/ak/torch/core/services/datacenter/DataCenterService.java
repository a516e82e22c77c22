/*
 * Key-value store contract holding beans, listeners, contexts and views under string keys; put
 * takes SaveType constants and lookups take QueryType constants.
 */
package com.ak.torch.core.services.datacenter;

import android.content.Context;
import android.view.View;

import com.ak.torch.core.base.BaseService;
import com.ak.torch.core.services.datacenter.response.Response;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DataCenterService extends BaseService {
    Response put(String key, Object javaBean, @SaveType int... type);
    boolean delete(String key);
    <T> T getJavaBean(String key, @QueryType int... type);
    <T> T getListener(String key);
    Context getContext(String key);
    View getView(String key, @QueryType int... type);
    <T> T get(String key);


    /**
     * SOURCE retention means these annotations are dropped at compile time. They only mark which
     * int constants a parameter expects.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface SaveType {
        /**
         * Save modes: add or replace an entry, and hold it by a weak or strong reference.
         */
        int TYPE_ADD = 10000;
        int TYPE_REPLACE = 10001;
        int TYPE_REFERENCE_WEAK = 10002;
        int TYPE_REFERENCE_STRONG = 10003;
    }

    @Documented
    @Retention(RetentionPolicy.SOURCE)
    @interface QueryType {
        /**
         * Query modes passed as varargs to getJavaBean and getView.
         */
        int QUERY_TYPE_NEXT = 1000;
        int QUERY_TYPE_ONLY = 1001;
    }
}
