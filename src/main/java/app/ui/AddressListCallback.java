/*
 * Turns the Volley response listing a user's saved addresses into one string map per address and
 * appends each to the activity's reservedMaps list. It then binds the list view to a
 * UserAddressAdapter built from that list and many activity fields, and installs
 * AddressItemClickListener2 for row taps. The progress HUD is dismissed on both success and
 * failure. Any exception, including a missing JSON key, shows a failure toast.
 */
package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.UserAddresses;

import com.kaopiz.kprogresshud.KProgressHUD;

import com.android.volley.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListCallback implements Response.Listener {
    public final UserAddresses addresses;
    public final KProgressHUD progressHud;

    public AddressListCallback(UserAddresses addresses, KProgressHUD progressHud) {
        this.addresses = addresses;
        this.progressHud = progressHud;
    }

    @Override
    public void onResponse(Object response) {
        // The cast requires the request to deliver a JSONObject, or a ClassCastException is thrown
        // outside the try block.
        JSONObject response1= (JSONObject) response;
        System.out.println("response" + response1);
        try {
            // getJSONArray throws if the key is absent or not an array, which sends control to the
            // catch block.
            JSONArray jArray = response1.getJSONArray("UserAllAddressesListByUserId");
            System.out.println("jordan ::" + jArray.length());
            if (jArray.length() != 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject aJsonObj = jArray.getJSONObject(i);
                    // A new map is needed for each element because the same reference is added to
                    // reservedMaps. Reusing one map would make every entry show the last address.
                    addresses.stringMap =  new HashMap<>();
                    // getString throws on an absent key, which aborts the whole list. A JSON null
                    // comes back as the text "null", so it is caught by the third test. For
                    // example, "AddressType": null stores "", while "Home" stores "Home".
                    if(aJsonObj.getString("AddressType")!=null&&!aJsonObj.getString("AddressType").equalsIgnoreCase("")&&!aJsonObj.getString("AddressType").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("AddressType", aJsonObj.getString("AddressType") );
                    }
                    else
                    {
                        addresses.stringMap.put("AddressType","");
                    }
                    if(aJsonObj.getString("Line1")!=null&&!aJsonObj.getString("Line1").equalsIgnoreCase("")&&!aJsonObj.getString("Line1").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("Line1", aJsonObj.getString("Line1") );
                    }
                    else
                    {
                        addresses.stringMap.put("Line1","");
                    }
                    if(aJsonObj.getString("Line2")!=null&&!aJsonObj.getString("Line2").equalsIgnoreCase("")&&!aJsonObj.getString("Line2").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("Line2", aJsonObj.getString("Line2") );
                    }
                    else
                    {
                        addresses.stringMap.put("Line2","");
                    }
                    if(aJsonObj.getString("State")!=null&&!aJsonObj.getString("State").equalsIgnoreCase("")&&!aJsonObj.getString("State").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("State", aJsonObj.getString("State") );
                    }
                    else
                    {
                        addresses.stringMap.put("State","");
                    }
                    if(aJsonObj.getString("City")!=null&&!aJsonObj.getString("City").equalsIgnoreCase("")&&!aJsonObj.getString("City").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("City", aJsonObj.getString("City") );
                    }
                    else
                    {
                        addresses.stringMap.put("City","");
                    }
                    if(aJsonObj.getString("Zip")!=null&&!aJsonObj.getString("Zip").equalsIgnoreCase("")&&!aJsonObj.getString("Zip").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("Zip", aJsonObj.getString("Zip") );
                    }
                    else
                    {
                        addresses.stringMap.put("Zip","");
                    }
                    if(aJsonObj.getString("AddressId")!=null&&!aJsonObj.getString("AddressId").equalsIgnoreCase("")&&!aJsonObj.getString("AddressId").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("AddressId", aJsonObj.getString("AddressId") );
                    }
                    else
                    {
                        addresses.stringMap.put("AddressId","");
                    }
                    // Each of the eight fields gets the same treatment, so every map always holds
                    // all eight keys, blank where the server had nothing.
                    System.out.println("jo :: " +aJsonObj.getString("Country"));
                    if(aJsonObj.getString("Country")!=null&&!aJsonObj.getString("Country").equalsIgnoreCase("")&&!aJsonObj.getString("Country").equalsIgnoreCase("null"))
                    {
                        addresses.stringMap.put("Country", aJsonObj.getString("Country") );
                    }
                    else
                    {
                        addresses.stringMap.put("Country","");
                    }
                    // This method never clears reservedMaps, so entries from earlier responses
                    // stay in the list.
                    addresses.reservedMaps.add(addresses.stringMap);
                }

            }
            // The HUD is dismissed before either the toast or the adapter, so it closes whether or
            // not there are addresses.
            progressHud.dismiss();
            // An empty array still reaches the adapter below, so the list view is bound either
            // way.
            if(jArray.length() == 0)
            {
                Toast.makeText(addresses, " You have not saved any addresses yet ", Toast.LENGTH_LONG).show();
            }
            // Besides the address maps, the adapter receives the activity's user, order and cart
            // fields unchanged.
            UserAddressAdapter hero = new UserAddressAdapter(addresses,
                    addresses.reservedMaps,addresses.userId,addresses.firstName,addresses.lastName,addresses.
                    userEmail,addresses.order,addresses.appId,addresses.locationId,addresses.companyName,addresses.extraInfo,
                    addresses.totalSum,addresses.reorder,addresses.companyId,addresses.names,addresses.prices,addresses.quantities,
                    addresses.ids, addresses.timePeriodIds);
            addresses.listView.setAdapter(hero);
            // Passing this lets the click listener reach the same activity and its fields.
            addresses.listView.setOnItemClickListener(new AddressItemClickListener2(this));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing or binding ends here, leaving reservedMaps holding whatever
            // was added before the exception.
            progressHud.dismiss();
            Toast.makeText(addresses, " Unable to load your addresses ", Toast.LENGTH_LONG).show();
        }
    }

}
