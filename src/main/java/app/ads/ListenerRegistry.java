/*
 * Keeps ad event listeners per scene key as weak references in one lazily created map, so
 * registering does not keep a listener alive. Registration and removal lock on that map object.
 * snapshotListeners copies its entries into a new map for callers to iterate. registerListener
 * adds a listener only if it is not already present under any scene.
 */
package app.ads;

import kotlin.jvm.internal.Intrinsics;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ListenerRegistry
{
  public static final ListenerRegistry INSTANCE = new ListenerRegistry();
  private static final Lazy LISTENERS = LazyKt.lazy((Function0) ListenerMapFactory.INSTANCE);
  
  private ListenerRegistry() {}
  
  /**
   * The copy is shallow: scene lists are the same objects as in the registry. Later additions to
   * an existing scene show through, but newly added scenes do not.
   */
  public static final ConcurrentHashMap<String, CopyOnWriteArrayList<WeakReference<AdEventListener3>>> snapshotListeners()
  {
    ConcurrentHashMap<String, CopyOnWriteArrayList<WeakReference<AdEventListener3>>> localConcurrentHashMap = new ConcurrentHashMap<>();
    localConcurrentHashMap.putAll(getListeners());
    return localConcurrentHashMap;
  }
  
  public static final void registerListener(String paramString, AdEventListener3 paramAdEventListener3)
  {
    synchronized (getListeners())
    {
      boolean found = false;
      CopyOnWriteArrayList<WeakReference<AdEventListener3>> list = null;
      // a listener already registered under any scene is not added again
      for (String str : getListeners().keySet())
      {
        list = getListeners().get(str);
        if (list != null) {
          for (WeakReference<AdEventListener3> localWeakReference : list) {
            if (Intrinsics.areEqual(paramAdEventListener3, localWeakReference.get())) {
              found = true;
            }
          }
        }
      }
      // Registering the same listener under a second scene is ignored; it stays under its first
      // scene.
      if (!found)
      {
        list = getListeners().get(paramString);
        if (list == null) {
          list = new CopyOnWriteArrayList<>();
        }
        // Entries whose listener has been collected stay in the list until unregisterListener next
        // runs.
        list.add(new WeakReference<>(paramAdEventListener3));
        getListeners().put(paramString, list);
        return;
      }
    }
  }
  
  /**
   * Removes the listener from every scene and also prunes cleared references. A scene left with no
   * entries is removed from the map.
   */
  public static final void unregisterListener(AdEventListener3 paramAdEventListener3)
  {
    synchronized (getListeners())
    {
      for (String str : getListeners().keySet())
      {
        CopyOnWriteArrayList<WeakReference<AdEventListener3>> localCopyOnWriteArrayList = getListeners().get(str);
        if (localCopyOnWriteArrayList == null) {
          return;
        }
        Iterator<WeakReference<AdEventListener3>> localIterator = localCopyOnWriteArrayList.iterator();
        if (localIterator == null) {
          return;
        }
        while (localIterator.hasNext())
        {
          WeakReference<AdEventListener3> localWeakReference = localIterator.next();
          // drop cleared references along with the given listener
          if ((localWeakReference.get() == null) || (Intrinsics.areEqual(localWeakReference.get(), paramAdEventListener3))) {
            // Removing during iteration works because a CopyOnWriteArrayList iterator walks a
            // snapshot of the list.
            localCopyOnWriteArrayList.remove(localWeakReference);
          }
        }
        if (localCopyOnWriteArrayList.size() == 0) {
          getListeners().remove(str);
        }
      }
      return;
    }
  }
  
  private static ConcurrentHashMap<String, CopyOnWriteArrayList<WeakReference<AdEventListener3>>> getListeners()
  {
    return (ConcurrentHashMap)LISTENERS.getValue();
  }
}
