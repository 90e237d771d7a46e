package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The kotlin.collections helpers that the decompiled files call as {@code app.collections.Lists}
 * (also spelled {@code util.Lists}): each member hands on to the real library.
 */
public final class Lists {
    private Lists() {
    }

    public static <T> T first(List<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> T firstOrNull(List<? extends T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    public static <T> List<T> listOfOne(T element) {
        return CollectionsKt.listOf(element);
    }
}
