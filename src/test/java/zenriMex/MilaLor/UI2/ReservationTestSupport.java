package zenriMex.MilaLor.UI2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Small helpers shared by the table reservation and provider appointment tests (waiting is StandInTestSupport's). */
final class ReservationTestSupport {

    /** Casa Lorenzo: takes reservations every day, lets users cancel, no notice needed. */
    static final String LOCATION = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    static final String COMPANY = "7c9e6679-0001-4a1b-8c2d-000000000001";
    static final String WINDOW_TABLE = "7ab1e000-0001-4c3d-9e8f-000000000001";
    /** Casa Lorenzo's dinner, one of its time periods. */
    static final String DINNER = "7e100000-0005-4c00-8000-000000000005";
    /** Green Bowl: every day, no cancelling, 24 hours' notice. */
    static final String STRICT_LOCATION = "8a1f2c3d-0002-4e5f-9a0b-000000000002";
    static final String PATIO_TABLE = "7ab1e000-0003-4c3d-9e8f-000000000003";
    /** Alex Rivera, a signed-in user. */
    static final String USER = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";

    private ReservationTestSupport() {
    }

    /** The extras a table's page gives TableDetailsActivity; userId null for nobody signed in. */
    static Intent tableIntent(String userId, String locationId, String tableId, String tableName, String partySize) {
        Intent intent = new Intent().putExtra("TableId", tableId).putExtra("TABLE_NAME", tableName)
                .putExtra("PARY_SIZE", partySize).putExtra("LocationId", locationId)
                .putExtra("KEY_COMPANYID", COMPANY).putExtra("CompanyName", "Casa Lorenzo")
                .putExtra("AppId", "201").putExtra("AppName", "Casa Lorenzo").putExtra("PageName", "ReserveTable");
        if (userId != null) {
            intent.putExtra("UserId", userId).putExtra("FirstName", "Alex").putExtra("LastName", "Rivera")
                    .putExtra("UserEmail", "alex.rivera@milalor.example");
        }
        return intent;
    }

    /** Taps the row of a list or grid whose view of that id shows the text (the list is laid out first, so its rows are attached). */
    static View clickRow(AdapterView<?> list, int viewId, String text) {
        View row = shownRow(list, viewId, text);
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return row;
    }

    /** The laid-out row whose view shows the text. */
    static View shownRow(AdapterView<?> list, int viewId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(viewId)).getText().toString().equals(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text + " (rows: " + texts(list, viewId) + ")");
    }

    /** The texts a list's rows show in the view of that id. */
    static String texts(AdapterView<?> list, int viewId) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.append(i == 0 ? "" : ", ").append(((TextView) row.findViewById(viewId)).getText());
        }
        return texts.toString();
    }

    /** Today plus the given days, in the given form. */
    static String day(int plusDays, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, plusDays);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }
}
