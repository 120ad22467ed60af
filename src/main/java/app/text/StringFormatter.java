package app.text;

/**
 * Small string and clock helpers shared by the upload, nickname and ad code.
 */
public final class StringFormatter {

    public static long now() {
        return System.currentTimeMillis();
    }

    /** Joins the parts in order; the first may be a StringBuilder holding the start. */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** prefix + value + suffix, left open for more appends. */
    public static StringBuilder builderOf(long value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static String appendToString(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
