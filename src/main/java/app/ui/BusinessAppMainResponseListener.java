/*
 * Turns a Volley JSON response holding an app's order settings list into the business screen's
 * state. Everything is written into static fields of BusinessAppMain: the delivery and pickup
 * flags, a delivery fee string formatted to two decimals with the stored markup fee added, and the
 * page maps that make up menuCategories. When the list is not empty, it then builds a
 * RestaurantPageAdapter over menuCategories and fills the category scroller from it. The flags
 * also decide the order text, the selected order type and whether the no-settings view is shown.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.CenterLockHorizontalScrollview;

import java.text.DecimalFormat;
import java.util.HashMap;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one request; the activity it holds supplies the shared preferences, the
 * table reservation flag, keyDummy and the context for the error toast.
 */
public class BusinessAppMainResponseListener implements Response.Listener<JSONObject> {
  public final BusinessAppMain activity;

  public BusinessAppMainResponseListener(BusinessAppMain activity) {
      this.activity = activity;
  }

  /**
   * getJSONArray throws JSONException when the key is missing, and getString does the same for any
   * missing per-entry key; both end in the catch below. Only JSONException is caught there, so a
   * non-numeric markup or fee string from parseDouble leaves this method as a
   * NumberFormatException.
   */
  @Override
  public void onResponse(JSONObject companyListresult) {
      try {
          JSONArray restaurantMenuList = companyListresult.getJSONArray("OrdersSettingsListByAppId");
          System.out.println("restuarantMenuList " + restaurantMenuList.length());
          // On an empty list the flags are cleared and deliveryFee holds only the formatted
          // markup fee. No pages are added and the scroller is not filled.
          if (restaurantMenuList.length() == 0) {

              BusinessAppMain.deliveryFee = null;
              BusinessAppMain.acceptDeliveryFlag = null;
              BusinessAppMain.acceptPickupFlag = null;

              SharedPreferences settings = activity.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
              String markUpPrice = settings.getString("MarkUpFee", "0.00");
              DecimalFormat formatter = new DecimalFormat("0.00");
              formatter.setMaximumFractionDigits(2);
              BusinessAppMain.deliveryFee = formatter.format(Double.parseDouble(markUpPrice));

          } else {
              // Every entry overwrites the same static fields, so with several entries the flags
              // and fee come from the last one. categoryMap is recreated on each pass and likewise
              // keeps only the last Id.
              for (int i = 0; i < restaurantMenuList.length(); i++) {

                  JSONObject c = restaurantMenuList.getJSONObject(i);

                  BusinessAppMain.categoryMap = new HashMap<String, String>();
                  // adding each child node to HashMap key =>
                  // value
                  BusinessAppMain.categoryMap.put("Id", c.getString("Id"));

                  BusinessAppMain.acceptDeliveryFlag = c.getString("AcceptDelivery");
                  BusinessAppMain.acceptPickupFlag = c.getString("AcceptPickupFoodOrders");

                  // isNull is true both for a missing key and for a JSON null, so either leaves
                  // deliveryFee null, and only the markup is used below.
                  if(c .isNull( "DeliveryFee") )
                  {
                	  BusinessAppMain.deliveryFee = null;
                  }
                  else
                  {
                	  BusinessAppMain.deliveryFee = c.getString("DeliveryFee");
                  }


              }

              SharedPreferences settings = activity.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
              // The markup defaults to "0.00" when the preference was never written.
              String markUpPrice = settings.getString("MarkUpFee", "0.00");
              System.out.println("MarkUpFee " + markUpPrice);
              System.out.println("DeliveryFee " + BusinessAppMain.deliveryFee);
              // Worked example: MarkUpFee "1.5" and DeliveryFee "2.25" give 3.75, formatted as
              // "3.75"; with DeliveryFee null or empty the result is just the markup, "1.50".
              // After this block deliveryFee is never null.
              if(BusinessAppMain.deliveryFee != null)
              {
	              if (!BusinessAppMain.deliveryFee.equalsIgnoreCase("")) {
	                  // For Decimal Format
	                  Double deliveryFee = Double.parseDouble(markUpPrice) + Double.parseDouble(BusinessAppMain.deliveryFee);
	                  DecimalFormat formatter = new DecimalFormat("0.00");
	                  formatter.setMaximumFractionDigits(2);
	                  BusinessAppMain.deliveryFee = formatter.format(deliveryFee);
	              } else {
	                  DecimalFormat formatter = new DecimalFormat("0.00");
	                  formatter.setMaximumFractionDigits(2);
	                  BusinessAppMain.deliveryFee = formatter.format(Double.parseDouble(markUpPrice));
	              }
              }
              else
              {
            	  DecimalFormat formatter = new DecimalFormat("0.00");
                  formatter.setMaximumFractionDigits(2);
                  BusinessAppMain.deliveryFee = formatter.format(Double.parseDouble(markUpPrice));
              }

              CenterLockHorizontalScrollview categoryerGoup = BusinessAppMain.categoryScroller;
              BusinessAppMain.itemDetailMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.itemDetailMap.put("PageName", "Coupons");
              BusinessAppMain.itemDetailMap.put("PageIcon", "");
              BusinessAppMain.itemDetailMap.put("PageType", "Coupons");
              BusinessAppMain.itemDetailMap.put("PageId", "");
              // favoriteItems only collects pages here. They reach menuCategories through the
              // addAll further down, after the Directions and Group Order inserts, so they follow
              // those two in the scroller.
              BusinessAppMain.favoriteItems.add(BusinessAppMain.itemDetailMap);

              BusinessAppMain.choiceMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.choiceMap.put("PageName", "Hours");
              BusinessAppMain.choiceMap.put("PageIcon", "");
              BusinessAppMain.choiceMap.put("PageType", "Hours");
              BusinessAppMain.choiceMap.put("PageId", "");
              BusinessAppMain.favoriteItems.add(BusinessAppMain.choiceMap);

              BusinessAppMain.selectedItemMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.selectedItemMap.put("PageName", "Photos");
              BusinessAppMain.selectedItemMap.put("PageIcon", "");
              BusinessAppMain.selectedItemMap.put("PageType", "Photos");
              BusinessAppMain.selectedItemMap.put("PageId", "");
              BusinessAppMain.favoriteItems.add(BusinessAppMain.selectedItemMap);

              // Directions is added only when both flags were read. The two branches build the
              // same map, so the false/false check does not change the result. It goes to index 0,
              // ahead of anything menuCategories already holds.
              if (BusinessAppMain.acceptDeliveryFlag != null && BusinessAppMain.acceptPickupFlag != null) {
                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("false") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("false")) {

                      BusinessAppMain.selectedChoiceMap = new HashMap<String, String>();
                      // adding each child node to HashMap key =>
                      // value
                      BusinessAppMain.selectedChoiceMap.put("PageName", "Directions");
                      BusinessAppMain.selectedChoiceMap.put("PageIcon", "");
                      BusinessAppMain.selectedChoiceMap.put("PageType", "Directions");
                      BusinessAppMain.selectedChoiceMap.put("PageId", "");

                  } else {
                      BusinessAppMain.selectedChoiceMap = new HashMap<String, String>();
                      // adding each child node to HashMap key =>
                      // value
                      BusinessAppMain.selectedChoiceMap.put("PageName", "Directions");
                      BusinessAppMain.selectedChoiceMap.put("PageIcon", "");
                      BusinessAppMain.selectedChoiceMap.put("PageType", "Directions");
                      BusinessAppMain.selectedChoiceMap.put("PageId", "");

                  }
                  {
                      BusinessAppMain.menuCategories.add(0, BusinessAppMain.selectedChoiceMap);
                  }

              }

              HashMap<String, String> map = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              map.put("PageName", "Group Order");
              map.put("PageIcon", "");
              map.put("PageType", "Group Order");
              map.put("PageId", "");
              // add(1, ...) needs menuCategories to already hold at least one element, or it
              // throws IndexOutOfBoundsException; when Directions was just inserted, Group Order
              // lands right after it.
              BusinessAppMain.menuCategories.add(1, map);

              if (BusinessAppMain.acceptDeliveryFlag != null && BusinessAppMain.acceptPickupFlag != null) {
                  // DeliveryZone is offered whenever delivery is "true", whatever the pickup flag
                  // says.
                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("true")) {

                      BusinessAppMain.optionMap = new HashMap<String, String>();
                      // adding each child node to HashMap key =>
                      // value
                      BusinessAppMain.optionMap.put("PageName", "DeliveryZone");
                      BusinessAppMain.optionMap.put("PageIcon", "");
                      BusinessAppMain.optionMap.put("PageType", "DeliveryZone");
                      BusinessAppMain.optionMap.put("PageId", "");
                      BusinessAppMain.favoriteItems.add(BusinessAppMain.optionMap);

                  }

              }

              BusinessAppMain.orderMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.orderMap.put("PageName", "Holiday");
              BusinessAppMain.orderMap.put("PageIcon", "");
              BusinessAppMain.orderMap.put("PageType", "Holiday");
              BusinessAppMain.orderMap.put("PageId", "");
              BusinessAppMain.favoriteItems.add(BusinessAppMain.orderMap);

              BusinessAppMain.couponMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.couponMap.put("PageName", "Events");
              BusinessAppMain.couponMap.put("PageIcon", "");
              BusinessAppMain.couponMap.put("PageType", "Events");
              BusinessAppMain.couponMap.put("PageId", "");
              BusinessAppMain.favoriteItems.add(BusinessAppMain.couponMap);

              BusinessAppMain.restaurantMap = new HashMap<String, String>();
              // adding each child node to HashMap key => value
              BusinessAppMain.restaurantMap.put("PageName", "RestaurantCoupons");
              BusinessAppMain.restaurantMap.put("PageIcon", "");
              BusinessAppMain.restaurantMap.put("PageType", "RestaurantCoupons");
              BusinessAppMain.restaurantMap.put("PageId", "");
              BusinessAppMain.favoriteItems.add(BusinessAppMain.restaurantMap);
              // ReserveTable is added only when the activity's flag equals "true", ignoring case;
              // null or empty skips it.
              String EnabletableReservation = activity.tableReservationFlag;
              System.out.println("EnableTableReservation " + EnabletableReservation);
              if (EnabletableReservation != null && !EnabletableReservation.equalsIgnoreCase("")) {
                  if (activity.tableReservationFlag.equalsIgnoreCase("true")) {
                      // restaurantMap is replaced, so the static field ends up pointing at the
                      // ReserveTable map while the RestaurantCoupons map stays in favoriteItems.
                      BusinessAppMain.restaurantMap = new HashMap<String, String>();
                      // adding each child node to HashMap key => value
                      BusinessAppMain.restaurantMap.put("PageName", "ReserveTable");
                      BusinessAppMain.restaurantMap.put("PageIcon", "");
                      BusinessAppMain.restaurantMap.put("PageType", "ReserveTable");
                      BusinessAppMain.restaurantMap.put("PageId", "");
                      BusinessAppMain.favoriteItems.add(BusinessAppMain.restaurantMap);
                  }
              }

              BusinessAppMain.menuCategories.addAll(BusinessAppMain.favoriteItems);

              // The four checks cover each true/false pair; any other flag value, or null flags,
              // leaves pickDeliveryView and noSettingsView unchanged. Since deliveryFee was
              // already formatted above, the inner fee checks do not change the text shown.
              if (BusinessAppMain.acceptDeliveryFlag != null && BusinessAppMain.acceptPickupFlag != null) {
                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("true") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("true")) {
                    if (BusinessAppMain.deliveryFee != null) {
                      if (BusinessAppMain.deliveryFee.equalsIgnoreCase("")) {
                        BusinessAppMain.pickDeliveryView.setText("Accepts Orders For: Pick Up , Delivery");
                      } else {
                        BusinessAppMain.deliveryFee.equalsIgnoreCase("0.00");
                        BusinessAppMain.pickDeliveryView.setText("Accepts Orders For: Pick Up , Delivery");
                      }
                    }
                      BusinessAppMain.noSettingsView.setVisibility(View.GONE);

                  }

                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("true") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("false")) {
                    if (BusinessAppMain.deliveryFee != null) {
                      if(BusinessAppMain.deliveryFee.equalsIgnoreCase("")){
                        BusinessAppMain.pickDeliveryView.setText("Accepts Orders For: Delivery Only");
                      }
                      else {
                        BusinessAppMain.deliveryFee.equalsIgnoreCase("0.00");
                        BusinessAppMain.pickDeliveryView.setText("Accepts Orders For: Delivery Only");
                      }
                    }
                      BusinessAppMain.noSettingsView.setVisibility(View.GONE);
                  }

                  // The pickup-only and closed cases both set the selected order type in AppState
                  // to "PickUp"; only the closed case shows noSettingsView.
                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("false") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("true")) {

                      BusinessAppMain.pickDeliveryView.setText("Accepts Orders For Pick Up Only");
                      AppState.getInstance().setSelectedOrderType("PickUp");
                      BusinessAppMain.noSettingsView.setVisibility(View.GONE);

                  }

                  if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("false") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("false")) {

                      BusinessAppMain.pickDeliveryView.setText("Not Accepting Orders");                     
                      AppState.getInstance().setSelectedOrderType("PickUp");                     
                      BusinessAppMain.noSettingsView.setVisibility(View.VISIBLE);

                  }

              }

              // Add view into our scroller group
              BusinessAppMain.sessionStore = new RestaurantPageAdapter(activity, BusinessAppMain.menuCategories, BusinessAppMain.appId, BusinessAppMain.userId, BusinessAppMain.firstName, BusinessAppMain.lastName, BusinessAppMain.userEmail, BusinessAppMain.employeeUserId, BusinessAppMain.employeeMailId, BusinessAppMain.employeeName, BusinessAppMain.addressId, BusinessAppMain.logoUrl, BusinessAppMain.companyId, BusinessAppMain.restaurantName, BusinessAppMain.locationId, BusinessAppMain.line1, BusinessAppMain.cityStateZip, BusinessAppMain.contactNumber, BusinessAppMain.userReview, activity.keyDummy);
              // The adapter built above is stored in the static sessionStore and is given
              // menuCategories along with the user, employee, company and location fields of
              // BusinessAppMain; the scroller then builds its views from it.
              CenterLockHorizontalScrollview scroller = BusinessAppMain.categoryScroller;
              activity.getApplicationContext();
              scroller.fillFromAdapter(BusinessAppMain.sessionStore);

          }
      } catch (JSONException e) {
          // All JSON reads happen before any page is added, so on this path no pages are added and
          // the scroller is untouched; flags and fee already written in the loop keep their
          // values.
          e.printStackTrace();
          Toast.makeText(activity.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
      }
  }
}
