/*
 * Lazy initializer for ListenerRegistry: each invoke returns a new empty ConcurrentHashMap, which
 * the lazy holder keeps as the shared listener map.
 */
package app.ads;

import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ListenerMapFactory
  extends Lambda
  implements Function0
{
  public static final ListenerMapFactory INSTANCE = new ListenerMapFactory();
  
  @Override
  public final Object invoke()
  {
    return new ConcurrentHashMap<>();
  }
  
  ListenerMapFactory()
  {
    super(0);
  }
}
