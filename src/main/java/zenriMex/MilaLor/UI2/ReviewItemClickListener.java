package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Opens BusinessAppMain for the business a tapped review row refers to.
 */
public class ReviewItemClickListener implements AdapterView.OnItemClickListener {
    public final UserReviewProfile.ReviewsLoader reviewHolder;

    public ReviewItemClickListener(UserReviewProfile.ReviewsLoader holder) {
        this.reviewHolder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // These field names do not match what they hold. userEmailAddress gets the row's location
        // id, userZip the restaurant name, userState the app id and userPhone the rating. The
        // extras below read them back under those meanings.
        this.reviewHolder.userReviewProfile.userEmailAddress = ((TextView)view.findViewById(R.id.locationid)).getText().toString();
        this.reviewHolder.userReviewProfile.userZip = ((TextView)view.findViewById(R.id.restaurantname)).getText().toString();
        this.reviewHolder.userReviewProfile.userState = ((TextView)view.findViewById(R.id.appid)).getText().toString();
        this.reviewHolder.userReviewProfile.userPhone = ((TextView)view.findViewById(R.id.userRating)).getText().toString();
        Intent intent = new Intent();
        intent.setClass(this.reviewHolder.userReviewProfile, BusinessAppMain.class);
        String userId = Milalor_Home.userId;
        intent.putExtra("AppId", this.reviewHolder.userReviewProfile.userState);
        intent.putExtra("Restaurant", this.reviewHolder.userReviewProfile.userZip);
        // The address, contact and description extras are sent as empty strings, so the target
        // screen receives blanks rather than missing keys.
        intent.putExtra("imgtxt", "");
        intent.putExtra("FirstName", this.reviewHolder.userReviewProfile.firstName);
        intent.putExtra("UserId", this.reviewHolder.userReviewProfile.userId);
        intent.putExtra("Line1", "");
        intent.putExtra("citysatarzip", "");
        intent.putExtra("Miles", "");
        // The location id goes under both "locationid" and "LocationId" keys.
        intent.putExtra("locationid", this.reviewHolder.userReviewProfile.userEmailAddress);
        intent.putExtra("LocationId", this.reviewHolder.userReviewProfile.userEmailAddress);
        intent.putExtra("openclose", "");
        intent.putExtra("ContactNumber1", "");
        intent.putExtra("appdescription", "");
        intent.putExtra("appcuisintypes", "");
        intent.putExtra("userReview", this.reviewHolder.userReviewProfile.userPhone);
        intent.putExtra("FromNotification", "No");
        this.reviewHolder.userReviewProfile.startActivity(intent);
    }
}
