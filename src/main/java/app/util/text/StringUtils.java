package app.util.text;

import kotlin.text.StringsKt;

/**
 * The Kotlin text helpers that the decompiled files call through one class: each member hands on
 * to the real library.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
