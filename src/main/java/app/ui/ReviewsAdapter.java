/*
 * Binds a list of review records, each a string map, into rows that show the reviewer, comment,
 * date, star image, location and optional photos. getView reuses a recycled row through the
 * ViewHolder kept in its tag, fills it from the map at that position and loads the avatar and
 * review images with Glide. It also wires two click handlers: the avatar opens the reviewer's
 * profile screen, and read more switches the comment between four lines and full length. Some
 * holder TextViews carry values such as image URLs and the reviewer id so that later steps can
 * read them back.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.Reviews;
import zenriMex.MilaLor.UI2.UserReviewProfile;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import validation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewsAdapter extends BaseAdapter {
    public Activity activity;
    public String userId;
    public String firstName;

    /**
     * Row data. Each map must hold CreatedDateTime, Rating, City and State, because those values
     * are dereferenced with toString() and a missing key would throw.
     */
    public ArrayList<HashMap<String, String>> reviews = new ArrayList();

    public LayoutInflater inflater = null;
    public boolean expanded = false;

    /**
     * The inflater is fetched once from the activity's system services and reused for every row.
     * The list is stored by reference as given.
     */
    public ReviewsAdapter(Reviews a, ArrayList<HashMap<String, String>> reviews, String userId, ListView listview, String firstName) {

        activity = a;
        this.reviews = reviews;
        this.userId = userId;
        this.firstName = firstName;

        inflater = (LayoutInflater) activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return reviews.size();
    }

    /**
     * Returns the position itself rather than the review map, so code that needs the data must
     * index reviews directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips findViewById. userImageUrl,
     * reviewImageUrl and reviewerId hold data for later steps as well as for display.
     */
    public static class ViewHolder {

        public TextView userName, comment, readMoreView, readLessView, dateTime, userImageUrl, reviewImageUrl, location, userRating, reviewerId;
        public ImageView avatarView, reviewImageView, ratingImageView;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder holder;
        // Only a freshly inflated row builds a holder. A recycled convertView brings its holder
        // back from the tag, so every field below must be rewritten or the previous review's
        // values would show.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.review_items, null);
            holder = new ViewHolder();
            holder.userName = (TextView) vi.findViewById(R.id.UserName);
            holder.comment = (TextView) vi.findViewById(R.id.UserComment);
            holder.readMoreView = (TextView) vi.findViewById(R.id.readmore);
            holder.readLessView = (TextView) vi.findViewById(R.id.readless);
            holder.dateTime = (TextView) vi.findViewById(R.id.CreatedDateandTime);
            holder.avatarView = (ImageView) vi.findViewById(R.id.imageView1);
            holder.reviewImageView = (ImageView) vi.findViewById(R.id.userReviewImage);
            holder.userImageUrl = (TextView) vi.findViewById(R.id.Useridimage);
            holder.reviewImageUrl = (TextView) vi.findViewById(R.id.reviewimage);
            holder.location = (TextView) vi.findViewById(R.id.statecity);

            holder.ratingImageView = (ImageView) vi.findViewById(R.id.ratingbar_default1);
            holder.userRating = (TextView) vi.findViewById(R.id.userRating);
            holder.reviewerId = (TextView) vi.findViewById(R.id.Userid1);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        HashMap<String, String> result = new HashMap<>();

        result = reviews.get(position);
        // This key must be present; only a value that is too short is handled by the catch below.
        String creadatetime = result.get("CreatedDateTime").toString();
        try {
            // Expects a timestamp laid out as year-month-day and then time. Indices 5 to 7 give
            // the month, 8 to 10 the day and 11 to 16 the hours and minutes, printed as MM/dd
            // HH:mm. A string shorter than 16 characters throws, and the date is left blank.
            String Month = creadatetime.substring(5, 7);
            String DD = creadatetime.substring(8, 10);
            String HH = creadatetime.substring(11, 16);

            holder.dateTime.setText(new StringBuilder().append(Month).append("/").append(DD).append("  ").append(HH).toString());
        } catch (Exception ex) {
            holder.dateTime.setText("");
        }

        holder.userName.setText(result.get("UserName"));
        holder.comment.setText(result.get("Description"));
        holder.reviewerId.setText(result.get("UserId"));
        holder.userImageUrl.setText(result.get("UserImageUrl"));
        holder.reviewImageUrl.setText(result.get("ReviewImageUrl"));

        // Hidden first so that a recycled row from a rated review shows no stars when this review
        // has none.
        holder.ratingImageView.setVisibility(View.GONE);
        if (!result.get("Rating").toString().equalsIgnoreCase("")) {
            if (result.get("Rating") != null) {

                // The first test goes through FormatUtils.setTextAndGetMapValue with the rating,
                // the userRating view, the map and the key, and its result is compared with "0".
                // After that, whole numbers match by equality and fractions by their leading digit
                // and dot, giving eleven images in half steps: "3" maps to reviews060 and "3.5" to
                // reviews070. "3.0" also takes the fraction image, and a value matching no branch
                // keeps the background the view already had.
                if (FormatUtils.setTextAndGetMapValue(result.get("Rating"), holder.userRating, result, "Rating")
                        .toString().equalsIgnoreCase("0")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews000);
                } else if (result.get("Rating").toString().contains("0.")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews010);
                } else if (result.get("Rating").toString().equalsIgnoreCase("1")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews020);
                } else if (result.get("Rating").toString().contains("1.")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews030);
                } else if (result.get("Rating").toString().equalsIgnoreCase("2")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews040);
                } else if (result.get("Rating").toString().contains("2.")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews050);
                } else if (result.get("Rating").toString().equalsIgnoreCase("3")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews060);
                } else if (result.get("Rating").toString().contains("3.")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews070);
                } else if (result.get("Rating").toString().equalsIgnoreCase("4")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews080);
                } else if (result.get("Rating").toString().contains("4.")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews090);
                } else if (result.get("Rating").toString().equalsIgnoreCase("5")) {
                    holder.ratingImageView.setBackgroundResource(R.drawable.reviews100);
                }

                holder.ratingImageView.setVisibility(View.VISIBLE);
            }
        }

        // The check reads the TextView that was just bound, so the avatar choice follows exactly
        // what was written from the map.
        boolean userimageurlnull = ViewUtils.isTextEqual(holder.userImageUrl, "");
        if (userimageurlnull) {
            holder.avatarView.setVisibility(View.VISIBLE);
            holder.avatarView.setBackgroundResource(R.drawable.imgo);
            // With no URL, a placeholder background is set and a null load is made into the view,
            // so the recycled view does not keep the previous reviewer's picture.
            Glide.with(this.activity).load((String) null).into(holder.avatarView);
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(holder.userImageUrl.getText().toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.avatarView);
        }

        System.out.println(new StringBuilder().append("ALEX1 ").append(holder.reviewImageUrl.getText().toString()).toString());
        // An empty review image URL sets the photo view to GONE, which removes it from the layout.
        if (holder.reviewImageUrl.getText().toString().equalsIgnoreCase("")) {
            holder.reviewImageView.setVisibility(View.GONE);
        } else {
        holder.reviewImageView.setVisibility(View.VISIBLE);
        String url = holder.reviewImageUrl.getText().toString();

        Glide.with(this.activity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.reviewImageView);
        }

        // Joins city and state with a single space; both keys must be present in the map.
        holder.location.setText(new StringBuilder().append(result.get("City").toString()).append(" ").append(result.get("State").toString()).toString());

        // A new listener is set on every bind, replacing the one from the row's earlier use. It
        // reads the holder's views when clicked, so it sends whatever the row shows at that
        // moment.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                System.out.println(new StringBuilder().append("ReviewUserId ").append(holder.reviewerId.getText().toString()).toString());
                Intent i = new Intent(activity, UserReviewProfile.class);

                FormatUtils.putExtraText(holder.userName, i, "UserName");
                FormatUtils.putExtraText(holder.location, i, "City");
                FormatUtils.putExtraText(holder.userImageUrl, i, "UserImageUrl");
                FormatUtils.putExtraText(holder.reviewerId, i, "KEY_REVIEWPROVIDERID");
                // UserId and FirstName are the viewing user's values passed to the adapter, not
                // the reviewer's. The reviewer's id travels as KEY_REVIEWPROVIDERID.
                i.putExtra("UserId", userId);
                i.putExtra("FirstName", firstName);

                activity.startActivity(i);

            }
        });

        // Comments longer than 70 characters get a read more control, and shorter ones hide it. A
        // 71-character comment shows it, while a 70-character comment does not.
        if (holder.comment.getText().toString().length() > 70) {
            holder.readMoreView.setVisibility(View.VISIBLE);
            holder.readLessView.setVisibility(View.GONE);
        } else {
            holder.readMoreView.setVisibility(View.GONE);
        }

        holder.readMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expansion state is stored in the comment view's tag, where null or false means
                // collapsed. Expanding removes the line limit and sets the control to INVISIBLE,
                // which keeps its space. Collapsing restores four lines with an end ellipsis.
                boolean rowExpanded = Boolean.TRUE.equals(holder.comment.getTag());
                if (rowExpanded) {

                    holder.comment.setMaxLines(4);
                    holder.comment.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    holder.readMoreView.setVisibility(View.INVISIBLE);
                    holder.comment.setMaxLines(Integer.MAX_VALUE);
                    holder.comment.setEllipsize(null);
                }

                // Flips the stored state so the next click takes the other branch.
                holder.comment.setTag(!rowExpanded);

            }
        });

        return vi;

    }

}
