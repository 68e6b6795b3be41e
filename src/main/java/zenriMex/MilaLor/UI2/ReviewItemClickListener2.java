/*
 * Handles taps on a review row. It reads the comment, rating and user id from the row's text
 * views. When that id matches the signed-in user of the reviews screen, it opens
 * ReviewPostActivity to edit the review. Everything besides the row text comes from the Reviews
 * activity reached through the loader, including the company, app and styling values. Those values
 * go to the editor as extras, so it renders with the same look.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

import validation.ViewUtils;

public class ReviewItemClickListener2 implements AdapterView.OnItemClickListener{
    public ReviewItemClickListener2(Reviews.ReviewsLoader reviewsLoader) {
        this.holder = reviewsLoader;
    }
    /**
     * The row view must hold the UserComment, userRating and Userid1 text views; otherwise
     * findViewById returns null and the getText calls throw.
     */
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
        TextView commentTb = (TextView)view.findViewById(R.id.UserComment);
        String comment = commentTb.getText().toString();
        TextView ratingTb = (TextView)view.findViewById(R.id.userRating);
        String rating = ratingTb.getText().toString();
        TextView userid1Tb = (TextView)view.findViewById(R.id.Userid1);
        String userid1 = userid1Tb.getText().toString();
        ViewUtils.printLabeled("Userid1 ", userid1, System.out);
        // With no signed-in user id nothing happens, so equalsIgnoreCase below is never called on
        // null. Only the author of a review can open it, matched without regard to case, so "AB12"
        // equals "ab12".
        if(this.holder.reviews.userId != null)
        {
            if(this.holder.reviews.userId.equalsIgnoreCase(userid1)){
                Intent levelScreen = new Intent(this.holder.reviews.getApplicationContext(), ReviewPostActivity.class);
                levelScreen.putExtra("UserId", this.holder.reviews.userId);
                levelScreen.putExtra("FirstName", this.holder.reviews.firstName);
                // Last name, email and address id are sent as explicit null strings, so the editor
                // finds these keys but gets null values.
                levelScreen.putExtra("LastName", (String) null);
                levelScreen.putExtra("UserEmail", (String) null);
                levelScreen.putExtra("AddressId", (String) null);

                levelScreen.putExtra("Logo", this.holder.reviews.logo);
                levelScreen.putExtra("CompanyName", this.holder.reviews.companyName);
                levelScreen.putExtra("KEY_COMPANYID", this.holder.reviews.companyId);
                levelScreen.putExtra("AppId", this.holder.reviews.appId);
                levelScreen.putExtra("bgColor", this.holder.reviews.backgroundColor);
                levelScreen.putExtra("ForeColour", this.holder.reviews.foreColour);
                levelScreen.putExtra("HeaderTextColor", this.holder.reviews.headerTextColor);
                levelScreen.putExtra("AppName", this.holder.reviews.appName);
                levelScreen.putExtra("ButtonTextColor", this.holder.reviews.buttonTextColor);
                levelScreen.putExtra("TabColor", this.holder.reviews.tabColor);
                levelScreen.putExtra("FontSize", this.holder.reviews.fontSize);
                levelScreen.putExtra("FontStyle", this.holder.reviews.fontStyle);
                levelScreen.putExtra("FontWeight", this.holder.reviews.fontWeight);
                levelScreen.putExtra("ButtonFontSize", this.holder.reviews.buttonFontSize);
                levelScreen.putExtra("ButtonFontStyle", this.holder.reviews.buttonFontStyle);
                levelScreen.putExtra("ButtonFontWeight", this.holder.reviews.buttonFontWeight);
                levelScreen.putExtra("HeaderFontSize", this.holder.reviews.headerFontSize);
                levelScreen.putExtra("HeaderFontStyle", this.holder.reviews.headerFontStyle);
                levelScreen.putExtra("HeaderFontWeight", this.holder.reviews.headerFontWeight);
                levelScreen.putExtra("LocationId", this.holder.reviews.locationId);
                levelScreen.putExtra("TitleVisible", this.holder.reviews.titleVisible);
                levelScreen.putExtra("LogoVisible", this.holder.reviews.logoVisible);
                levelScreen.putExtra("LogoVisible", this.holder.reviews.logoVisible);
                levelScreen.putExtra("LogoVisible", this.holder.reviews.logoVisible);
                // OptionName and TestOption carry the row's text, so the editor opens filled with the
                // existing review.
                levelScreen.putExtra("OptionName", rating);
                levelScreen.putExtra("TestOption", comment);
                // Started through the Reviews activity's context; the tap handler itself does not
                // finish the reviews screen.
                this.holder.reviews.startActivity(levelScreen);
            }
        }
    }
    /**
     * Loader that gives access to the Reviews activity and all the state read above.
     */
    public final Reviews.ReviewsLoader holder;
}
