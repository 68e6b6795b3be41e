/*
 * Binds one review map per row of a list: reviewer name, quoted description, creation date, a
 * star-rating drawable and a profile picture. The adapter reads the caller's list of maps, whose
 * keys are UserName, Description, CreatedDateTime, UserRating and UserImageUrl, and getView fills
 * a recycled or new row from the map at that position. Because rows are reused through
 * convertView, every bind sets or resets each view it touches: the rating background, the picture,
 * both description views and the click listener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.DriversProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class DriverCommentsAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * The empty list is replaced in both constructors by the caller's list reference, not a copy,
     * so changes the caller makes appear after the adapter is told to refresh.
     */
    public ArrayList<HashMap<String, String>> reviews = new ArrayList<HashMap<String, String>>();
    public DriverCommentsAdapter(Activity a, ArrayList<HashMap<String, String>> reviews) {
        activity = a;
        this.reviews = reviews;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Same body as the first constructor; DriversProfile must be an Activity for the assignment to
     * compile.
     */
    public DriverCommentsAdapter(DriversProfile a, ArrayList<HashMap<String, String>> reviews) {
        activity = a;
        this.reviews = reviews;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return reviews.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the review map, so code that needs the review must index the
        // reviews list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Inflates only when no recycled view is offered; a reused row keeps its old contents
        // until the steps below overwrite them.
        if (convertView == null)
            vi = inflater.inflate(R.layout.drivers_user_comments, null);

        TextView user = (TextView) vi.findViewById(R.id.driversName);
        final TextView reviewsText1 = (TextView) vi.findViewById(R.id.Description); // Reviews
        final TextView reviewsText1a = (TextView) vi.findViewById(R.id.Description1); // Reviews
        TextView reviewed = (TextView) vi.findViewById(R.id.userreviewed);
        final ImageView userPic = (ImageView) vi.findViewById(R.id.driversimage); // user Pic

        ImageView ratingimg = (ImageView) vi.findViewById(R.id.ratingbar_default);


        // The new map is discarded at once; this local shadows the list field, so from here on
        // reviews means this row's map and this.reviews the list.
        HashMap<String, String> reviews = new HashMap<String, String>();
        reviews = this.reviews.get(position);

        // The returned value, cast to String, only decides the empty-or-quoted branch below; the
        // quoted text itself is read from the map again.
        String description = (String) FormatUtils.setTextAndGetMapValue(reviews.get("UserName"), user, reviews, "Description");

        // An empty description blanks both description views. Otherwise both get the same text
        // wrapped in double quotes.
        if (description.toString().equalsIgnoreCase("")) {
            reviewsText1.setText("");
            reviewsText1a.setText("");
        }
        else {
            reviewsText1.setText("\""+reviews.get( "Description").toString()+"\"");
            reviewsText1a.setText("\""+reviews.get( "Description").toString()+"\"");
        }

        // Requires a value of at least ten characters starting with yyyy-MM-dd, and keeps only
        // that date part, dropping any time that follows.
        String myOriginalDate = (reviews.get("CreatedDateTime")).toString().substring(0,10);
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate = null;
        try {
            // Reformats the parsed date as month/day/year. On a ParseException formattedDate stays
            // null, and setText(null) leaves the date view empty.
            formattedDate = targetFormat.format(originalFormat.parse(myOriginalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        reviewed.setText(formattedDate);

        // Ratings map to eleven drawables in half-star steps. A whole number n (or n.00) picks step 2n, and
        // any other value containing "n." picks step 2n+1. For example, "3" gives reviews060 and "3.5"
        // gives reviews070. The contains checks match anywhere in the string, so the order of the
        // chain decides the result.
        ratingimg.setBackgroundResource(0);
        // A null or empty rating skips the chain, leaving the background cleared by the reset
        // above.
        if ((reviews.get("UserRating") != null) && (!reviews.get("UserRating").equalsIgnoreCase("")))
        {
            int imageId = 0;
            if ((reviews.get("UserRating")).toString().equalsIgnoreCase("0") || (reviews.get("UserRating")).toString().equalsIgnoreCase("0.00"))
            {
                imageId = R.drawable.reviews000;
            }
            else if ((reviews.get("UserRating")).toString().contains("0.")) {
                imageId = R.drawable.reviews010;
            }
            else if ((reviews.get("UserRating")).toString().equalsIgnoreCase("1") || (reviews.get("UserRating")).toString().equalsIgnoreCase("1.00"))
            {
                imageId = R.drawable.reviews020;
            }
            else if ((reviews.get("UserRating")).toString().contains("1.")) {
                imageId = R.drawable.reviews030;
            }
            else if ((reviews.get("UserRating")).toString().equalsIgnoreCase("2") || (reviews.get("UserRating")).toString().equalsIgnoreCase("2.00"))
            {
                imageId = R.drawable.reviews040;
            }
            else if ((reviews.get("UserRating")).toString().contains("2.")) {
                imageId = R.drawable.reviews050;
            }
            else if ((reviews.get("UserRating")).toString().equalsIgnoreCase("3") || (reviews.get("UserRating")).toString().equalsIgnoreCase("3.00"))
            {
                imageId = R.drawable.reviews060;
            }
            else if ((reviews.get("UserRating")).toString().contains("3.")) {
                imageId = R.drawable.reviews070;
            }
            else if ((reviews.get("UserRating")).toString().equalsIgnoreCase("4") || (reviews.get("UserRating")).toString().equalsIgnoreCase("4.00"))
            {
                imageId = R.drawable.reviews080;
            }
            else if ((reviews.get("UserRating")).toString().contains("4.")) {
                imageId = R.drawable.reviews090;
            }
            else if ((reviews.get("UserRating")).toString().equalsIgnoreCase("5") ||
                    (reviews.get("UserRating")).toString().equalsIgnoreCase("5.00"))    {
                imageId = R.drawable.reviews100;
            }

            // an unrecognised rating leaves the background cleared
            if (imageId != 0)
                ratingimg.setBackgroundResource(imageId);
        }

        // A non-empty URL is loaded by Glide, which caches both the fetched and the resized image
        // on disk; an empty or null URL shows the placeholder background instead.
        if (reviews.get("UserImageUrl") != null) {
            if (!reviews.get("UserImageUrl").toString().equalsIgnoreCase("")) {
                userPic.setVisibility(View.VISIBLE);
                Glide.with(activity)
                        .load(reviews.get("UserImageUrl").toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userPic);
            }
            else {
                userPic.setVisibility(View.VISIBLE);
                // Clearing cancels any load still aimed at this recycled ImageView, so a picture
                // from an earlier row cannot arrive after the placeholder is set.
                Glide.with(activity).clear(userPic);
                userPic.setBackgroundResource(R.drawable.imgo);
            }
        }
        else {
            // Unlike the empty-URL branch, visibility is left as the recycled view had it.
            Glide.with(activity).clear(userPic);
            userPic.setBackgroundResource(R.drawable.imgo);
        }


        // Tapping a row hides Description and shows Description1, which holds the same text.
        // Each bind shows Description again.
        reviewsText1.setVisibility(View.VISIBLE);
        reviewsText1a.setVisibility(View.GONE);
        // A new listener is attached on every bind and captures this row's two description views,
        // so a recycled row never toggles the views of an earlier position.
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewsText1.setVisibility(v.GONE);
                reviewsText1a.setVisibility(v.VISIBLE);
            }
        });
        return vi;
    }

}
