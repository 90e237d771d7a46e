/*
 * Static Java entry points to kotlin.text string functions, each passing the library's defaults
 * explicitly (ignoreCase false, split limit 0). The class holds no state and cannot be
 * instantiated.
 */
package app.util.text;

import kotlin.text.StringsKt;
import java.util.List;

/**
 * The kotlin.text helpers that the decompiled files call as {@code app.util.text.StringUtils}: each
 * member hands on to the real library.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean startsWith(String text, String prefix) {
        return StringsKt.startsWith(text, prefix, false);
    }

    /** Arguments in the order the callers pass them: prefix first. */
    public static String removePrefix(String prefix, String text) {
        // Swaps back to the library's (text, prefix) order: removePrefix("U", "U3") gives "3", and
        // text that lacks the prefix comes back unchanged.
        return StringsKt.removePrefix(text, prefix);
    }

    public static String replace(String text, String oldValue, String newValue) {
        return StringsKt.replace(text, oldValue, newValue, false);
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /**
     * Checked here directly: null and "" give true, but "  " gives false, unlike isBlank.
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /**
     * The cast selects the CharSequence overload, so the result is a CharSequence and needs
     * toString() where a String is wanted.
     */
    public static CharSequence trim(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /**
     * Limit 0 means no limit and trailing empty pieces are kept: "a,b," split on "," gives ["a",
     * "b", ""].
     */
    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }
}
