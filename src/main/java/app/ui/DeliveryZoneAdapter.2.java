package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import zenriMex.MilaLor.UI2.FoodOrderingCategeryItemDetails;
import events.Callbacks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import validation.ViewUtils;

/**
 * Binds menu rows from items into an expandable list. The first group also shows the header of the
 * current category held in category.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, Callbacks.ActivityPermissionListener {
    public List<HashMap<String, String>> addressList;
    public Context context;
    public List<HashMap<String, String>> allItems;
    public List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
    public HashMap<String, String> category = new HashMap<String, String>();
    public String countryName;
    public String appId;
    public String employeeName;
    public String logo;
    public String apiKey;
    public String customerName;
    public String appName;
    public String streetAddress;
    public String customerPhone;
    public String cityName;
    public String employeeUserId;
    public String currencyCode;
    public String companyId;
    public String reorderFlag;
    public String currencySymbol;
    public String userId;

    /**
     * Opens the details screen for one item, combining item fields from hashMap with category
     * fields from the category map. Price must be non-null, and category must hold non-null
     * "CatTimings" and "TimePeriodId", or this throws NullPointerException before the activity
     * starts.
     */
    public void openItemDetails(HashMap<String, String> hashMap) {
        System.out.println("hashMap " + hashMap);

        String itemName = hashMap.get("Name");
        String address1 = hashMap.get("Description");
        String customerId = hashMap.get("Id");
        String itemprice = hashMap.get("Price");
        System.out.println("itemprice " + itemprice);
        OrderSession.getInstance();
        // Pad the price to two decimals unless it already carries the currency symbol
        if (!itemprice.contains(currencySymbol)) {
            if (itemprice.contains(".")) {
                // split() takes a regex, so the dot must be escaped. An unescaped "." would match
                // every character and return an empty array.
                String[] itemstr = itemprice.split("\\.");
                String value = itemstr[1];
                // Only a single fraction digit is padded. "9.5" becomes "9.50", "9" becomes "9.00"
                // in the else branch, and "9.505" passes unchanged.
                if (value.length() == 1) {
                    itemprice = itemprice + "0";
                }

            } else {
                itemprice = itemprice + ".00";
            }
        }
        String image = hashMap.get("ThumbnailURL");
        String viewonly = category.get("ViewOnly");
        String SubCaId = category.get("TimeStatus");
        String pagetitleid = category.get("Id");
        OrderSession.getInstance().pageTitle = pagetitleid;
        String popularitem = hashMap.get("PopularItem");
        String spicyitem = hashMap.get("SpicyItem");
        String vegitem = hashMap.get("Vegetarian");
        String glutinfreeitem = hashMap.get("GlutenFreeItem");
        String rawitem = hashMap.get("RawItem");
        String calforame = hashMap.get("Calories");
        StringBuffer menTimingsbuffer = new StringBuffer();
        HashMap<String, String> timingsDate = new HashMap<String, String>();

        if (category.get("CatTimings").equalsIgnoreCase("")) {
            menTimingsbuffer.append("");
        } else {
            String catTime = category.get("CatTimings");
            if (category.get("CatTimings").contains(",")) {
                // CatTimings is a comma-separated list of "label/key" entries. "Lunch/1,Dinner/2"
                // gives "Lunch,Dinner" and maps 1 to Lunch and 2 to Dinner. Every entry must
                // contain "/", or breakFloor[1] throws ArrayIndexOutOfBoundsException.
                String[] floor = category.get("CatTimings").split(",");
                for (String numFloor : floor) {
                    String[] breakFloor = numFloor.split("/");
                    menTimingsbuffer.append(breakFloor[0] + ",");
                    timingsDate.put(breakFloor[1], breakFloor[0]);
                }
                // Drops the comma left after the last label. The buffer is never empty here
                // because the split always yields at least one entry.
                menTimingsbuffer.deleteCharAt(menTimingsbuffer.length() - 1);
            } else {
                // With a single entry only the label is kept, so "Lunch/1" gives "Lunch".
                String[] floor = category.get("CatTimings").split("/");
                menTimingsbuffer.append(floor[0]);
            }
        }
        Object cartState = CartManager.instance;
        // Bundle extras with the same key replace each other, so "Id" reaches the details screen
        // carrying the item's Id (customerId), not the category Id put earlier in this chain.
        context.startActivity(new Intent(context, FoodOrderingCategeryItemDetails.class).putExtra("Name", itemName)
                        .putExtra("TimePeriodId", category.get("TimePeriodId").toString()).putExtra("ViewOnly", viewonly)
                        .putExtra("CARTTIME", menTimingsbuffer.toString())
                        .putExtra("StartTime", (String) null)
                        .putExtra("EndTime", (String) null)
                        .putExtra("StartTime2", (String) null)
                        .putExtra("EndTime2", (String) null)
                        .putExtra("ItemStatus", SubCaId)
                        .putExtra("Id", pagetitleid)
                        .putExtra("CompanyName", apiKey)
                        .putExtra("EMPLOYEEUSERID", employeeUserId)
                        .putExtra("EMPLOYEENAME", employeeName)
                        .putExtra("EMPLOYEEMAILID", customerName)
                        .putExtra("UserId", userId)
                        .putExtra("FirstName", customerPhone)
                        .putExtra("UserEmail", streetAddress)
                        .putExtra("LastName", cityName)
                        .putExtra("Logo", logo)
                        .putExtra("KEY_COMPANYID", companyId)
                        .putExtra("PageName", countryName)
                        .putExtra("AppId", appId)
                        .putExtra("AppName", appName)
                        .putExtra("LocationId", currencyCode)
                        .putExtra("Description", address1)
                        .putExtra("Id", customerId)
                        .putExtra("Price", itemprice)
                        .putExtra("ThumbnailURL", image)
                        .putExtra("PopularItem", popularitem)
                        .putExtra("SpicyItem", spicyitem)
                        .putExtra("Vegetarian", vegitem)
                        .putExtra("GlutenFreeItem", glutinfreeitem)
                        .putExtra("Calories", calforame)
                        .putExtra("RawItem", rawitem)
                        .putExtra("REORDER", reorderFlag)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public Object getGroup(int groupPosition) {
        // items starts empty, so a position outside it throws IndexOutOfBoundsException.
        return items.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        // convertView is reused for other positions, so every view below is set on each bind so
        // that state from a previous row does not carry over.
        View v = convertView;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(zenriMex.MilaLor.LocalZest.R.layout.foodorder_alert_items, null);
        }

        HashMap<String, String> hashMap = items.get(groupPosition);
        OrderSession.getInstance();
        ImageView image_view = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imageview1);
        ImageView image_view2 = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imageView2);
        TextView image_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.imagetext);
        TextView productname_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.productname);
        TextView productdesc_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.producydesc);
        TextView itemId_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.itemId);
        TextView pastprice_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.pastprice);
        TextView entitytype_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.entitytype);
        ImageView popular = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.popular);
        ImageView spicy = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.spicy);
        ImageView veg = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.vegetarian);
        ImageView glutenfree = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.glutenfree);
        ImageView raw = (ImageView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.raw);
        TextView checkpopular_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkpopular);
        TextView checkspicy_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkspicy);
        TextView checkveg_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkveg);
        TextView checkglutenfree_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkgf);
        TextView checkraw_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Checkraw);
        TextView calories_textview = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.Calories);
        TextView workinghrstxt = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.workinghrstxt);
        TextView categorydesctxt = (TextView) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.categorydesction);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/nirmala_ui.ttf");
        workinghrstxt.setTypeface(tf);
        categorydesctxt.setTypeface(tf);
        checkraw_textview.setTypeface(tf);
        checkglutenfree_textview.setTypeface(tf);
        checkveg_textview.setTypeface(tf);
        checkspicy_textview.setTypeface(tf);
        checkpopular_textview.setTypeface(tf);
        entitytype_textview.setTypeface(tf);
        itemId_textview.setTypeface(tf);
        image_textview.setTypeface(tf);
        View view = (View) v.findViewById(zenriMex.MilaLor.LocalZest.R.id.categorydesctionview);
        GradientDrawable draw = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE, Color.WHITE});
        draw.setShape(GradientDrawable.RECTANGLE);
        categorydesctxt.setTextColor(Color.BLACK);


    // Only the first group shows the category header: its timings, status and description come
    // from category, not from the row's own map.
    if (groupPosition == 0) {

        workinghrstxt.setVisibility(View.GONE);
        categorydesctxt.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);

        // Same "label/key" parsing as in openItemDetails. The same rule applies: every
        // comma-separated entry needs a "/".
        StringBuffer menTimingsbuffer = new StringBuffer();
        HashMap<String, String> timingsDate = new HashMap<String, String>();
        String[] floor;
        categorydesctxt.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_bg_white);

        if (category.get("CatTimings").equalsIgnoreCase("")) {
            menTimingsbuffer.append("");
        } else {
            if (category.get("CatTimings").contains(",")) {
                floor = category.get("CatTimings").split(",");
                for (String numFloor : floor) {
                    String[] breakFloor = numFloor.split("/");
                    menTimingsbuffer.append(breakFloor[0] + ",");
                    timingsDate.put(breakFloor[1], breakFloor[0]);
                }
                menTimingsbuffer.deleteCharAt(menTimingsbuffer.length() - 1);
            } else {
                floor = category.get("CatTimings").split("/");
                menTimingsbuffer.append(floor[0]);
            }
        }

        // Status is matched case-insensitively. Any other status leaves the label's text and
        // colour untouched.
        if (category.get("TimeStatus").equalsIgnoreCase("Order Now")) {
            workinghrstxt.setText("Order " + menTimingsbuffer);
            workinghrstxt.setBackgroundColor(Color.parseColor("#00AA67"));
        }else if (category.get("TimeStatus").equalsIgnoreCase("Order Later")) {
            workinghrstxt.setText("Advance Only: " + menTimingsbuffer);
            workinghrstxt.setBackgroundColor(Color.parseColor("#ED7D31"));
        }
        if (category.get("Description").equalsIgnoreCase("")) {
            categorydesctxt.setVisibility(View.GONE);
        } else {
            categorydesctxt.setVisibility(View.VISIBLE);
        }

        categorydesctxt.setText(category.get("Description"));
    } else {
            workinghrstxt.setVisibility(View.GONE);
            categorydesctxt.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }


        String popular_item;
        popular_item = (String) hashMap.get("PopularItem");
        checkpopular_textview.setText(popular_item);
        String spicy_item;
        spicy_item = (String) hashMap.get("SpicyItem");
        checkspicy_textview.setText(spicy_item);
        String veg_item;
        veg_item = (String) hashMap.get("Vegetarian");
        checkveg_textview.setText(veg_item);
        String glutenfree_item;
        glutenfree_item = (String) hashMap.get("GlutenFreeItem");
        checkglutenfree_textview.setText(glutenfree_item);
        String raw_item;
        raw_item = (String) hashMap.get("RawItem");
        checkraw_textview.setText(raw_item);
        String Calories = (String) hashMap.get("Calories");
        // A value of exactly "0" hides the calories. "250.00" shows as "250Cal", and "250.5" shows
        // as "250.5Cal". A null Calories value throws here.
        if (Calories.toString().equalsIgnoreCase("0")) {
            calories_textview.setVisibility(View.GONE);
            calories_textview.setText((CharSequence) hashMap.get("Calories"));
        } else {
            calories_textview.setVisibility(View.VISIBLE);
            if (Calories.toString().contains(".00")) {
                String[] calori = Calories.toString().split("\\.");
                String cal = calori[0];
                calories_textview.setText(cal + "Cal");
            } else {
                calories_textview.setText(hashMap.get("Calories") + "Cal");
            }

        }
        String imageurl;
        imageurl = hashMap.get("ThumbnailURL");
        // ThumbnailURL must be non-null. An empty URL hides the image instead of starting a load.
        if ((imageurl.toString()).equalsIgnoreCase("")) {
            image_textview.setText((""));
            image_view.setVisibility(View.GONE);
        } else {
            image_view.setVisibility(View.VISIBLE);
            // The URL is also kept in the text view alongside the image, the same way the flag
            // text views below keep their values.
            image_textview.setText(hashMap.get("ThumbnailURL"));
            Glide.with(context).load(hashMap.get("ThumbnailURL").toString()).diskCacheStrategy(p1.k_2.a).into(image_view);
        }

        //NAME
        productname_textview.setText(hashMap.get("Name"));
        //DESCPRICE
        String _itemdesctxt = hashMap.get("Description").toString();
        if (_itemdesctxt.equalsIgnoreCase("")) {
            productdesc_textview.setText("");
            productdesc_textview.setVisibility(View.GONE);
        } else {
            productdesc_textview.setVisibility(View.VISIBLE);
            productdesc_textview.setText(_itemdesctxt);
        }
        if (hashMap.get("Price") != null) {
            // "0" hides the price with INVISIBLE so the row keeps its height. An empty price stays
            // visible but shows no symbol.
            if ((hashMap.get("Price").toString()).equalsIgnoreCase("0")) {
                pastprice_textview.setText((CharSequence) hashMap.get("Price"));
                pastprice_textview.setVisibility(View.INVISIBLE);
            } else {
                if ((hashMap.get("Price").toString()).equalsIgnoreCase("")) {
                    pastprice_textview.setVisibility(View.VISIBLE);
                    pastprice_textview.setText((CharSequence) hashMap.get("Price"));
                } else {
                    pastprice_textview.setVisibility(View.VISIBLE);
                    // Unlike openItemDetails, there is no check for a symbol already present, so a
                    // price that carries one would show it twice. "4.5" shows as the symbol
                    // followed by "4.50".
                    if (hashMap.get("Price").toString().contains(".")) {
                        String[] itemstr = hashMap.get("Price").toString().split("\\.");
                        String value = itemstr[1];
                        if (value.length() == 1) {
                            String itemprice = hashMap.get("Price") + "0";
                            pastprice_textview.setText(currencySymbol + itemprice);
                        } else {
                            pastprice_textview.setText(currencySymbol + hashMap.get("Price"));
                        }
                    } else {
                        pastprice_textview.setText(currencySymbol + hashMap.get("Price") + ".00");
                    }
                }
            }
        }
        //POPULARITEM
        if (ViewUtils.hasText(checkpopular_textview, "true")) {

            popular.setVisibility(View.VISIBLE);
        } else {

            popular.setVisibility(View.GONE);
        }


        //SPICYITEM
        if (ViewUtils.hasText(checkspicy_textview, "true")) {

            spicy.setVisibility(View.VISIBLE);
        } else {
            spicy.setVisibility(View.GONE);
        }


        //VEG
        if (ViewUtils.hasText(checkveg_textview, "true")) {
            veg.setVisibility(View.VISIBLE);
        } else {
            veg.setVisibility(View.GONE);
        }


        //GLUTENFREE
        if (ViewUtils.hasText(checkglutenfree_textview, "true")) {
            glutenfree.setVisibility(View.VISIBLE);
        } else {
            glutenfree.setVisibility(View.GONE);
        }


        //RAW
        if (ViewUtils.hasText(checkraw_textview, "true")) {

            raw.setVisibility(View.VISIBLE);
        } else {

            raw.setVisibility(View.GONE);
        }


        // A row whose Name is missing fails here with NullPointerException instead of binding an
        // empty title.
        Objects.requireNonNull(hashMap.get("Name"));
        itemId_textview.setText(hashMap.get("Id"));
        entitytype_textview.setText(hashMap.get("EntityType"));
        // EntityType must be present. A null value throws NullPointerException on this comparison.
        if (hashMap.get("EntityType").equalsIgnoreCase("SubCategory")) {
            v.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_list_bg);
            image_view2.setVisibility(View.VISIBLE);
            image_view2.setImageResource(zenriMex.MilaLor.LocalZest.R.drawable.menuplus);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles line up with
            // sub-category rows.
            image_view2.setVisibility(View.INVISIBLE);
            v.setBackgroundResource(zenriMex.MilaLor.LocalZest.R.drawable.expandable_list_bg_white);
        }
        // Change bullet based on group status
        image_view2.setImageResource(isExpanded ? zenriMex.MilaLor.LocalZest.R.drawable.menumines : zenriMex.MilaLor.LocalZest.R.drawable.menuplus);

        return v;
    }
}
