/*
 * Adapter for the user's reservation list; it inflates user_reservations rows from a list of maps.
 * getView fills each row from its map, formats the phone number and wires two taps. The details
 * button starts UserReservationDetails with the row's values, and the menu image shows a popup
 * list of reservation actions. Both taps first copy the row's displayed text into the adapter's
 * shared fields, so those fields always describe the last row tapped. The popup and its list are
 * rebuilt on every getView call and stored in the popup field.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.UserReservationDetails;

import validation.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ReservationsAdapter extends BaseAdapter {

    /**
     * Holds one map per reservation, read by key in getView; getCount follows the list's size.
     */
    public ArrayList<HashMap<String, String>> reservations;
    public LayoutInflater inflater;
    public String firstName;
    public String lastName;
    public String userId;
    public String userEmail;
    /**
     * Overwritten on each getView call. The menu image handler reads this field at tap time, so it
     * shows the popup built by the most recent getView, whose entries are the same for every row.
     */
    public PopupWindow popup;
    /**
     * Also overwritten for each row, so after binding it refers to the image of the last row
     * bound.
     */
    public ImageView menuImage;
    public String[] menuItems;
    /**
     * These fields, down to tableFor, are written only in the tap handlers, from the tapped row's
     * views.
     */
    public String address;
    public String city;
    public String phone;
    public String startAddress;
    public String destinationAddress;
    public Activity activity;
    public String restaurantName;
    public String displayPhone;
    public String bookDate;
    public String bookTime;
    public String tableFor;

    public ReservationsAdapter(Activity activity,
                               ArrayList<HashMap<String, String>> reservations, String firstName,
                               String lastName, String userId, String userEmail) {
        this.activity = activity;
        this.reservations = reservations;
        this.firstName = firstName;
        this.lastName = lastName;
        this.userId = userId;
        this.userEmail = userEmail;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return reservations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the reservation map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row keeps its inflated views; only a missing row is inflated.
        if (rowView == null) {

            rowView = inflater.inflate(R.layout.user_reservations, null);

        }
        final TextView restaurantNameView = (TextView) rowView
                .findViewById(R.id.RestaurantName);
        final TextView dateView = (TextView) rowView
                .findViewById(R.id.Date);
        final TextView cityView = (TextView) rowView
                .findViewById(R.id.city);
        final TextView timeView = (TextView) rowView
                .findViewById(R.id.Time);
        final TextView tables = (TextView) rowView
                .findViewById(R.id.TableFOr);

        final TextView line1View = (TextView) rowView
                .findViewById(R.id.myline1);
        TextView cityStateAddress = (TextView) rowView
                .findViewById(R.id.myaddress1);
        final TextView phoneView = (TextView) rowView
                .findViewById(R.id.phoneNo);
        Button btnInstant = (Button) rowView
                .findViewById(R.id.ReservationDetails);
        menuImage = (ImageView) rowView
                .findViewById(R.id.imageView1);

        HashMap<String, String> currentItem = new HashMap<String, String>();

        currentItem = reservations.get(position);

        String restaurantNameStr = currentItem.get("AppName");
        restaurantNameView.setText(restaurantNameStr);

        String dateStr = currentItem.get("Date");
        dateView.setText(dateStr);
        String timeStr = currentItem.get("StartTime");
        timeView.setText(timeStr);

        // Produces text such as "Table for 4" from the PartySize value.
        tables.setText("Table for "
                + currentItem.get("PartySize").toString());

        final String line1 = currentItem.get("Line1");
        line1View.setText(line1);

        // City, State and Zip must be present, since toString() is called on them; they are joined
        // as "City, State Zip".
        String cityStr = currentItem.get("City").toString();
        cityView.setText(currentItem.get("City"));
        String stateStr = currentItem.get("State").toString();
        String zipCodeStr = currentItem.get("Zip")
                .toString();
        phone = currentItem.get("PhoneNo");
        String displayAddress = null;

        displayAddress = cityStr + ", " + stateStr + " " + zipCodeStr;
        cityStateAddress.setText(displayAddress);

        // Show the phone number as xxx.xxx.xxxx
        if (phone != null) {
            // Takes the first ten characters in groups of three, three and four: "1234567890"
            // becomes "123.456.7890", and anything after the tenth character is dropped.
            phone = phone.substring(0, 3) + "." + phone.substring(3, 6)
                    + "." + phone.substring(6, 10);
        }

        phoneView.setText(phone);

        phoneView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });

        btnInstant.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the row's views rather than the map, so the intent carries exactly what
                // the row displays, including the formatted phone number.
                address = line1View.getText().toString();
                city = cityView.getText().toString();
                restaurantName = restaurantNameView.getText()
                        .toString();
                bookDate = dateView.getText().toString();
                bookTime = timeView.getText().toString();
                tableFor = tables.getText().toString();
                displayPhone = phoneView.getText().toString();
                Intent intent = new Intent(activity,
                        UserReservationDetails.class);
                intent.putExtra("RestaurantName", restaurantName);
                intent.putExtra("BookDate", bookDate);
                intent.putExtra("BookTime", bookTime);
                // Intent extra keys are case-sensitive, so "Tablefor" and "phoneno1" can be read
                // back only under these exact spellings.
                intent.putExtra("Tablefor", tableFor);
                intent.putExtra("address", address);
                intent.putExtra("City", city);
                intent.putExtra("phoneno1", displayPhone);
                intent.putExtra("UserId", userId);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("LastName", lastName);
                intent.putExtra("UserEmail", userEmail);
                activity.startActivity(intent);

            }
        });

        menuImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Stores the tapped row's values before the popup opens, so the adapter holds them
                // while the popup is showing; the popup's item listener is given this adapter.
                address = line1View.getText().toString();
                city = cityView.getText().toString();
                restaurantName = restaurantNameView.getText().toString();
                bookDate = dateView.getText().toString();
                bookTime = timeView.getText().toString();

                if (v.getId() == R.id.imageView1) {
                    // The popup opens below the image, shifted 5 pixels to the left.
                    popup.showAsDropDown(v, -5, 0);
                }

            }
        });

        // Each entry joins a label and an order number with "::", from "Share to Contacts::1" to
        // "Call Restaurant::4"; ItemTagAdapter receives these strings.
        ArrayList<String> menuItemsArray = new ArrayList<String>();

        String shareTocontacts = "Share to Contacts" + "::" + "1";
        menuItemsArray.add(shareTocontacts);

        String edit = "Edit Reservation" + "::" + "2";
        menuItemsArray.add(edit);

        String directions = "Directions" + "::" + "3";

        menuItemsArray.add(directions);

        String call = "Call Restaurant" + "::" + "4";
        menuItemsArray.add(call);

        // toArray fills the presized array, so menuItems holds exactly the four entries.
        menuItems = new String[menuItemsArray.size()];
        menuItems = menuItemsArray.toArray(menuItems);

        popup = new PopupWindow(activity);

        ListView listView = new ListView(activity);
        Resources resources = activity.getResources();
        Drawable divider = new ColorDrawable(
                resources.getColor(R.color.button));
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        GradientDrawable shapeDrawable = new GradientDrawable();
        // The state drawable comes from ViewUtils with the given colour and radius. The empty
        // state set added next matches every state, so shapeDrawable is used whenever no earlier
        // state applies.
        StateListDrawable background = ViewUtils.createStateDrawable(
                "#262626", shapeDrawable, 8f);
        background.addState(new int[]{}, shapeDrawable);
        popup.setBackgroundDrawable(background);
        listView.setAdapter(new ItemTagAdapter(this, activity,
                R.layout.share_items, menuItems));
        // Item taps go to ReservationMenuListener2, which receives this adapter.
        listView.setOnItemClickListener(new ReservationMenuListener2(this));
        // Making the popup focusable lets its list receive key input, including Back.
        popup.setFocusable(true);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = ViewUtils.getDisplaySize(display);

        // The width is half the screen width plus 60 pixels, so a 1080-pixel-wide display gives a
        // popup 600 pixels wide.
        int width = (size.x / 2) + 60;
        popup.setWidth(width);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setContentView(listView);

        return rowView;

    }

}
