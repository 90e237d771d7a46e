package app.util.text;

import kotlin.text.StringsKt;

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

    public static CharSequence trim(String text) {
        return StringsKt.trim((CharSequence) text);
    }

    /** Arguments in the order the callers pass them: prefix first. */
    public static String removePrefix(String prefix, String text) {
        return StringsKt.removePrefix(text, prefix);
    }
}
