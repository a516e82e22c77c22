/*
 * Orders HierarchyRequest objects by level, smaller level first; as a raw Comparator, any other
 * type fails the casts with ClassCastException.
 */
package app.ads;

import java.util.Comparator;

final class GroupPriorityComparator<T> implements Comparator {
    public final static GroupPriorityComparator INSTANCE = new GroupPriorityComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        final HierarchyRequest r1 = (HierarchyRequest) o1;
        final HierarchyRequest r2 = (HierarchyRequest) o2;
        return r1.level - r2.level;
    }
}
