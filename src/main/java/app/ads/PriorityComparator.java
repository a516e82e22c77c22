/*
 * Orders response holders by their adapter's adIndex in ascending order, casting each element to a
 * holder of an AdBaseAdapter.
 */
package app.ads;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * 按适配器优先级升序排列
 */
public final class PriorityComparator<T> implements Comparator<T> {
    @Override
    public int compare(T o1, T o2) {
        return ComparisonsKt.compareValues(((AdBaseAdapter)((AdLoader2.ResponseHolder) o1).value).adIndex, ((AdBaseAdapter)((AdLoader2.ResponseHolder) o2).value).adIndex);
    }
}
