package validation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.http.HttpResponse;

import java.io.PrintStream;

/**
 * Small helpers for the screens' form checks, backgrounds and diagnostic printouts. Field text is
 * compared and measured as typed unless a method says it trims.
 */
public final class ViewUtils {

    public static int textLength(TextView field) {
        return field.getText().toString().length();
    }

    /**
     * Spaces alone count as empty.
     */
    public static int trimmedLength(TextView field) {
        return field.getText().toString().trim().length();
    }

    /**
     * Case-sensitive and untrimmed, so "true " does not equal "true".
     */
    public static boolean isTextEqual(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    public static boolean isTextEqualIgnoreCase(TextView view, String text) {
        return view.getText().toString().equalsIgnoreCase(text);
    }

    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Fills shape with color and returns a drawable showing it while pressed. Callers add the
     * empty state set themselves as the fallback. A color Color.parseColor does not know throws
     * IllegalArgumentException.
     */
    public static StateListDrawable createStateDrawable(String color, GradientDrawable shape) {
        shape.setColor(Color.parseColor(color));
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape);
        return states;
    }

    /**
     * The same with rounded corners of the given radius.
     */
    public static StateListDrawable createStateDrawable(String color, GradientDrawable shape, float cornerRadius) {
        shape.setCornerRadius(cornerRadius);
        return createStateDrawable(color, shape);
    }

    /**
     * Prints the label directly followed by the value, e.g. "reg_id 42".
     */
    public static void printLabeled(String label, Object value, PrintStream out) {
        out.println(label + value);
    }

    /**
     * Appends the value to the caller's builder and prints all of its content.
     */
    public static void appendAndPrint(StringBuilder sb, Object value, PrintStream out) {
        sb.append(value);
        out.println(sb.toString());
    }

    public static void logObject(Object value, StringBuilder sb, PrintStream out) {
        appendAndPrint(sb, value, out);
    }

    public static void appendTextAndPrint(EditText field, StringBuilder sb, PrintStream out) {
        sb.append(field.getText());
        out.println(sb.toString());
    }

    public static void appendLabeledField(EditText field, StringBuilder sb, String a, String b, String c) {
        sb.append(field.getText());
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }

    /**
     * Shows the builder's whole content after appending prefix and value, e.g. "$" and "4.50".
     */
    public static void setFormattedText(StringBuilder sb, Object prefix, Object value, TextView view) {
        sb.append(prefix);
        sb.append(value);
        view.setText(sb.toString());
    }

    /**
     * Puts both strings and commits the editor, including everything put on it before.
     */
    public static void putAndSave(SharedPreferences.Editor editor, String key1, String value1, String key2, String value2) {
        editor.putString(key1, value1);
        editor.putString(key2, value2);
        editor.commit();
    }

    /**
     * Reads four string extras and keeps none of them.
     */
    public static void readExtras(Intent intent, String key1, String key2, String key3, String key4) {
        intent.getStringExtra(key1);
        intent.getStringExtra(key2);
        intent.getStringExtra(key3);
        intent.getStringExtra(key4);
    }

    /**
     * Compares the whole status line, e.g. "HTTP/1.1 200 OK". A null response (the request threw)
     * gives false.
     */
    public static boolean hasStatus(HttpResponse response, String statusLine) {
        return response != null && response.getStatusLine().toString().equals(statusLine);
    }
}
