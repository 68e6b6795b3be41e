/*
 * Validates a delivery address entered in a dialog, asks a remote delivery-zone service whether
 * the selected location delivers there, and on success recalculates the order's delivery fee,
 * convenience fee, mileage fee and grand total. onClick checks the inputs and only then calls
 * submitAddress; the rules depend on AppState.currencySymbol and on whether a saved address id is
 * set. submitAddress first calls checkRestaurantDelivery, which returns a zone id and fills
 * distance and mileage fields on addressDialog.orderView. The pairing of that zone id with
 * orderView.mileageDeliveryFee selects zone pricing, mileage pricing or an out-of-range toast.
 * Both pricing paths write address parts and fee values into static AppState setters and orderView
 * fields, then rebuild the totals shown in orderView's views. The HTTP posts run synchronously on
 * the calling thread, and the zone path also queues one asynchronous Volley request.
 */
package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import app.ui.AppState;
import app.ui.FormatUtils;
import app.ui.HelperUtils;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import text.TextBuilder;
import com.android.volley.toolbox.JsonObjectRequest;
import validation.ViewUtils;
import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Handles one click of the submit button. It holds the dialog, the button, the door and landmark
 * inputs and the saved-address spinner. The other address inputs, the fee values and the total
 * views are reached through addressDialog.orderView. Beyond these five final references it keeps
 * no state of its own, so each click acts only on what the views and AppState hold at that moment.
 */
public class AddressSubmitListener implements View.OnClickListener {

    /**
     * Gateway to orderView, which owns line1Field, line2Field, cityField, stateField and zipField,
     * the fee and total strings, and the views those totals are written to. The addressAlert on it
     * is dismissed once delivery is confirmed.
     */
    public final AddressDialog addressDialog;
    /**
     * Used only for its window token, so the soft keyboard of that window can be hidden on click.
     */
    public final Button button;
    /**
     * Door number input. It is required only for a new address when the currency symbol is not
     * "$". In both pricing paths its text is stored with setDeliveryDoorNo and may be appended to
     * the full address line.
     */
    public final EditText doorField;
    /**
     * Landmark input, with the same rules as doorField. It is required only for a new address
     * outside "$", is stored with setDeliveryLandmark, and is appended to the full address line
     * when it is not empty.
     */
    public final EditText landmarkField;
    /**
     * Saved-address selector. Only the text of its selected item is read. The entries "-My Saved
     * Address-" and "-New Address-" cause SavedAddressId to be cleared after a successful check.
     */
    public final Spinner spinner;

    /**
     * Stores the references without checks. A null argument is not detected here and would surface
     * only when onClick or submitAddress dereferences it.
     */
    public AddressSubmitListener(AddressDialog addressDialog, Button button, EditText doorField, EditText landmarkField, Spinner spinner) {
        this.addressDialog = addressDialog;
        this.button = button;
        this.doorField = doorField;
        this.landmarkField = landmarkField;
        this.spinner = spinner;
    }

    /**
     * Validates before any network work. Each failing field gets its own red error on the same
     * click, because every error is set before the combined test that returns. The user therefore
     * sees all missing fields at once rather than one per click.
     */
    @Override
    public void onClick(View view) {
        // Hides the keyboard first so the error markers and toasts that follow are not covered by
        // it.
        InputMethodManager inputManager = (InputMethodManager) addressDialog.orderView.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(button.getWindowToken(), 0);
        // The returned instance is not kept; the currency symbol is then read as a static field of
        // AppState.
        AppState.getInstance();
        // langTag holds the currency symbol, not a language. It selects one of three validation
        // modes below and must not be null, because equalsIgnoreCase is called on it.
        String langTag = AppState.currencySymbol;
        if (ViewUtils.trimmedLength(addressDialog.orderView.line1Field) == 0) {
            // Html.fromHtml lets the error text render in red; the same pattern is used for every
            // field error below.
            addressDialog.orderView.line1Field.setError(Html.fromHtml("<font color='red'>Enter Line1</font>"));
        }
        if (ViewUtils.textLength(addressDialog.orderView.cityField) == 0) {
            addressDialog.orderView.cityField.setError(Html.fromHtml("<font color='red'>Enter City</font>"));
        }
        if (ViewUtils.textLength(addressDialog.orderView.stateField) == 0) {
            addressDialog.orderView.stateField.setError(Html.fromHtml("<font color='red'>Enter State</font>"));
        }
        if (langTag.equalsIgnoreCase("$")) {
            if (ViewUtils.textLength(addressDialog.orderView.zipField) == 0) {
                addressDialog.orderView.zipField.setError(Html.fromHtml("<font color='red'>Enter Zip</font>"));
            }
            if (ViewUtils.trimmedLength(addressDialog.orderView.line1Field) == 0 || ViewUtils.textLength(addressDialog.orderView.cityField) == 0 || ViewUtils.textLength(addressDialog.orderView.stateField) == 0) {
                return;
            }
            // Any length other than five is rejected, for example "1234" or "12345-6789". Only the
            // length is compared here, so five letters also pass.
            if (ViewUtils.textLength(addressDialog.orderView.zipField) != 5) {
                addressDialog.orderView.zipField.setError(Html.fromHtml("<font color='red'>Enter Valid Zip</font>"));
                return;
            }
        } else if (AppState.savedAddressId != null) {
            if (ViewUtils.trimmedLength(addressDialog.orderView.line1Field) == 0 || ViewUtils.textLength(addressDialog.orderView.cityField) == 0 || ViewUtils.textLength(addressDialog.orderView.stateField) == 0) {
                return;
            }
        } else {
            if (ViewUtils.textLength(doorField) == 0) {
                doorField.setError(Html.fromHtml("<font color='red'>Enter Door Number</font>"));
            }
            if (ViewUtils.textLength(landmarkField) == 0) {
                landmarkField.setError(Html.fromHtml("<font color='red'>Enter Landmark</font>"));
            }
            // Five fields are required here and the zip is not among them. An empty zip therefore
            // reaches submitAddress and is sent to the service as an empty Zip element.
            if (ViewUtils.trimmedLength(addressDialog.orderView.line1Field) == 0 || ViewUtils.textLength(doorField) == 0 || ViewUtils.textLength(addressDialog.orderView.cityField) == 0 || ViewUtils.textLength(addressDialog.orderView.stateField) == 0 || ViewUtils.textLength(landmarkField) == 0) {
                return;
            }
        }
        // Reached only when every check of the active mode passed.
        submitAddress();
    }

    /**
     * Runs the delivery check and applies its result. Each of the two pricing branches ends in
     * return, and falling through both shows the out-of-range toast. Both branches read
     * orderView.subtotal, salesTax, convenienceFee, convenienceFeeType, commissionPercentage and
     * currencySymbol as strings that must already be set. Amount strings such as deliveryFee are
     * parsed after their first character, which the code treats as the currency symbol.
     */
    public final void submitAddress() {
        // Copies the current thread policy and adds permitNetwork, so StrictMode's network check
        // does not reject the synchronous HTTP posts made below on this thread. Only the calling
        // thread's policy changes, and it stays changed after this method returns.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
        // Must run before the branch tests. Besides returning the zone id, it sets
        // orderView.minimumDistance, totalDistance and the four mileage fields. It returns null
        // when the request or the parsing throws before ZoneId is read. A null zone id matches
        // neither branch and leads to the final toast.
        String zoneId = checkRestaurantDelivery(addressDialog.orderView.line1Field.getText().toString(), addressDialog.orderView.cityField.getText().toString(), addressDialog.orderView.stateField.getText().toString(), addressDialog.orderView.zipField.getText().toString(), addressDialog.orderView.locationId, addressDialog.orderView.line2Field.getText().toString());
        // The zone branch runs only when the returned zone id differs from the all-zero id and
        // checkRestaurantDelivery left mileageDeliveryFee null. The mileage branch below needs
        // the opposite pair. Any other combination reaches the toast at the end of the method.
        if (zoneId != null && !zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && addressDialog.orderView.mileageDeliveryFee == null) {
            // Zone delivery
            Toast.makeText(addressDialog.orderView, TextBuilder.of("Good news. The selected restaurant delivers to ").append(addressDialog.orderView.line1Field.getText().toString()).append(" Location.").toString(), Toast.LENGTH_LONG).show();
            // The dialog is closed as soon as delivery is confirmed, before the fee lookups. A
            // failure in those lookups is only printed and does not reopen it.
            addressDialog.orderView.addressAlert.dismiss();
            // Marks delivery as confirmed with the string "1"; the mileage branch sets the same
            // flag.
            AppState.setDeliveryConfirmed("1");
            AppState.setDeliveryLine1(addressDialog.orderView.line1Field.getText().toString());
            if (ViewUtils.textLength(addressDialog.orderView.line2Field) != 0) {
                AppState.setDeliveryLine2(addressDialog.orderView.line2Field.getText().toString());
                StringBuilder builder = new StringBuilder();
                builder.append(addressDialog.orderView.line1Field.getText().toString());
                builder.append(", ");
                FormatUtils.appendEditText(addressDialog.orderView.line2Field, builder, ", ");
                // Door and landmark are appended only when non-empty. When both are filled, both
                // are added, door first. When the door is empty and the landmark is filled, only
                // the landmark is added. When both are empty, neither is.
                if (HelperUtils.getTrimmedText(doorField) != null && HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (!FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        FormatUtils.appendEditText(doorField, builder, ", ");
                        FormatUtils.appendEditText(landmarkField, builder, ", ");
                    } else if (FormatUtils.isTextEqualIgnoreCase(doorField, "") || !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        if (FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            FormatUtils.appendEditText(landmarkField, builder, ", ");
                        }
                    } else {
                        // Reached when the door is filled and the landmark is empty, so only the
                        // door is added.
                        FormatUtils.appendEditText(doorField, builder, ", ");
                    }
                } else if (HelperUtils.getTrimmedText(doorField) == null || HelperUtils.getTrimmedText(landmarkField) != null) {
                    // At least one trimmed text is null here. A null door with a non-empty
                    // landmark adds the landmark; if both are null, nothing is added.
                    if (HelperUtils.getTrimmedText(doorField) == null && HelperUtils.getTrimmedText(landmarkField) != null) {
                        if (!FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            FormatUtils.appendEditText(landmarkField, builder, ", ");
                        }
                    }
                } else if (!FormatUtils.isTextEqualIgnoreCase(doorField, "")) {
                    // A filled door with a null landmark adds only the door.
                    FormatUtils.appendEditText(doorField, builder, ", ");
                }
                FormatUtils.appendEditText(addressDialog.orderView.cityField, builder, ", ");
                FormatUtils.appendEditText(addressDialog.orderView.stateField, builder, " ");
                addressDialog.orderView.fullAddressText.setText(builder.append(addressDialog.orderView.zipField.getText().toString()).toString());
                addressDialog.orderView.addressLine2 = addressDialog.orderView.line2Field.getText().toString();
            } else {
                AppState.setDeliveryLine2("");
                addressDialog.orderView.addressLine2 = "";
                StringBuilder builder = new StringBuilder();
                builder.append(addressDialog.orderView.line1Field.getText().toString());
                if (HelperUtils.getTrimmedText(doorField) != null && HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (!FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        builder.append(", ");
                        builder.append(doorField.getText().toString());
                        builder.append(", ");
                        builder.append(landmarkField.getText().toString());
                    } else if (FormatUtils.isTextEqualIgnoreCase(doorField, "") || !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        if (FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            builder.append(", ");
                            builder.append(landmarkField.getText().toString());
                        }
                    } else {
                        builder.append(", ");
                        builder.append(doorField.getText().toString());
                    }
                } else if (HelperUtils.getTrimmedText(doorField) == null || HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (HelperUtils.getTrimmedText(doorField) == null && HelperUtils.getTrimmedText(landmarkField) != null) {
                        if (!FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            builder.append(", ");
                            builder.append(landmarkField.getText().toString());
                        }
                    }
                } else if (!FormatUtils.isTextEqualIgnoreCase(doorField, "")) {
                    builder.append(", ");
                    builder.append(doorField.getText().toString());
                }
                builder.append(", ");
                FormatUtils.appendEditText(addressDialog.orderView.cityField, builder, ", ");
                FormatUtils.appendEditText(addressDialog.orderView.stateField, builder, " ");
                addressDialog.orderView.fullAddressText.setText(builder.append(addressDialog.orderView.zipField.getText().toString()).toString());
            }
            // These AppState setters store the address in the delivery fields and the zone id in
            // DeliveryZoneId. Code that reads the address back must use the same slots.
            AppState.setDeliveryCity(addressDialog.orderView.cityField.getText().toString());
            AppState.setDeliveryState(addressDialog.orderView.stateField.getText().toString());
            AppState.setDeliveryZip(addressDialog.orderView.zipField.getText().toString());
            // The door and landmark are stored even when empty, unlike the full address line,
            // which skips empty parts.
            AppState.setDeliveryDoorNo(doorField.getText().toString());
            AppState.setDeliveryLandmark(landmarkField.getText().toString());
            AppState.setDeliveryZoneId(zoneId);
            // The mileage branch stores its radius in CompanyId and its mileage fee amount in
            // BookingDate. Clearing both here keeps a fee from an earlier mileage
            // submit out of a zone delivery, and getBookingDate feeds mileageFeeAmount below.
            AppState.setMileageFeeRadius(null);
            AppState.setMileageDeliveryFee(null);
            // SavedAddressId is cleared when no saved address exists or the spinner is on one of its
            // placeholder entries. Once it is null, the next validation in a non-"$" locale
            // requires door number and landmark.
            if (addressDialog.orderView.savedAddress == null || spinner.getSelectedItem().toString().equalsIgnoreCase("-My Saved Address-") || spinner.getSelectedItem().toString().equalsIgnoreCase("-New Address-")) {
                AppState.setSavedAddressId(null);
            }
            // Both orderView fields take the id read back after the clear above, so they hold null
            // for a placeholder or absent saved address.
            addressDialog.orderView.deliveryAddress = AppState.getSavedAddressId();
            addressDialog.orderView.currentDeliveryAddress = AppState.getSavedAddressId();
            // orderView keeps its own copies of the address parts. This branch copies them from
            // the input fields, while the mileage branch reads them back from AppState.
            addressDialog.orderView.addressLine1 = addressDialog.orderView.line1Field.getText().toString();
            addressDialog.orderView.addressCity = addressDialog.orderView.cityField.getText().toString();
            addressDialog.orderView.addressState = addressDialog.orderView.stateField.getText().toString();
            addressDialog.orderView.addressZip = addressDialog.orderView.zipField.getText().toString();
            addressDialog.orderView.doorNumber = doorField.getText().toString();
            addressDialog.orderView.landmark = landmarkField.getText().toString();
            // Queues the delivery-time request on AppController's Volley queue. The response
            // reaches ZoneResponseListener or ZoneErrorListener, both given this instance, some
            // time after this method has returned.
            try {
                // The body is built by concatenation, with locationId and zoneId inserted
                // unescaped, and then parsed into a JSONObject. A value that breaks the JSON makes
                // the constructor throw; the catch below prints it and nothing is queued.
                String str = "{\"LocationId\":\"" + addressDialog.orderView.locationId + "\",\"ZoneId\":\"" + zoneId + "\"}";
                JSONObject objStr = new JSONObject(str);
                Request<JSONObject> jsonObjReq = new JsonObjectRequest(Request.Method.POST, "https://api.example/Services/DeliveryZoneService.svc/json/GetDeliveryTimeBasedOnLocationId?APIKEY=YOUR_API_KEY", objStr, new ZoneResponseListener(this), new ZoneErrorListener(this));
                // DefaultRetryPolicy arguments: an initial timeout of 0 ms, one retry and a
                // backoff multiplier of 1.0.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fetches fee details for the zone in a separate synchronous post. Any exception,
            // including a network failure, is printed, and deliveryFee below then uses whatever
            // Line1 already held.
            try {
                // XmlParser is built with null and used both to parse the body and to read child
                // values.
                XmlParser xp = new XmlParser(null);
                HttpClient client = new DefaultHttpClient();
                // Only zoneId is inserted into this request, and it comes from the service
                // response rather than from the input fields.
                String sendString = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetZoneDetailsByZoneId</GetAction><ZoneId>" + zoneId + "</ZoneId></GetDeliveryZoneRequest>";
                HttpPost post = new HttpPost("https://api.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                // Logs the method and the URL path; the query string is left out of the log.
                Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                StringEntity sendEntity = new StringEntity(sendString, "UTF-8");
                sendEntity.setContentType("text/xml");
                post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                post.setEntity(sendEntity);
                HttpResponse response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
                // The response body is parsed, and each GetDeliveryZones element under the root is
                // visited in order.
                NodeList nlist = xp.parse(EntityUtils.toString(response.getEntity())).getDocumentElement().getElementsByTagName("GetDeliveryZones");
                String vCertinAmount = null;
                String vDeliveryfee = null;
                String vMinOrder = null;
                // AppState is written once per GetDeliveryZones element, so the last element
                // decides. If the response has none, Line1 is not updated and deliveryFee below
                // uses the previous value.
                for (int i = 0; i < nlist.getLength(); i++) {
                    NodeList cnodelist = nlist.item(i).getChildNodes();
                    // An element with no children means no zone fee: the delivery fee is the
                    // MarkUpFee preference alone, formatted with two decimals, and the minimum
                    // order is null. vCertinAmount is declared outside the loop, so it keeps any
                    // value from an earlier element.
                    if (cnodelist.getLength() == 0) {
                        SharedPreferences sharedPref = addressDialog.orderView.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
                        String vMarkUpFee = sharedPref.getString("MarkUpFee", "0.00");
                        DecimalFormat formatter = new DecimalFormat("0.00");
                        formatter.setMaximumFractionDigits(2);
                        // Example: a stored MarkUpFee of "1.5" becomes "1.50"; with no stored
                        // value the default "0.00" is used.
                        vDeliveryfee = formatter.format(Double.parseDouble(vMarkUpFee));
                        vMinOrder = null;
                    } else {
                        // Each child overwrites the three values, so the last child element
                        // decides them.
                        for (int x = 0; x < cnodelist.getLength(); x++) {
                            Element cnode = (Element) cnodelist.item(x);
                            vDeliveryfee = xp.getValue(cnode, "DeliveryFee").toString();
                            vMinOrder = xp.getValue(cnode, "MinimumOrder").toString();
                            vCertinAmount = xp.getValue(cnode, "CertainAmount").toString();
                        }
                        SharedPreferences sharedPref = addressDialog.orderView.getSharedPreferences("PartnerUrlList", Context.MODE_PRIVATE);
                        String vMarkUpFee = sharedPref.getString("MarkUpFee", "0.00");
                        DecimalFormat formatter;
                        // The service fee is added to the markup when present. A null or empty
                        // DeliveryFee falls back to the markup alone, so the fee string is never
                        // left empty after this block.
                        if (vDeliveryfee != null) {
                            if (!vDeliveryfee.equalsIgnoreCase("")) {
                                // Example: MarkUpFee "0.50" and DeliveryFee "2.25" give 2.75,
                                // formatted as "2.75". A DeliveryFee of "3" with no stored markup
                                // gives "3.00".
                                Double vmindelfee = Double.parseDouble(vMarkUpFee) + Double.parseDouble(vDeliveryfee);
                                formatter = new DecimalFormat("0.00");
                                formatter.setMaximumFractionDigits(2);
                                vDeliveryfee = formatter.format(vmindelfee);
                            } else {
                                formatter = new DecimalFormat("0.00");
                                formatter.setMaximumFractionDigits(2);
                                vDeliveryfee = formatter.format(Double.parseDouble(vMarkUpFee));
                            }
                        } else {
                            formatter = new DecimalFormat("0.00");
                            formatter.setMaximumFractionDigits(2);
                            vDeliveryfee = formatter.format(Double.parseDouble(vMarkUpFee));
                        }
                    }
                    // The zone values go into these AppState slots: the delivery fee into Line1,
                    // the minimum order into ZipCode and CertainAmount into EmployeeAddressId. The
                    // mileage branch writes the same three slots.
                    AppState.setLine1(vDeliveryfee);
                    AppState.setZipCode(vMinOrder);
                    AppState.setEmployeeAddressId(vCertinAmount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Builds the fee string from the currency symbol and Line1; for example "$" and "2.75"
            // give "$2.75". Later parsing drops the first character of this string to get the
            // number.
            addressDialog.orderView.deliveryFee = addressDialog.orderView.currencySymbol + AppState.getLine1();
            // Any selected tip is reset. All four tip buttons get the default background, the
            // custom tip input is hidden and cleared, and the tip amount shows "0.00", since the
            // totals below are computed without a tip.
            addressDialog.orderView.tipButton1.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton2.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton3.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton4.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.customTipLayout.setVisibility(View.GONE);
            addressDialog.orderView.tipAmountView.setText("0.00");
            addressDialog.orderView.customTipText.setText("");
            // The contains test chooses between setting the built string directly and letting
            // TextBuilder put the symbol in front.
            if (addressDialog.orderView.deliveryFee.contains(addressDialog.orderView.currencySymbol)) {
                addressDialog.orderView.deliveryFeeView.setText(addressDialog.orderView.deliveryFee);
            } else {
                TextBuilder.setTextWithPrefix(new StringBuilder().append(addressDialog.orderView.currencySymbol), addressDialog.orderView.deliveryFee, addressDialog.orderView.deliveryFeeView);
            }
            // Reads back the mileage slots cleared above. When the amount reads null, both values
            // become "0". That hides the mileage row below and lets the totals parse the amount as
            // zero.
            addressDialog.orderView.mileageDeliveryFeeValue = AppState.getMileageFeeRadius();
            addressDialog.orderView.mileageFeeAmount = AppState.getMileageDeliveryFee();
            if (addressDialog.orderView.mileageFeeAmount == null) {
                addressDialog.orderView.mileageDeliveryFeeValue = "0";
                addressDialog.orderView.mileageFeeAmount = "0";
            }
            // A null radius hides the row. A value other than "0" shows the row with the mileage
            // amount. A value of "0" hides it as well.
            if (addressDialog.orderView.mileageDeliveryFeeValue == null) {
                addressDialog.orderView.mileageFeeRow.setVisibility(View.GONE);
            } else if (!addressDialog.orderView.mileageDeliveryFeeValue.equalsIgnoreCase("0")) {
                addressDialog.orderView.mileageFeeRow.setVisibility(View.VISIBLE);
                if (addressDialog.orderView.mileageDeliveryFeeValue != null && addressDialog.orderView.mileageFeeAmount != null) {
                    TextBuilder.setTextWithPrefix(new StringBuilder().append(addressDialog.orderView.currencySymbol), addressDialog.orderView.mileageFeeAmount, addressDialog.orderView.mileageFeeView);
                }
            } else {
                addressDialog.orderView.mileageFeeRow.setVisibility(View.GONE);
            }

            // "#.##" keeps at most two decimals and drops trailing zeros: 12.50 prints "12.5" and
            // 12.00 prints "12". Intermediate amounts are rounded by formatting with it and
            // parsing the string back.
            DecimalFormat formatterNew = new DecimalFormat("#.##");
            String convenienceFee = addressDialog.orderView.convenienceFee;
            // The convenience fee counts as set unless it is null, empty, "0" or "0.00". A value
            // such as "0.0" still counts as set.
            if (convenienceFee != null && !convenienceFee.equalsIgnoreCase("") && !addressDialog.orderView.convenienceFee.equalsIgnoreCase("0") && !addressDialog.orderView.convenienceFee.equalsIgnoreCase("0.00")) {
                System.out.println("Inside ConvenienceFeePercentage else");
                DecimalFormat formatter = new DecimalFormat("0.00");
                // With no applied discount, the totals are computed without any discount
                // adjustment.
                if (addressDialog.orderView.appliedDiscount == null) {
                    addressDialog.orderView.discountRow.setVisibility(View.GONE);
                    addressDialog.orderView.subtotalRow.setVisibility(View.GONE);
                    addressDialog.orderView.grandTotalRow.setVisibility(View.VISIBLE);
                    StringBuilder amountsLog = TextBuilder.of("Total amounts in Orderview");
                    // Logs subtotal, sales tax and delivery fee, each parsed after its first
                    // character.
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.subtotal, 1, amountsLog, " ");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.salesTax, 1, amountsLog, " ");
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    System.out.println(amountsLog.append(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length()))).toString());
                    double price;
                    // A fee type of "% Convenience" treats the fee as a percentage, passed with
                    // the subtotal and 100 to parseMultiplyDivide. Any other type uses the fee as
                    // a flat amount.
                    if (addressDialog.orderView.convenienceFeeType.equalsIgnoreCase("% Convenience")) {
                        double subtotalPrice = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        price = FormatUtils.parseMultiplyDivide(addressDialog.orderView.convenienceFee, subtotalPrice, 100.0);
                    } else {
                        price = Double.parseDouble(addressDialog.orderView.convenienceFee);
                    }
                    // The convenience amount is rounded to two decimals with formatterNew before
                    // it feeds the commission base.
                    double subtota_conv = FormatUtils.formatParse(formatterNew, price);
                    FormatUtils.printSum("subtotal_Conv ", subtota_conv, System.out);
                    // Subtotal, tax and delivery fee are summed in steps, each string parsed after
                    // its first character.
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    double prfee = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax);
                    double commissionBase = FormatUtils.parseSum(addressDialog.orderView.mileageFeeAmount, prfee, subtota_conv);
                    // The commission is commissionPercentage percent of a base that parseSum
                    // builds from the mileage fee amount, the subtotal-tax-fee sum and the
                    // convenience amount. Example: 10 percent of a base of 30.40 gives 3.04.
                    double total_Commision = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.commissionPercentage) * commissionBase / 100.0)));
                    System.out.println("total_Commision " + total_Commision);
                    // Convenience amount plus commission, rounded. Example: 1.00 plus 3.04 gives
                    // 4.04.
                    double Con_totalamt = Double.parseDouble(String.valueOf(formatterNew.format(subtota_conv + total_Commision)));
                    FormatUtils.printSum("Con_totalamt ", Con_totalamt, System.out);
                    double pricetot2 = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot2);
                    double prfee2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax2);
                    // The grand total before the convenience line is the mileage fee amount plus
                    // subtotal, tax and delivery fee. In this branch the mileage amount was set to
                    // "0" above when its slot read null.
                    double totalamt = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.mileageFeeAmount) + prfee2)));
                    FormatUtils.printSum("totalamt ", totalamt, System.out);
                    // extraFee is added to the convenience amount and commission, not to totalamt,
                    // so it shows in the convenience and tax-and-fees lines. It reaches the grand
                    // total through convenienceTotal below.
                    double totalPrice = Double.parseDouble(String.valueOf(formatterNew.format(Con_totalamt + addressDialog.orderView.extraFee)));
                    // The shown convenience value has two decimals from pattern "0.00": 4.04
                    // prints "4.04" and 4 prints "4.00". This string, without a symbol, is what
                    // convenienceTotal keeps.
                    formatter.setMaximumFractionDigits(2);
                    String value = formatter.format(totalPrice);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, value, addressDialog.orderView.convenienceFeeView);
                    // The tax-and-fees line combines the sales tax, read after its first
                    // character, with totalPrice and uses the same two-decimal formatter.
                    String taxAndFees = FormatUtils.formatSubstringSum(addressDialog.orderView.salesTax, 1, totalPrice, formatter);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, taxAndFees, addressDialog.orderView.taxAndFeesView);
                    addressDialog.orderView.convenienceTotal = value;
                    // grandTotal here excludes the convenience amount. It is added once, below,
                    // from convenienceTotal.
                    addressDialog.orderView.grandTotal = String.valueOf(totalamt);
                } else {
                    // Discount details come from these AppState slots: the discount type from
                    // GuestLogin, the discount kind from CompanyNameValue, the discount amount
                    // from RestaurantId and the amount added or removed from DeliveryDate.
                    String guestLogin = AppState.getGuestLogin();
                    String companyName = AppState.getCompanyNameValue();
                    String DiscountPrice = AppState.getRestaurantId();
                    String DiscountFee = AppState.getDeliveryDate();
                    // RestaurantId must hold a number here, since no try surrounds this parse.
                    Double valueDs = Double.parseDouble(DiscountPrice);
                    formatter.setMaximumFractionDigits(2);
                    formatter.format(valueDs);
                    if (guestLogin.equalsIgnoreCase("$ Amount") && companyName.equalsIgnoreCase("User Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs)));
                    } else if (!guestLogin.equalsIgnoreCase("% Discount") || !companyName.equalsIgnoreCase("User Discount")) {
                        if (guestLogin.equalsIgnoreCase("$ Amount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(valueDs + price)));
                        } else if (guestLogin.equalsIgnoreCase("% Discount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(valueDs * pricetot / 100.0 + price)));
                        }
                    } else {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs * pricetot / 100.0)));
                    }
                    addressDialog.orderView.discountRow.setVisibility(View.GONE);
                    addressDialog.orderView.subtotalRow.setVisibility(View.GONE);
                    addressDialog.orderView.grandTotalRow.setVisibility(View.VISIBLE);
                    StringBuilder amountsLog = TextBuilder.of("Total amounts in Orderview");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.subtotal, 1, amountsLog, " ");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.salesTax, 1, amountsLog, " ");
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    System.out.println(amountsLog.append(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length()))).toString());
                    double price;
                    if (addressDialog.orderView.convenienceFeeType.equalsIgnoreCase("% Convenience")) {
                        double subtotalPrice = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        price = FormatUtils.parseMultiplyDivide(addressDialog.orderView.convenienceFee, subtotalPrice, 100.0);
                    } else {
                        price = Double.parseDouble(addressDialog.orderView.convenienceFee);
                    }
                    double subtota_conv = FormatUtils.formatParse(formatterNew, price);
                    FormatUtils.printSum("subtotal_Conv ", subtota_conv, System.out);
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    double prfee = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax);
                    double commissionBase = FormatUtils.parseSum(addressDialog.orderView.mileageFeeAmount, prfee, subtota_conv);
                    double total_Commision = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.commissionPercentage) * commissionBase / 100.0)));
                    System.out.println("total_Commision " + total_Commision);
                    double Con_totalamt = Double.parseDouble(String.valueOf(formatterNew.format(subtota_conv + total_Commision)));
                    FormatUtils.printSum("Con_totalamt ", Con_totalamt, System.out);
                    double pricetot2 = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot2);
                    double prfee2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax2);
                    double totalamt = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.mileageFeeAmount) + prfee2)));
                    FormatUtils.printSum("totalamt ", totalamt, System.out);
                    double totalPrice = Double.parseDouble(String.valueOf(formatterNew.format(Con_totalamt + addressDialog.orderView.extraFee)));
                    formatter.setMaximumFractionDigits(2);
                    String value = formatter.format(totalPrice);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, value, addressDialog.orderView.convenienceFeeView);
                    String taxAndFees = FormatUtils.formatSubstringSum(addressDialog.orderView.salesTax, 1, totalPrice, formatter);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, taxAndFees, addressDialog.orderView.taxAndFeesView);
                    addressDialog.orderView.convenienceTotal = value;
                    // With the "User Discount" kind, the DeliveryDate amount is subtracted from
                    // totalamt; with any other kind it is added. Example: totalamt 30.45 and an
                    // amount of "5" give 25.45, or 35.45 for another kind.
                    double totalDsprice = FormatUtils.formatParse(formatterNew, companyName.equalsIgnoreCase("User Discount") ? totalamt - Double.parseDouble(DiscountFee) : totalamt + Double.parseDouble(DiscountFee));
                    addressDialog.orderView.grandTotal = String.valueOf(totalDsprice);
                }
                // grandTotal may carry the currency symbol in front; if it does, the first
                // character is dropped before parsing.
                double tiptotalvalue;
                if (addressDialog.orderView.grandTotal.contains(addressDialog.orderView.currencySymbol)) {
                    tiptotalvalue = Double.parseDouble(addressDialog.orderView.grandTotal.substring(1));
                } else {
                    tiptotalvalue = Double.parseDouble(addressDialog.orderView.grandTotal);
                }
                // The final total adds the convenience value back in. Example: convenienceTotal
                // "4.04" plus 25.45 gives 29.49.
                double totaltipprice = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.convenienceTotal) + tiptotalvalue)));
                // formatter1 uses "#.##", so the padding checks below see 29.5 as "29.5" and 29 as
                // "29".
                DecimalFormat formatter1 = FormatUtils.printAndCreateFormat("totaltipprice ", totaltipprice, System.out, "#.##");
                // Pads the "#.##" text to two decimals: "29" becomes "29.00", "29.5" is split into
                // "29" and "5" and becomes "29.50", and "29.49" is kept. grandTotal gets the
                // padded number without the symbol, and grandTotalView shows it with the symbol.
                if (!FormatUtils.formatContains(formatter1, totaltipprice, ".")) {
                    StringBuilder totalBuilder = new StringBuilder();
                    FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatter1, totaltipprice);
                    TextBuilder.setTextWithPrefix(totalBuilder, ".00", addressDialog.orderView.grandTotalView);
                    addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(totaltipprice)) + ".00";
                } else {
                    // totalParts is kept on orderView; index 0 is the whole part and index 1 the
                    // decimal digits.
                    addressDialog.orderView.totalParts = FormatUtils.formatSplit(formatter1, totaltipprice, "\\.");
                    ViewUtils.appendAndPrint(TextBuilder.of("splittax ").append(addressDialog.orderView.totalParts[0]).append(" "), addressDialog.orderView.totalParts[1], System.out);
                    FormatUtils.appendLengthPrint(addressDialog.orderView.totalParts[1], TextBuilder.of("splittax[1] length "), System.out);
                    // Two decimal digits need no padding; a single digit gets a "0" appended.
                    if (addressDialog.orderView.totalParts[1].length() != 1) {
                        addressDialog.orderView.grandTotalView.setText(new StringBuilder().append(addressDialog.orderView.currencySymbol).append(String.valueOf(formatter1.format(totaltipprice))).toString());
                        addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(totaltipprice));
                    } else {
                        StringBuilder totalBuilder = new StringBuilder();
                        FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatter1, totaltipprice);
                        TextBuilder.setTextWithPrefix(totalBuilder, "0", addressDialog.orderView.grandTotalView);
                        addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(totaltipprice)) + "0";
                    }
                }
            } else {
                // Without a convenience fee, the discount row is hidden and convenienceTotal is
                // set to "0", so a later reader finds zero rather than an earlier value.
                addressDialog.orderView.discountRow.setVisibility(View.GONE);
                addressDialog.orderView.convenienceTotal = "0";
                double totaltipprice;
                if (addressDialog.orderView.appliedDiscount == null) {
                    // Example: subtotal "$20.00", tax "$1.60" and delivery fee "$2.75" give 24.35.
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    // In the zone branch the fee-free total is subtotal plus tax plus delivery
                    // fee, with no mileage amount. The mileage branch also adds
                    // BookingDate.
                    totaltipprice = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length())) + prtax)));
                    FormatUtils.printSum("totaltipprice ", totaltipprice, System.out);
                } else {
                    // With a discount, the fee-free total is computed the same way and then
                    // adjusted by the DeliveryDate amount.
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    String guestLogin = AppState.getGuestLogin();
                    String companyName = AppState.getCompanyNameValue();
                    String DiscountPrice = AppState.getRestaurantId();
                    String DiscountFee = AppState.getDeliveryDate();
                    Double valueDs = Double.parseDouble(DiscountPrice);
                    formatter.setMaximumFractionDigits(2);
                    formatter.format(valueDs);
                    if (guestLogin.equalsIgnoreCase("$ Amount") && companyName.equalsIgnoreCase("User Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs)));
                    } else if (!guestLogin.equalsIgnoreCase("% Discount") || !companyName.equalsIgnoreCase("User Discount")) {
                        if (guestLogin.equalsIgnoreCase("$ Amount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(price + valueDs)));
                        } else if (guestLogin.equalsIgnoreCase("% Discount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(price + valueDs * pricetot / 100.0)));
                        }
                    } else {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs * pricetot / 100.0)));
                    }
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    double price1 = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length())) + prtax)));
                    FormatUtils.printSum("totaltipprice ", price1, System.out);
                    // Example: 24.35 with a "User Discount" amount of "5" gives 19.35, while any
                    // other kind gives 29.35.
                    totaltipprice = FormatUtils.formatParse(formatterNew, companyName.equalsIgnoreCase("User Discount") ? price1 - Double.parseDouble(DiscountFee) : price1 + Double.parseDouble(DiscountFee));
                }
                // The same padding as above: "#.##" output without a dot gets ".00", and a single
                // decimal digit gets a trailing "0".
                if (!FormatUtils.formatContains(formatterNew, totaltipprice, ".")) {
                    StringBuilder totalBuilder = new StringBuilder();
                    FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatterNew, totaltipprice);
                    TextBuilder.setTextWithPrefix(totalBuilder, ".00", addressDialog.orderView.grandTotalView);
                    addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totaltipprice)) + ".00";
                } else {
                    addressDialog.orderView.totalParts = FormatUtils.formatSplit(formatterNew, totaltipprice, "\\.");
                    ViewUtils.appendAndPrint(TextBuilder.of("splittax ").append(addressDialog.orderView.totalParts[0]).append(" "), addressDialog.orderView.totalParts[1], System.out);
                    FormatUtils.appendLengthPrint(addressDialog.orderView.totalParts[1], TextBuilder.of("splittax[1] length "), System.out);
                    if (addressDialog.orderView.totalParts[1].length() != 1) {
                        addressDialog.orderView.grandTotalView.setText(new StringBuilder().append(addressDialog.orderView.currencySymbol).append(String.valueOf(formatterNew.format(totaltipprice))).toString());
                        addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totaltipprice));
                    } else {
                        StringBuilder totalBuilder = new StringBuilder();
                        FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatterNew, totaltipprice);
                        TextBuilder.setTextWithPrefix(totalBuilder, "0", addressDialog.orderView.grandTotalView);
                        addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totaltipprice)) + "0";
                    }
                }
            }
            // Ends here, so the mileage test and the out-of-range toast are skipped.
            return;
        }
        // This is the exact mirror of the zone branch condition above. A zoneId equal to the all-zero id
        // together with a non-null mileageDeliveryFee selects mileage pricing. An all-zero id with
        // no mileage fee, or a real zone id with a mileage fee, matches neither branch.
        if (zoneId != null && zoneId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000") && addressDialog.orderView.mileageDeliveryFee != null) {
            // Mileage based delivery
            Toast.makeText(addressDialog.orderView, TextBuilder.of("Good news. The selected restaurant delivers to ").append(addressDialog.orderView.line1Field.getText().toString()).append(" Location.").toString(), Toast.LENGTH_LONG).show();
            // Closes the dialog and confirms delivery, just as the zone branch does.
            addressDialog.orderView.addressAlert.dismiss();
            AppState.setDeliveryConfirmed("1");
            AppState.setDeliveryLine1(addressDialog.orderView.line1Field.getText().toString());
            if (ViewUtils.textLength(addressDialog.orderView.line2Field) != 0) {
                AppState.setDeliveryLine2(addressDialog.orderView.line2Field.getText().toString());
                StringBuilder builder = new StringBuilder();
                builder.append(addressDialog.orderView.line1Field.getText().toString());
                builder.append(", ");
                FormatUtils.appendEditText(addressDialog.orderView.line2Field, builder, ", ");
                if (HelperUtils.getTrimmedText(doorField) != null && HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (!FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        FormatUtils.appendEditText(doorField, builder, ", ");
                        FormatUtils.appendEditText(landmarkField, builder, ", ");
                    } else if (FormatUtils.isTextEqualIgnoreCase(doorField, "") || !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        if (FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            FormatUtils.appendEditText(landmarkField, builder, ", ");
                        }
                    } else {
                        FormatUtils.appendEditText(doorField, builder, ", ");
                    }
                } else if (HelperUtils.getTrimmedText(doorField) == null || HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (HelperUtils.getTrimmedText(doorField) == null && HelperUtils.getTrimmedText(landmarkField) != null) {
                        if (!FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            FormatUtils.appendEditText(landmarkField, builder, ", ");
                        }
                    }
                } else if (!FormatUtils.isTextEqualIgnoreCase(doorField, "")) {
                    FormatUtils.appendEditText(doorField, builder, ", ");
                }
                FormatUtils.appendEditText(addressDialog.orderView.cityField, builder, ", ");
                FormatUtils.appendEditText(addressDialog.orderView.stateField, builder, " ");
                addressDialog.orderView.fullAddressText.setText(builder.append(addressDialog.orderView.zipField.getText().toString()).toString());
                addressDialog.orderView.addressLine2 = addressDialog.orderView.line2Field.getText().toString();
            } else {
                AppState.setDeliveryLine2("");
                addressDialog.orderView.addressLine2 = "";
                StringBuilder builder = new StringBuilder();
                builder.append(addressDialog.orderView.line1Field.getText().toString());
                if (HelperUtils.getTrimmedText(doorField) != null && HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (!FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        builder.append(", ");
                        builder.append(doorField.getText().toString());
                        builder.append(", ");
                        builder.append(landmarkField.getText().toString());
                    } else if (FormatUtils.isTextEqualIgnoreCase(doorField, "") || !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                        if (FormatUtils.isTextEqualIgnoreCase(doorField, "") && !FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            builder.append(", ");
                            builder.append(landmarkField.getText().toString());
                        }
                    } else {
                        builder.append(", ");
                        builder.append(doorField.getText().toString());
                    }
                } else if (HelperUtils.getTrimmedText(doorField) == null || HelperUtils.getTrimmedText(landmarkField) != null) {
                    if (HelperUtils.getTrimmedText(doorField) == null && HelperUtils.getTrimmedText(landmarkField) != null) {
                        if (!FormatUtils.isTextEqualIgnoreCase(landmarkField, "")) {
                            builder.append(", ");
                            builder.append(landmarkField.getText().toString());
                        }
                    }
                } else if (!FormatUtils.isTextEqualIgnoreCase(doorField, "")) {
                    builder.append(", ");
                    builder.append(doorField.getText().toString());
                }
                // As in the zone branch, a separator is written before the city because the
                // preceding parts end without one.
                builder.append(", ");
                FormatUtils.appendEditText(addressDialog.orderView.cityField, builder, ", ");
                FormatUtils.appendEditText(addressDialog.orderView.stateField, builder, " ");
                addressDialog.orderView.fullAddressText.setText(builder.append(addressDialog.orderView.zipField.getText().toString()).toString());
            }
            // These are the same AppState address slots as in the zone branch, including the zone
            // id returned by the check.
            AppState.setDeliveryCity(addressDialog.orderView.cityField.getText().toString());
            AppState.setDeliveryState(addressDialog.orderView.stateField.getText().toString());
            AppState.setDeliveryZip(addressDialog.orderView.zipField.getText().toString());
            AppState.setDeliveryDoorNo(doorField.getText().toString());
            AppState.setDeliveryLandmark(landmarkField.getText().toString());
            AppState.setDeliveryZoneId(zoneId);
            // This is the inverse of the test in the zone branch. SavedAddressId survives only when a real saved
            // address is selected, and deliveryAddress is read afterwards in both cases.
            if (addressDialog.orderView.savedAddress != null && !spinner.getSelectedItem().toString().equalsIgnoreCase("-My Saved Address-") && !spinner.getSelectedItem().toString().equalsIgnoreCase("-New Address-")) {
                addressDialog.orderView.deliveryAddress = AppState.getSavedAddressId();
                addressDialog.orderView.currentDeliveryAddress = AppState.getSavedAddressId();
            } else {
                AppState.setSavedAddressId(null);
                addressDialog.orderView.deliveryAddress = AppState.getSavedAddressId();
                addressDialog.orderView.currentDeliveryAddress = AppState.getSavedAddressId();
            }
            // Starts null and is set only if the settings response lists an
            // OrdersSettingsListByAppId element.
            String vAdditionalDeliverytime = null;
            // The mileage branch reloads the order view's address fields from the AppState slots
            // set above, so this mapping must match it. For example, addressState comes from
            // getDeliveryState because state was stored with setDeliveryState.
            addressDialog.orderView.addressState = AppState.getDeliveryState();
            addressDialog.orderView.addressCity = AppState.getDeliveryCity();
            addressDialog.orderView.addressLine1 = AppState.getDeliveryLine1();
            addressDialog.orderView.addressLine2 = AppState.getDeliveryLine2();
            addressDialog.orderView.addressZip = AppState.getDeliveryZip();

            // Two-decimal formatter, used both to print and to round the radius, the charge and
            // their product by a format-and-parse round trip.
            DecimalFormat format = new DecimalFormat("0.00");
            format.setMaximumFractionDigits(2);
            // Debug output of the three mileage values that checkRestaurantDelivery stored.
            ViewUtils.appendAndPrint(TextBuilder.of("Sam MileageDeliveryFee1 "), addressDialog.orderView.mileageDeliveryFee, System.out);
            ViewUtils.appendAndPrint(TextBuilder.of("Sam MileageCharge1 "), addressDialog.orderView.mileageCharge, System.out);
            ViewUtils.appendAndPrint(TextBuilder.of("Sam MileageFeeRadius1 "), addressDialog.orderView.mileageRadius, System.out);
            // The radius is printed with two decimals when it is present.
            if (addressDialog.orderView.mileageRadius != null && !addressDialog.orderView.mileageRadius.equalsIgnoreCase("")) {
                System.out.println(TextBuilder.of("Sam MileageFeeRadius2 ").append(format.format(Double.parseDouble(addressDialog.orderView.mileageRadius))).toString());
            }

            Double mfeeradius = null, mfeecahrage = null, mfeeROT = null;
            // The radius is rounded to two decimals, so "3.456" becomes 3.46. A null or empty
            // radius leaves mfeeradius null.
            if (addressDialog.orderView.mileageRadius != null && !addressDialog.orderView.mileageRadius.equalsIgnoreCase("")) {
                mfeeradius = Double.parseDouble(format.format(Double.parseDouble(addressDialog.orderView.mileageRadius)));
            }
            // The charge is rounded the same way; a null or empty charge leaves mfeecahrage null.
            if (addressDialog.orderView.mileageCharge != null && !addressDialog.orderView.mileageCharge.equalsIgnoreCase("")) {
                mfeecahrage = Double.parseDouble(format.format(Double.parseDouble(addressDialog.orderView.mileageCharge)));
            }
            // The mileage amount is charge times radius, computed only when both are present.
            // Example: charge 1.50 and radius 3.46 give 5.19.
            if (mfeeradius != null && mfeecahrage != null) {
                mfeeROT = Double.parseDouble(format.format(Double.valueOf(mfeecahrage * mfeeradius)));
            }
            System.out.println("Mileagefeecal " + mfeeROT);
            format.setMaximumFractionDigits(2);
            // The mileage branch reuses the zone branch's AppState slots. Line1 holds the delivery
            // fee that becomes deliveryFee below. BookingDate holds the charge-times-radius
            // amount that is read back below and added to the total.
            AppState.setLine1(addressDialog.orderView.mileageDeliveryFee);
            // MileageFeeRadius stays null when no radius was returned. MileageDeliveryFee falls
            // back to "0" when no product was computed, so the total code below can parse it.
            AppState.setMileageFeeRadius(mfeeradius == null ? null : format.format(mfeeradius));
            AppState.setMileageDeliveryFee(mfeeROT == null ? "0" : String.valueOf(format.format(mfeeROT)));
            // Delivery time is taken from the order settings only when totalDistance from the
            // check parses to more than zero; otherwise it is 30.
            String totalDistance = addressDialog.orderView.totalDistance;
            if (totalDistance != null && !totalDistance.equalsIgnoreCase("") && Double.parseDouble(addressDialog.orderView.totalDistance) > 0.0) {
                try {
                    // Synchronous post keyed by locationId. Unlike the zone lookup, this response
                    // is parsed with a plain DocumentBuilder rather than XmlParser.
                    HttpClient client = new DefaultHttpClient();
                    String sendString = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'" +
                            " xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<LocationId>" + addressDialog.orderView.locationId + "</LocationId>" +
                            "</GetRestaurantAppRequest>";
                    // The settings endpoint is keyed by location only; the zone id plays no part
                    // in the delivery time.
                    HttpPost post = new HttpPost("https://api.example/Services/RestaurantAppService.svc/json/OrdersSettingsbyLocationId?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
                    StringEntity sendEntity = new StringEntity(sendString, "UTF-8");
                    sendEntity.setContentType("text/xml");
                    post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    post.setEntity(sendEntity);
                    HttpResponse response = client.execute(post);
                    Log.i("WCFS", response.getStatusLine().toString());
                    String responseString = EntityUtils.toString(response.getEntity());

                    // Each parse error is printed and leaves doc null. The next call on doc then
                    // throws, and the outer catch sets the 30 default.
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    Document doc;
                    try {
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        InputSource is = new InputSource();
                        is.setCharacterStream(new StringReader(responseString));
                        doc = db.parse(is);
                    } catch (ParserConfigurationException ex) {
                        ex.printStackTrace();
                        doc = null;
                    } catch (SAXException ex2) {
                        ex2.printStackTrace();
                        doc = null;
                    } catch (IOException ex3) {
                        ex3.printStackTrace();
                        doc = null;
                    }
                    NodeList nlist = doc.getDocumentElement().getElementsByTagName("OrdersSettingsListByAppId");
                    // For each settings element, the AdditionalDeliveryTime of each child is read,
                    // so the last child decides. A child without that tag or its content gives an
                    // empty string, and an element with no children gives null.
                    for (int i = 0; i < nlist.getLength(); i++) {
                        NodeList cnodelist = nlist.item(i).getChildNodes();
                        if (cnodelist.getLength() == 0) {
                            vAdditionalDeliverytime = null;
                        } else {
                            for (int x = 0; x < cnodelist.getLength(); x++) {
                                // Takes the first AdditionalDeliveryTime element found under the
                                // child.
                                Node name = ((Element) cnodelist.item(x)).getElementsByTagName("AdditionalDeliveryTime").item(0);
                                if (name != null && name.hasChildNodes()) {
                                    StringBuilder sb = new StringBuilder();
                                    // Only direct text-node children are joined, so nested
                                    // elements inside AdditionalDeliveryTime contribute nothing.
                                    for (Node tmp = name.getFirstChild(); tmp != null; tmp = tmp.getNextSibling()) {
                                        if (tmp.getNodeType() == Node.TEXT_NODE) {
                                            sb.append(tmp.getNodeValue());
                                        }
                                    }
                                    vAdditionalDeliverytime = sb.toString();
                                } else {
                                    vAdditionalDeliverytime = "";
                                }
                            }
                        }
                    }
                    // Delivery time is distance times the additional time, rounded to a whole
                    // number. Example: distance 4.2 and additional time 5 give 21.0, stored as
                    // "21". A missing, empty or non-positive value falls back to "30".
                    if (vAdditionalDeliverytime != null && !vAdditionalDeliverytime.equalsIgnoreCase("") && Double.parseDouble(vAdditionalDeliverytime) > 0.0) {
                        Double addtimedistance = Double.parseDouble(addressDialog.orderView.totalDistance) * Double.parseDouble(vAdditionalDeliverytime);
                        // The rounded minutes go into the AppId slot as well as into
                        // orderView.deliveryTime.
                        AppState.setAppId(String.valueOf(Math.round(addtimedistance.doubleValue())));
                        addressDialog.orderView.deliveryTime = String.valueOf(Math.round(addtimedistance.doubleValue()));
                    } else {
                        // The default of 30 is used here, after any exception and when the
                        // distance is not positive.
                        AppState.setAppId("30");
                        addressDialog.orderView.deliveryTime = "30";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    AppState.setAppId("30");
                    addressDialog.orderView.deliveryTime = "30";
                }
            } else {
                AppState.setAppId("30");
                addressDialog.orderView.deliveryTime = "30";
            }
            // The mileage minimum order takes the ZipCode slot that the zone branch fills, with
            // "0" when none was returned.
            String zipcodedetail = addressDialog.orderView.mileageMinimumOrder;
            if (zipcodedetail != null && !zipcodedetail.equalsIgnoreCase("")) {
                AppState.setZipCode(addressDialog.orderView.mileageMinimumOrder);
            } else {
                AppState.setZipCode("0");
            }
            // EmployeeAddressId, which the zone branch fills with CertainAmount, is set to "0" for
            // mileage delivery.
            AppState.setEmployeeAddressId("0");
            addressDialog.orderView.tipButton1.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton2.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton3.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.tipButton4.setBackgroundResource(R.drawable.go_btn_bg);
            addressDialog.orderView.customTipLayout.setVisibility(View.GONE);
            addressDialog.orderView.tipAmountView.setText("0.00");
            addressDialog.orderView.customTipText.setText("");
            // Line1 now holds mileageDeliveryFee, so a fee of "3.00" shows as "$3.00".
            addressDialog.orderView.deliveryFee = addressDialog.orderView.currencySymbol + AppState.getLine1();
            if (addressDialog.orderView.deliveryFee.contains(addressDialog.orderView.currencySymbol)) {
                addressDialog.orderView.deliveryFeeView.setText(addressDialog.orderView.deliveryFee);
            } else {
                TextBuilder.setTextWithPrefix(new StringBuilder().append(addressDialog.orderView.currencySymbol), addressDialog.orderView.deliveryFee, addressDialog.orderView.deliveryFeeView);
            }
            // Reads back the radius and mileage amount just stored; a null amount resets both to
            // "0".
            addressDialog.orderView.mileageDeliveryFeeValue = AppState.getMileageFeeRadius();
            addressDialog.orderView.mileageFeeAmount = AppState.getMileageDeliveryFee();
            if (addressDialog.orderView.mileageFeeAmount == null) {
                addressDialog.orderView.mileageDeliveryFeeValue = "0";
                addressDialog.orderView.mileageFeeAmount = "0";
            }
            // The row is shown when the radius is set and not "0". Unlike the zone branch there is
            // no else here, so a missing radius leaves the row's visibility unchanged.
            if (addressDialog.orderView.mileageDeliveryFeeValue != null && !addressDialog.orderView.mileageDeliveryFeeValue.equalsIgnoreCase("0")) {
                addressDialog.orderView.mileageFeeRow.setVisibility(View.VISIBLE);
                if (addressDialog.orderView.mileageDeliveryFeeValue != null && addressDialog.orderView.mileageFeeAmount != null) {
                    TextBuilder.setTextWithPrefix(new StringBuilder().append(addressDialog.orderView.currencySymbol), addressDialog.orderView.mileageFeeAmount, addressDialog.orderView.mileageFeeView);
                }
            }
            // From here the convenience, discount and grand total computation repeats the zone
            // branch. The difference is that the fee-free totals read the mileage amount from
            // AppState.
            DecimalFormat formatterNew = new DecimalFormat("#.##");
            String convenienceFee = addressDialog.orderView.convenienceFee;
            // In this path mileageFeeAmount is the charge-times-radius amount, so it enters both
            // the commission base and totalamt.
            if (convenienceFee != null && !convenienceFee.equalsIgnoreCase("") && !addressDialog.orderView.convenienceFee.equalsIgnoreCase("0") && !addressDialog.orderView.convenienceFee.equalsIgnoreCase("0.00")) {
                System.out.println("Inside ConvenienceFeePercentage else");
                DecimalFormat formatter = new DecimalFormat("0.00");
                if (addressDialog.orderView.appliedDiscount == null) {
                    addressDialog.orderView.discountRow.setVisibility(View.GONE);
                    addressDialog.orderView.subtotalRow.setVisibility(View.GONE);
                    addressDialog.orderView.grandTotalRow.setVisibility(View.VISIBLE);
                    StringBuilder amountsLog = TextBuilder.of("Total amounts in Orderview");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.subtotal, 1, amountsLog, " ");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.salesTax, 1, amountsLog, " ");
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    System.out.println(amountsLog.append(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length()))).toString());
                    double price;
                    if (addressDialog.orderView.convenienceFeeType.equalsIgnoreCase("% Convenience")) {
                        double subtotalPrice = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        price = FormatUtils.parseMultiplyDivide(addressDialog.orderView.convenienceFee, subtotalPrice, 100.0);
                    } else {
                        price = Double.parseDouble(addressDialog.orderView.convenienceFee);
                    }
                    double subtota_conv = FormatUtils.formatParse(formatterNew, price);
                    FormatUtils.printSum("subtotal_Conv ", subtota_conv, System.out);
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    double prfee = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax);
                    double commissionBase = FormatUtils.parseSum(addressDialog.orderView.mileageFeeAmount, prfee, subtota_conv);
                    double total_Commision = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.commissionPercentage) * commissionBase / 100.0)));
                    System.out.println("total_Commision " + total_Commision);
                    double Con_totalamt = Double.parseDouble(String.valueOf(formatterNew.format(subtota_conv + total_Commision)));
                    FormatUtils.printSum("Con_totalamt ", Con_totalamt, System.out);
                    double pricetot2 = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot2);
                    double prfee2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax2);
                    // Example: a mileage amount of 5.19 with subtotal, tax and fee summing to
                    // 24.35 gives 29.54.
                    double totalamt = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.mileageFeeAmount) + prfee2)));
                    FormatUtils.printSum("totalamt ", totalamt, System.out);
                    double totalPrice = Double.parseDouble(String.valueOf(formatterNew.format(Con_totalamt + addressDialog.orderView.extraFee)));
                    formatter.setMaximumFractionDigits(2);
                    String value = formatter.format(totalPrice);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, value, addressDialog.orderView.convenienceFeeView);
                    String taxAndFees = FormatUtils.formatSubstringSum(addressDialog.orderView.salesTax, 1, totalPrice, formatter);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, taxAndFees, addressDialog.orderView.taxAndFeesView);
                    addressDialog.orderView.convenienceTotal = value;
                    addressDialog.orderView.grandTotal = String.valueOf(totalamt);
                } else {
                    String guestLogin1 = AppState.getGuestLogin();
                    String companyName1 = AppState.getCompanyNameValue();
                    String DiscountPrice1 = AppState.getRestaurantId();
                    String DiscountFee1 = AppState.getDeliveryDate();
                    Double valueDs = Double.parseDouble(DiscountPrice1);
                    formatter.setMaximumFractionDigits(2);
                    formatter.format(valueDs);
                    if (guestLogin1.equalsIgnoreCase("$ Amount") && companyName1.equalsIgnoreCase("User Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs)));
                    } else if (!guestLogin1.equalsIgnoreCase("% Discount") || !companyName1.equalsIgnoreCase("User Discount")) {
                        if (guestLogin1.equalsIgnoreCase("$ Amount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(price + valueDs)));
                        } else if (guestLogin1.equalsIgnoreCase("% Discount")) {
                            double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                            Double.parseDouble(String.valueOf(formatterNew.format(price + valueDs * pricetot / 100.0)));
                        }
                    } else {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs * pricetot / 100.0)));
                    }
                    addressDialog.orderView.discountRow.setVisibility(View.GONE);
                    addressDialog.orderView.subtotalRow.setVisibility(View.GONE);
                    addressDialog.orderView.grandTotalRow.setVisibility(View.VISIBLE);
                    StringBuilder amountsLog = TextBuilder.of("Total amounts in Orderview");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.subtotal, 1, amountsLog, " ");
                    FormatUtils.appendParsedSubstring(addressDialog.orderView.salesTax, 1, amountsLog, " ");
                    String deliveryFee = addressDialog.orderView.deliveryFee;
                    System.out.println(amountsLog.append(Double.parseDouble(deliveryFee.substring(1, deliveryFee.length()))).toString());
                    double price;
                    if (addressDialog.orderView.convenienceFeeType.equalsIgnoreCase("% Convenience")) {
                        double subtotalPrice = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        price = FormatUtils.parseMultiplyDivide(addressDialog.orderView.convenienceFee, subtotalPrice, 100.0);
                    } else {
                        price = Double.parseDouble(addressDialog.orderView.convenienceFee);
                    }
                    double subtota_conv = FormatUtils.formatParse(formatterNew, price);
                    FormatUtils.printSum("subtotal_Conv ", subtota_conv, System.out);
                    double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot);
                    double prfee = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax);
                    double commissionBase = FormatUtils.parseSum(addressDialog.orderView.mileageFeeAmount, prfee, subtota_conv);
                    double total_Commision = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.commissionPercentage) * commissionBase / 100.0)));
                    System.out.println("total_Commision " + total_Commision);
                    double Con_totalamt = Double.parseDouble(String.valueOf(formatterNew.format(subtota_conv + total_Commision)));
                    FormatUtils.printSum("Con_totalamt ", Con_totalamt, System.out);
                    double pricetot2 = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double prtax2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, pricetot2);
                    double prfee2 = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, prtax2);
                    double totalamt = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.mileageFeeAmount) + prfee2)));
                    FormatUtils.printSum("totalamt ", totalamt, System.out);
                    double totalPrice = Double.parseDouble(String.valueOf(formatterNew.format(Con_totalamt + addressDialog.orderView.extraFee)));
                    formatter.setMaximumFractionDigits(2);
                    String value = formatter.format(totalPrice);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, value, addressDialog.orderView.convenienceFeeView);
                    String taxAndFees = FormatUtils.formatSubstringSum(addressDialog.orderView.salesTax, 1, totalPrice, formatter);
                    ViewUtils.setFormattedText(new StringBuilder(), addressDialog.orderView.currencySymbol, taxAndFees, addressDialog.orderView.taxAndFeesView);
                    addressDialog.orderView.convenienceTotal = value;
                    // Same discount rule as the zone branch: "User Discount" subtracts the
                    // DeliveryDate amount and any other kind adds it.
                    double totalDsprice = FormatUtils.formatParse(formatterNew, companyName1.equalsIgnoreCase("User Discount") ? totalamt - Double.parseDouble(DiscountFee1) : totalamt + Double.parseDouble(DiscountFee1));
                    addressDialog.orderView.grandTotal = String.valueOf(totalDsprice);
                }
                double tiptotalvalue;
                if (addressDialog.orderView.grandTotal.contains(addressDialog.orderView.currencySymbol)) {
                    tiptotalvalue = Double.parseDouble(addressDialog.orderView.grandTotal.substring(1));
                } else {
                    tiptotalvalue = Double.parseDouble(addressDialog.orderView.grandTotal);
                }
                // Adds convenienceTotal back in, then pads to two decimals as in the zone branch.
                double price1 = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(addressDialog.orderView.convenienceTotal) + tiptotalvalue)));
                DecimalFormat formatter1 = FormatUtils.printAndCreateFormat("totaltipprice ", price1, System.out, "#.##");
                if (!FormatUtils.formatContains(formatter1, price1, ".")) {
                    StringBuilder totalBuilder = new StringBuilder();
                    FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatter1, price1);
                    TextBuilder.setTextWithPrefix(totalBuilder, ".00", addressDialog.orderView.grandTotalView);
                    addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(price1)) + ".00";
                } else {
                    addressDialog.orderView.totalParts = FormatUtils.formatSplit(formatter1, price1, "\\.");
                    ViewUtils.appendAndPrint(TextBuilder.of("splittax ").append(addressDialog.orderView.totalParts[0]).append(" "), addressDialog.orderView.totalParts[1], System.out);
                    FormatUtils.appendLengthPrint(addressDialog.orderView.totalParts[1], TextBuilder.of("splittax[1] length "), System.out);
                    if (addressDialog.orderView.totalParts[1].length() != 1) {
                        addressDialog.orderView.grandTotalView.setText(new StringBuilder().append(addressDialog.orderView.currencySymbol).append(String.valueOf(formatter1.format(price1))).toString());
                        addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(price1));
                    } else {
                        StringBuilder totalBuilder = new StringBuilder();
                        FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatter1, price1);
                        TextBuilder.setTextWithPrefix(totalBuilder, "0", addressDialog.orderView.grandTotalView);
                        addressDialog.orderView.grandTotal = String.valueOf(formatter1.format(price1)) + "0";
                    }
                }
            } else {
                // No convenience fee: convenienceTotal is "0". The total is subtotal, tax,
                // delivery fee and the mileage amount, adjusted by the discount amount when a
                // discount is applied.
                addressDialog.orderView.discountRow.setVisibility(View.GONE);
                addressDialog.orderView.convenienceTotal = "0";
                double totalDsprice1;
                // The discount test is the reverse of the zone branch's, so the discount case
                // comes first here.
                if (addressDialog.orderView.appliedDiscount != null) {
                    DecimalFormat formatter = new DecimalFormat("0.00");
                    String guestLogin1 = AppState.getGuestLogin();
                    String companyName1 = AppState.getCompanyNameValue();
                    String DiscountPrice1 = AppState.getRestaurantId();
                    String DiscountFee1 = AppState.getDeliveryDate();
                    Double valueDs = Double.parseDouble(DiscountPrice1);
                    formatter.setMaximumFractionDigits(2);
                    formatter.format(valueDs);
                    if (guestLogin1.equalsIgnoreCase("$ Amount") && companyName1.equalsIgnoreCase("User Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1) - valueDs;
                        Double.parseDouble(String.valueOf(formatterNew.format(price)));
                    } else if (guestLogin1.equalsIgnoreCase("% Discount") && companyName1.equalsIgnoreCase("User Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(price - valueDs * pricetot / 100.0)));
                    } else if (guestLogin1.equalsIgnoreCase("$ Amount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(valueDs + price)));
                    } else if (guestLogin1.equalsIgnoreCase("% Discount")) {
                        double price = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        double pricetot = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                        Double.parseDouble(String.valueOf(formatterNew.format(valueDs * pricetot / 100.0 + price)));
                    }
                    // Subtotal, tax and delivery fee are summed in steps, each parsed after its
                    // first character.
                    double storetax = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double storetaxamt = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, storetax);
                    double totamt = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, storetaxamt);
                    // The mileage fee amount stored in BookingDate above is added to subtotal,
                    // tax and delivery fee. BookingDate must parse as a number here.
                    double totalDsprice = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(AppState.getMileageDeliveryFee()) + totamt)));
                    boolean userDiscount = companyName1.equalsIgnoreCase("User Discount");
                    double discountFeeValue = Double.parseDouble(DiscountFee1);
                    totalDsprice1 = FormatUtils.formatParse(formatterNew, userDiscount ? totalDsprice - discountFeeValue : totalDsprice + discountFeeValue);
                    FormatUtils.printSum("totaltipprice ", totalDsprice1, System.out);
                } else {
                    double storetax = FormatUtils.parseSubstring(addressDialog.orderView.subtotal, 1);
                    double storetaxamt = FormatUtils.parseSubstringAdd(addressDialog.orderView.salesTax, 1, storetax);
                    double totamt = FormatUtils.parseSubstringAdd(addressDialog.orderView.deliveryFee, 1, storetaxamt);
                    // MileageDeliveryFee must parse as a number; above it was set to the product
                    // or to "0". Example: 5.19 plus 24.35 gives 29.54.
                    totalDsprice1 = Double.parseDouble(String.valueOf(formatterNew.format(Double.parseDouble(AppState.getMileageDeliveryFee()) + totamt)));
                    FormatUtils.printSum("totaltipprice ", totalDsprice1, System.out);
                }
                // The padding cases come in the reverse order of the zone branch, but the results
                // match: "29.5" becomes "29.50" and "29" becomes "29.00".
                if (FormatUtils.formatContains(formatterNew, totalDsprice1, ".")) {
                    addressDialog.orderView.totalParts = FormatUtils.formatSplit(formatterNew, totalDsprice1, "\\.");
                    ViewUtils.appendAndPrint(TextBuilder.of("splittax ").append(addressDialog.orderView.totalParts[0]).append(" "), addressDialog.orderView.totalParts[1], System.out);
                    FormatUtils.appendLengthPrint(addressDialog.orderView.totalParts[1], TextBuilder.of("splittax[1] length "), System.out);
                    if (addressDialog.orderView.totalParts[1].length() != 1) {
                        addressDialog.orderView.grandTotalView.setText(addressDialog.orderView.currencySymbol + formatterNew.format(totalDsprice1));
                        addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totalDsprice1));
                    } else {
                        StringBuilder totalBuilder = new StringBuilder();
                        FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatterNew, totalDsprice1);
                        TextBuilder.setTextWithPrefix(totalBuilder, "0", addressDialog.orderView.grandTotalView);
                        addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totalDsprice1)) + "0";
                    }
                } else {
                    StringBuilder totalBuilder = new StringBuilder();
                    FormatUtils.appendFormatted(totalBuilder, addressDialog.orderView.currencySymbol, formatterNew, totalDsprice1);
                    TextBuilder.setTextWithPrefix(totalBuilder, ".00", addressDialog.orderView.grandTotalView);
                    addressDialog.orderView.grandTotal = String.valueOf(formatterNew.format(totalDsprice1)) + ".00";
                }
            }
            // The time text uses the default locale's am/pm marker, and that marker decides which
            // time-slot builder runs.
            String currentTime = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
            // Markers without dots use setTimeSlots; markers spelled "a.m." or "p.m." use
            // setTimeSlotsForDottedFormat.
            if (!currentTime.contains("p.m.") && !currentTime.contains("a.m.")) {
                addressDialog.orderView.setTimeSlots();
                return;
            }
            // Both time-slot calls are followed by return, so the out-of-range toast never follows
            // a mileage delivery.
            addressDialog.orderView.setTimeSlotsForDottedFormat();
            return;
        }
        // Reached when neither branch matched, including a null zone id from a failed check.
        // minimumDistance is whatever checkRestaurantDelivery last stored on orderView.
        Toast.makeText(addressDialog.orderView, TextBuilder.of("We are unable to deliver beyond ").append(addressDialog.orderView.minimumDistance).append(" distance from the restaurant. Call us if you believe your location is closer.").toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Posts the address and location to the delivery-zone service and returns the ZoneId from the
     * response. Along the way it stores MinimumDistance, TotalDistance and the mileage settings on
     * orderView, which submitAddress reads for its branch test and pricing. The address parts are
     * escaped with escapeXml, while LocationId is inserted as given. Any exception is printed, and
     * the zone id read so far is returned, which is null unless ZoneId was read.
     */
    public final String checkRestaurantDelivery(String line1, String city, String state, String zip, String LocationId, String line2) {
        String vZoneID = null;
        try {
            XmlParser xp = new XmlParser(null);
            HttpClient client = new DefaultHttpClient();
            // Example: a city of "A&B" is sent as "A&amp;B", so the request stays well-formed XML.
            String sendString = "<GetDeliveryZoneRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<Address><City>" + escapeXml(city) + "</City><Line1>" + escapeXml(line1) + "</Line1><Line2>" + escapeXml(line2) + "</Line2><State>" + escapeXml(state) + "</State><Zip>" + escapeXml(zip) + "</Zip></Address>" +
                    "<GetAction>CheckRestaurantDelivery</GetAction>" +
                    "<LocationId>" + LocationId + "</LocationId>" +
                    "</GetDeliveryZoneRequest>";
            HttpPost post = new HttpPost("https://api.example/Services/DeliveryZoneService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            // The full request body, including the address, is printed to standard output.
            System.out.println("CheckRestaurantDelivery " + sendString);
            Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
            StringEntity sendEntity = new StringEntity(sendString, "UTF-8");
            sendEntity.setContentType("text/xml");
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(sendEntity);
            HttpResponse response = client.execute(post);
            Log.i("WCFS", response.getStatusLine().toString());
            // ZoneId, MinimumDistance and TotalDistance are read from the root element of the
            // response.
            Element e = xp.parse(EntityUtils.toString(response.getEntity())).getDocumentElement();
            // vZoneID is assigned before the other reads, so if a later read throws, the zone id
            // is still returned.
            vZoneID = xp.getValue(e, "ZoneId").toString();
            addressDialog.orderView.minimumDistance = xp.getValue(e, "MinimumDistance").toString();
            addressDialog.orderView.totalDistance = xp.getValue(e, "TotalDistance").toString();
            // Mileage settings come from GetAllSetingsListbyDriversZones elements. If the response
            // has none, the four mileage fields keep the values from an earlier call, and that
            // earlier mileageDeliveryFee still takes part in the branch test in submitAddress.
            NodeList nlist = e.getElementsByTagName("GetAllSetingsListbyDriversZones");
            for (int i = 0; i < nlist.getLength(); i++) {
                NodeList cnodelist = nlist.item(i).getChildNodes();
                // An empty element clears all four fields to null. That makes the zone test in
                // submitAddress eligible and the mileage test fail.
                if (cnodelist.getLength() == 0) {
                    addressDialog.orderView.mileageDeliveryFee = null;
                    addressDialog.orderView.mileageCharge = null;
                    addressDialog.orderView.mileageRadius = null;
                    addressDialog.orderView.mileageMinimumOrder = null;
                } else {
                    // Each child overwrites the four fields, so the last child element decides
                    // them.
                    for (int x = 0; x < cnodelist.getLength(); x++) {
                        Element cnode = (Element) cnodelist.item(x);
                        addressDialog.orderView.mileageDeliveryFee = xp.getValue(cnode, "DeliveryFee").toString();
                        System.out.println("MileageDeliveryFee " + addressDialog.orderView.mileageDeliveryFee);
                        addressDialog.orderView.mileageCharge = xp.getValue(cnode, "MileageCharge").toString();
                        System.out.println("MileageCharge " + addressDialog.orderView.mileageCharge);
                        addressDialog.orderView.mileageRadius = xp.getValue(cnode, "Radius").toString();
                        System.out.println("Radius " + addressDialog.orderView.mileageRadius);
                        addressDialog.orderView.mileageMinimumOrder = xp.getValue(cnode, "MinimumOrder").toString();
                        System.out.println("MileageMinimumOrder " + addressDialog.orderView.mileageMinimumOrder);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null when the request or the parse failed before ZoneId was read.
        return vZoneID;
    }

    // Escapes user input placed into the XML request body; null stays null so it concatenates as before.
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        // The ampersand must be replaced first. Otherwise the ampersands introduced by the later
        // replacements would be escaped again, turning "<" into "&amp;lt;" instead of "&lt;".
        // Example: Tom & Jerry's becomes Tom &amp; Jerry&apos;s.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

}
