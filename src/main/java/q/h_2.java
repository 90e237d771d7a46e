package q;

/**
 * Outlined ends of compiler-made string building.
 */
public final class h_2 {
    private h_2() {
    }

    public static String a(StringBuilder sb, String value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder b(String start) {
        return new StringBuilder(start);
    }
}
