/*
 * Shows a list of listings, each a map of string fields, as rows, and lets the user save a row as
 * a favorite. getView inflates or recycles a row and writes the row's values into its holder's
 * text views. It then picks images, visibility and formatted labels (rating, delivery charge,
 * minimum order, distance, price band), partly by reading those views back. The currency sign and
 * distance unit follow the shared AppState country name. A star tap copies the row into adapter
 * fields and runs a FavoriteTask, which saves remotely or in shared preferences and reports back
 * through the shared resultCode field.
 */
package app.milalor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.AppState;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Keeps row data and much mutable public state that getView, the star click handler and
 * FavoriteTask share. doInBackground writes resultCode, favoriteMap and the geo and distance
 * fields off the UI thread. getView and onPostExecute read adapter state on the UI thread.
 */
public class NearbyAdapter extends BaseAdapter {
    /**
     * Written only by FavoriteTask's local branch, which geocodes the row's street, city and state
     * into these two values.
     */
    public double geoLatitude;
    public double geoLongitude;
    /**
     * Device position, taken from a LocationTracker's getLatitude and getLongitude when a local
     * favorite is saved; it is the start point of the distance calculation.
     */
    public double userLatitude;
    public double userLongitude;
    /**
     * Distance in miles stored with a local favorite. Because it is a field, a task in which
     * neither geocoding branch assigns it stores the value left by the previous task.
     */
    public double milesValue;
    public Activity activity;
    /**
     * Row maps in display order. getCount returns its size, and both getView and FavoriteTask
     * index it by position. The list must therefore still hold the same row at a task's position
     * while that task's background step runs.
     */
    public ArrayList<HashMap<String, String>> data;
    public LayoutInflater inflater;
    public String userId;
    /**
     * Distance display switch: "1" hides the distance text and any other value shows it. The
     * constructor starts it at "0".
     */
    public String distanceMode;
    /**
     * Holder of the row currently being bound, reassigned on every getView call, so it points at a
     * different row after each bind.
     */
    public ViewHolder holder = null;

    public static final int defaultIndex;

    /**
     * viewOnlyCount counts every bind of a row with neither delivery nor pickup, rebinds included.
     * viewOnlyPosition keeps the position of the first such bind; -1 means none has been bound
     * yet.
     */
    public int viewOnlyCount = 0, viewOnlyPosition = -1;

    /**
     * Gets the AppName of every bound row in bind order. Rows bound again while scrolling are
     * appended again, so names can repeat.
     */
    public ArrayList<String> appNames;

    static {
        defaultIndex = 0;
    }

    /**
     * Font loaded from the app's assets each time a new row view is inflated. Recycled rows use
     * whichever instance was stored last.
     */
    public Typeface typeface;

    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute only after
     * doInBackground returns, so the read sees that task's final write.
     */
    public int resultCode;
    /**
     * Cleared by a task's onPreExecute and set again by its onPostExecute, so star taps made while
     * a save is running start no further task.
     */
    public boolean clickEnabled = true;
    /**
     * Replaced in each task's onPreExecute and dismissed in that task's onPostExecute.
     */
    public KProgressHUD progressHud;
    /**
     * Built fresh by each local-path task with the saved favorite's fields, including its icon URL
     * and formatted miles. The remote path leaves it untouched.
     */
    public HashMap<String, String> favoriteMap;
    /**
     * Values of the last tapped row, copied from that row's holder views by the star click just
     * before a task is started with them.
     */
    public String appId, locationId, appName, companyId, city, state, line1, line2, zip, latitude, longitude;


    /**
     * userId may be null; a null value later sends favorites to shared preferences instead of the
     * remote service.
     */
    public NearbyAdapter(Activity activity, ArrayList<HashMap<String, String>> data, String userId, ArrayList<HashMap<String, String>> socialData) {
        new ArrayList<>();
        new HashSet<>();
        new HashSet<>();
        this.activity = activity;
        this.data = data;
        appNames = new ArrayList<>();
        this.userId = userId;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Context context = this.activity.getApplicationContext();
        Collections
                .synchronizedMap(new HashMap<>());
        Collections
                .synchronizedMap(new WeakHashMap<ImageView, String>());

        // The directory is a TempImages folder on external storage when media is mounted,
        // otherwise the app's internal cache directory. mkdirs creates any missing parent folders
        // as well.
        File cacheDirectory;
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
            cacheDirectory = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "TempImages");
        else
            cacheDirectory = context.getCacheDir();
        if (!cacheDirectory.exists())
            cacheDirectory.mkdirs();
        Executors.newFixedThreadPool(5);
        distanceMode = "0";


    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position rather than the row map, so callers that want row data read
     * data.get(position) themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Row ids are simply positions, so they change whenever rows are inserted or removed ahead of
     * a row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binding runs in a fixed order. Row values are first written into the holder's text views,
     * and later steps choose icons and visibility by reading those views back (delivery, pickup,
     * third-party, commission and charge). Moving a setText below the check that reads it would
     * make that check see the recycled row's old text.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi1 = convertView;

        // A null convertView means a fresh row: the layout is inflated, the font loaded and every
        // child view looked up once. Otherwise the holder stored as the view's tag at the end of
        // an earlier call is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout parameters from the XML are not
            // resolved against the list.
            vi1 = inflater.inflate(R.layout.nearby_items, null);
            typeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/nirmala_ui.ttf");


            holder.restaurantName = (TextView) vi1.findViewById(R.id.restaurantname); // name
            holder.restaurantName.setTypeface(typeface);
            holder.couponsText = (TextView) vi1.findViewById(R.id.CheckCoupons);
            holder.deliveryText = (TextView) vi1.findViewById(R.id.CheckDelivery);
            holder.pickupText = (TextView) vi1.findViewById(R.id.CheckPickUp);
            holder.tablesText = (TextView) vi1.findViewById(R.id.CheckTables);
            holder.shippingText = (TextView) vi1.findViewById(R.id.CheckShipping);
            holder.thirdPartyText = (TextView) vi1.findViewById(R.id.CheckDrivers);
            holder.cateringText = (TextView) vi1.findViewById(R.id.Checkcatering);
            holder.contactNumber = (TextView) vi1.findViewById(R.id.contactno);
            holder.openClose = (TextView) vi1.findViewById(R.id.openclose);
            holder.milesText = (TextView) vi1.findViewById(R.id.miles);
            holder.priceRangeText = (TextView) vi1.findViewById(R.id.pricerange);
            holder.milesText.setTypeface(typeface);
            holder.priceRangeText.setTypeface(typeface);
            holder.addressText = (TextView) vi1.findViewById(R.id.address);
            holder.appAddress = (TextView) vi1.findViewById(R.id.AppAddress);
            holder.appAddressLine1 = (TextView) vi1.findViewById(R.id.AppAddressLine1);
            holder.searchCompanyId = (TextView) vi1.findViewById(R.id.searchcomapnyid);
            holder.starIcon = (ImageView) vi1.findViewById(R.id.star);
            holder.appIcon = (ImageView) vi1.findViewById(R.id.imageView1);

            holder.appId = (TextView) vi1.findViewById(R.id.appid);
            holder.companyId = (TextView) vi1.findViewById(R.id.companyid);
            holder.imageText = (TextView) vi1.findViewById(R.id.imgtxt);
            holder.locationId = (TextView) vi1.findViewById(R.id.locationid);
            holder.appDescription = (TextView) vi1.findViewById(R.id.appdescription);
            holder.cuisineTypes = (TextView) vi1.findViewById(R.id.appcuisintypes);
            holder.cuisineTypes.setTypeface(typeface);
            holder.userReviews = (TextView) vi1.findViewById(R.id.userReviews);
            holder.deliveryMinText = (TextView) vi1.findViewById(R.id.deliveryMin);
            holder.viewOnlyText = (TextView) vi1.findViewById(R.id.ViewOnlyText);
            holder.openCloseStatus = (TextView) vi1.findViewById(R.id.openclose2);

            holder.locationCount = (TextView) vi1.findViewById(R.id.locationcount);
            holder.holidayStatus = (TextView) vi1.findViewById(R.id.holidaystatus);

            holder.discountText = (TextView) vi1.findViewById(R.id.discount);
            holder.discountCouponCode = (TextView) vi1.findViewById(R.id.discountCouponCode);
            holder.deliveryBackground = (ImageView) vi1.findViewById(R.id.deliveryImage);
            holder.pickupBackground = (ImageView) vi1.findViewById(R.id.pickUpImage);
            holder.shippingBackground = (ImageView) vi1.findViewById(R.id.shippingImage);
            holder.tableBackground = (ImageView) vi1.findViewById(R.id.tableImage);
            holder.cateringBackground = (ImageView) vi1.findViewById(R.id.cateringimage);
            holder.deliveryLabel = (TextView) vi1.findViewById(R.id.deliveryTxt);
            holder.pickupLabel = (TextView) vi1.findViewById(R.id.pickUpTxt);
            holder.shippingLabel = (TextView) vi1.findViewById(R.id.shippingTxt);
            holder.tableLabel = (TextView) vi1.findViewById(R.id.tableTxt);
            RelativeLayout share = (RelativeLayout) vi1.findViewById(R.id.relativeLayout1);
            holder.pickupIcon = (ImageView) vi1.findViewById(R.id.pickup);
            holder.deliveryIcon = (ImageView) vi1.findViewById(R.id.delivery);
            holder.tableIcon = (ImageView) vi1.findViewById(R.id.restable);
            holder.couponsIcon = (ImageView) vi1.findViewById(R.id.coupons);
            holder.viewOnlyIcon = (ImageView) vi1.findViewById(R.id.viewOnly);
            holder.thirdPartyIcon = (ImageView) vi1.findViewById(R.id.thirdpartyImage);
            holder.cityText = (TextView) vi1.findViewById(R.id.city);
            holder.stateText = (TextView) vi1.findViewById(R.id.state);
            holder.line1Text = (TextView) vi1.findViewById(R.id.line1);

            holder.line2Text = (TextView) vi1.findViewById(R.id.line2);
            holder.zipText = (TextView) vi1.findViewById(R.id.zip);
            holder.latitudeText = (TextView) vi1.findViewById(R.id.lat);
            holder.longitudeText = (TextView) vi1.findViewById(R.id.longitude);
            holder.ratingBar = (ImageView) vi1
                    .findViewById(R.id.ratingbar_default2);
            holder.certifiedStar = (ImageView) vi1.findViewById(R.id.certifiedstar);
            holder.certifiedText = (TextView) vi1.findViewById(R.id.certified);
            holder.certificateValueText = (TextView) vi1.findViewById(R.id.certificateValue);
            holder.deliveryMinimumOrder = (TextView) vi1.findViewById(R.id.DeliveryMinimumOrder);
            holder.deliveryTime = (TextView) vi1.findViewById(R.id.DeliveryTime);
            holder.deliveryCharge = (TextView) vi1.findViewById(R.id.DeliveryCharge);
            LinearLayout ratingAffiliated = (LinearLayout) vi1.findViewById(R.id.DeliveryMinimumTime);
            holder.deliveryChargeText = (TextView) vi1.findViewById(R.id.Deliverychargetxt);
        } else {
            holder = (ViewHolder) vi1.getTag();
        }
        // The touch listener returns true for every event, so the rating image consumes all
        // touches made on it.
        holder.ratingBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        holder.ratingBar.setFocusable(false);
        HashMap<String, String> song = new HashMap<>();

        song = data.get(position);
        String DisplayMode = Milalor_Home.currentTab;
        // Rating image choice: null hides it, an empty string hides it with the zero image, and
        // "0" shows the zero image. Any other value is matched in half-star steps: a whole number
        // N picks reviews0(2N)0 and a value containing "N." picks the next image. For example,
        // "3.5" fails the tests for "0.", "1", "1.", "2", "2." and "3", then matches "3." and gets
        // reviews070. A value that matches no test, such as "5.0", keeps the background the
        // recycled view already had.
        if (song.get("UserReview") != null) {
            if (!song.get("UserReview").toString().equalsIgnoreCase("")) {
                if (!song.get("UserReview").toString().equalsIgnoreCase("0")) {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    if (song.get("UserReview").toString()
                            .equalsIgnoreCase("0")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews000);
                    } else if (song.get("UserReview").toString()
                            .contains("0.")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews010);
                    } else if (song.get("UserReview").toString()
                            .equalsIgnoreCase("1")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews020);
                    } else if (song.get("UserReview").toString()
                            .contains("1.")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews030);
                    } else if (song.get("UserReview").toString()
                            .equalsIgnoreCase("2")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews040);
                    } else if (song.get("UserReview").toString()
                            .contains("2.")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews050);
                    } else if (song.get("UserReview").toString()
                            .equalsIgnoreCase("3")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews060);
                    } else if (song.get("UserReview").toString()
                            .contains("3.")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews070);
                    } else if (song.get("UserReview").toString()
                            .equalsIgnoreCase("4")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews080);
                    } else if (song.get("UserReview").toString()
                            .contains("4.")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews090);
                    } else if (song.get("UserReview").toString()
                            .equalsIgnoreCase("5")) {
                        holder.ratingBar
                                .setBackgroundResource(R.drawable.reviews100);
                    }

                } else {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.ratingBar
                            .setBackgroundResource(R.drawable.reviews000);
                }

            } else {
                holder.ratingBar.setVisibility(View.INVISIBLE);
                holder.ratingBar.setBackgroundResource(R.drawable.reviews000);
            }

        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }


        // Line1, City, State and Zip must be present in every row map because toString is called
        // on them. City, State and Zip are joined with single spaces, so "Springfield", "IL" and
        // "62701" show as "Springfield IL 62701".
        holder.appAddressLine1.setText(song.get("Line1").toString());
        holder.appAddress.setText(song.get("City").toString() + " "
                + song.get("State").toString() + " "
                + song.get("Zip").toString());

        // These copies let the star click read the row's address and coordinates from the views it
        // captured, instead of indexing data later.
        holder.cityText.setText(song.get("City"));
        holder.stateText.setText(song.get("State"));
        holder.line1Text.setText(song.get("Line1"));
        holder.line2Text.setText(song.get("Line2"));
        holder.zipText.setText(song.get("Zip"));
        holder.latitudeText.setText(song.get("Latitude"));
        holder.longitudeText.setText(song.get("Longitude"));
        holder.contactNumber.setText(song.get("ContactNumber1"));
        // Service flags are stored as the raw map strings. The checks below compare them
        // case-insensitively with "true", or with "false" for the view-only test, so a missing or
        // empty flag counts as not offered and also not as view-only.
        holder.couponsText.setText(song.get("CheckCoupons"));
        holder.deliveryText.setText(song.get("CheckDelivery"));
        holder.pickupText.setText(song.get("CheckPickUp"));
        holder.tablesText.setText(song.get("CheckTables"));
        holder.shippingText.setText(song.get("AcceptShipping"));
        holder.thirdPartyText.setText(song.get("ThirdPartyService"));
        holder.cateringText.setText(song.get("AcceptCatering"));
        holder.openClose.setText(song.get("AppStatus"));
        holder.appDescription.setText(song.get("AppDescriptiopn"));
        holder.cuisineTypes.setText(song.get("AppCuisineTypes"));
        holder.userReviews.setText(song.get("UserReview"));
        // The commission percentage is stored here and read back further down to decide the
        // Affiliated badge.
        holder.certificateValueText.setText(song.get("CommissionPercentage"));
        System.out.println("discountcoupon nearby" + song.get("CouponType"));
        System.out.println("discount nearby" + song.get("DiscountAvailable"));
        // A non-empty discount gets a suffix chosen by CouponType: "% Discount" turns "10" into
        // "10% Discount" and "$ Amount" turns "5" into "5 Discount". An empty CouponType hides the
        // label. Any other type leaves the label visible with whatever text the view already held.
        if (song.get("DiscountAvailable") != null && !song.get("DiscountAvailable").equalsIgnoreCase("")) {
            holder.discountText.setVisibility(View.VISIBLE);
            if (song.get("CouponType") == null || song.get("CouponType").equalsIgnoreCase(""))

            {
                holder.discountText.setVisibility(View.GONE);
                holder.discountText.setText(song.get("DiscountAvailable"));
            } else {
                if (song.get("CouponType").equalsIgnoreCase("% Discount")) {
                    holder.discountText.setText(song.get("DiscountAvailable") + "% Discount");
                }
                if (song.get("CouponType").equalsIgnoreCase("$ Amount")) {
                    holder.discountText.setText(song.get("DiscountAvailable") + " Discount");
                }
            }

        } else {
            holder.discountText.setVisibility(View.GONE);
            holder.discountText.setText(song.get("DiscountAvailable"));

        }
        holder.discountCouponCode.setText(song.get("CouponCode"));

/**
 *For deliverymin
 */


        if (holder.deliveryText.getText().toString().equalsIgnoreCase("true")) {
            // For delivery rows, x records whether DeliveryMinimun holds a usable amount: 1 when
            // it is present, non-empty and not "0", else 2. The value must parse as a double, or
            // parseDouble throws out of getView. For example, "2.5" is formatted with two decimals
            // as "2.50", giving "-$2.50 Delivery" and a charge text of "$2.50".
            double deliveryFeeInDollar = 0;
            int x = 0;
            String deliveryFeeInDollarinstring = null;
            if (song.get("DeliveryMinimun") != null && !song.get("DeliveryMinimun").toString().equalsIgnoreCase("") && !song.get("DeliveryMinimun").toString().equalsIgnoreCase("0")) {
                deliveryFeeInDollar = Double.parseDouble(song.get("DeliveryMinimun").toString());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                decimalFormat.setMaximumFractionDigits(2);
                deliveryFeeInDollarinstring = decimalFormat.format(deliveryFeeInDollar);
                x = 1;
            } else {
                x = 2;


            }
            // The country name decides the currency sign. A null name is first set to "United
            // States" in the shared AppState, which changes it for every later reader and not just
            // for this row.
            if (x == 1) {
                AppState.getInstance();
//payment mode
                if (AppState.getCountryName() == null) {

                    AppState.setCountryName("United States");
                }

                if (AppState.getCountryName().equalsIgnoreCase("India")) {
                    holder.deliveryMinText.setText("-₹" + deliveryFeeInDollarinstring + " Delivery");
                    holder.deliveryChargeText.setText("₹" + deliveryFeeInDollarinstring);
                } else {
                    holder.deliveryMinText.setText("-$" + deliveryFeeInDollarinstring + " Delivery");
                    holder.deliveryChargeText.setText("$" + deliveryFeeInDollarinstring);
                }
            } else if (x == 2) {
                // With no usable minimum, the short label is cleared and the charge text becomes a
                // zero amount, which the charge step below shows as Free.
                holder.deliveryMinText.setText("");
//payment mode
                AppState.getInstance();

                if (AppState.getCountryName() == null) {

                    AppState.setCountryName("United States");
                }

                if (AppState.getCountryName().equalsIgnoreCase("India")) {
                    holder.deliveryChargeText.setText("₹0.00");
                } else {
                    holder.deliveryChargeText.setText("$0.00");
                }
            }
        } else {
            // Non-delivery rows only hide the short label here. The charge line itself is hidden
            // further down, where the service tiles are set.
            holder.deliveryMinText.setVisibility(View.GONE);

        }

        AppState.getInstance();

        if (AppState.getCountryName() == null) {

            AppState.setCountryName("United States");
        }

        // A present minimum order is formatted to two decimals under a "Min Order" heading, so
        // "12" shows "Min Order" over "$12.00", or the rupee form for India. An empty value hides
        // it: GONE for India, INVISIBLE elsewhere, which keeps its space. A missing key leaves it
        // INVISIBLE. Delivery rows force it visible again at the service-tile step.
        if (song.get("MinimumOrder") != null) {
            if (AppState.getCountryName().equalsIgnoreCase("India")) {
                if (song.get("MinimumOrder") != null) {
                    if (song.get("MinimumOrder").equalsIgnoreCase("")) {
                        holder.deliveryMinimumOrder.setVisibility(View.GONE);
                    } else {
                        holder.deliveryMinimumOrder.setVisibility(View.VISIBLE);
                        double minOrderDouble = Double.parseDouble(song.get("MinimumOrder").toString());
                        String minOrdr = null;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        decimalFormat.setMaximumFractionDigits(2);
                        minOrdr = decimalFormat.format(minOrderDouble);
                        holder.deliveryMinimumOrder.setText(Html.fromHtml("Min Order<br></br>₹" + minOrdr));
                    }
                } else
                    holder.deliveryMinimumOrder.setVisibility(View.GONE);

            } else {
                if (song.get("MinimumOrder") != null) {
                    if (song.get("MinimumOrder").toString() != null) {
                        if (!song.get("MinimumOrder").equalsIgnoreCase("")) {
                            holder.deliveryMinimumOrder.setVisibility(View.VISIBLE);

                            double minOrderDouble = Double.parseDouble(song.get("MinimumOrder").toString());
                            String minOrdr = null;
                            DecimalFormat decimalFormat = new DecimalFormat("0.00");
                            decimalFormat.setMaximumFractionDigits(2);

                            minOrdr = decimalFormat.format(minOrderDouble);
                            holder.deliveryMinimumOrder.setText(Html.fromHtml("Min Order<br></br>$" + minOrdr));
                        } else {
                            holder.deliveryMinimumOrder.setVisibility(View.INVISIBLE);

                        }

                    } else {
                        holder.deliveryMinimumOrder.setVisibility(View.INVISIBLE);

                    }
                } else {
                    holder.deliveryMinimumOrder.setVisibility(View.INVISIBLE);

                }
            }
        } else
            holder.deliveryMinimumOrder.setVisibility(View.INVISIBLE);
        // Delivery time shows the raw minutes under a heading, so "30" shows "Delivery Time" over
        // "30 Min". It is hidden but keeps its space when the value is missing or empty.
        if (song.get("DeliveryTime") != null) {
            if (!song.get("DeliveryTime").equalsIgnoreCase("")) {
                if (!song.get("DeliveryTime").equalsIgnoreCase("")) {
                    holder.deliveryTime.setVisibility(View.VISIBLE);
                    holder.deliveryTime.setText(Html.fromHtml("Delivery Time <br></br>" + song.get("DeliveryTime").toString() + " Min"));
                } else {
                    holder.deliveryTime.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.deliveryTime.setVisibility(View.INVISIBLE);
            }
        } else
            holder.deliveryTime.setVisibility(View.INVISIBLE);
        // The time-status text is filled in, but the view stays GONE.
        holder.openCloseStatus.setVisibility(View.GONE);
        holder.openCloseStatus.setText(song.get("TimeStatus"));
        holder.openCloseStatus.setTypeface(typeface);
        System.out.println("holder.certificateValue " + holder.certificateValueText.getText().toString());
        // A commission of "0", "0.0" or empty means no badge. Any other value, such as "5", shows
        // a white "Affiliated" label on a green rounded rectangle. In both branches the charge
        // line reads back the formatted charge: "$0.00" or "₹0.00" becomes a green Free, anything
        // else such as "$2.50" is shown as is, and an empty charge text leaves the line unchanged.
        if (holder.certificateValueText.getText().toString().equalsIgnoreCase("0") || holder.certificateValueText.getText().toString().equalsIgnoreCase("0.0") || holder.certificateValueText.getText().toString().equalsIgnoreCase("")) {

            holder.certifiedStar.setVisibility(View.INVISIBLE);
            holder.certifiedText.setVisibility(View.INVISIBLE);
            holder.certifiedText.setText("");
            if (holder.deliveryChargeText.getText().toString() != null && !holder.deliveryChargeText.getText().toString().equalsIgnoreCase("")) {
                if (holder.deliveryChargeText.getText().toString().equalsIgnoreCase("$0.00") || holder.deliveryChargeText.getText().toString().equalsIgnoreCase("₹0.00"))

                {
                    holder.deliveryCharge.setText(Html.fromHtml("Delivery Charge<br></br>" + "<font color = '#009D1B'>Free</font>"));
                } else
                    holder.deliveryCharge.setText(Html.fromHtml("Delivery Charge<br></br>" + holder.deliveryChargeText.getText().toString()));
                holder.certifiedText.setTextColor(Color.parseColor("#000000"));

            }
        } else {
            holder.certifiedStar.setVisibility(View.INVISIBLE);
            holder.certifiedText.setVisibility(View.VISIBLE);
            if (holder.deliveryChargeText.getText().toString() != null && !holder.deliveryChargeText.getText().toString().equalsIgnoreCase("")) {

                if (holder.deliveryChargeText.getText().toString().equalsIgnoreCase("$0.00") || holder.deliveryChargeText.getText().toString().equalsIgnoreCase("₹0.00"))
                    holder.deliveryCharge.setText(Html.fromHtml("Delivery Charge<br></br>" + "<font color = '#009D1B'>Free</font>"));
                else
                    holder.deliveryCharge.setText(Html.fromHtml("Delivery Charge<br></br>" + holder.deliveryChargeText.getText().toString()));

            }
            holder.certifiedText.setText("Affiliated");
            holder.certifiedText.setTextColor(Color.parseColor("#ffffff"));
            // Both gradient stops are the same green, so the drawable paints a flat fill. The
            // corner radius is in pixels and only slightly rounds the badge.
            int[] colors1 = new int[]{Color.parseColor("#009D1B"), Color.parseColor("#009D1B")};
            GradientDrawable Progress = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, colors1);


            Progress.setShape(GradientDrawable.RECTANGLE);

            Progress.setCornerRadius(2f);

            holder.certifiedText.setBackgroundDrawable(Progress);
        }

        holder.openCloseStatus.setTypeface(typeface);
        holder.deliveryCharge.setTypeface(typeface);

        // Both branches hide the coupon icon; only its background image depends on the flag.
        if (holder.couponsText.getText().toString().equalsIgnoreCase("true")) {
            holder.couponsIcon.setVisibility(View.GONE);
            holder.couponsIcon.setBackgroundResource(R.drawable.coupons);
        } else {
            holder.couponsIcon.setVisibility(View.GONE);
            holder.couponsIcon.setBackgroundResource(R.drawable.nocoupons);
        }


        // This step runs after the minimum order and delivery time were set up and overrides their
        // visibility: delivery rows show both plus the charge line, other rows hide all three. The
        // label combines delivery with the third-party flag. Delivery alone gives "Order Only",
        // delivery with third party gives "Compare & Order", third party alone gives "Compare
        // Only", and neither gives a grey "No".
        if (holder.deliveryText.getText().toString().equalsIgnoreCase("true"))

        {
            holder.deliveryIcon.setVisibility(View.GONE);
            holder.deliveryMinimumOrder.setVisibility(View.VISIBLE);
            holder.deliveryTime.setVisibility(View.VISIBLE);
            holder.deliveryCharge.setVisibility(View.VISIBLE);


            holder.deliveryBackground
                    .setBackgroundResource(R.drawable.deliverycolored);
            if (!holder.thirdPartyText.getText().toString().equalsIgnoreCase("true")) {
                holder.deliveryLabel
                        .setText(Html
                                .fromHtml("<font color='#00950C'>"
                                        + "Delivery"
                                        + "<br></br>"
                                        + "Order Only" + "</font>"));
                holder.thirdPartyIcon.setBackgroundResource(R.drawable.nothirdparty);
            } else {
                holder.deliveryLabel
                        .setText(Html
                                .fromHtml("<font color='#00950C'>"
                                        + "Delivery"
                                        + "<br></br>"
                                        + "Compare & Order" + "</font>"));
                holder.thirdPartyIcon.setBackgroundResource(R.drawable.thirdpartycolored);
            }
        } else

        {
            holder.deliveryIcon.setVisibility(View.GONE);
            holder.deliveryBackground
                    .setBackgroundResource(R.drawable.deliveryfade);
            holder.deliveryTime.setVisibility(View.GONE);
            holder.deliveryMinimumOrder.setVisibility(View.GONE);
            holder.deliveryCharge.setVisibility(View.GONE);
            if (!holder.thirdPartyText.getText().toString().equalsIgnoreCase("true")) {
                holder.deliveryLabel
                        .setText(Html
                                .fromHtml("<font color='#9e9e9e'>" + "Delivery"
                                        + "<br></br>" + "No" + "</font>"));
                holder.thirdPartyIcon.setBackgroundResource(R.drawable.nothirdparty);
            } else {
                holder.deliveryLabel
                        .setText(Html
                                .fromHtml("<font color='#00950C'>"
                                        + "Delivery"
                                        + "<br></br>"
                                        + "Compare Only" + "</font>"));
                holder.thirdPartyIcon.setBackgroundResource(R.drawable.thirdpartycolored);
            }

        }
        // Pickup, table and shipping tiles follow one pattern. A "true" flag picks the coloured
        // image and a green "Yes" label; anything else picks the faded image and a grey "No". The
        // small icons themselves stay GONE.
        if (holder.pickupText.getText().toString().equalsIgnoreCase("true"))

        {
            holder.pickupIcon.setVisibility(View.GONE);
            holder.pickupBackground
                    .setBackgroundResource(R.drawable.pickupcolored);
            holder.pickupLabel.setText(Html
                    .fromHtml("<font color='#00950C'>"
                            + "PickUp" + "<br></br>" + "Yes" + "</font>"));
        } else {
            holder.pickupIcon.setVisibility(View.GONE);
            holder.pickupBackground.setBackgroundResource(R.drawable.pickupfade);
            holder.pickupLabel.setText(Html.fromHtml("<font color='#9e9e9e'>"
                    + "PickUp" + "<br></br>" + "No" + "</font>"));
        }
        if (holder.tablesText.getText().toString().equalsIgnoreCase("true"))
        {
            holder.tableIcon.setVisibility(View.GONE);
            holder.tableBackground
                    .setBackgroundResource(R.drawable.tablereservationcolored);
            holder.tableLabel.setText(Html
                    .fromHtml("<font color='#00950C'>"
                            + "Reserve Table" + "<br></br>" + "Yes"
                            + "</font>"));
        } else
        {
            holder.tableIcon.setVisibility(View.GONE);
            holder.tableBackground
                    .setBackgroundResource(R.drawable.tablereservationfade);
            holder.tableLabel.setText(Html
                    .fromHtml("<font color='#9e9e9e'>"
                            + "Reserve Table" + "<br></br>" + "No" + "</font>"));
        }
        // The shipping image stays GONE whichever background is chosen below; only the Shippable
        // label text reflects the flag.
        holder.shippingBackground.setVisibility(View.GONE);
        if (holder.shippingText.getText().toString().equalsIgnoreCase("true"))

        {
            holder.shippingBackground.setBackgroundResource(R.drawable.shippingcolored);
            holder.shippingLabel
                    .setText(Html
                            .fromHtml("<font color='#00950C'>" + "Shippable"
                                    + "<br></br>" + "Yes" + "</font>"));
        } else

        {

            holder.shippingBackground
                    .setBackgroundResource(R.drawable.shippingfade);
            holder.shippingLabel.setText(Html
                    .fromHtml("<font color='#9e9e9e'>" + "Shippable"
                            + "<br></br>" + "No" + "</font>"));
        }

        // Catering changes only its image and has no text label.
        if (holder.cateringText.getText().toString().equalsIgnoreCase("true"))

        {
            holder.cateringBackground
                    .setBackgroundResource(R.drawable.cateringcolored);

        } else {
            holder.cateringBackground
                    .setBackgroundResource(R.drawable.cateringshaded);

        }
        // A row counts as view-only only when both flags read "false", and the first such bind
        // records its position. The view-only text is hidden here and again just below, so the
        // count and position are tracked without being displayed.
        if (holder.deliveryText.getText().toString().equalsIgnoreCase("false")
                && holder.pickupText.getText().toString().equalsIgnoreCase("false")) {

            holder.viewOnlyIcon.setVisibility(View.GONE);
            holder.viewOnlyIcon.setBackgroundResource(R.drawable.viewonly);

            viewOnlyCount++;

            if (viewOnlyCount == 1) {
                holder.viewOnlyText.setVisibility(View.GONE);

                viewOnlyPosition = position;
            } else {

                holder.viewOnlyText.setVisibility(View.GONE);

            }
        } else {
            holder.viewOnlyIcon.setVisibility(View.GONE);

        }

        holder.viewOnlyText.setVisibility(View.GONE);
        // LocationCount must be present, since toString is called on it. "1" shows the plain
        // AppName; any other value appends the location, so AppName "Cafe" with LocationName "Main
        // St" and count "2" shows "Cafe - Main St". That displayed name is what the star click
        // later saves as the favorite name.
        holder.locationCount.setText(song.get("LocationCount"));
        holder.holidayStatus.setText(song.get("HolidaySatus"));
        if (song.get("LocationCount").toString().equalsIgnoreCase("1"))
        {
            holder.restaurantName.setText(song.get("AppName"));
        }
        else
            {
            holder.restaurantName.setText(song.get("AppName") + " - "
                    + song.get("LocationName"));
        }
        appNames.add(song.get("AppName"));
        holder.appId.setText(song.get("AppId"));
        holder.companyId.setText(song.get("CompanyId"));
        // searchCompanyId holds the map's Id value, which is separate from CompanyId.
        holder.searchCompanyId.setText(song.get("Id"));
        holder.locationId.setText(song.get("LocationId"));

        // This view shows the cuisine types. AppCuisineTypes is required here because toString is
        // called on it.
        holder.addressText.setText(song.get("AppCuisineTypes").toString());
        holder.addressText.setTypeface(typeface);

        // The distance text needs a Miles value. For India it is converted at 1.60934 km per mile
        // and formatted to two decimals, so "2.5" shows "4.02 km away" and an empty value shows
        // "0.00 km away". Other countries show the raw value, such as "2.5 miles away". The
        // separate branch for exactly "1" gives the same kind of result: "1.61 km away" or "1
        // miles away".
        if (distanceMode.equalsIgnoreCase("1")) {
            holder.milesText.setVisibility(View.GONE);
        } else {
            if (song.get("Miles").toString()
                    .equalsIgnoreCase("1")) {

                AppState.getInstance();
//payment mode
                if (AppState.getCountryName() == null) {

                    AppState.setCountryName("United States");
                }

                if (AppState.getCountryName().equalsIgnoreCase("India")) {
                    double miles = Double.parseDouble(song.get("Miles").toString());
                    double km = miles * 1.60934;
                    String str = null;
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    decimalFormat.setMaximumFractionDigits(2);


                    str = decimalFormat.format(km);
                    holder.milesText.setText(str + " km away");
                } else {
                    holder.milesText.setText(song.get("Miles")
                            .toString() + " miles away");
                }


            } else {
//payment mode
                AppState.getInstance();

                if (AppState.getCountryName() == null) {

                    AppState.setCountryName("United States");
                }

                if (AppState.getCountryName().equalsIgnoreCase("India")) {
                    double km = 0;
                    String str = null;
                    if (song.get("Miles").toString().equalsIgnoreCase("") || song.get("Miles").toString() == null) {
                        double miles1 = Double.parseDouble("0.00");
                        km = miles1 * 1.60934;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        decimalFormat.setMaximumFractionDigits(2);
                        str = decimalFormat.format(km);
                        holder.milesText.setText(str + " km away");

                    } else {
                        double miles = Double.parseDouble(song.get("Miles").toString());
                        km = miles * 1.60934;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        decimalFormat.setMaximumFractionDigits(2);
                        str = decimalFormat.format(km);
                        holder.milesText.setText(str + " km away");

                    }
                } else {
                    holder.milesText.setText(song.get("Miles")
                            .toString() + " miles away");
                }

            }
        }
        // Price range sits in a try block, so any failure, including a missing PriceRange key
        // throwing on toString, just hides the view. India shows the stored text. Elsewhere the
        // four known bands become one to four dollar signs, for example "(10 to 20$)" becomes
        // "$$", and any other text is shown unchanged.
        try {
            if (song.get("PriceRange").toString() != null && !song.get("PriceRange").toString().equalsIgnoreCase("")) {
                holder.priceRangeText.setVisibility(View.VISIBLE);
                //payment mode
                AppState.getInstance();
                
                if (AppState.getCountryName() == null) {
                    
                    AppState.setCountryName("United States");
                }
                if(AppState.getCountryName().equalsIgnoreCase("India")) {
                    holder.priceRangeText.setText(song.get("PriceRange").toString());
                }
                else {
                    // This local data shadows the adapter's row list inside the block.
                    String data = song.get("PriceRange").toString();
                    if (data.equalsIgnoreCase("(0 to 10$)")) {
                         data = "$";
                      
                    } else if (data.equalsIgnoreCase("(10 to 20$)")) {
                         data = "$$";
                       
                    } else if (data.equalsIgnoreCase("(20 to 40$)")) {
                         data = "$$$";
                       
                    } else if (data.equalsIgnoreCase("(40$ and more)")) {
                        data = "$$$$";
                       
                    }
                    holder.priceRangeText.setText(data);
                }

            } else {
                holder.priceRangeText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            holder.priceRangeText.setVisibility(View.GONE);

        }

        String Tab = Milalor_Home.currentTab;
        // The icon URL is also kept in a text view, and AppIconURL must be present. Glide loads
        // the image asynchronously into the icon, tied to the activity's lifecycle, and
        // DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
        holder.imageText.setText(song.get("AppIconURL"));

        com.bumptech.glide.RequestBuilder dra = com.bumptech.glide.Glide.with(this.activity).load(song.get("AppIconURL").toString());
        dra.thumbnail(0.5f);
        ((com.bumptech.glide.RequestBuilder) dra.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)).into(holder.appIcon);

        // The click reads the views of this row's holder, not of the most recently bound one
        final ViewHolder rowHolder = holder;
        // On a star tap, the captured row's views are copied into the adapter's fields. Then,
        // unless another save is running, a FavoriteTask starts for this position with those
        // values, and the displayed name, including any location suffix, goes in as the watch-list
        // name.
        holder.starIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                rowHolder.addressText.getText().toString();
                NearbyAdapter.this.appId = rowHolder.appId.getText().toString();
                NearbyAdapter.this.locationId = rowHolder.locationId.getText().toString();
                NearbyAdapter.this.appName = rowHolder.restaurantName.getText().toString();
                NearbyAdapter.this.companyId = rowHolder.companyId.getText().toString();
                NearbyAdapter.this.city = rowHolder.cityText.getText().toString();
                NearbyAdapter.this.state = rowHolder.stateText.getText().toString();
                NearbyAdapter.this.line1 = rowHolder.line1Text.getText().toString();
                NearbyAdapter.this.line2 = rowHolder.line2Text.getText().toString();
                NearbyAdapter.this.zip = rowHolder.zipText.getText().toString();
                NearbyAdapter.this.latitude = rowHolder.latitudeText.getText().toString();
                NearbyAdapter.this.longitude = rowHolder.longitudeText.getText().toString();
                if (clickEnabled) {
                    new NearbyAdapter.FavoriteTask(position, userId, appId, locationId,
                            appName, companyId, city, state, line1, line2, zip,
                            latitude, longitude, rowHolder.starIcon).execute();
                }

            }
        });
        // The second setTag replaces the first, so the tag read back in the recycle branch is the
        // holder.
        vi1.setTag(viewOnlyPosition);
        vi1.setTag(holder);
        return vi1;
    }

    /**
     * Saves one favorite. onPreExecute shows a spinner and disables star taps on the UI thread.
     * doInBackground either talks to the remote watch-list service when userId is non-null or
     * writes to shared preferences. onPostExecute dismisses the spinner, re-enables taps and shows
     * the toast for resultCode. Results travel through adapter fields, not through the task's Void
     * result.
     */
    public class FavoriteTask extends AsyncTask<Void, Void, Void> {

        public int position;
        public String userId;
        public String appId;
        public String locationId;
        public String watchListName;
        public String companyId;
        public String city;
        public String state;
        public String line1;
        public String line2;
        public String zip;
        public String latitude;
        public String longitude;


        /**
         * Copies the row's values for the background step; watchListName receives the row's
         * displayed name.
         */
        public FavoriteTask(int position, String userId, String appId, String locationId, String watchListName, String companyId, String city, String state, String line1, String line2, String zip, String latitude, String longitude, ImageView imgStar) {

            this.position = position;
            this.userId = userId;
            this.appId = appId;
            this.locationId = locationId;
            this.watchListName = watchListName;
            this.companyId = companyId;
            this.city = city;
            this.state = state;
            this.line1 = line1;
            this.line2 = line2;
            this.zip = zip;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public Void doInBackground(Void... params) {

            // A non-null userId selects the remote path. A lookup request first asks whether this
            // app is already among the user's favorites, and an insert request is sent only when
            // the lookup says it is not.
            if (userId != null) {

                // Request bodies are XML built by concatenation. Each value passes through
                // TextUtils.htmlEncode, so characters such as <, & and quotes are escaped instead
                // of changing the element structure.
                String uri = "<GetUserWatchListRequest xmlns = 'http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<AppId>"
                        + TextUtils.htmlEncode(appId)
                        + "</AppId>"
                        + "<GetAction>UserExstingFavoriteApps</GetAction>"
                        + "<UserId>" + TextUtils.htmlEncode(userId) + "</UserId>"
                        + "</GetUserWatchListRequest>";
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost httpPost = new HttpPost(
                        "https://www.service.example/Services/UserWatchListservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");

                Log.i("WCFS", httpPost.getURI().getPath());
                StringEntity entity = null;
                try {

                    entity = new StringEntity(uri, "UTF-8");

                } catch (Exception e) {
                    e.printStackTrace();

                }
                entity.setContentType("text/xml");
                httpPost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                HttpResponse httpResponse;
                try {

                    httpResponse = httpClient.execute(httpPost);

                    Log.i("WCFS", httpResponse.getStatusLine().toString());

                    String ValueFetched = EntityUtils.toString(httpResponse
                            .getEntity());
                    // The parser refuses any document containing a DOCTYPE. If the parser does not
                    // support that feature, it falls back to not expanding entity references.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory
                            .newInstance();
                    try {
                        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    } catch (ParserConfigurationException e) {
                        dbf.setExpandEntityReferences(false);
                    }
                    DocumentBuilder db = null;

                    org.w3c.dom.Document document = null;
                    try {
                        db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(ValueFetched));
                        document = db.parse(is);
                    } catch (ParserConfigurationException e) {

                        e.printStackTrace();

                    } catch (SAXException e) {

                        e.printStackTrace();

                    } catch (IOException e) {

                        e.printStackTrace();

                    }

                    // Any parse failure leaves document null and reports failure (2) without
                    // sending the insert.
                    if (document == null) {
                        resultCode = 2;
                        return null;
                    }
                    // Each matching element decides the result. An element with no child nodes
                    // means the app is not yet a favorite, so the insert is posted; any child,
                    // even whitespace text, counts as a node and gives 3. With several matching
                    // elements the last one decides resultCode, and each childless one sends its
                    // own insert.
                    NodeList nodes = document.getDocumentElement()
                            .getElementsByTagName("GetUserExistingAppList");
                    for (int i = 0; i < nodes.getLength(); i++) {
                        NodeList childElement1 = nodes.item(i).getChildNodes();
                        if (childElement1.getLength() == 0) {
                            String uri1 = "<PostUserWatchListRequest xmlns = 'http://schemas.datacontract.org/2004/07/ExampleCo.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                                    + "<InsertAction>InsertWatchList</InsertAction>"
                                    + "<WatchList>"
                                    + "<AppId>" + TextUtils.htmlEncode(appId) + "</AppId>"
                                    + "<LocationId>" + TextUtils.htmlEncode(locationId) + "</LocationId>"
                                    + "<UserId>" + TextUtils.htmlEncode(userId) + "</UserId>"
                                    + "<WatchListName>" + TextUtils.htmlEncode(watchListName) + "</WatchListName>"
                                    + "</WatchList>" + "</PostUserWatchListRequest>";

                            HttpClient httpClient1 = new DefaultHttpClient();

                            HttpPost httpPost1 = new HttpPost(
                                    "https://www.service.example/Services/UserWatchListservice.svc/json/PostXml?APIKEY=YOUR_API_KEY");

                            Log.i("WCFS", httpPost1.getURI().getPath());
                            StringEntity postingString = null;

                            try {
                                postingString = new StringEntity(uri1, "UTF-8");

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            postingString.setContentType("text/xml");
                            httpPost1.setHeader("Content-Type",
                                    "application/xml;charset=UTF-8");
                            httpPost1.setEntity(postingString);
                            HttpResponse httpResponse1 = null;

                            try {
                                httpResponse1 = httpClient1.execute(httpPost1);
                                Log.i("WCFS", httpResponse1.getStatusLine().toString());

                            } catch (ClientProtocolException e) {

                                e.printStackTrace();

                            } catch (IOException e) {

                                e.printStackTrace();

                            }
                            // The whole status line is compared as a string, so a 200 response
                            // with another protocol version or reason phrase is reported as
                            // failure (2), as is a missing response.
                            if (httpResponse1 != null && httpResponse1.getStatusLine().toString().equals("HTTP/1.1 200 OK")) {
                                resultCode = 1;
                            } else {
                                resultCode = 2;
                            }

                        } else {
                            resultCode = 3;
                        }

                    }
                } catch (ClientProtocolException e) {

                    e.printStackTrace();
                    // Network or protocol errors on the lookup report failure (2). Errors on the
                    // insert are caught above and also end as 2, because no response is kept.
                    resultCode = 2;
                } catch (IOException e) {
                    e.printStackTrace();
                    resultCode = 2;

                }

            } else {
                // Without a user id, favorites are kept in the FAVORITE_PREFERENCES file. Each
                // favorite gets a set of keys prefixed with its name, plus an index pair
                // APPNAME<n> and APPID<n>, where n is the running total_favs count.
                SharedPreferences favoritePreferences = activity
                        .getSharedPreferences("FAVORITE_PREFERENCES", Context.MODE_PRIVATE);
                SharedPreferences.Editor favoriteEditor = favoritePreferences
                        .edit();

                // For the name "Cafe - Main St" this reads "Cafe - Main StKEY_FAVAPPNAME". A
                // non-empty entry ends the task with result 4 and writes nothing, so two rows with
                // the same displayed name share one set of keys and the second is reported as
                // already added.
                String appName = favoritePreferences.getString(watchListName + "KEY_FAVAPPNAME", "");

                if (!appName.equalsIgnoreCase("")) {
                    resultCode = 4;

                    favoriteMap = new HashMap<String, String>();
                    return (null);
                }
                favoriteMap = new HashMap<String, String>();
                // With total_favs at 2, this writes APPNAME2 and APPID2 and later stores
                // total_favs as 3.
                int totalFavs = favoritePreferences.getInt("total_favs", 0);


                favoriteEditor.putString("APPNAME" + totalFavs, watchListName);


                favoriteEditor.putString("APPID" + totalFavs, appId);
                totalFavs++;
                String DisplayMode = Milalor_Home.currentTab;
                // The icon URL is read from data at the task's position when the background step
                // runs, not when the star was tapped.
                favoriteMap.put("Icon", data.get(position).get("AppIconURL"));
                favoriteMap.put("WatchListName", watchListName);
                favoriteMap.put("AppId", appId);
                favoriteMap.put("CompanyId", companyId);
                favoriteMap.put("LocationId", locationId);
                favoriteMap.put("City", city);
                favoriteMap.put("State", state);
                favoriteMap.put("Line1", line1);
                favoriteMap.put("Line2", line2);
                favoriteMap.put("Zip", zip);
                favoriteMap.put("Latitude", latitude);
                favoriteMap.put("Longitude", longitude);
                // The geocoder is asked for at most one match for "line1, city state"; Line2 and
                // Zip are not part of the query.
                String destinationAddr = line1 + ", " + city + " " + state;
                LocationTracker tracker = new LocationTracker(activity);
                userLatitude = tracker.getLatitude();
                userLongitude = tracker.getLongitude();
                Geocoder geoCoder = new Geocoder(activity);
                try {
                    List<Address> addresses = geoCoder.getFromLocationName(destinationAddr, 1);
                    if (addresses.size() > 0) {
                        geoLatitude = addresses.get(0).getLatitude();
                        geoLongitude = addresses.get(0).getLongitude();
                    } else {
                        geoLatitude = 0.0;
                        geoLongitude = 0.0;
                        milesValue = 0;
                    }

                    // geoLatitude, geoLongitude and milesValue are adapter fields. When the
                    // geocoder finds no address they are reset to 0, so no distance is computed
                    // and 0 miles is stored.
                    if (geoLatitude != 0.0 && geoLongitude != 0.0) {
                        double fromLatitude = userLatitude;
                        double fromLongitude = userLongitude;
                        double toLatitude = geoLatitude;
                        double toLongitude = geoLongitude;

                        // Haversine distance in kilometres
                        int Radius = 6371;
                        double dLat = Math.toRadians(toLatitude - fromLatitude);
                        double dLon = Math.toRadians(toLongitude - fromLongitude);
                        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(fromLatitude))
                                * Math.cos(Math.toRadians(toLatitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
                        double c = 2 * Math.asin(Math.sqrt(a));
                        double valueResult = Radius * c;
                        double km = valueResult / 1;
                        // kmInDec rounds the distance to a whole kilometre using DecimalFormat's
                        // default half-even rounding before the mile conversion. So 12.7 km
                        // becomes 13, and milesValue is 0.621371 × 13 = 8.077823. meterInDec is
                        // only logged.
                        DecimalFormat newFormat = new DecimalFormat("####");
                        int kmInDec = Integer.valueOf(newFormat.format(km));
                        double meter = valueResult * 1000;
                        int meterInDec = Integer.valueOf(newFormat
                                .format(meter));

                        Log.i("Radius Value", "" + valueResult + "   KM  " + kmInDec + " Meter   " + meterInDec);
                        milesValue = 0.621371 * kmInDec;


                    }

                } catch (IOException e) {

                    // If the geocoder throws, the distance step is skipped and milesValue keeps
                    // whatever an earlier task left in it.
                    e.printStackTrace();
                }
                double miles = milesValue;
                // "##.##" keeps at most two decimals and drops trailing zeros, using the device
                // locale's decimal separator. So 8.077823 is stored as "8.08" and 0 as "0". The
                // same string goes into favoriteMap and into the preferences.
                DecimalFormat dFormat = new DecimalFormat("##.##");


                favoriteMap.put("Miles", String.valueOf(dFormat.format(miles)));


                // These name-prefixed keys are what the KEY_FAVAPPNAME check above looks up on the
                // next save.
                favoriteEditor.putString(watchListName + "KEY_FAVAPPNAME", watchListName);
                String iconMode = Milalor_Home.currentTab;
                favoriteEditor.putString(watchListName + "KEY_FAVAPPICON", data.get(position).get("AppIconURL"));
                favoriteEditor.putString(watchListName + "KEY_FAVAPPID", appId);
                favoriteEditor.putString(watchListName + "KEY_FAVCOMPANYID", companyId);
                favoriteEditor.putString(watchListName + "KEY_FAVLOCATIONID", locationId);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPCITY", city);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPSTATE", state);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPlINE1", line1);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPlINE2", line2);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPZIP", zip);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPLATITUDE", latitude);
                favoriteEditor.putString(watchListName + "KEY_FAVAPPLONGITUDE", longitude);
                favoriteEditor.putString(watchListName + "KEY_FAVMILES", String.valueOf(dFormat.format(miles)));
                favoriteEditor.putInt("total_favs", totalFavs);
                // commit blocks until the write finishes, which here happens on the background
                // thread.
                favoriteEditor.commit();

                resultCode = 5;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void Void) {
            super.onPostExecute(Void);
            // progressHud is the instance created by this task's onPreExecute. Star taps are
            // refused while clickEnabled is false, so a tap cannot start another task that
            // replaces it before this dismiss.
            progressHud.dismiss();
            clickEnabled = true;
            // resultCode is a field of the adapter, shared by every task and not reset per task.
            // When no branch sets it, for example when the lookup lists no existing-app element, the previous
            // task's toast is shown again, or none while it is still 0.
            switch (resultCode) {
                // Codes 1 and 5 report an addition and codes 3 and 4 report an existing favorite,
                // for the remote and local paths respectively. Code 2 reports failure.
                case 1:
                    Toast.makeText(activity, "Added to your Favorites List", Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    Toast.makeText(activity, "Unable to add your Favorites List", Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    Toast.makeText(activity, "Allready added to your Favorites List", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    Toast.makeText(activity, " Allready added to your Favorites List", Toast.LENGTH_LONG).show();
                    break;
                case 5:
                    Toast.makeText(activity, " Added to your Favorites List", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // A new spinner is created for each task and shown with the background dimmed by half
            // before the background work starts. clickEnabled is cleared here on the UI thread,
            // before any background step can run.
            progressHud = new KProgressHUD(activity);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
            clickEnabled = false;
        }

    }

    /**
     * Cached child views of one row view, stored as the row's tag so recycled rows skip
     * findViewById. Several text views also act as per-row storage that later binding steps and
     * the star click read back.
     */
    public static class ViewHolder {

        public TextView restaurantName, openClose, milesText, addressText,
                appAddress, cityText, couponsText, stateText, line1Text,
                discountText,
                tablesText, cateringText, thirdPartyText, shippingText, openCloseStatus, deliveryLabel,
                line2Text, zipText, latitudeText, longitudeText, appId, companyId, searchCompanyId, imageText,
                locationId, appDescription, cuisineTypes, contactNumber, pickupLabel,
                locationCount, holidayStatus, discountCouponCode, shippingLabel, tableLabel, deliveryMinText, viewOnlyText, certifiedText, certificateValueText, deliveryChargeText, deliveryCharge, deliveryTime,
                deliveryMinimumOrder, deliveryText, pickupText, appAddressLine1, userReviews, priceRangeText;
        public ImageView certifiedStar, starIcon, appIcon, ratingBar, deliveryIcon, pickupIcon, tableIcon, couponsIcon, viewOnlyIcon, shippingBackground,
                tableBackground, pickupBackground, deliveryBackground, thirdPartyIcon, cateringBackground;
    }
}
