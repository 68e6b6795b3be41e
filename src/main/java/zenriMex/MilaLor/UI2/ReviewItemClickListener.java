/*
 * Opens the business screen for the place behind a tapped review row. The row's location id,
 * restaurant name, app id and rating are first written into fields of the shared UserReviewProfile
 * activity. They are then sent as extras to BusinessAppMain, along with that activity's first name
 * and user id.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

public class ReviewItemClickListener implements AdapterView.OnItemClickListener {
    public final UserReviewProfile.ReviewsLoader reviewHolder;

    public ReviewItemClickListener(UserReviewProfile.ReviewsLoader holder) {
        this.reviewHolder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The extras below read these values of the tapped row back from the activity.
        this.reviewHolder.userReviewProfile.locationId = ((TextView)view.findViewById(R.id.locationid)).getText().toString();
        this.reviewHolder.userReviewProfile.restaurantName = ((TextView)view.findViewById(R.id.restaurantname)).getText().toString();
        this.reviewHolder.userReviewProfile.appId = ((TextView)view.findViewById(R.id.appid)).getText().toString();
        this.reviewHolder.userReviewProfile.rating = ((TextView)view.findViewById(R.id.userRating)).getText().toString();
        Intent intent = new Intent();
        // setClass targets BusinessAppMain, with the review activity as the context that starts
        // it.
        intent.setClass(this.reviewHolder.userReviewProfile, BusinessAppMain.class);
        String userId = Milalor_Home.userId;
        intent.putExtra("AppId", this.reviewHolder.userReviewProfile.appId);
        intent.putExtra("Restaurant", this.reviewHolder.userReviewProfile.restaurantName);
        // The extras for address, distance, hours, contact and description are sent as empty
        // strings, since the review row holds none of them.
        intent.putExtra("imgtxt", "");
        intent.putExtra("FirstName", this.reviewHolder.userReviewProfile.firstName);
        intent.putExtra("UserId", this.reviewHolder.userReviewProfile.userId);
        intent.putExtra("Line1", "");
        intent.putExtra("citysatarzip", "");
        intent.putExtra("Miles", "");
        // The location id goes under both locationid and LocationId.
        intent.putExtra("locationid", this.reviewHolder.userReviewProfile.locationId);
        intent.putExtra("LocationId", this.reviewHolder.userReviewProfile.locationId);
        intent.putExtra("openclose", "");
        intent.putExtra("ContactNumber1", "");
        intent.putExtra("appdescription", "");
        intent.putExtra("appcuisintypes", "");
        intent.putExtra("userReview", this.reviewHolder.userReviewProfile.rating);
        // FromNotification is No because this screen is opened from a list tap.
        intent.putExtra("FromNotification", "No");
        this.reviewHolder.userReviewProfile.startActivity(intent);
    }
}
