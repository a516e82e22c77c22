/*
 * Casts both elements to HierarchyRequest and compares their boxed levels through
 * ComparableUtils.compareValues.
 */
package app.ads;

import java.util.Comparator;

public final class PriorityComparator<T> implements Comparator<T> {
    public PriorityComparator() {
    }

    @Override
    public final int compare(T first, T second) {
        Integer firstLevel = ((HierarchyRequest)first).level;

        Integer secondLevel = ((HierarchyRequest)second).level;

        return ComparableUtils.compareValues((Comparable)firstLevel, (Comparable)secondLevel);
    }
}
