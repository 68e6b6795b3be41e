/*
 * Handles the restaurant app info response. It picks a URL name from
 * RestaurantAppInfoListByLocationId, creates a random order id and hands both, with baseUrl and
 * token, to the parent task's shareGroupOrder. An empty list or a JSON error only dismisses the
 * progress dialog, so nothing is shared.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;
import com.kaopiz.kprogresshud.KProgressHUD;

import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantInfoCallback implements Response.Listener {
        public final BusinessAppMain.PageActionTask parentTask;
        public final KProgressHUD progressDialog;
        public final String baseUrl;
        public final String token;

        public RestaurantInfoCallback(BusinessAppMain.PageActionTask pageAction, KProgressHUD progress, String baseUrl, String token) {
            this.parentTask = pageAction;
            this.progressDialog = progress;
            this.baseUrl = baseUrl;
            this.token = token;
            
        }

        @Override
        public void onResponse(Object response) {
            final JSONObject json = (JSONObject) response;
            try {
                final JSONArray pageActionInfoList = json.getJSONArray("RestaurantAppInfoListByLocationId");
                
                if (pageActionInfoList.length() == 0) {
                    progressDialog.dismiss();
                } else {
                    String URLName = "";
                    // Each pass overwrites URLName, so only the last entry counts. For
                    // [{URLName:"a"}, {}] the result is "" because the last entry lacks the key.
                    for (int i = 0; i < pageActionInfoList.length(); i++) {
                        final JSONObject pageAction = pageActionInfoList.getJSONObject(i);
                        URLName = pageAction.has("URLName")&& !pageAction.isNull("URLName") && !TextUtils.isEmpty(pageAction.getString("URLName")) ? pageAction
                                .getString("URLName") : "";
                    }
                    progressDialog.dismiss();
                    // A new UUID per response means each share gets a distinct order id.
                    final String orderId = UUID.randomUUID().toString();
                    progressDialog.dismiss();
                    // The URL name passed here may be empty when the last entry had none.
                    parentTask.shareGroupOrder(URLName, baseUrl, orderId, token);
                }
            } catch (final JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();

            }
        }
    }
