/*
 * Runs a callback on the objects behind weak references, skipping any that have been cleared.
 */
package com.qihoo.ak.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WeakRefUtils {

  public static <T> void invoke(WeakReference<T> weakRef, Callback<T> callback) {
    if (weakRef == null) {
      return;
    }
    T listener = weakRef.get();
    if (listener == null) {
      return;
    }
    callback.accept(listener);
  }

  public static <T> void invoke(List<WeakReference<T>> weakList, Callback<T> callback) {
    if (weakList == null) {
      return;
    }

    // The loop runs over a copy, so null or cleared references can be removed from weakList
    // without disturbing iteration. The list passed in must support remove.
    for (WeakReference<T> weakRef : new ArrayList<>(weakList)) {
      if (weakRef == null) {
        weakList.remove(weakRef);
        continue;
      }

      T listener = weakRef.get();
      if (listener == null) {
        weakList.remove(weakRef);
        continue;
      }

      callback.accept(listener);
    }
  }

  public interface Callback<T> {
    void accept(T t);
  }
}
