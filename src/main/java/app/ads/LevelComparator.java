/*
 * Orders HierarchyRequest objects by ascending level, with null elements sorted before non-null
 * ones.
 */
package app.ads;

import java.util.Comparator;

final class LevelComparator<T> implements Comparator {

    public static final LevelComparator instance = new LevelComparator();


    @Override
    public final int compare(Object o1, Object o2) {
        HierarchyRequest first = (HierarchyRequest) o1;
        HierarchyRequest second = (HierarchyRequest) o2;

        boolean bothNull = first == null && second == null;
        if (bothNull) {
            return 0;
        } else {
            int result;
            if (first == null) {
                result = -1;
                return result;
            } else if (second == null) {
                result = 1;
                return result;
            } else {

                // Subtracts the levels, so levels 3 and 5 give -2 and the level 3 request sorts
                // first.
                result = first.level - second.level;
                return result;

            }
        }
    }

}
