/*
 * Runs a callback only on objects still reachable through weak references, skipping null
 * references and cleared referents.
 */
package com.ak.torch.base.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WeakReferenceUtils {

    //检查控制器是否为空
    public static <T> void checkValueIsEmpty(WeakReference<T> weakReference, Callback<T> callback) {
        // A null reference or a collected referent means the callback is not called.
        if (weakReference == null) return;
        T t = weakReference.get();
        if (t == null) return;
        callback.onCallback(t);
    }

    //检测集合中的对象是否为空
    public static <T> void checkValueIsEmpty(List<WeakReference<T>> mListActControllerRef, Callback<T> callback) {
        if (mListActControllerRef == null) {
            return;
        }
        // Iterates a copy so removals from the original list inside the loop cannot disturb
        // iteration.
        List<WeakReference<T>> list = new ArrayList<>(mListActControllerRef);
        for (WeakReference<T> controllerWeakReference : list) {
            if (controllerWeakReference == null) {
                // remove(null) drops the first null entry in the original list.
                mListActControllerRef.remove(null);
                break;
            }
            T t = controllerWeakReference.get();
            if (t == null) {
                mListActControllerRef.remove(controllerWeakReference);
                break;
            }
            callback.onCallback(t);
        }
    }


    public interface Callback<T> {
        void onCallback(T t);
    }

}
