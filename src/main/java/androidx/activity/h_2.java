package androidx.activity;

import android.widget.TextView;

import java.util.Arrays;

/**
 * Outlined steps of compiler-made code: the hash step of a data class and string concatenation and
 * formatting.
 */
public final class h_2 {
    private h_2() {
    }

    public static int e(Object value, int accumulator, int multiplier) {
        return (accumulator + value.hashCode()) * multiplier;
    }

    public static int f(Object value, int accumulator, int multiplier) {
        return (accumulator + value.hashCode()) * multiplier;
    }

    public static String g(String prefix, Object value) {
        return prefix + value;
    }

    public static String i(String first, String second) {
        return first + second;
    }

    public static String j(String first, String second, String third) {
        return first + second + third;
    }

    public static String k(StringBuilder sb, int value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String l(Object[] args, int count, String format, String label) {
        return String.format(format, Arrays.copyOf(args, count));
    }

    public static void t(Object[] args, int count, String format, String label, TextView view) {
        view.setText(String.format(format, Arrays.copyOf(args, count)));
    }

    public static String v(String first, String second) {
        return first + second;
    }
}
