/*
 * Static Java entry points to kotlin.collections functions, each returning the library's result
 * directly; the class holds no state.
 */
package collections;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * The kotlin.collections helpers that the decompiled files call as {@code collections.ListOps}:
 * each member hands on to the real library.
 */
public final class ListOps {
    private ListOps() {
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> items, Comparator<? super T> comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }

    /**
     * Throws NoSuchElementException when the list is empty.
     */
    public static <T> T last(List<? extends T> items) {
        return CollectionsKt.last(items);
    }

    /**
     * Keeps the first occurrence of each element, in the original order.
     */
    public static <T> List<T> distinct(Iterable<? extends T> items) {
        return CollectionsKt.distinct(items);
    }

    public static <T extends Comparable<? super T>> List<T> sorted(Iterable<? extends T> items) {
        return CollectionsKt.sorted(items);
    }

    /**
     * Kotlin's plus: a new list with the elements of first followed by those of second.
     */
    public static <T> List<T> concat(java.util.Collection<? extends T> first, Iterable<? extends T> second) {
        return CollectionsKt.plus(first, second);
    }
}
