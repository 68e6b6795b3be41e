/*
 * Binds a list of string maps, one per favorite place, to rows of the fav_items layout. getView
 * copies entries such as MinimumOrder, DeliveryTime, UserReview, address parts, Miles and the
 * Have* flags into the row's views. It then sets icon visibility from the flag text. A listType of
 * "Near" selects a shorter binding path without opening hours, description or kilometre
 * conversion. Each row's unfavorite icon gets a RemoveClickListener holding this adapter, the
 * row's watch list id view and its position. ConfirmRemoveListener later uses these to delete from
 * items and refresh.
 */
package app.milalor.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;
import validation.ViewUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class FavoritesAdapter extends BaseAdapter {

    /**
     * Used for the inflater, Glide loads, and as the context for the remove dialog and result
     * toasts.
     */
    public Activity activity;
    /**
     * The caller's list itself, not a copy. ConfirmRemoveListener removes entries straight from
     * it, so the caller sees the deletion too. getCount reports its size.
     */
    public ArrayList<HashMap<String, String>> items;

    /**
     * Compared case-insensitively with "Near" in getView to pick the binding path.
     */
    public String listType;
    public LayoutInflater inflater;

    public FavoritesAdapter(Activity _activity, ArrayList<HashMap<String, String>> _items, String _listType) {
        activity = _activity;
        items = _items;
        listType = _listType;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Context context = activity.getApplicationContext();

        // Image cache setup; the created maps and pool are not kept
        Collections.synchronizedMap(new HashMap<>());
        Collections.synchronizedMap(new WeakHashMap<>());

        // Uses a TempImages folder on external storage when it is mounted, otherwise the app's
        // cache dir. The folder is created if absent.
        File cacheDir;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            cacheDir = new File(
                    Environment.getExternalStorageDirectory(), "TempImages");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        Executors.newFixedThreadPool(5);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the boxed position, not the row map, so row data must be read through
     * items.get(position).
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list passes one, otherwise inflates fav_items with no parent.
     * Every child view is looked up again on each call, and every field is set again, because a
     * recycled row still shows the previous item's values.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.fav_items, null);

        TextView watchlistname = (TextView) vi.findViewById(R.id.restaurantname);
        TextView miles = (TextView) vi.findViewById(R.id.miles);
        TextView fulladdress = (TextView) vi.findViewById(R.id.address);
        TextView addressfirstname = (TextView) vi.findViewById(R.id.AppAddress);
        TextView appaddressline = (TextView) vi.findViewById(R.id.AppAddressLine1);
        final ImageView star = (ImageView) vi.findViewById(R.id.star);
        final ImageView unFavorite = (ImageView) vi.findViewById(R.id.Unfavorite);
        // In this list the unfavorite icon is always shown and the star always uses the fstar
        // image.
        unFavorite.setVisibility(View.VISIBLE);
        star.setBackgroundResource(R.drawable.fstar);
        final TextView openClose = (TextView) vi.findViewById(R.id.openclose);
        final TextView checkcoupons = (TextView) vi.findViewById(R.id.CheckCoupons);
        final TextView checkdelivery = (TextView) vi.findViewById(R.id.CheckDelivery);
        final TextView checkpickup = (TextView) vi.findViewById(R.id.CheckPickUp);
        final TextView checktables = (TextView) vi.findViewById(R.id.CheckTables);
        final ImageView thumb_image = (ImageView) vi.findViewById(R.id.imageView1);
        final TextView appID = (TextView) vi.findViewById(R.id.appid);
        final TextView companyId = (TextView) vi.findViewById(R.id.companyid);
        final TextView imgTxt = (TextView) vi.findViewById(R.id.imgtxt);
        final TextView watchlistid = (TextView) vi.findViewById(R.id.watchlistid);
        final TextView locationid = (TextView) vi.findViewById(R.id.locationid);
        final TextView appDescription = (TextView) vi.findViewById(R.id.appdescription);
        final TextView appCuisineTypes = (TextView) vi.findViewById(R.id.appcuisintypes);
        final ImageView pickup = (ImageView) vi.findViewById(R.id.pickup);
        final ImageView delivery = (ImageView) vi.findViewById(R.id.delivery);
        final ImageView restable = (ImageView) vi.findViewById(R.id.restable);
        final ImageView coupons = (ImageView) vi.findViewById(R.id.coupons);
        final TextView openClose2 = (TextView) vi.findViewById(R.id.openclose2);
        final TextView userReviewTxt = (TextView) vi.findViewById(R.id.userReviews);
        RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.relativeLayout1);
        final ImageView ratingbar = (ImageView) vi.findViewById(R.id.ratingbar_default2);
        // Returning true consumes every touch on the rating image. Together with
        // setFocusable(false), this makes it display only.
        ratingbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ratingbar.setFocusable(false);
        final TextView deliveryTime = (TextView) vi.findViewById(R.id.DeliveryTime);
        final TextView minimumOrder = (TextView) vi.findViewById(R.id.DeliveryMinimumOrder);
        final TextView deliveryCharge = (TextView) vi.findViewById(R.id.DeliveryCharge);
        final TextView certified_indicator = (TextView) vi.findViewById(R.id.certified);

        // The certified label and delivery charge are hidden for every row.
        certified_indicator.setVisibility(View.GONE);

        deliveryCharge.setVisibility(View.GONE);

        HashMap<String, String> watchlist = new HashMap<String, String>();
        watchlist = items.get(position);

        // An absent MinimumOrder makes the label invisible while keeping its space. Otherwise
        // Country must be present, and it picks the currency: "$" for non-India and the rupee sign
        // for India. An empty value gives INVISIBLE outside India and GONE inside it. For example,
        // "12.5" formats with "0.00" to "12.50" and shows as "Min Order", a line break, then
        // "$12.50".
        String minimum = watchlist.get("MinimumOrder");
        if (minimum == null) {
            minimumOrder.setVisibility(View.INVISIBLE);
        } else {
            if (!watchlist.get("Country").equalsIgnoreCase("India")) {
                if (watchlist.get("MinimumOrder") != null) {
                    minimumOrder.setVisibility(View.VISIBLE);

                    if (watchlist.get("MinimumOrder").toString() != null &&
                            !watchlist.get("MinimumOrder").equalsIgnoreCase("")) {
                        // parseDouble throws NumberFormatException on non-numeric text, so
                        // MinimumOrder must be a plain number here.
                        Double orderTotal = Double.parseDouble(watchlist.get("MinimumOrder").toString());
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.setMaximumFractionDigits(2);
                        String order = df.format(orderTotal);
                        minimumOrder.setText(Html.fromHtml("Min Order<br></br>$" + order));
                    } else minimumOrder.setVisibility(View.INVISIBLE);
                } else minimumOrder.setVisibility(View.INVISIBLE);
            } else {
                if (watchlist.get("MinimumOrder") != null) {
                    if (!watchlist.get("MinimumOrder").equalsIgnoreCase("")) {
                        minimumOrder.setVisibility(View.VISIBLE);
                        Double orderTotal = Double.parseDouble(watchlist.get("MinimumOrder").toString());
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.setMaximumFractionDigits(2);
                        String order = df.format(orderTotal);
                        minimumOrder.setText(Html.fromHtml("Min Order<br></br>\u20B9" + order));
                    } else minimumOrder.setVisibility(View.GONE);
                } else minimumOrder.setVisibility(View.GONE);
            }
        }

        // A non-empty DeliveryTime such as "30" shows as "Delivery Time", a line break, then "30
        // Min". Null or empty hides the label but keeps its space.
        if (watchlist.get("DeliveryTime") != null &&
                !watchlist.get("DeliveryTime").equalsIgnoreCase("") &&
                !watchlist.get("DeliveryTime").equalsIgnoreCase("")) {

            deliveryTime.setVisibility(View.VISIBLE);
            deliveryTime.setText(Html.fromHtml("Delivery Time <br></br>" +
                    watchlist.get("DeliveryTime").toString() + " Min"));
        } else deliveryTime.setVisibility(View.INVISIBLE);

        final String userId = Milalor_Home.userId;

        // Picks the star image for the review score
        if (watchlist.get("UserReview") != null) {
            // An empty or "0" score gets the empty star image. Other values are tried in order: an
            // exact whole number picks that step's image, and a value containing "N." picks the
            // half step above it. For example, "3.5" fails every earlier test, then contains "3.",
            // giving reviews070. "4" gives reviews080. A value matching no test sets no image.
            if (watchlist.get("UserReview").toString().equalsIgnoreCase("") ||
                    watchlist.get("UserReview").toString().equalsIgnoreCase("0")) {
                ratingbar.setVisibility(View.VISIBLE);
                ratingbar.setBackgroundResource(R.drawable.reviews000);
            } else {
                ratingbar.setVisibility(View.VISIBLE);
                if (watchlist.get("UserReview").toString().equalsIgnoreCase("0"))
                    ratingbar.setBackgroundResource(R.drawable.reviews000);
                else if (watchlist.get("UserReview").toString().contains("0."))
                    ratingbar.setBackgroundResource(R.drawable.reviews010);
                else if (watchlist.get("UserReview").toString().equalsIgnoreCase("1"))
                    ratingbar.setBackgroundResource(R.drawable.reviews020);
                else if (watchlist.get("UserReview").toString().contains("1."))
                    ratingbar.setBackgroundResource(R.drawable.reviews030);
                else if (watchlist.get("UserReview").toString().equalsIgnoreCase("2"))
                    ratingbar.setBackgroundResource(R.drawable.reviews040);
                else if (watchlist.get("UserReview").toString().contains("2."))
                    ratingbar.setBackgroundResource(R.drawable.reviews050);
                else if (watchlist.get("UserReview").toString().equalsIgnoreCase("3"))
                    ratingbar.setBackgroundResource(R.drawable.reviews060);
                else if (watchlist.get("UserReview").toString().contains("3."))
                    ratingbar.setBackgroundResource(R.drawable.reviews070);
                else if (watchlist.get("UserReview").toString().equalsIgnoreCase("4"))
                    ratingbar.setBackgroundResource(R.drawable.reviews080);
                else if (watchlist.get("UserReview").toString().contains("4."))
                    ratingbar.setBackgroundResource(R.drawable.reviews090);
                else if (watchlist.get("UserReview").toString().equalsIgnoreCase("5"))
                    ratingbar.setBackgroundResource(R.drawable.reviews100);
                ratingbar.setVisibility(View.VISIBLE);
            }
        } else ratingbar.setVisibility(View.INVISIBLE);

        // Shows the raw UserReview text next to the star image.
        userReviewTxt.setText(watchlist.get("UserReview"));
        // Near path: the full address is only Line1 and City joined with ", ". Line1, City, State,
        // Zip, Miles and AppIconURL must all be present, since toString is called on each.
        if (this.listType.equalsIgnoreCase("Near")) {

            String add1 = watchlist.get("Line1").toString();
            String add2 = watchlist.get("City").toString();
            final String fullAdd = add1 + ", " + add2;
            watchlistname.setText(watchlist.get("WatchListName"));
            appaddressline.setText(watchlist.get("Line1").toString());
            addressfirstname.setText(
                    watchlist.get("City").toString() + " " +
                            watchlist.get("State").toString() + " " +
                            watchlist.get("Zip").toString());
            fulladdress.setText(fullAdd);
            appID.setText(watchlist.get("AppId"));
            companyId.setText(watchlist.get("CompanyId"));
            ((RequestBuilder) Glide.with(activity).load(watchlist.get("AppIconURL").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(thumb_image);
            // The icon URL is also copied as text into imgTxt; the image itself is loaded by Glide
            // with DiskCacheStrategy.ALL.
            imgTxt.setText(watchlist.get("AppIconURL"));
            watchlistid.setText(watchlist.get("WatchListId"));
            locationid.setText(watchlist.get("LocationId"));

            checkcoupons.setText(watchlist.get("HaveCoupons"));
            checkdelivery.setText(watchlist.get("HaveDelivery"));
            checkpickup.setText(watchlist.get("HavePickUp"));
            checktables.setText(watchlist.get("HaveTables"));

            // Both branches give "<Miles> mi". For example, "1" becomes "1 mi" and "2.4" becomes
            // "2.4 mi".
            if (watchlist.get("Miles").toString().equalsIgnoreCase("1")) {
                miles.setText(watchlist.get("Miles").toString() + " mi");
            } else
                miles.setText(watchlist.get("Miles").toString() + " mi");

        } else {
            // Default path: also fills opening hours and description, and converts distance for
            // India.
            watchlistname.setText(watchlist.get("WatchListName"));

            // Joins the non-empty address parts, adding ", " after Line1, City and State. For
            // example, Line1 "12 Main St", City "Pune", an empty State and Zip "411001" give "12
            // Main St, Pune, 411001". Each part must be non-null.
            StringBuilder address = new StringBuilder();
            if (!watchlist.get("Line1").equalsIgnoreCase("")) {
                address.append(watchlist.get("Line1") + ", ");
            }
            if (!watchlist.get("City").equalsIgnoreCase("")) {
                address.append(watchlist.get("City") + ", ");
            }
            if (!watchlist.get("State").equalsIgnoreCase("")) {
                address.append(watchlist.get("State") + ", ");
            }
            if (!watchlist.get("Zip").equalsIgnoreCase("")) {
                address.append(watchlist.get("Zip"));
            }

            watchlistid.setText(watchlist.get("WatchListId"));
            appaddressline.setText(watchlist.get("Line1").toString());
            addressfirstname.setText(watchlist.get("City").toString() + " " +
                    watchlist.get("State").toString() + " " +
                    watchlist.get("Zip").toString());

            appID.setText(watchlist.get("AppId"));
            companyId.setText(watchlist.get("CompanyId"));
            ((RequestBuilder) Glide.with(activity).load(watchlist.get("AppIconURL").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)).into(thumb_image);
            imgTxt.setText(watchlist.get("AppIconURL"));
            watchlistid.setText(watchlist.get("WatchListId"));
            locationid.setText(watchlist.get("LocationId"));
            fulladdress.setText(address.toString());
            checkcoupons.setText(watchlist.get("HaveCoupons"));
            checkdelivery.setText(watchlist.get("HaveDelivery"));
            checkpickup.setText(watchlist.get("HavePickUp"));
            checktables.setText(watchlist.get("HaveTables"));
            // The CompanyHours text drives the colours below. "Open Now" (any case) turns both
            // hour labels green #00AA67, and "Closed Now" turns them red. Any other text clears
            // openClose2 and leaves openClose's colour unchanged.
            openClose.setText(watchlist.get("CompanyHours"));
            appDescription.setText(watchlist.get("Description"));

            if (openClose.getText().toString().equalsIgnoreCase("Open Now")) {
                openClose2.setText("Open Now");
                openClose2.setTextColor(Color.parseColor("#00AA67"));
                openClose.setTextColor(Color.parseColor("#00AA67"));
            } else if (ViewUtils.isTextEqual(openClose, "Closed Now")) {
                openClose2.setText("Closed Now");
                openClose2.setTextColor(Color.RED);
                openClose.setTextColor(Color.RED);
            } else {
                openClose2.setText("");
            }
            String distance = "";
            // India rows convert miles to kilometres with factor 1.60934. Miles "2" gives 3.21868,
            // formatted as "3.22 km". Other countries keep the miles text with " mi".
            if (watchlist.get("Country").equalsIgnoreCase("India")) {
                double miles1 = Double.parseDouble(watchlist.get("Miles").toString());
                double kilometers = 1.60934 * miles1;

                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                distance = df.format(kilometers) + " km";

            } else {
                if (watchlist.get("Miles").toString().equalsIgnoreCase("1")) {
                    distance = watchlist.get("Miles").toString() + " mi";
                } else
                    distance = watchlist.get("Miles").toString() + " mi";
            }
            miles.setText(distance);
        }

        // Each Have* flag was first copied into a TextView, and that text is compared with "true".
        // Coupons use ViewUtils.isTextEqual; the other three compare case-insensitively. True
        // shows the icon with its positive image. Anything else, including a missing flag, hides
        // it with GONE and sets the matching "no" image.
        if (ViewUtils.isTextEqual(checkcoupons, "true")) {
            coupons.setVisibility(View.VISIBLE);
            coupons.setBackgroundResource(R.drawable.coupons);
        } else {
            coupons.setVisibility(View.GONE);
            coupons.setBackgroundResource(R.drawable.nocoupons);
        }

        if (checkdelivery.getText().toString().equalsIgnoreCase("true")) {
            delivery.setVisibility(View.VISIBLE);
            delivery.setBackgroundResource(R.drawable.delivery);
        } else {
            delivery.setVisibility(View.GONE);
            delivery.setBackgroundResource(R.drawable.nodelivery);
        }

        if (checkpickup.getText().toString().equalsIgnoreCase("true")) {
            pickup.setVisibility(View.VISIBLE);
            pickup.setBackgroundResource(R.drawable.pickup);
        } else {
            pickup.setVisibility(View.GONE);
            pickup.setBackgroundResource(R.drawable.nopickup);
        }

        if (checktables.getText().toString().equalsIgnoreCase("true")) {
            restable.setVisibility(View.VISIBLE);
            restable.setBackgroundResource(R.drawable.table);
        } else {
            restable.setVisibility(View.GONE);
            restable.setBackgroundResource(R.drawable.notable);
        }

        // A fresh listener is made on every bind. This matters because a recycled view must point
        // at the current row's id view and position, not those of the item it showed before.
        unFavorite.setOnClickListener(new RemoveClickListener(
                this, watchlistid, position
        ));
        return vi;

    }

}
