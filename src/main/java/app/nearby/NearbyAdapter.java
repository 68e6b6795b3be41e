/*
 * Turns a list of restaurant records into scrollable list rows, each showing the restaurant's
 * name, address, rating, services, fees and distance. onCreateViewHolder inflates one row layout
 * and NearbyViewHolder looks up its views once; onBindViewHolder then fills them for a given
 * position and attaches an OrderClickListener that receives both the adapter and the holder.
 * Binding copies raw values such as status flags into the holder's text views first, and later
 * steps read those texts back, so the order of steps inside the bind matters. Binding also writes
 * the current row's country into the shared AppState singleton. Money and distance formats follow
 * that country: "India" gets rupees and kilometres, and every other value gets dollars and miles.
 */
package app.nearby;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import zenriMex.MilaLor.LocalZest.R;

import app.model.RestaurantInfo;
import app.ui.AppState;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter with no type argument, so onCreateViewHolder returns the
 * base ViewHolder type and onBindViewHolder has to cast it back to NearbyViewHolder.
 */
public class NearbyAdapter extends RecyclerView.Adapter {
    /**
     * Stored by reference from the constructor. getItemCount reports its size and onBindViewHolder
     * indexes into it by adapter position, so it must be non-null and its size must match what
     * RecyclerView was last told.
     */
    public List<RestaurantInfo>restaurants;
    /**
     * Context for Glide requests, colour resources and the connectivity service looked up by
     * isOnline.
     */
    public Activity activity;
    /**
     * Neither the constructor nor binding assigns these, so they stay null until code outside this
     * class sets them.
     */
    public String cityName, stateName, countryName, zipCode;
    /**
     * The signed-in user, loaded by OrderClickListener and ConfirmClickListener when a row is opened.
     */
    public String firstName, lastName, userEmail, userId;
    /**
     * Holds one inflated row. Each view is looked up once when the row is created, so recycled
     * rows are rebound without further findViewById calls.
     */
    public class NearbyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, cuisineText, descriptionText;
        public TextView line1Text, line2Text;
        public TextView cityText, stateText, zipText;
        public TextView latText, longitudeText;
        public TextView contactText;
        public TextView milesText;
        public TextView addressText;
        public TextView appIdText;
        public TextView companyIdText;
        public TextView companyNameText;
        public TextView openCloseText;
        public TextView openClose2Text;
        public TextView imageTitleText;
        public TextView deliveryStatus;
        public TextView pickUpStatus;
        public TextView tablesStatus;
        public TextView shippingStatus;
        public TextView driversStatus;
        public TextView cateringStatus;
        public TextView couponsStatus;
        public ImageView logoImage;
        public TextView reviewsText;
        public ImageView ratingImage;
        public ImageView deliveryIcon, pickUpIcon, tableIcon, shippingIcon;
        public TextView deliveryLabel, pickUpLabel, tableLabel, shippingLabel;
        public RelativeLayout rootLayout;
        public TextView appAddressText;
        public TextView appAddressLine1Text;
        public TextView locationCountText;
        public ImageView deliveryBadge, pickUpBadge, tableBadge, couponsBadge;
        public ImageView thirdPartyIcon;
        public ImageView certifiedIcon;
        public TextView certifiedText;
        public ImageView cateringIcon;
        public TextView certificateText;
        public TextView deliveryFeeText;
        public TextView minOrderText;
        public TextView locationIdText;
        public TextView discountText;
        public TextView discountCodeText;
        public TextView deliveryTimeText;
        public TextView deliveryChargeText;
        public TextView deliveryChargeLabel;
        public TextView priceRangeText;
        public TextView holidayStatusText;
        public TextView countryText;
        public TextView unavailableText;
        public ImageView unavailableImage;
        /**
         * Every id must exist in the nearby_items layout. A missing id leaves the field null, and
         * the bind then fails when it writes to that field.
         */
        public NearbyViewHolder(View view) {
            super(view);
            nameText=view.findViewById(R.id.restaurantname);
            couponsStatus = view.findViewById(R.id.CheckCoupons);
            deliveryStatus = view.findViewById(R.id.CheckDelivery);
            pickUpStatus = view.findViewById(R.id.CheckPickUp);
            tablesStatus = view.findViewById(R.id.CheckTables);
            shippingStatus = view.findViewById(R.id.CheckShipping);
            driversStatus = view.findViewById(R.id.CheckDrivers);
            cateringStatus = view.findViewById(R.id.Checkcatering);
            contactText = view.findViewById(R.id.contactno);
            openCloseText = view.findViewById(R.id.openclose);
            milesText = view.findViewById(R.id.miles);
            addressText = view.findViewById(R.id.address);
            appAddressText = view.findViewById(R.id.AppAddress);
            appAddressLine1Text = view.findViewById(R.id.AppAddressLine1);
            TextView searchCompanyId = view.findViewById(R.id.searchcomapnyid);
            ImageView star = view.findViewById(R.id.star);
            logoImage = view.findViewById(R.id.imageView1);
            appIdText=view.findViewById(R.id.appid);
            companyIdText=view.findViewById(R.id.companyid);
            companyNameText=view.findViewById(R.id.companyName);
            imageTitleText = view.findViewById(R.id.imgtxt);
            locationIdText = view.findViewById(R.id.locationid);
            descriptionText = view.findViewById(R.id.appdescription);
            cuisineText = view.findViewById(R.id.appcuisintypes);
            reviewsText = view.findViewById(R.id.userReviews);
            deliveryFeeText = view.findViewById(R.id.deliveryMin);
            TextView viewOnly = view.findViewById(R.id.ViewOnlyText);
            openClose2Text = view.findViewById(R.id.openclose2);
            locationCountText = view.findViewById(R.id.locationcount);
            holidayStatusText= view.findViewById(R.id.holidaystatus);
            discountText = view.findViewById(R.id.discount);
            discountCodeText = view.findViewById(R.id.discountCouponCode);
            deliveryIcon = view.findViewById(R.id.deliveryImage);
            pickUpIcon = view.findViewById(R.id.pickUpImage);
            shippingIcon = view.findViewById(R.id.shippingImage);
            tableIcon = view.findViewById(R.id.tableImage);
            deliveryLabel = view.findViewById(R.id.deliveryTxt);
            pickUpLabel = view.findViewById(R.id.pickUpTxt);
            shippingLabel = view.findViewById(R.id.shippingTxt);
            tableLabel = view.findViewById(R.id.tableTxt);
            rootLayout = view.findViewById(R.id.relativeLayout1);
            pickUpBadge =view.findViewById(R.id.pickup);
            deliveryBadge = view.findViewById(R.id.delivery);
            tableBadge = view.findViewById(R.id.restable);
            couponsBadge = view.findViewById(R.id.coupons);
            ImageView viewOnly1 = view.findViewById(R.id.viewOnly);
            thirdPartyIcon =view.findViewById(R.id.thirdpartyImage);
            cateringIcon =view.findViewById(R.id.cateringimage);
            cityText = view.findViewById(R.id.city);
            stateText = view.findViewById(R.id.state);
            line1Text = view.findViewById(R.id.line1);
            line2Text = view.findViewById(R.id.line2);
            zipText = view.findViewById(R.id.zip);
            latText = view.findViewById(R.id.lat);
            longitudeText = view.findViewById(R.id.longitude);
            ratingImage =view.findViewById(R.id.ratingbar_default2);
            certifiedIcon =view.findViewById(R.id.certifiedstar);
            certifiedText=view.findViewById(R.id.certified);
            certificateText =view.findViewById(R.id.certificateValue);
            minOrderText = view.findViewById(R.id.DeliveryMinimumOrder);
            deliveryTimeText = view.findViewById(R.id.DeliveryTime);
            deliveryChargeText = view.findViewById(R.id.DeliveryCharge);
            LinearLayout deliveryMin =view.findViewById(R.id.DeliveryMinimumTime);
            deliveryChargeLabel = view.findViewById(R.id.Deliverychargetxt);
            priceRangeText = view.findViewById(R.id.pricerange);
            countryText = view.findViewById(R.id.countryName);
            unavailableText = view.findViewById(R.id.UnavailableText);
            unavailableImage = view.findViewById(R.id.UnavailableImg);
        }
    }
    /**
     * Takes a FragmentActivity but keeps it as a plain Activity, which is all that Glide.with and
     * getResources need here.
     */
    public NearbyAdapter(FragmentActivity activity, List<RestaurantInfo> restaurants) {
        this.restaurants=restaurants;
        this.activity=activity;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context so the row gets the parent's layout parameters.
        // Passing false leaves attaching the view to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nearby_items, parent, false);
        return new NearbyViewHolder(itemView);
    }
    /**
     * Static helper that takes the adapter only to reach its activity. It returns true as soon as
     * one check finds a connection: Wi-Fi first, then mobile, then whichever network is active. It
     * returns false when all three are missing or disconnected.
     */
    public static boolean isOnline(NearbyAdapter holder) {
        ConnectivityManager cm = (ConnectivityManager) holder.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no network of that type, which is why
        // each result is null-checked before isConnected.
        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }
        // Last check, for connections that are neither Wi-Fi nor mobile, such as Ethernet.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    /**
     * Runs for every row that scrolls into view, often on a recycled holder. Any view this method
     * does not write again keeps the value from the previous restaurant shown in that holder.
     * Several steps write AppState.countryName, each time from info.country of the current row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always succeeds because onCreateViewHolder only ever creates NearbyViewHolder
        // instances.
        NearbyViewHolder viewHolder = (NearbyViewHolder) holder;
        RestaurantInfo info=restaurants.get(position);
        // A null review hides the rating image and leaves its background as it was.
        if(info.userReview!=null) {
            // An empty review or "0" goes to the else branch below, which shows the zero-star
            // drawable.
            if(!info.userReview.equalsIgnoreCase("")&&!info.userReview.toString().equalsIgnoreCase("0")) {
                // Each non-empty review also hides the image. The background chosen below is still
                // applied to the hidden view.
                viewHolder.ratingImage.setVisibility(View.INVISIBLE);
                if(!info.userReview.toString().equalsIgnoreCase("0")){
                    // Tests run in order and stop at the first match. "contains" catches
                    // fractional values and "equalsIgnoreCase" catches whole ones. Example: "2.5"
                    // fails "0.", "1", "1." and "2", then matches "2." and gets reviews050. "0.5"
                    // matches the first test and gets reviews010.
                    if(info.userReview.toString().contains("0."))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews010);
                    else if(info.userReview.toString().equalsIgnoreCase("1"))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews020);
                    else if(info.userReview.toString().contains("1."))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews030);
                    else if(info.userReview.toString().equalsIgnoreCase("2"))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews040);
                    else if(info.userReview.toString().contains("2."))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews050);
                    else if(info.userReview.toString().equalsIgnoreCase("3"))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews060);
                    else if(info.userReview.toString().contains("3."))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews070);
                    else if(info.userReview.toString().equalsIgnoreCase("4"))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews080);
                    else if(info.userReview.toString().contains("4."))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews090);
                    else if(info.userReview.toString().equalsIgnoreCase("5"))
                        viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews100);
                }
                else
                    viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews000);
            }
            else {
                // Covers the empty and "0" cases from the condition above.
                viewHolder.ratingImage.setVisibility(View.INVISIBLE);
                viewHolder.ratingImage.setBackgroundResource(R.drawable.reviews000);
            }
        }
        else
            viewHolder.ratingImage.setVisibility(View.INVISIBLE);
        // line1, city, state and zip are dereferenced with toString here, so each must be non-null
        // or the bind throws. Example: "Austin", "TX", "78701" joined with spaces gives "Austin TX
        // 78701".
        viewHolder.appAddressLine1Text.setText(info.line1.toString());
        viewHolder.appAddressText.setText(info.city.toString()+" "+info.state.toString()+" "+info.zip.toString());
        viewHolder.cityText.setText(info.city);
        viewHolder.stateText.setText(info.state);
        viewHolder.line1Text.setText(info.line1);
        viewHolder.line2Text.setText(info.line2);
        viewHolder.zipText.setText(info.zip);
        viewHolder.latText.setText(info.latitude);
        viewHolder.longitudeText.setText(info.longitude);
        viewHolder.contactText.setText(info.contactNumber1);
        // The service flags are written as text so the checks further down can compare getText()
        // with "true" without regard to case. A null or any other value shows as, or compares as,
        // not "true".
        viewHolder.couponsStatus.setText(info.checkCoupons);
        viewHolder.deliveryStatus.setText(info.checkDelivery);
        viewHolder.pickUpStatus.setText(info.checkPickUp);
        viewHolder.tablesStatus.setText(info.checkTables);
        viewHolder.shippingStatus.setText(info.acceptShipping);
        viewHolder.driversStatus.setText(info.thirdPartyService);
        viewHolder.cateringStatus.setText(info.acceptCatering);
        // appStatus decides the closed overlay just below. The comparison reads it back from the
        // view, not from info.
        viewHolder.openCloseText.setText(info.appStatus);
        viewHolder.descriptionText.setText(info.appDescription);
        viewHolder.cuisineText.setText(info.appCuisineTypes);
        viewHolder.reviewsText.setText(info.userReview);
        // commissionPercentage stored here is read back later to choose between the plain and the
        // "Affiliated" certified label.
        viewHolder.certificateText.setText(info.commissionPercentage);

        // Only the exact texts "Open Now" and "Closed Now", ignoring case, change the overlay. Any
        // other status leaves the overlay's visibility as the previous bind of this holder left
        // it.
        if(viewHolder.openCloseText.getText().toString().equalsIgnoreCase("Open Now")){
            viewHolder.unavailableImage.setVisibility(View.GONE);
            viewHolder.unavailableText.setVisibility(View.GONE);
        }
        else if(viewHolder.openCloseText.getText().toString().equalsIgnoreCase("Closed Now")){
            viewHolder.unavailableImage.setVisibility(View.VISIBLE);
            viewHolder.unavailableText.setVisibility(View.VISIBLE);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor("#73000000"));
            gradientDrawable.setCornerRadius(0);
            // dim overlay drawn over a closed restaurant
            RequestManager requestManager = Glide.with(activity);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(gradientDrawable);
            requestBuilder.into(viewHolder.unavailableImage);
        }
        // An empty or null country leaves countryText with whatever it showed before.
        if (!TextUtils.isEmpty(info.country)) {
            viewHolder.countryText.setText(info.country);
        }
        // AppState.countryName is shared by every row. Binding a row
        // overwrites it with that row's country, or "United States" when the country is null. Its
        // value at any moment therefore depends on the last row bound.
        AppState order= AppState.getInstance();
        if (info.country == null) {
            order.countryName = "United States";
        } else {
            order.countryName =  info.country;
        }
        // The discount shows only when both discountAvailable and couponType are non-empty. With
        // "% Discount" and "15" the text is "15% Discount". With "$ Amount" and "5" it is "₹5
        // Discount" for India and "$5 Discount" for any other country. Any other coupon type
        // leaves the view visible with its earlier text.
        if(info.discountAvailable != null&&!info.discountAvailable.equalsIgnoreCase("")){
            viewHolder.discountText.setVisibility(View.VISIBLE);
            if(info.couponType!=null&&!info.couponType.equalsIgnoreCase("")) {
                if (info.couponType.equalsIgnoreCase("% Discount")) {
                    viewHolder.discountText.setText(info.discountAvailable + "% Discount");
                }
                if (info.couponType.equalsIgnoreCase("$ Amount")) {
                    // countryName was set from this row just above, so the currency matches the
                    // current restaurant.
                    if(order.countryName.equalsIgnoreCase("India")) {
                        viewHolder.discountText.setText("₹"+info.discountAvailable + " Discount");
                    }
                    else {
                        viewHolder.discountText.setText("$"+info.discountAvailable + " Discount");
                    }
                }
            }
            else {
                // The text is still written even though the view is hidden.
                viewHolder.discountText.setVisibility(View.GONE);
                viewHolder.discountText.setText(info.discountAvailable);
            }
        }
        else{
            viewHolder.discountText.setVisibility(View.GONE);
            viewHolder.discountText.setText(info.discountAvailable);
        }
        viewHolder.discountCodeText.setText(info.couponCode);
        // Fee parsing happens only when the delivery flag is "true". Otherwise deliveryChargeLabel
        // keeps its previous text, but deliveryChargeText is hidden later anyway because the
        // delivery-availability step keys off the same flag.
        if(viewHolder.deliveryStatus.getText().toString().equalsIgnoreCase("true")) {
            double d;
            String aa = null;
            int delivery_calc = 0;
            // delivery_calc records how the charge was read: 0 for empty, 2 for "0", 1 for a
            // numeric value. With 0, the fee views are cleared.
            if(info.deliveryMinimum.toString().equalsIgnoreCase("")) {
                aa = null;
                delivery_calc = 0;
                viewHolder.deliveryFeeText.setText("");
                viewHolder.deliveryChargeLabel.setText("");
                viewHolder.deliveryChargeText.setText("");
            }
            else if(info.deliveryMinimum.toString().equalsIgnoreCase("")||info.deliveryMinimum.toString().equalsIgnoreCase("0")){
                aa=null;
                delivery_calc=2;
            }

            else{
                // Any value other than "" or "0" must parse as a double. Text such as "abc" throws
                // NumberFormatException out of the bind.
                d = Double.parseDouble(info.deliveryMinimum.toString());
                // Pattern "0.00" always prints two decimals. Example: "2.5" becomes "2.50" and "4"
                // becomes "4.00".
                DecimalFormat df = new DecimalFormat("0.00");
                df.setMaximumFractionDigits(2);
                //limit the number of digits after the decimal point
                aa = df.format(d);
                delivery_calc=1;
            }
            order = AppState.getInstance();
            // Unlike the price-range step, this one maps a null country to "United States" instead
            // of storing null.
            if (delivery_calc==1) {
                if (info.country == null) {
                    order.countryName = "United States";
                } else {
                    order.countryName = info.country;
                }
                if (order.countryName.equalsIgnoreCase("India")) {
                    // Example: aa "2.50" in India gives "-₹2.50 Delivery" and label "₹2.50".
                    // Elsewhere the same value gives "-$2.50 Delivery" and "$2.50".
                    viewHolder.deliveryFeeText.setText("-₹" + aa + " Delivery");
                    viewHolder.deliveryChargeLabel.setText("₹" + aa);
                } else {
                    viewHolder.deliveryFeeText.setText("-$" + aa + " Delivery");
                    viewHolder.deliveryChargeLabel.setText("$" + aa);
                }
            }
            else if (delivery_calc==2) {
                // The rupee zero label is used whatever the country. The fee step below matches
                // both "₹0.00" and "$0.00" and shows "Free" in either case.
                viewHolder.deliveryFeeText.setText("");
                viewHolder.deliveryChargeLabel.setText("₹0.00");
            }
        }
        else{
            viewHolder.deliveryFeeText.setVisibility(View.GONE);
        }
        // The minimum-order step below calls equalsIgnoreCase on countryName, so a null value is
        // replaced first.
        if (order.countryName == null) {
            order.countryName = "United States";
        }
        // The literal text "null" counts as no minimum. A null minimumOrder is handled by the
        // null checks below.
        if(info.minimumOrder == null || !info.minimumOrder.toString().equalsIgnoreCase("null")){
            if(order.countryName.equalsIgnoreCase("India")){
                if(info.minimumOrder==null){
                    // For India a missing minimum uses GONE, which frees its space. The non-India
                    // branches use INVISIBLE, which keeps the space.
                    viewHolder.minOrderText.setVisibility(View.GONE);
                }
                else if(info.minimumOrder.equalsIgnoreCase("")){
                    viewHolder.minOrderText.setVisibility(View.GONE);
                }
                else {
                    viewHolder.minOrderText.setVisibility(View.VISIBLE);
                    // A non-empty minimumOrder that is not numeric throws NumberFormatException
                    // here and in the matching non-India parse below.
                    double aa1 = Double.parseDouble(info.minimumOrder.toString());
                    DecimalFormat df1 = new DecimalFormat("0.00");
                    df1.setMaximumFractionDigits(2);
                    //limit the number of digits after the decimal point
                    String string = df1.format(aa1);
                    viewHolder.minOrderText.setText(Html.fromHtml("Min Order"+"<br></br>"+"₹" + string));
                }
            }
            else{
                if(info.minimumOrder!=null){
                    viewHolder.minOrderText.setVisibility(View.VISIBLE);
                    if(info.minimumOrder.toString()!= null){
                        if(!info.minimumOrder.equalsIgnoreCase("")) {

                            double aa1 = Double.parseDouble(info.minimumOrder.toString());
                            DecimalFormat df1 = new DecimalFormat("0.00");
                            df1.setMaximumFractionDigits(2);
                            //limit the number of digits after the decimal point
                            String string = df1.format(aa1);
                            viewHolder.minOrderText.setText(Html.fromHtml("Min Order"+"<br></br>"+"$" + string));
                        }
                        else
                            viewHolder.minOrderText.setVisibility(View.INVISIBLE);
                    }
                    else{
                        viewHolder.minOrderText.setVisibility(View.INVISIBLE);
                    }
                }
                else{
                    viewHolder.minOrderText.setVisibility(View.INVISIBLE);
                }
            }
        }
        else{
            viewHolder.minOrderText.setVisibility(View.INVISIBLE);
        }
        // Example: "30" shows "Delivery Time", a line break, then "30 Min". Like the minimum
        // order, its visibility is reset by the delivery step below.
        if(info.deliveryTime!=null&&!info.deliveryTime.equalsIgnoreCase("")&&!info.deliveryTime.equalsIgnoreCase("")){
            viewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
            viewHolder.deliveryTimeText.setText(Html.fromHtml("Delivery Time "+"<br></br>"+info.deliveryTime.toString()+" Min"));
        }
        else{
            viewHolder.deliveryTimeText.setVisibility(View.INVISIBLE);
        }
        // The view stays hidden but still carries timeStatus as text.
        viewHolder.openClose2Text.setVisibility(View.GONE);
        viewHolder.openClose2Text.setText(info.timeStatus);
        // Zero, in any of the three zero spellings, or an empty commission gives the plain branch.
        // Any other value gives the "Affiliated" branch. Both branches keep the certified icon and
        // text invisible and build the fee text the same way.
        if(viewHolder.certificateText.getText().toString().equalsIgnoreCase("0")||(viewHolder.certificateText.getText().toString().equalsIgnoreCase("0.0"))||(viewHolder.certificateText.getText().toString().equalsIgnoreCase("0.00"))||(viewHolder.certificateText.getText().toString().equalsIgnoreCase(""))){
            viewHolder.certifiedIcon.setVisibility(View.INVISIBLE);
            viewHolder.certifiedText.setVisibility(View.INVISIBLE);
            viewHolder.certifiedText.setText("");
            if(viewHolder.deliveryChargeLabel.getText().toString()!= null) {
                // An empty label leaves deliveryChargeText unchanged. It was only cleared above
                // when deliveryMinimum was empty.
                if (!(viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase(""))) {

                    // A zero charge in either currency shows a green "Free". Otherwise the label's
                    // amount is shown in red. Example: label "$2.50" gives "Delivery Fee", a line
                    // break, then "$2.50".
                    if ((viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase("$0.00")) || (viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase("₹0.00"))) {
                        viewHolder.deliveryChargeText.setText(Html.fromHtml("Delivery Fee" + "<br></br>" + "<font color = '#009D1B'>Free</font>"));
                    } else {
                        viewHolder.deliveryChargeText.setText(Html.fromHtml("<font color = '#ff0000'>Delivery Fee" + "<br></br>" + viewHolder.deliveryChargeLabel.getText().toString() + "</font>"));
                    }
                    viewHolder.certifiedText.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
        else {
            viewHolder.certifiedIcon.setVisibility(View.INVISIBLE);
            viewHolder.certifiedText.setVisibility(View.INVISIBLE);
            viewHolder.certifiedText.setText("Affiliated");
            viewHolder.certifiedText.setTextColor(Color.parseColor("#ffffff"));
            // Start and end colours are the same resource, so the gradient is a flat fill with
            // 2-pixel rounded corners.
            int startColor = activity.getResources().getColor(R.color.colorAccentduplicate);
            int endColor = activity.getResources().getColor(R.color.colorAccentduplicate);
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{startColor, endColor});
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(2);
            viewHolder.certifiedText.setBackgroundDrawable(gd);
            if(viewHolder.deliveryChargeLabel.getText().toString()!= null ) {
                if(!(viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase(""))) {
                    if((viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase("$0.00"))||(viewHolder.deliveryChargeLabel.getText().toString().equalsIgnoreCase("₹0.00"))){
                        viewHolder.deliveryChargeText.setText(Html.fromHtml("Delivery Fee"+"<br></br>"+"<font color = '#009D1B'>Free</font>"));
                    }
                    else{
                        viewHolder.deliveryChargeText.setText(Html.fromHtml("<font color = '#ff0000'>Delivery Fee"+"<br></br>"+viewHolder.deliveryChargeLabel.getText().toString()+"</font>"));

                    }
                }
            }
        }
        // Both branches hide the coupon badge and differ only in the background they set.
        if(viewHolder.couponsStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.couponsBadge.setVisibility(View.GONE);
            viewHolder.couponsBadge.setBackgroundResource(R.drawable.coupons);
        }
        else {
            viewHolder.couponsBadge.setVisibility(View.GONE);
            viewHolder.couponsBadge.setBackgroundResource(R.drawable.nocoupons);
        }
        // Final visibility for delivery time, minimum order and fee is decided here by the
        // delivery flag alone. Combined with the third-party flag the label reads "Order Only"
        // (delivery yes, third-party no), "Compare & Order" (both yes), "No" (both no) or "Compare
        // Only" (delivery no, third-party yes).
        if(viewHolder.deliveryStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.deliveryBadge.setVisibility(View.GONE);
            viewHolder.deliveryTimeText.setVisibility(View.VISIBLE);
            viewHolder.minOrderText.setVisibility(View.VISIBLE);
            viewHolder.deliveryChargeText.setVisibility(View.VISIBLE);
            viewHolder.deliveryIcon.setBackgroundResource(R.drawable.deliverycolored);
            if(!viewHolder.driversStatus.getText().toString().equalsIgnoreCase("true")) {
                viewHolder.deliveryLabel.setText(Html.fromHtml("<font color='#00950C'>Delivery<br></br>Order Only</font>"));
                viewHolder.thirdPartyIcon.setBackgroundResource(R.drawable.nothirdparty);
            }
            else {
                viewHolder.deliveryLabel.setText(Html.fromHtml("<font color='#00950C'>Delivery<br></br>Compare & Order</font>"));
                viewHolder.thirdPartyIcon.setBackgroundResource(R.drawable.thirdpartycolored);
            }
        }
        else {
            viewHolder.deliveryBadge.setVisibility(View.GONE);
            viewHolder.deliveryIcon.setBackgroundResource(R.drawable.deliveryfade);
            viewHolder.deliveryTimeText.setVisibility(View.GONE);
            viewHolder.minOrderText.setVisibility(View.GONE);
            viewHolder.deliveryChargeText.setVisibility(View.GONE);
            if(!viewHolder.driversStatus.getText().toString().equalsIgnoreCase("true")) {
                viewHolder.deliveryLabel.setText(Html.fromHtml("<font color='#9e9e9e'>Delivery<br></br>No</font>"));
                viewHolder.thirdPartyIcon.setBackgroundResource(R.drawable.nothirdparty);
            }
            else {
                viewHolder.deliveryLabel.setText(Html.fromHtml("<font color='#00950C'>Delivery<br></br>Compare Only</font>"));
                viewHolder.thirdPartyIcon.setBackgroundResource(R.drawable.thirdpartycolored);
            }
        }

        // Pickup, table and shipping each switch between a coloured icon with a green "Yes" and a
        // faded icon with a grey "No", keyed on their "true" flag text.
        if(viewHolder.pickUpStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.pickUpBadge.setVisibility(View.GONE);
            viewHolder.pickUpIcon.setBackgroundResource(R.drawable.pickupcolored);
            viewHolder.pickUpLabel.setText(Html.fromHtml("<font color='#00950C'>PickUp<br></br>Yes</font>"));
        }
        else {
            viewHolder.pickUpBadge.setVisibility(View.GONE);
            viewHolder.pickUpIcon.setBackgroundResource(R.drawable.pickupfade);
            viewHolder.pickUpLabel.setText(Html.fromHtml("<font color='#9e9e9e'>PickUp<br></br>No</font>"));
        }
        if(viewHolder.tablesStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.tableBadge.setVisibility(View.GONE);
            viewHolder.tableIcon.setBackgroundResource(R.drawable.tablereservationcolored);
            viewHolder.tableLabel.setText(Html.fromHtml("<font color='#00950C'>Reserve Table<br></br>Yes</font>"));
        }
        else {
            viewHolder.tableBadge.setVisibility(View.GONE);
            viewHolder.tableIcon.setBackgroundResource(R.drawable.tablereservationfade);
            viewHolder.tableLabel.setText(Html.fromHtml("<font color='#9e9e9e'>Reserve Table<br></br>No</font>"));
        }

        // The shipping icon is hidden before its background is chosen. Only the label's text is
        // visible to the user.
        viewHolder.shippingIcon.setVisibility(View.GONE);
        if(viewHolder.shippingStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.shippingIcon.setBackgroundResource(R.drawable.shippingcolored);
            viewHolder.shippingLabel.setText(Html.fromHtml("<font color='#00950C'>Shippable<br></br>Yes</font>"));
        }
        else {
            viewHolder.shippingIcon.setBackgroundResource(R.drawable.shippingfade);
            viewHolder.shippingLabel.setText(Html.fromHtml("<font color='#9e9e9e'>Shippable<br></br>No</font>"));
        }

        if(viewHolder.cateringStatus.getText().toString().equalsIgnoreCase("true")) {
            viewHolder.cateringIcon.setBackgroundResource(R.drawable.cateringcolored);
        }
        else {
            viewHolder.cateringIcon.setBackgroundResource(R.drawable.cateringshaded);
        }

        viewHolder.locationCountText.setText(info.locationCount);
        viewHolder.holidayStatusText.setText(info.holidayStatus);
        viewHolder.nameText.setText(info.appName);
        viewHolder.appIdText.setText(info.appId);
        viewHolder.companyIdText.setText(info.companyId);
        viewHolder.companyNameText.setText(info.companyName);
        viewHolder.locationIdText.setText(info.locationId);
        // addressText receives the trimmed cuisine types, not an address. appCuisineTypes must be
        // non-null or toString throws.
        String s4 = info.appCuisineTypes.toString().trim();
        viewHolder.addressText.setText(s4);
        // miles must be non-null. Only the exact text "1" takes this branch. Example for India: 1
        // × 1.60934 = 1.60934, shown as "1.61 km away". Elsewhere the raw text gives "1 miles
        // away".
        boolean isOneMile = info.miles.toString().equalsIgnoreCase("1");
        order = AppState.getInstance();
        if(isOneMile) {
            if(info.country == null) {
                order.countryName = "United States";
            }
            else {
                order.countryName=   info.country;
            }
            if(order.countryName.equalsIgnoreCase("India")) {
                double aa1 = Double.parseDouble(info.miles.toString());
                double d1;
                // Converts miles to kilometres before formatting to two decimals.
                d1 = aa1 *1.60934;
                //limit the number of digits after the decimal point
                DecimalFormat df1 = new DecimalFormat("0.00");
                df1.setMaximumFractionDigits(2);
                String aaa = df1.format(d1);
                viewHolder.milesText.setText(String.valueOf(aaa)+" km away");
            }
            else
                viewHolder.milesText.setText(info.miles.toString()+" miles away");
        }

        else {
            if(info.country == null) {
                order.countryName = "United States";
            }
            else {
                order.countryName = info.country;
            }
            if (order.countryName.equalsIgnoreCase("India")) {
                String aa3 = null;
                double d1;
                // An empty distance counts as 0.00 km. Example: "3" gives 3 × 1.60934 = 4.82802,
                // shown as "4.83 km away". Non-numeric text throws NumberFormatException, because
                // it is outside the try block below.
                if(info.miles.toString().equalsIgnoreCase("")||info.miles.toString()==null){
                    d1 = Double.parseDouble("0.00") * 1.60934;
                }
                else {
                    d1 = Double.parseDouble(info.miles.toString()) * 1.60934;
                }
                DecimalFormat df3 = new DecimalFormat("0.00");
                df3.setMaximumFractionDigits(2);
                aa3=df3.format(d1);
                viewHolder.milesText.setText(String.valueOf(aa3)+" km away");
            } else
                viewHolder.milesText.setText(info.miles.toString() + " miles away");
        }

        // Any exception here, including a null priceRange, hides the price view
        // instead of failing the bind.
        try {
            // A non-empty range is shown. For India the raw text is used. Elsewhere the known
            // bracket labels become dollar signs, for example "(10 to 20$)" becomes "$$", and an
            // unknown label is shown as it is.
            if (info.priceRange.toString() != null && !info.priceRange.toString().equalsIgnoreCase("")) {
                viewHolder.priceRangeText.setVisibility(View.VISIBLE);
                order=AppState.getInstance();
                if (info.country == null) {
                    order.countryName = "United States";
                } else {
                    order.countryName = info.country;
                }
                if(order.countryName.equalsIgnoreCase("India")){
                    viewHolder.priceRangeText.setText(info.priceRange.toString());
                }
                else{
                    String price =info.priceRange.toString();
                    if (price.equalsIgnoreCase("(0 to 10$)"))
                        price = "$";
                    else if (price.equalsIgnoreCase("(10 to 20$)"))
                        price = "$$";
                    else if (price.equalsIgnoreCase("(20 to 40$)"))
                        price = "$$$";
                    else if (price.equalsIgnoreCase("(40$ and more)"))
                        price = "$$$$";
                    viewHolder.priceRangeText.setText(price);
                }
            } else
                viewHolder.priceRangeText.setVisibility(View.GONE);
        }
        catch (Exception e){
            viewHolder.priceRangeText.setVisibility(View.GONE);
        }
        // The icon URL is also stored as text. appIconUrl must be non-null because of the toString
        // call on the next line.
        viewHolder.imageTitleText.setText(info.appIconUrl);
        RequestBuilder<Drawable> builder= Glide.with(activity).load(info.appIconUrl.toString());
        builder.thumbnail(0.5f);
        // DiskCacheStrategy.ALL keeps both the downloaded image and its resized versions on disk,
        // so rebinding the same logo does not fetch it again.
        builder.diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.logoImage);
        // Each bind sets a new listener in place of the previous one. The listener receives this
        // adapter and the holder, whose text views now hold this row's ids and flags.
        viewHolder.rootLayout.setOnClickListener(new OrderClickListener(this,viewHolder));
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the count changes as soon as the list changes.
        // RecyclerView only redraws after a notify call.
        return restaurants.size();
    }
}
