package app.util;

import cn.hutool.core.comparator.ComparableComparator;

import java.util.Comparator;

/**
 * Comparison utility
 */
public class NullSafeCompare
{

    /**
     * Null safe comparison; null sorts before any other value.
     */
    public static <T extends Comparable<? super T>> int compareNullsFirst(T lhs, T rhs) {
        // Passing false makes null sort first, so compareNullsFirst(null, "a") is -1.
        return compareNullable(lhs, rhs, false);
    }
    public static <T extends Comparable<? super T>> int compareNullable(T lhs, T rhs, boolean nullIsGreatest)
    {
        // The identity check makes two nulls compare as 0.
        if (lhs == rhs)
            return 0;
        else if (lhs == null)
            return nullIsGreatest ? 1 : -1;
        else if (rhs == null)
            return nullIsGreatest ? -1 : 1;
        else
            return lhs.compareTo(rhs);
    }

    /**
     * Arbitrarily chooses sort order for non-comparable, unequal objects
     * by hash code, then by string form.
     */
    public static <T> int compareObjects(T lhs, T rhs, boolean nullIsGreatest)
    {
        // Different Comparable types can throw ClassCastException from the raw compareTo call
        // below.
        if (lhs == rhs)
            return 0;
        else if (lhs == null)
            return nullIsGreatest ? 1 : -1;
        else if (rhs == null)
            return nullIsGreatest ? -1 : 1;
        else if (lhs instanceof Comparable && rhs instanceof Comparable)
        {
            //noinspection rawtypes
            return ((Comparable) lhs).compareTo(rhs);
        }
        else if (lhs.equals(rhs))
            return 0;
        else
        {
            // Unequal objects with equal hashes fall through to string comparison. If the strings
            // also match, the result is 0 even though equals() was false.
            int cmp = Integer.compare(lhs.hashCode(), rhs.hashCode());
            if (cmp != 0)
                return cmp;

            return NullSafeCompare.compareNullsFirst(lhs.toString(), rhs.toString());
        }
    }

    /**
     * Returns a comparator using natural ordering.
     */
    public static <E extends Comparable<? super E>> Comparator<E> naturalOrder()
    {
        // Unchecked cast of one shared comparator instance.
        return (Comparator<E>) ComparableComparator.INSTANCE;
    }
}
