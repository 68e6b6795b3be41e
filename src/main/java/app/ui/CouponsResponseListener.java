/*
 * Volley success callback for a coupon request on the order screen. It reads the ResponseErrors
 * array under the Already10Questions object. When that array is not empty, it shows an entry's
 * SuccessMsg as a long toast and writes the stored text into the coupon title and subtitle. The
 * progress indicator is dismissed on both the normal path and the JSON-error path.
 */
package app.ui;
import com.android.volley.Response;

import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.OrderView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponsResponseListener implements Response.Listener {
    public final OrderView orderView;
    public final KProgressHUD progressHud;
    public final String text;

    @Override
    public void onResponse(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
        try {
            JSONObject jsonBase = jsonResponse.getJSONObject("Already10Questions");
            JSONArray array = jsonBase.getJSONArray("ResponseErrors");
            System.out.println("GetCouponsbyLocationId " + array.length());
            String str = null;
            if (array.length() != 0) {
                // Each pass overwrites str, so only the last entry's SuccessMsg is shown; with two
                // entries, the second message is displayed.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject another_json_object = array.getJSONObject(i);
                    new HashMap();
                    str = another_json_object.getString("SuccessMsg").toString();
                }
                if (str != null) {
                    Toast.makeText(orderView, str, Toast.LENGTH_LONG).show();
                    orderView.couponTitle.setText(text);
                    orderView.couponSubtitle.setText(text);
                }
            }
            progressHud.dismiss();
        } catch (JSONException e) {
            e.printStackTrace();
            progressHud.dismiss();
        }
    }

    public CouponsResponseListener(OrderView outer, KProgressHUD holder, String currText) {
        this.orderView = outer;
        this.progressHud = holder;
        this.text = currText;
    }
}
