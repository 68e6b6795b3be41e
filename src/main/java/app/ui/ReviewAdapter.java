/*
 * List adapter that binds each review map to a review_items row. A row shows the app name, review
 * text, a rating image chosen from the rating string, a "month/day  time" stamp, city and state, a
 * Base64 app icon scaled to 200 by 200, and an optional Base64 review image. Several ids and links
 * are written into text views and read back from them. Each bind installs read more and read less
 * handlers that expand or collapse the comment and swap which review image view is visible.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserReviewProfile;

import java.util.ArrayList;
import java.util.HashMap;

public class ReviewAdapter extends BaseAdapter{

	/**
	 * Each instance keeps the inflater its constructor set.
	 */
	public LayoutInflater inflater;
	public ArrayList<HashMap<String, String>> items =  
			new ArrayList<HashMap<String, String>>();

 
	/**
	 * Overwritten with the current row's map on every getView call, so it holds whichever row was
	 * bound last; the click handlers read views, not this field.
	 */
	public HashMap<String, String> tableDetails;
 
	public Activity activity;
 
	/**
	 * Only the activity and the review list are kept, and the list is held by reference, not
	 * copied.
	 */
	public ReviewAdapter(UserReviewProfile reviewProfile, ArrayList<HashMap<String, String>> reviews, 
			String userid,final ListView reviewlist, String imagepath)
		{
    
    activity = reviewProfile;
    items = reviews;
    inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the review map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View view = convertView;
		// Recycled rows keep their old text, visibility and listeners, which is why the fields are
		// set again below on each bind.
		if (convertView == null) {
			view = inflater.inflate(R.layout.review_items, null);
		}
		final TextView name = (TextView) view.findViewById(R.id.UserName);
		final TextView comment = (TextView) view.findViewById(R.id.UserComment);
		final TextView readmore = (TextView) view.findViewById(R.id.readmore);
		final TextView readless = (TextView) view.findViewById(R.id.readless);
		final TextView createddateTime = (TextView) view.findViewById(R.id.CreatedDateandTime);
		final ImageView imageview = (ImageView) view.findViewById(R.id.imageView1);
		final ImageView imageviews = (ImageView) view.findViewById(R.id.imageView2);
		final ImageView reviewImage = (ImageView) view.findViewById(R.id.userReviewImage);
		final TextView review_image = (TextView) view.findViewById(R.id.reviewimage);
		final TextView user_imagelink = (TextView) view.findViewById(R.id.Useridimage);
		final TextView statecity = (TextView) view.findViewById(R.id.statecity);
		final ImageView default_rating = (ImageView) view.findViewById(R.id.ratingbar_default1);
		final TextView userRating = (TextView) view.findViewById(R.id.userRating);
		final TextView locationid = (TextView) view.findViewById(R.id.locationid);
		final TextView restaurantname = (TextView) view.findViewById(R.id.restaurantname);
		final TextView appid = (TextView) view.findViewById(R.id.appid);
		final TextView userid = (TextView) view.findViewById(R.id.Userid1);
		
		default_rating.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// return false if you want to enable clicks.
				// return true if you want disable all events interaction from user.
				return true;
			}
		});
        // Also kept out of focus handling, so together with the touch handler the rating image is
        // display-only.
        default_rating.setFocusable(false);
		// setting values in list view
		tableDetails = new HashMap<String, String>();
		tableDetails = items.get(position);
		
		// The map must carry this key: a missing one gives null, and toString then throws before
		// the try below is reached.
		String CreatedDateTime = tableDetails.get("ReviewCreatedDateTime").toString();
		
		try {
			// Characters 5-6 are taken as the month, 8-9 as the day and 11-15 as the time, so text
			// shaped like yyyy-MM-ddTHH:mm:ss shows as "MM/dd  HH:mm". Shorter text throws and
			// leaves the stamp blank.
			String month = CreatedDateTime.substring(5, 7);
			String day = CreatedDateTime.substring(8, 10);
			createddateTime.setText(month+"/"+day+"  "+CreatedDateTime.substring(11, 16));
		} catch(Exception e) {
			createddateTime.setText("");
		}
		name.setText(tableDetails.get("AppName"));
		comment.setText(tableDetails.get("KEY_REVIEWTEXT"));
		userid.setText(tableDetails.get("UserId"));
		user_imagelink.setText(tableDetails.get("AppIcon"));
		review_image.setText(tableDetails.get("ReviewImageUrl"));
		locationid.setText(tableDetails.get("LocationId"));
		restaurantname.setText(tableDetails.get("AppName"));
		appid.setText(tableDetails.get("AppId"));

		
			// An empty rating hides the image and leaves the text as the recycled row had it.
			default_rating.setVisibility(View.GONE);
			// The rating key must be present as well, or toString throws; only a non-empty value
			// reaches the image choice below.
			if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("")||tableDetails.get("KEY_REVIEWSRATING").toString()==null){

			}else{
				userRating.setText(tableDetails.get("KEY_REVIEWSRATING").toString());
				// Whole numbers match exactly and fractions match by the "N." they contain,
				// checked in this order. For example, "2.5" fails the 0, 0., 1, 1. and 2 tests and
				// takes reviews050. A value matching none, such as "5.0", keeps whatever
				// background the view already had.
				if (tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("0")) {

					default_rating.setBackgroundResource(R.drawable.reviews000);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().contains("0.")){
					default_rating.setBackgroundResource(R.drawable.reviews010);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("1")){
					default_rating.setBackgroundResource(R.drawable.reviews020);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().contains("1.")){
					default_rating.setBackgroundResource(R.drawable.reviews030);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("2")){
					default_rating.setBackgroundResource(R.drawable.reviews040);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().contains("2.")){
					default_rating.setBackgroundResource(R.drawable.reviews050);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("3")){
					default_rating.setBackgroundResource(R.drawable.reviews060);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().contains("3.")){
					default_rating.setBackgroundResource(R.drawable.reviews070);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("4")){
					default_rating.setBackgroundResource(R.drawable.reviews080);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().contains("4.")){
					default_rating.setBackgroundResource(R.drawable.reviews090);
				}else if(tableDetails.get("KEY_REVIEWSRATING").toString().equalsIgnoreCase("5")){
					default_rating.setBackgroundResource(R.drawable.reviews100);
				}

				default_rating.setVisibility(View.VISIBLE);
			}
		
		final Bitmap bitmap;
		// setText turns a missing AppIcon into empty text, so such rows fall back to the imgo
		// drawable; otherwise the text must be Base64 image data.
		if(user_imagelink.getText().toString().equalsIgnoreCase(""))
		{
			imageview.setVisibility(View.VISIBLE);
			bitmap = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.imgo );
		}else{
			imageview.setVisibility(View.VISIBLE);
			final byte[] decodedString = Base64.decode(user_imagelink.getText().toString(), Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
		}
		// Both image sources are forced to 200 by 200 with filtering, ignoring aspect ratio.
		final Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
		imageview.setImageBitmap(scaled);
		
		System.out.println("reviewimage1 "+ review_image.getText().toString()+" length "+review_image.getText().toString().length());
		// The decoded review image fills both the inline view and the second view that read more
		// reveals.
		if(review_image.getText().toString().equalsIgnoreCase("")) {
			reviewImage.setVisibility(View.GONE);
		}else{
			reviewImage.setVisibility(View.VISIBLE);
			byte[] decodedString = Base64.decode(review_image.getText().toString(), Base64.DEFAULT);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			reviewImage.setImageBitmap(decodedByte);
			imageviews.setImageBitmap(decodedByte);
		}
		// City and State must both be present; they are joined with a single space.
		statecity.setText(tableDetails.get("City").toString()+" "+tableDetails.get("State").toString());

		// The expander appears only past 70 characters; the short branch leaves read less as the
		// recycled row had it.
		if((comment.getText().toString().length() > 70)) {
			readmore.setVisibility(View.VISIBLE);
			readless.setVisibility(View.GONE);
		}
		else{
			readmore.setVisibility(View.GONE);
		}
		// Acts only when the comment currently lays out as exactly two lines. It then swaps to
		// read less, hides the inline image, shows the second view unless the review image text is
		// the literal "null", and lifts the line limit.
		readmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				if (comment.getLineCount() == 2){
					readmore.setVisibility(View.GONE);
					readless.setVisibility(View.VISIBLE);
					reviewImage.setVisibility(View.GONE);
					System.out.println("REVIEW IMAGE "+review_image.getText().toString());
					if(review_image.getText().toString().equalsIgnoreCase("null")){
						System.out.println("If");
						imageviews.setVisibility(View.GONE);
					}else{
						System.out.println("else");
						imageviews.setVisibility(View.VISIBLE);
					}
					comment.setMaxLines(Integer.MAX_VALUE);
				}
           }
		});
		// Collapses the comment back to two lines and restores the inline review image, making it
		// visible even on rows where it had been hidden as empty.
		readless.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				readmore.setVisibility(View.VISIBLE);
				readless.setVisibility(View.GONE);
				reviewImage.setVisibility(View.VISIBLE);
				imageviews.setVisibility(View.GONE);
				comment.setMaxLines(2);
		   }
		});
	return view;
	}
}
