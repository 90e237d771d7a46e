/*
 * Small static helpers that each do one hashing, string-joining or formatting step, so callers can
 * share the step instead of writing it inline.
 */
package androidx.activity;

import android.widget.TextView;

import java.util.Arrays;

/**
 * Outlined steps of compiler-made code: the hash step of a data class and string concatenation,
 * building and formatting.
 */
public final class OutlinedSteps {
    private OutlinedSteps() {
    }

    /**
     * Adds the value's hash to the running total and then multiplies, and a null value throws
     * NullPointerException; for example a hash of 97 with accumulator 0 and multiplier 31 gives
     * 3007.
     */
    public static int hashStep(Object value, int accumulator, int multiplier) {
        return (accumulator + value.hashCode()) * multiplier;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String finish(StringBuilder sb, Object value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String format(Object[] args, int count, String format, String label) {
        // Only the first count arguments reach String.format, and a count above the array length
        // pads with nulls, which print as "null".
        return String.format(format, Arrays.copyOf(args, count));
    }

    public static void setFormatted(Object[] args, int count, String format, String label, TextView view) {
        view.setText(String.format(format, Arrays.copyOf(args, count)));
    }
}
