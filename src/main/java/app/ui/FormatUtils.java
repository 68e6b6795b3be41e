/*
 * Stateless static helpers that parse, scale and format amounts with a caller-supplied
 * DecimalFormat, append text to a caller-owned StringBuilder and print it, show a progress HUD and
 * open a SharedPreferences file. Builders are changed in place, so text accumulates across calls
 * that share one. Parsing goes through Double.parseDouble, so null text throws
 * NullPointerException and non-numeric text throws NumberFormatException.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;

public final class FormatUtils {

    /**
     * Applies both settings before calling show; dismissing the HUD is left to the caller.
     */
    public static void configureProgressHud(final KProgressHUD progressHud, final boolean cancelable, final float dimAmount) {
        progressHud.setCancellable(cancelable);

        progressHud.setDimAmount(dimAmount);
        progressHud.show();
    }

    public static boolean isTextEqualIgnoreCase(EditText editText, String s) {
        return editText.getText().toString().trim().equalsIgnoreCase(s);
    }

    /**
     * True when the formatted amount contains s; with pattern "0.00", 2.5 formats as "2.50", which
     * contains ".5".
     */
    public static boolean formatContains(DecimalFormat df, double amount, String s) {
        return String.valueOf(df.format(amount)).contains(s);
    }

    /**
     * The separator is a regular expression, so a literal dot must be passed as "\\." to split
     * "2.50" into "2" and "50".
     */
    public static String[] formatSplit(DecimalFormat df, double amount1, String separator) {
        return String.valueOf(df.format(amount1)).split(separator);
    }

    public static double parseSum(String s, double amount, double amount1) {
        return Double.parseDouble(s) + amount + amount1;
    }

    public static double parseAdd(String s, double amount) {
        return Double.valueOf(s) + amount;
    }

    /**
     * Evaluated left to right as (s * amount) / amount1; a zero amount1 yields Infinity or NaN
     * rather than an exception.
     */
    public static double parseMultiplyDivide(String s, double amount, double amount1) {
        return Double.parseDouble(s) * amount / amount1;
    }

    /**
     * Parses from start to the end of text, e.g. ("$12.50", 1) gives 12.5; a start beyond the
     * length throws StringIndexOutOfBoundsException.
     */
    public static double parseSubstring(String text, int start) {
        return Double.parseDouble(text.substring(start, text.length()));
    }

    public static double parseSubstringAdd(String text, int start, double amount) {
        return Double.parseDouble(text.substring(start, text.length())) + amount;
    }

    /**
     * Rounds the amount to what the format prints by formatting it and parsing it back; with
     * "0.00", 3.14159 becomes "3.14" and then 3.14.
     */
    public static double formatParse(DecimalFormat df, double amount) {
        return df.parse(String.valueOf(df.format(amount)), new ParsePosition(0)).doubleValue();
    }

    /**
     * The preferences name is whatever the builder already holds plus date and suffix, and the
     * builder keeps those appended parts afterwards.
     */
    public static SharedPreferences getPrefs(StringBuilder stringBuilder, String date, String suffix, Activity context, int mode) {
        stringBuilder.append(date);
        stringBuilder.append(suffix);

        return context.getSharedPreferences(stringBuilder.toString(),
                mode);
    }

    /**
     * Scales the parsed text by a / b, then rounds through the format; with "0.00", ("10", 1, 3)
     * gives 3.333... then "3.33" then 3.33.
     */
    public static Double multiplyFormatted(String textToBeConverted, double a, double b, DecimalFormat df) {
        return Double
                .valueOf(df.parse(String.valueOf(df.format(Double.valueOf(Double.parseDouble(textToBeConverted) * a / b))), new ParsePosition(0)).doubleValue());
    }

    /**
     * Sets the view's text, then returns the map's value for key, or null when the key is absent.
     */
    public static Object setTextAndGetMapValue(String text, TextView
            textView, HashMap map, String key) {
        textView.setText(text.toString());
        return map.get(key);
    }

    public static String multiplyDivideToString(Double costAvail, double a, double b) {
        return String.valueOf(costAvail * a / b);
    }

    public static String formatSubstringSum(String text, int start, double amount, DecimalFormat df) {
        return df
                .format(Double.parseDouble(text.substring(start, text.length())) + amount);
    }

    public static DecimalFormat printAndCreateFormat(String s, double i1, PrintStream out, String pattern) {
        out.println(s + i1);

        return new DecimalFormat(pattern);
    }

    /**
     * The explicit limit overrides the pattern's fraction digits; ("#.##", 1) formats 2.56 as
     * "2.6".
     */
    public static DecimalFormat createFormatWithDigits(String pattern, int maxFractionDigits) {
        DecimalFormat df = new DecimalFormat(pattern);
        df.setMaximumFractionDigits(maxFractionDigits);
        return df;
    }

    /**
     * Writes the int without padding, so (9, ":") appends "9:" rather than "09:".
     */
    public static void appendIntWithSeparator(int hourOfDay, StringBuilder stringBuilder, String separator) {
        stringBuilder.append(Integer.toString(hourOfDay));
        stringBuilder.append(separator);
    }

    /**
     * The Object cast makes append use the editable's toString, adding its current text.
     */
    public static void appendEditText(EditText editText, StringBuilder str, String suffix) {
        str.append((Object) editText.getText());
        str.append(suffix);
    }

    public static void putExtraText(TextView textView, Intent intent, String key) {
        intent.putExtra(key, textView.getText().toString());
    }

    public static void printSum(String s, double i, PrintStream out) {
        out.println(s + i);
    }

    /**
     * Round-trips the substring through a double, so "$5" from index 1 appends "5.0", not "5".
     */
    public static void appendParsedSubstring(String text, int start, StringBuilder stringBuilder, String suffix) {
        stringBuilder.append(Double.parseDouble(text.substring(start, text.length())));
        stringBuilder.append(suffix);
    }

    public static void appendLengthPrint(String temp, StringBuilder stringBuilder, PrintStream out) {
        stringBuilder.append(temp.length());
        out.println(stringBuilder.toString());
    }

    public static void appendDoublePrint(StringBuilder stringBuilder, double i, PrintStream out) {
        stringBuilder.append(i);
        out.println(stringBuilder.toString());
    }

    public static void appendFormatted(StringBuilder stringBuilder, String prefix, DecimalFormat df, double currOrderAmount) {
        stringBuilder.append(prefix);
        stringBuilder.append(String.valueOf(df.format(currOrderAmount)));
    }

    public static void appendFormattedWithSuffix(StringBuilder stringBuilder, String prefix, DecimalFormat df, Double i, String suffix) {
        stringBuilder.append(prefix);
        stringBuilder.append(String.valueOf(df.format(i)));
        stringBuilder.append(suffix);
    }

    public static void appendListPrint(StringBuilder stringBuilder, ArrayList categories, PrintStream out) {
        stringBuilder.append(categories);
        out.println(stringBuilder.toString());
    }

    public static void appendFormattedDouble(DecimalFormat df, double totalVal, StringBuilder str, String suffix) {
        str.append(String.valueOf(df.format(totalVal)));
        str.append(suffix);
    }

    public static void appendListSize(ArrayList items, StringBuilder stringBuilder, PrintStream out) {
        stringBuilder.append(items.size());
        out.println(stringBuilder.toString());
    }

    public static void appendMapSize(HashMap orderdItems, StringBuilder stringBuilder, PrintStream out) {
        stringBuilder.append(orderdItems.size());
        out.println(stringBuilder.toString());
    }
}
