package text;

import android.widget.TextView;

/**
 * Short forms of the StringBuilder chains used to build request XML, messages and printouts.
 */
public final class TextBuilder {

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    public static String concat(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    /**
     * Like concat, but returns the builder so the caller can go on appending.
     */
    public static StringBuilder joinBuilder(String a, String b) {
        return new StringBuilder(a).append(b);
    }

    public static StringBuilder joinBuilder(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    /**
     * Shows the builder's whole content after appending text.
     */
    public static void setTextWithPrefix(StringBuilder sb, String text, TextView view) {
        view.setText(sb.append(text).toString());
    }

    /**
     * Appends both parts to the caller's builder and returns all of its content. Static, so a call
     * through a null variable of this type still works.
     */
    public static String appendAndGet(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
