package app.ui;
import validation.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import d9.DeviceLocationTracker;
import zenriMex.MilaLor.LocalZest.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Expandable list adapter: top-level rows come from items, and the children of group N come from
 * the list field matched to N in getChild. Only positions 0 to 30 have a list, so at most 31
 * groups can show children.
 */
public  class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,ExpandableListView.OnChildClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {
    public Context context;
    public Activity activity;
    public  List< HashMap<String,String>> items= new ArrayList<HashMap<String,String>>();
    public List<java.util.HashMap<String, String>> childItems0;
    public List<java.util.HashMap<String, String>> childItems1;
    public List<java.util.HashMap<String, String>> childItems2;
    public List<java.util.HashMap<String, String>> childItems3;
    public List<java.util.HashMap<String, String>> childItems4;
    public List<java.util.HashMap<String, String>> categories;
    public List<java.util.HashMap<String, String>> childItems6;
    public List<java.util.HashMap<String, String>> childItems7;
    public List<java.util.HashMap<String, String>> childItems8;
    public List<java.util.HashMap<String, String>> allItems;
    public List<java.util.HashMap<String, String>> childItems10;
    public List<java.util.HashMap<String, String>> chargeList;
    public List<java.util.HashMap<String, String>> childItems12;
    public List<java.util.HashMap<String, String>> addressList;
    public List<java.util.HashMap<String, String>> childItems14;
    public List<java.util.HashMap<String, String>> childItems15;
    public List<java.util.HashMap<String, String>> childItems16;
    public List<java.util.HashMap<String, String>> childItems17;
    public List<java.util.HashMap<String, String>> addressLine1Rows;
    public List<java.util.HashMap<String, String>> addressLine2Rows;
    public List<java.util.HashMap<String, String>> childItems20;
    public List<java.util.HashMap<String, String>> childItems21;
    public List<java.util.HashMap<String, String>> childItems22;
    public List<java.util.HashMap<String, String>> childItems23;
    public List<java.util.HashMap<String, String>> childItems24;
    public List<java.util.HashMap<String, String>> childItems25;
    public List<java.util.HashMap<String, String>> certainAmountRows;
    public List<java.util.HashMap<String, String>> childItems27;
    public List<java.util.HashMap<String, String>> childItems28;
    public List<java.util.HashMap<String, String>> childItems29;
    public List<java.util.HashMap<String, String>> childItems30;
    public String currencySymbol;

    /**
     * Positions 0 to 30 each map to one fixed field, and anything above 30 gives null. The field
     * for a group must be set before that group is expanded, because the lookup below dereferences
     * it.
     */
    @Override
    public HashMap<String, String> getChild(int groupPosition, int childPosition) {
        List<java.util.HashMap<String, String>> ret = null;
        if (groupPosition == 0)
            ret = childItems0;
        else if (groupPosition == 1)
            ret = childItems1;
        else if (groupPosition == 2)
            ret = childItems2;
        else if (groupPosition == 3)
            ret = childItems3;
        else if (groupPosition == 4)
            ret = childItems4;
        else if (groupPosition == 5)
            ret = categories;
        else if (groupPosition == 6)
            ret = childItems6;
        else if (groupPosition == 7)
            ret = childItems7;
        else if (groupPosition == 8)
            ret = childItems8;
        else if (groupPosition == 9)
            ret = allItems;
        else if (groupPosition == 10)
            ret = childItems10;
        else if (groupPosition == 11)
            ret = chargeList;
        else if (groupPosition == 12)
            ret = childItems12;
        else if (groupPosition == 13)
            ret = addressList;
        else if (groupPosition == 14)
            ret = childItems14;
        else if (groupPosition == 15)
            ret = childItems15;
        else if (groupPosition == 16)
            ret = childItems16;
        else if (groupPosition == 17)
            ret = childItems17;
        else if (groupPosition == 18)
            ret = addressLine1Rows;
        else if (groupPosition == 19)
            ret = addressLine2Rows;
        else if (groupPosition == 20)
            ret = childItems20;
        else if (groupPosition == 21)
            ret = childItems21;
        else if (groupPosition == 22)
            ret = childItems22;
        else if (groupPosition == 23)
            ret = childItems23;
        else if (groupPosition == 24)
            ret = childItems24;
        else if (groupPosition == 25)
            ret = childItems25;
        else if (groupPosition == 26)
            ret = certainAmountRows;
        else if (groupPosition == 27)
            ret = childItems27;
        else if (groupPosition == 28)
            ret = childItems28;
        else if (groupPosition == 29)
            ret = childItems29;
        else if (groupPosition == 30)
            ret = childItems30;
        else
            return null;

        // Throws IndexOutOfBoundsException when childPosition is outside the group's list.
        return ret.get(childPosition);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    public HashMap<String, String> getGroupItem(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * Ids are the positions themselves, so an id only names the same child while the list keeps
     * its order.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Must stay within 0 to getChildTypeCount() - 1. The match on "Item" ignores case, and any
     * other EntityType, including one spelled differently, gives type 1.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        final HashMap<String, String> item = getChild(groupPosition, childPosition);
        if(item.get("EntityType").equalsIgnoreCase("Item")){
            return 0;
        }
        return 1;
    }

    @Override
    public int getChildTypeCount() {
        return 2;
    }

    /**
     * Each child map must hold Calories, ThumbnailURL, Description, Price, Name and EntityType.
     * Each is read with toString(), equalsIgnoreCase() or a switch, so a missing key throws
     * NullPointerException.
     */
    @SuppressLint({"ResourceType", "WrongThread"})
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final HashMap<String, String> child = (HashMap<String, String>) getChild(groupPosition, childPosition);
        int itemType = getChildType(groupPosition, childPosition);
        // A recycled row keeps whatever its last child set. That is why every branch below sets
        // both text and visibility rather than relying on layout defaults.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.foodorder_alert_items, null);
        }
        OrderSession.getInstance();
        ImageView thumnailImage = (ImageView) convertView.findViewById(R.id.imageview1);
        ImageView arrowImage = (ImageView) convertView.findViewById(R.id.imageView2);
        TextView invisibleThumbnailImage = (TextView) convertView.findViewById(R.id.imagetext);
        TextView productNameTV = (TextView) convertView.findViewById(R.id.productname);
        TextView productDesTV = (TextView) convertView.findViewById(R.id.producydesc);
        TextView itemIdTV = (TextView) convertView.findViewById(R.id.itemId);
        TextView productPriceTV = (TextView) convertView.findViewById(R.id.pastprice);
        TextView entityTypeTV = (TextView) convertView.findViewById(R.id.entitytype);
        TextView calorieTV = (TextView) convertView.findViewById(R.id.Calories);
        ImageView popularIV = (ImageView) convertView.findViewById(R.id.popular);
        ImageView spicyIV = (ImageView) convertView.findViewById(R.id.spicy);
        ImageView vegIV = (ImageView) convertView.findViewById(R.id.vegetarian);
        ImageView glutenFreeIV = (ImageView) convertView.findViewById(R.id.glutenfree);
        ImageView rawIV = (ImageView) convertView.findViewById(R.id.raw);
        TextView popularTV = convertView.findViewById(R.id.Checkpopular);
        TextView spicyTV = convertView.findViewById(R.id.Checkspicy);
        TextView vegTV = convertView.findViewById(R.id.Checkveg);
        TextView glutenFreeTV = convertView.findViewById(R.id.Checkgf);
        TextView rawTV = convertView.findViewById(R.id.Checkraw);
        TextView workingHrsTV = (TextView) convertView.findViewById(R.id.workinghrstxt);
        TextView categoryDescriptionTV = (TextView) convertView.findViewById(R.id.categorydesction);
        convertView.findViewById(R.id.categorydesctionview);
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{Color.WHITE, Color.WHITE});
        gradient.setShape(GradientDrawable.RECTANGLE);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/nirmala_ui.ttf");
        workingHrsTV.setTypeface(typeFace);
        categoryDescriptionTV.setTypeface(typeFace);
        rawTV.setTypeface(typeFace);
        glutenFreeTV.setTypeface(typeFace);
        vegTV.setTypeface(typeFace);
        spicyTV.setTypeface(typeFace);
        popularTV.setTypeface(typeFace);
        invisibleThumbnailImage.setTypeface(typeFace);
        itemIdTV.setTypeface(typeFace);
        entityTypeTV.setTypeface(typeFace);
        // The badge checks further down read these TextViews, so their text has to be written
        // first.
        popularTV.setText(child.get("PopularItem"));
        spicyTV.setText(child.get("SpicyItem"));
        vegTV.setText(child.get("Vegetarian"));
        glutenFreeTV.setText(child.get("GlutenFreeItem"));
        rawTV.setText(child.get("RawItem"));
        // "0" hides the calorie line. The text is still set so the view never shows a previous
        // row's value.
        if (child.get("Calories").toString().equalsIgnoreCase("0")) {
            calorieTV.setVisibility(View.GONE);
            calorieTV.setText(child.get("Calories"));
        } else {
            calorieTV.setVisibility(View.VISIBLE);
            // Drops everything after the first dot: "250.00" shows as "250Cal". "12.005" also
            // contains ".00" and shows as "12Cal".
            if (child.get("Calories").toString().contains(".00")) {
                String subString = child.get("Calories").toString();
                String[] parts = subString.split("\\.");
                calorieTV.setText(parts[0] + "Cal");
            } else {
                calorieTV.setText(child.get("Calories") + "Cal");
            }
        }
        // Glide.with(activity) ties the load to the activity's lifecycle. DiskCacheStrategy.ALL
        // caches both the source image and the resized result.
        if (!child.get("ThumbnailURL").toString().equalsIgnoreCase("")) {
            thumnailImage.setVisibility(View.VISIBLE);
            invisibleThumbnailImage.setText(child.get("ThumbnailURL"));
            Glide.with(activity)
                    .load(child.get("ThumbnailURL").toString())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(thumnailImage);
        } else {
            // Clearing the stored URL keeps a recycled row from carrying the previous child's
            // thumbnail URL.
            invisibleThumbnailImage.setText("");
            thumnailImage.setVisibility(View.GONE);
        }
        productNameTV.setText(child.get("Name"));
        String desc = child.get("Description").toString();
        if (desc.equalsIgnoreCase("")) {
            productDesTV.setText("");
            productDesTV.setVisibility(View.GONE);
        } else {
            productDesTV.setVisibility(View.VISIBLE);
            productDesTV.setText(desc);
        }

        // A price of "0" uses INVISIBLE, not GONE, so the row keeps its width and stays aligned
        // with priced rows. An empty price is shown as an empty visible field.
        if (child.get("Price").toString().equalsIgnoreCase("0")) {
            productPriceTV.setText(child.get("Price"));
            productPriceTV.setVisibility(View.INVISIBLE);
        } else {
            if (child.get("Price").toString().equalsIgnoreCase("")) {
                productPriceTV.setVisibility(View.VISIBLE);
                productPriceTV.setText(child.get("Price"));
            } else {
                productPriceTV.setVisibility(View.VISIBLE);
                // Only the part after the first dot is measured when choosing the padding below.
                if (child.get("Price").toString().contains(".")) {
                    String actualStringOfPrice = child.get("Price").toString();
                    String[] partsPrice = actualStringOfPrice.split("\\.");
                    // a single decimal digit gets a trailing zero
                    if (partsPrice[1].length() == 1) {
                        // With currencySymbol "$", "4.5" shows as "$4.50", while "4.25" and longer
                        // decimals are shown unchanged.
                        productPriceTV.setText(currencySymbol + child.get("Price") + "0");
                    } else {
                        productPriceTV.setText(currencySymbol + child.get("Price"));
                    }
                } else {
                    // A whole number gets two zero decimals: "4" shows as "$4.00".
                    productPriceTV.setText(currencySymbol + child.get("Price") + ".00");
                }
            }
        }
        // A badge shows only when its TextView holds "true". Any other value, including an empty
        // one, hides the icon.
        if (ViewUtils.textEquals(popularTV, "true")) {
            popularIV.setVisibility(View.VISIBLE);
        } else {
            popularIV.setVisibility(View.GONE);
        }
        if (ViewUtils.textEquals(spicyTV, "true")) {
            spicyIV.setVisibility(View.VISIBLE);
        } else {
            spicyIV.setVisibility(View.GONE);
        }
        if (ViewUtils.textEquals(vegTV, "true")) {
            vegIV.setVisibility(View.VISIBLE);
        } else {
            vegIV.setVisibility(View.GONE);
        }
        if (ViewUtils.textEquals(glutenFreeTV, "true")) {
            glutenFreeIV.setVisibility(View.VISIBLE);
        } else {
            glutenFreeIV.setVisibility(View.GONE);
        }
        if (ViewUtils.textEquals(rawTV, "true")) {
            rawIV.setVisibility(View.VISIBLE);
        } else {
            rawIV.setVisibility(View.GONE);
        }
        switch (child.get("Name")) {

        }
        // The id and entity type are also written into the row's own views, so code that only has
        // the row view can read them back.
        itemIdTV.setText(child.get("Id"));
        entityTypeTV.setText(child.get("EntityType"));
        // Resets to the white background first, so a recycled sub-category row does not keep its
        // darker background when it is reused for another entry.
        convertView.setBackgroundResource(R.drawable.expandable_list_bg_white);
        if (itemType == 0) {
        } else {
            // Both checks ignore case. Only SubCategory and SubSubCategory rows get the expandable
            // background and a visible arrow.
            if (child.get("EntityType").equalsIgnoreCase("SubCategory") || child.get("EntityType").equalsIgnoreCase("SubSubCategory")) {
                convertView.setBackgroundResource(R.drawable.expandable_list_bg);
                arrowImage.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.menuplus);
            } else {
                arrowImage.setVisibility(View.INVISIBLE);
                convertView.setBackgroundResource(R.drawable.expandable_list_bg_white);
            }
            // This runs after the branch, so every non-Item row ends with this image, whatever
            // image was set just above.
            arrowImage.setImageResource(R.drawable.listtab);
        }
        return convertView;
    }

    /**
     * Groups whose own EntityType is "Item" (any case) always report zero children, even if their
     * list is filled. This mapping must match the one in getChild, or counts and lookups will
     * disagree.
     */
    public int getChildrenCount(int groupPosition) {
        HashMap<String, String> checkIfChild = items.get(groupPosition);
        if (!checkIfChild.get("EntityType").equalsIgnoreCase("Item")) {
            List<java.util.HashMap<String, String>> ret = null;
            if (groupPosition == 0)
                ret = childItems0;
            else if (groupPosition == 1)
                ret = childItems1;
            else if (groupPosition == 2)
                ret = childItems2;
            else if (groupPosition == 3)
                ret = childItems3;
            else if (groupPosition == 4)
                ret = childItems4;
            else if (groupPosition == 5)
                ret = categories;
            else if (groupPosition == 6)
                ret = childItems6;
            else if (groupPosition == 7)
                ret = childItems7;
            else if (groupPosition == 8)
                ret = childItems8;
            else if (groupPosition == 9)
                ret = allItems;
            else if (groupPosition == 10)
                ret = childItems10;
            else if (groupPosition == 11)
                ret = chargeList;
            else if (groupPosition == 12)
                ret = childItems12;
            else if (groupPosition == 13)
                ret = addressList;
            else if (groupPosition == 14)
                ret = childItems14;
            else if (groupPosition == 15)
                ret = childItems15;
            else if (groupPosition == 16)
                ret = childItems16;
            else if (groupPosition == 17)
                ret = childItems17;
            else if (groupPosition == 18)
                ret = addressLine1Rows;
            else if (groupPosition == 19)
                ret = addressLine2Rows;
            else if (groupPosition == 20)
                ret = childItems20;
            else if (groupPosition == 21)
                ret = childItems21;
            else if (groupPosition == 22)
                ret = childItems22;
            else if (groupPosition == 23)
                ret = childItems23;
            else if (groupPosition == 24)
                ret = childItems24;
            else if (groupPosition == 25)
                ret = childItems25;
            else if (groupPosition == 26)
                ret = certainAmountRows;
            else if (groupPosition == 27)
                ret = childItems27;
            else if (groupPosition == 28)
                ret = childItems28;
            else if (groupPosition == 29)
                ret = childItems29;
            else if (groupPosition == 30)
                ret = childItems30;
            else
                return 0;
            // The group's list field must be non-null here, just as in getChild.
            return ret.size();
        } else {
            return 0;
        }
    }

    public int getGroupCount() {
        return items.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Only request code 2 is handled, and any other code is ignored. Only the first result is
     * checked, so the request is expected to ask for a single permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        switch (requestCode) {
            case 2:{
                // grantResults can be empty when the permission request is interrupted, and that
                // case counts as a denial here.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // gpsTracker must be assigned before this callback runs, because every line
                    // below dereferences it.
                    System.out.println("getLatitude"+gpsTracker.getLatitude());
                    System.out.println("getLongitude"+gpsTracker.getLongitude());
                    System.out.println("getLocation"+gpsTracker.getLocation());
                    System.out.println("address"+gpsTracker.address);
                    System.out.println("cityName"+gpsTracker.cityName);
                    System.out.println("state"+gpsTracker.state);
                    System.out.println("countryName"+gpsTracker.countryName);
                    System.out.println("countryCode"+gpsTracker.countryCode);
                    System.out.println("ipAddress"+gpsTracker.ipAddress);
                    System.out.println("macAddress"+gpsTracker.macAddress);
                } else {
                    System.out.println("permission denied!");
                }
            }
        }
    }

    /**
     * Set from outside, since nothing in this class assigns it.
     */
    public DeviceLocationTracker gpsTracker;
}
