package loyalty;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import support.StandInTestSupport;

import zenriMex.MilaLor.LocalZest.NavController;

/**
 * Shared pieces of the loyalty, points, coupons and sharing tests (which run without the device
 * stand-ins, so they use StandInTestSupport's static helpers only).
 */
final class LoyaltyTestSupport {

    static final String ALEX = "5d0c7e4a-1b7e-4c1e-9a43-2f6d8b1c0a01";
    /** Casa Lorenzo Downtown (AppId 201): visit programme, 3 visits per reward. */
    static final String CASA = "8a1f2c3d-0001-4e5f-9a0b-000000000001";
    /** Green Bowl Capitol (AppId 202): amount programme, $50.00 per reward. */
    static final String GREEN_BOWL = "8a1f2c3d-0002-4e5f-9a0b-000000000002";
    /** Night Noodles West (AppId 203): no loyalty programme. */
    static final String NOODLES = "8a1f2c3d-0003-4e5f-9a0b-000000000003";
    static final String TACO_COUPON = "f4d3e0b5-0001-4f6a-9b2c-000000000001";

    private LoyaltyTestSupport() {
    }

    /**
     * A fresh stand-in store, and the contacts permission granted (Dexter then answers at once).
     * NavController keeps its instance in a static field, which outlives each test's application:
     * a new one is registered with this test's application, as AppController.onCreate does.
     */
    static void freshBackend() {
        StandInTestSupport.freshBackend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        NavController.instance = null;
        NavController.getInstance();
    }

    /** Installs the device's contacts: {name, phone, e-mail} each. */
    static void contacts(String[]... people) {
        FakeContacts.people = people;
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** The phone's contacts provider, answering the three queries the share screens make. */
    public static class FakeContacts extends ContentProvider {
        static String[][] people = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            if (path.equals("/contacts")) {
                MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                for (int i = 0; i < people.length; i++) {
                    cursor.addRow(new Object[] {String.valueOf(i + 1), people[i][0], people[i][1].isEmpty() ? "0" : "1"});
                }
                return cursor;
            }
            if (path.equals("/data/phones")) {
                MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                cursor.addRow(new Object[] {people[Integer.parseInt(args[0]) - 1][1]});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.ADDRESS});
            for (String[] person : people) {
                if (!person[2].isEmpty()) {
                    cursor.addRow(new Object[] {person[0], person[2]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The signed-in user's profile as SmsShareClickListener reads it. */
    static void profile(String firstName, String phone) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Rolename", Context.MODE_PRIVATE).edit()
                .putString("firstName", firstName).putString("PhoneNo", phone).commit();
    }
}
