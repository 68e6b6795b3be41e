/*
 * Robolectric tests build the coupon and deal activities straight from intents that carry the
 * extras their callers add. They then click controls and check toasts, started intents, list rows
 * and Backend store rows. Each test first calls freshBackend, and the expected titles, promotion
 * codes and like counts below assume the seeded data it leaves for the CASA location. Intents from
 * one screen are reused to build the next: upload leads to CompanyCoupons, a promotion row leads
 * to CouponsDetails, and a deal image leads to DealsImageEnlarge.
 */
package loyalty;

import static loyalty.LoyaltyTestSupport.ALEX;
import static loyalty.LoyaltyTestSupport.CASA;
import static loyalty.LoyaltyTestSupport.TACO_COUPON;
import static loyalty.LoyaltyTestSupport.freshBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.StandInTestSupport.row;
import static support.StandInTestSupport.toast;
import static support.StandInTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import zenriMex.MilaLor.LocalZest.CouponsDetails;
import zenriMex.MilaLor.LocalZest.DealsDetails;
import zenriMex.MilaLor.LocalZest.DealsImageEnlarge;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.CompanyCoupons;
import zenriMex.MilaLor.UI2.CouponUpload;
import zenriMex.MilaLor.UI2.CouponsActivity;
import zenriMex.MilaLor.UI2.UserLogin;

/** Coupons of a restaurant, posting a coupon, and liking a deal. */
@RunWith(RobolectricTestRunner.class)
public class CouponsAndDealsTest {

    @Before
    public void setUp() {
        freshBackend();
    }

    /** As CompanyCoupons' "Post Coupon" opens it. */
    private static CouponUpload upload() {
        // Builds the upload screen with the company, app and user extras. The saved coupon's
        // ProviderId comes out equal to the UserId extra, as the upload test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponUpload.class).putExtra("AppName", "Casa Lorenzo")
                .putExtra("AppId", "201").putExtra("KEY_COMPANYID", "7c9e6679-0001-4a1b-8c2d-000000000001")
                .putExtra("UserId", ALEX).putExtra("LocationId", CASA).putExtra("FirstName", "Alex");
        return Robolectric.buildActivity(CouponUpload.class, intent).setup().get();
    }

    /**
     * Reads coupon_name from each drawn row in adapter order, so tests compare both the titles and
     * their order.
     */
    private static List<String> couponTitles(CompanyCoupons coupons) {
        ListView list = coupons.getListView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.coupon_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void uploadedCouponShowsInTheCouponListOnceApproved() throws Exception {
        CouponUpload upload = upload();
        ((EditText) upload.findViewById(R.id.coupon_Name)).setText("Free Churros");
        ((EditText) upload.findViewById(R.id.coupon_Description)).setText("With any dinner plate");
        // The expiry field gets an ISO date with a trailing space. A date 30 days ahead passes the
        // date check, while the form test shows that yesterday's date is refused.
        upload.expireDateField.setText(LocalDate.now().plusDays(30) + " ");
        upload.findViewById(R.id.coupon_approval).performClick();
        assertEquals("Coupon Uploaded Successfully", toast());

        // A successful upload goes straight to CompanyCoupons. Its intent is reused below to
        // rebuild that screen after the store changes.
        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(CompanyCoupons.class.getName(), next.getComponent().getClassName());
        CompanyCoupons coupons = Robolectric.buildActivity(CompanyCoupons.class, next).setup().get();
        // The expired seed coupon and the special offer are not in the coupon list, nor the new coupon before approval.
        assertEquals(List.of("Two Tacos Tuesday"), couponTitles(coupons));
        // The coupon is already saved before approval, attributed to the uploading user.
        assertEquals(ALEX, Backend.store().first("Coupons", "Title", "Free Churros").optString("ProviderId"));

        // The restaurant approves it.
        Backend.store().update("Coupons", new JSONObject().put("Status", "true"), "Title", "Free Churros");
        // The list is read again from a fresh instance built with the same intent. The approved
        // coupon now comes before the seed coupon.
        coupons = Robolectric.buildActivity(CompanyCoupons.class, next).setup().get();
        assertEquals(List.of("Free Churros", "Two Tacos Tuesday"), couponTitles(coupons));
    }

    @Test
    public void couponFormChecksNameAndExpiry() {
        CouponUpload upload = upload();
        // Validation runs in order, name first and then the presence of an expiry, and each
        // failure is reported by toast.
        upload.findViewById(R.id.coupon_approval).performClick();
        assertEquals("Please Enter Coupon Name", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.coupon_Name)).setText("Free Churros");
        upload.findViewById(R.id.coupon_approval).performClick();
        assertEquals("Please Enter Coupon Expiry date", ShadowToast.getTextOfLatestToast());

        upload.expireDateField.setText(LocalDate.now().minusDays(1) + " ");
        // Clearing toasts ensures that the toast read next comes from this click and not from an
        // earlier validation message.
        ShadowToast.reset();
        upload.findViewById(R.id.coupon_approval).performClick();
        // A past date passes both presence checks but still fails with the retry toast, and no
        // coupon with that title is stored.
        assertEquals("Unable to Upload Coupon..Please Try Again", toast());
        assertEquals(0, Backend.store().count("Coupons", "Title", "Free Churros"));
    }

    @Test
    public void promotionCodesListOnlyActiveOnes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsActivity.class).putExtra("LocationId", CASA)
                .putExtra("AppId", "201").putExtra("UserId", ALEX);
        CouponsActivity coupons = Robolectric.buildActivity(CouponsActivity.class, intent).setup().get();
        // Exactly one promotion, WELCOME10, must be listed for CASA. Each loaded entry is read by
        // its PromoCode key.
        waitFor("the promotions", () -> coupons.reviews.size() > 0);
        assertEquals(1, coupons.reviews.size());
        assertEquals("WELCOME10", coupons.reviews.get(0).get("PromoCode"));

        View first = row(coupons.listView, 0);
        // Clicking the row starts CouponsDetails, which is then built from that intent to check
        // that the code carries through.
        coupons.listView.performItemClick(first, 0, 0);
        Intent open = shadowOf(coupons).getNextStartedActivity();
        CouponsDetails details = Robolectric.buildActivity(CouponsDetails.class, open).setup().get();
        assertEquals("WELCOME10", ((TextView) details.findViewById(R.id.coupon_code)).getText().toString());
    }

    @Test
    public void couponNotificationOpensThePromotion() {
        // The preferences file name ends with the same 7 sent as uniqueId. Its ID entry names the
        // promotion the screen is expected to show.
        RuntimeEnvironment.getApplication().getSharedPreferences("Notification_locationid7", Context.MODE_PRIVATE).edit()
                .putString("ID", "a5e4f1c6-0001-4a7b-8c3d-000000000001").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponsDetails.class).putExtra("FromNotification", "Yes")
                .putExtra("uniqueId", "7");
        CouponsDetails details = Robolectric.buildActivity(CouponsDetails.class, intent).setup().get();
        TextView code = details.findViewById(R.id.coupon_code);
        // The test waits for non-empty text before comparing, since the code view may be filled
        // after setup.
        waitFor("the promotion", () -> code.getText().length() > 0);
        assertEquals("WELCOME10", code.getText().toString());
        assertEquals("Welcome 10", ((TextView) details.findViewById(R.id.coupon_name)).getText().toString());
    }

    /** As a coupon row of CompanyCoupons opens it. */
    private static DealsDetails deal(String userId) {
        // Takes a null userId when a test needs a signed-out visitor. The other extras are those a
        // CompanyCoupons row passes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsDetails.class).putExtra("AppName", "Casa Lorenzo")
                .putExtra("Title", "Two Tacos Tuesday").putExtra("Id", TACO_COUPON).putExtra("ToDate", "Expires 2099-12-31")
                .putExtra("AppId", "201").putExtra("Description", "Buy one taco plate").putExtra("Image", "")
                .putExtra("UserId", userId).putExtra("LocationId", CASA);
        return Robolectric.buildActivity(DealsDetails.class, intent).setup().get();
    }

    @Test
    public void likingADealTwiceCountsOnce() {
        DealsDetails deal = deal(ALEX);
        TextView likes = deal.findViewById(R.id.coupon_Like);
        // One like is already stored for TACO_COUPON, so the label starts at 1 and Alex's like
        // makes it 2.
        assertEquals("Likes : 1", likes.getText().toString());

        deal.findViewById(R.id.coupon_Like_button).performClick();
        assertEquals("Likes : 2", likes.getText().toString());
        // A second like by the same user is refused with a toast, and both the label and the
        // stored count stay at 2.
        deal.findViewById(R.id.coupon_Like_button).performClick();
        assertEquals("Thanks. You can only like it once", ShadowToast.getTextOfLatestToast());
        assertEquals("Likes : 2", likes.getText().toString());

        // A fresh screen shows 2 as well, and the store holds two Likes rows for the coupon, so
        // the like was saved once.
        DealsDetails again = deal(ALEX);
        assertEquals("Likes : 2", ((TextView) again.findViewById(R.id.coupon_Like)).getText().toString());
        assertEquals(2, Backend.store().count("Likes", "EntityId", TACO_COUPON));
    }

    @Test
    public void changingTheVoteMovesIt() {
        DealsDetails deal = deal(ALEX);
        deal.findViewById(R.id.coupon_Like_button).performClick();
        // Disliking after liking moves the vote: likes drop back from 2 to 1, dislikes become 1,
        // and Alex's row has Status "False".
        deal.findViewById(R.id.coupon_Disike_button).performClick();
        assertEquals("Likes : 1", ((TextView) deal.findViewById(R.id.coupon_Like)).getText().toString());
        assertEquals("Dislikes : 1", ((TextView) deal.findViewById(R.id.coupon_Disike)).getText().toString());
        assertEquals("False", Backend.store().first("Likes", "EntityId", TACO_COUPON, "UserId", ALEX).optString("Status"));
    }

    /** A 2x2 green PNG, base64, as coupon images come from the server. */
    private static final String GREEN_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAD0lEQVR4nGNgaGAAIQgFAA4OAgFhGn2EAAAAAElFTkSuQmCC";

    @Test
    public void dealImageOpensEnlarged() {
        // Only the extras the image flow needs are passed. Clicking the image starts the enlarge
        // screen, whose header must carry the deal title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealsDetails.class).putExtra("Title", "Two Tacos Tuesday")
                .putExtra("Id", TACO_COUPON).putExtra("Image", GREEN_PNG).putExtra("UserId", ALEX).putExtra("LocationId", CASA);
        DealsDetails deal = Robolectric.buildActivity(DealsDetails.class, intent).setup().get();
        deal.findViewById(R.id.coupon_image).performClick();
        Intent enlarge = shadowOf(deal).getNextStartedActivity();
        DealsImageEnlarge image = Robolectric.buildActivity(DealsImageEnlarge.class, enlarge).setup().get();
        assertEquals("Two Tacos Tuesday", ((TextView) image.findViewById(R.id.Header)).getText().toString());
    }

    @Test
    public void likingWithoutSigningInOpensTheLogin() {
        DealsDetails deal = deal(null);
        // Without a user id, liking starts UserLogin with Table set to "like". The Likes rows for
        // the coupon stay at the one seeded row.
        deal.findViewById(R.id.coupon_Like_button).performClick();
        Intent login = shadowOf(deal).getNextStartedActivity();
        assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
        assertEquals("like", login.getStringExtra("Table"));
        assertTrue(Backend.store().find("Likes", "EntityId", TACO_COUPON).size() == 1);
    }
}
