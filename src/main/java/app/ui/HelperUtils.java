/*
 * Static helpers with no state of their own; only resolveIndex reads shared state, and it sets up
 * SessionStore before reading its offset. Most methods turn a 1-based int code into a fixed name
 * string. For an unknown code they return the four-letter text "null", or they throw
 * NullPointerException. Two parse methods go the other way, from a name to a code. toFlagValue
 * maps ids to fixed ints, and findMatchingValue searches that table in reverse. The rest are small
 * wrappers for strings, DecimalFormat, Bundle and Android views.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.UI2.TrackMeClass;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Objects;

import enums.EnumOrdinals;

import errors.ErrorCode;

import session.SessionEntry;
import session.SessionStore;

import setup.SessionInitializer;

public final class HelperUtils {
    /**
     * Turns a 1-based index into an id counted from SessionStore.indexOffset. For example, index 1
     * gives firstId and index 3 gives firstId + 2.
     */
    public static int resolveIndex(int index) {
        HashSet<SessionEntry> entries = SessionStore.entries;
        // Must run before indexOffset is read, so the offset comes from an initialized store
        // rather than a default field value.
        SessionInitializer.ensureInitialized();
        int firstId = SessionStore.indexOffset;
        if (index == 0) {
            // "throw null" throws a NullPointerException, so index 0 never reaches the arithmetic
            // below.
            throw null;
        }
        return firstId + (index - 1);
    }

    /**
     * Codes start at 1. Any other value, including 0, returns the string "null", not a null
     * reference. The name lookups below that end in return "null" follow the same rule.
     */
    public static String toLoginStatusName(int status) {
        switch (status) {
            case 1:
                return "OK";
            case 2:
                return "BAD_CONFIG";
            case 3:
                return "AUTH_ERROR";
            default:
                return "null";
        }
    }

    public static String toPipelineStepName(int step) {
        switch (step) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "SWITCH_TO_SOURCE_SERVICE";
            case 3:
                return "DECODE_DATA";
            default:
                return "null";
        }
    }

    public static String toLoadStepName(int step) {
        switch (step) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    public static String toPhoneErrorName(int error) {
        switch (error) {
            case 1:
                return "INVALID_COUNTRY_CODE";
            case 2:
                return "NOT_A_NUMBER";
            case 3:
                return "TOO_SHORT_AFTER_IDD";
            case 4:
                return "TOO_SHORT_NSN";
            case 5:
                return "TOO_LONG";
            default:
                return "null";
        }
    }

    public static String toPhoneSourceName(int source) {
        switch (source) {
            case 1:
                return "FROM_NUMBER_WITH_PLUS_SIGN";
            case 2:
                return "FROM_NUMBER_WITH_IDD";
            case 3:
                return "FROM_NUMBER_WITHOUT_PLUS_SIGN";
            case 4:
                return "FROM_DEFAULT_COUNTRY";
            case 5:
                return "UNSPECIFIED";
            default:
                return "null";
        }
    }

    public static String toConstraintSideName(int side) {
        switch (side) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * Matching is exact and case-sensitive: "CLICK" gives 1, "SELECTED" gives 2 and "TEXT_CHANGED"
     * gives 3. Any other name throws IllegalArgumentException with the name appended to the
     * message. Null throws NullPointerException with "Name is null".
     */
    public static int parseActionType(String typeStr) {
        Objects.requireNonNull(typeStr, "Name is null");
        if (!typeStr.equals("CLICK"))
            if (typeStr.equals("SELECTED")) return 2;
            else if (typeStr.equals("TEXT_CHANGED")) return 3;
            else
                throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.ActionType.".concat(typeStr));
        return 1;
    }

    /**
     * "MANUAL" gives 1 and "INFERENCE" gives 2. Any other exact name throws
     * IllegalArgumentException.
     */
    public static int parseMappingMethod(String methodStr) {
        Objects.requireNonNull(methodStr, "Name is null");
        if (!methodStr.equals("MANUAL")) if (methodStr.equals("INFERENCE")) return 2; else
            throw new IllegalArgumentException("No enum constant com.facebook.appevents.codeless.internal.EventBinding.MappingMethod.".concat(methodStr));
        return 1;
    }

    /**
     * The switch runs on feature - 1, so feature 2 gives "CoreKit" and feature 16 gives
     * "PlacesKit". Feature 1 lands on case 0 and gives "unknown", as does any value above 16.
     * Feature 0 throws NullPointerException.
     */
    public static String featureName(int feature) {
        if (feature == 0) {
            throw null;
        }
        String value;
        switch (feature - 1) {
            case 1:
                value = "CoreKit";
                break;
            case 2:
                value = "AppEvents";
                break;
            case 3:
                value = "CodelessEvents";
                break;
            case 4:
                value = "RestrictiveDataFiltering";
                break;
            case 5:
                value = "AAM";
                break;
            case 6:
                value = "PrivacyProtection";
                break;
            case 7:
                value = "SuggestedEvents";
                break;
            case 8:
                value = "PIIFiltering";
                break;
            case 9:
                value = "EventDeactivation";
                break;
            case 10:
                value = "Instrument";
                break;
            case 11:
                value = "CrashReport";
                break;
            case 12:
                value = "ErrorReport";
                break;
            case 13:
                value = "LoginKit";
                break;
            case 14:
                value = "ShareKit";
                break;
            case 15:
                value = "PlacesKit";
                break;
            default:
                value = "unknown";
        }
        return value;
    }

    /**
     * Scans the ids from getIdArray in order and returns the first id whose toFlagValue equals
     * value. If the array holds 2, a value of 0 returns 2. With no match the result is 1.
     */
    public static int findMatchingValue(int value) {
        int[] ids = getIdArray();
        int count = ids.length;

        // Any id in the array outside 1..16 makes toFlagValue throw NullPointerException partway
        // through the scan.
        for (int index = 0; index < count; ++index) {
            int id = ids[index];
            if (toFlagValue(id) == value) {
                return id;
            }
        }

        return 1;
    }

    /**
     * Fixed table for ids 1 to 16. Any other id throws NullPointerException rather than returning
     * a default.
     */
    public static int toFlagValue(int id) {
        switch (id) {
            case 1:
                return -1;
            case 2:
                return 0;
            case 3:
                return 65536;
            case 4:
                return 65792;
            case 5:
                return 66048;
            case 6:
                return 66304;
            case 7:
                return 66560;
            case 8:
                return 66561;
            case 9:
                return 66562;
            case 10:
                return 66816;
            case 11:
                return 131072;
            case 12:
                return 131328;
            case 13:
                return 131584;
            case 14:
                return 16777216;
            case 15:
                return 33554432;
            case 16:
                return 50331648;
            default:
                throw null;
        }
    }

    public static int[] getSmallIdArray() {
        return EnumOrdinals.values(5);
    }

    /**
     * findMatchingValue scans this array.
     */
    public static int[] getIdArray() {
        return EnumOrdinals.values(16);
    }

    /**
     * Integer division truncates toward zero. For example, a=2, b=3, c=20, d=4 gives (20 - 6) / 4
     * = 3. A d of 0 throws ArithmeticException.
     */
    public static int solveLinearIndex(int a, int b, int c, int d) {
        return (c - a * b) / d;
    }

    public static Bundle createBundle(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * length only sets the builder's starting capacity and does not cap the output. buildString(4,
     * "id", 12) returns "id12".
     */
    public static String buildString(int length, String prefix, int number) {
        return new StringBuilder(length).append(prefix).append(number).toString();
    }

    public static String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * Appends to the caller's builder and returns its whole content, including anything it held
     * before the call.
     */
    public static String appendToBuilder(ErrorCode code, StringBuilder sb, String js, String message) {
        sb.append(code.toString());
        sb.append(js);
        sb.append(message);
        return sb.toString();
    }

    public static StringBuilder concatFive(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Takes an int flag, not the argument itself. Zero throws NullPointerException whose message
     * names argName, for example "Argument 'user' cannot be null".
     */
    public static void requireNotNullArg(int args, String argName) {
        if (args == 0) {
            throw new NullPointerException("Argument '" + argName + "' cannot be null");
        }
    }

    /**
     * Only stages the value on the editor. Under SharedPreferences rules it is not stored until
     * the caller runs apply() or commit().
     */
    public static void putTextValue(TextView textView, SharedPreferences.Editor editor, String key) {
        editor.putString(key, textView.getText().toString());
    }

    /**
     * Passes the requested width and height to TrackMeClass.decodeSampledBitmap, using the
     * context's resources, and shows the returned bitmap.
     */
    public static void setBitmapFromResources(TrackMeClass context, int resId, int reqWidth, int reqHeight, ImageView imageView) {
        imageView.setImageBitmap(TrackMeClass.decodeSampledBitmap(context.getResources(), resId, reqWidth, reqHeight));
    }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    public static void formatInto(DecimalFormat formatter, double value, StringBuilder sb) {
        sb.append(String.valueOf(formatter.format(value)));
    }

    public static boolean containsFormatted(DecimalFormat formatter, Double value, String substring) {
        return String.valueOf(formatter.format(value)).contains(substring);
    }

    /**
     * The delimiter is a regular expression, so a dot must be escaped: "\\." splits "12.50" into
     * "12" and "50".
     */
    public static String[] splitFormatted(DecimalFormat formatter, Double value, String delimiter) {
        return String.valueOf(formatter.format(value)).split(delimiter);
    }

    /**
     * Logs the builder's full content at warning level, including any text it held before these
     * three appends.
     */
    public static void logBuilder(StringBuilder sb, String a, String b, String c, String tag) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        Log.w(tag, sb.toString());
    }

    /**
     * Unlike the other lookups, an unknown reason throws NullPointerException instead of returning
     * "null".
     */
    public static String flushReasonName(int reason) {
        switch (reason) {
            case 1:
                return "EXPLICIT";
            case 2:
                return "TIMER";
            case 3:
                return "SESSION_CHANGE";
            case 4:
                return "PERSISTED_EVENTS";
            case 5:
                return "EVENT_THRESHOLD";
            case 6:
                return "EAGER_FLUSHING_EVENT";
            default:
                throw null;
        }
    }

    public static String priorityName(int priority) {
        switch (priority) {
            case 1:
                return "LOW";
            case 2:
                return "NORMAL";
            case 3:
                return "HIGH";
            case 4:
                return "IMMEDIATE";
            default:
                return "null";
        }
    }

    public static String registrationStateName(int state) {
        switch (state) {
            case 1:
                return "ATTEMPT_MIGRATION";
            case 2:
                return "NOT_GENERATED";
            case 3:
                return "UNREGISTERED";
            case 4:
                return "REGISTERED";
            case 5:
                return "REGISTER_ERROR";
            default:
                return "null";
        }
    }

    public static String jsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }

    public static String resultCodeName(int resultCode) {
        switch (resultCode) {
            case 1:
                return "OK";
            case 2:
                return "TRANSIENT_ERROR";
            case 3:
                return "FATAL_ERROR";
            default:
                return "null";
        }
    }

    public static String configResultName(int result) {
        switch (result) {
            case 1:
                return "OK";
            case 2:
                return "BAD_CONFIG";
            default:
                return "null";
        }
    }
}
