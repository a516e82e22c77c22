/*
 * Hands a hierarchy request's leading adapter responses to a single result callback.
 */
package app.ads;

import java.util.List;

public interface AdDispatcher {

    void dispatch(HierarchyRequest root, int sceneSize, List<AdLoader2.ResponseHolder<AdBaseAdapter>> leaders, AdResultCallback resultCallback);

}
