/*
 * Polls the loyalty status for the outer activity's scanned barcode. Each run builds a JSON body
 * with a BarcodeLoyaltyInfo action and queues a POST through AppController's shared queue, with
 * LoyaltyStatusHandler and LoyaltyErrorHandler as callbacks. It then reposts itself on the
 * activity's mainHandler, so a request goes out about every five seconds. The loop stops only if
 * this runnable is removed from that handler.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import zenriMex.MilaLor.LocalZest.AppController;

import app.ui.LoyaltyErrorHandler;
import app.ui.LoyaltyStatusHandler;

import org.json.JSONObject;

public class LoyaltyStatusPoller implements Runnable {
    public final LoyaltyActivity.VisitLoyaltyTask visitTask;

    @Override
    public void run() {
        System.out.println("BarCode " + this.visitTask.outer.barCode);
        // A null barcode goes through String.valueOf as the text "null".
        String barCode = this.visitTask.outer.barCode;
        JSONObject jsonObject;
        try {
            // JSONObject escapes the scanned barcode
            jsonObject = new JSONObject()
                    .put("Action", "BarcodeLoyaltyInfo")
                    .put("Barcode", String.valueOf(barCode))
                    .put("userloyalty", new JSONObject());
            System.out.println("jsonObject " + jsonObject);
            Request jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/Services/LoyaltyService.svc/json/GetLoyaltyStatus?APIKEY=YOUR_API_KEY", jsonObject, new LoyaltyStatusHandler(visitTask.outer), new LoyaltyErrorHandler(this.visitTask.outer));
            // The policy is built with a timeout of 0, 1 retry and a backoff multiplier of 1.0.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reschedule sits outside the try, so a failure while building or queuing the request
        // still schedules the next poll 5000 ms later.
        this.visitTask.outer.mainHandler.postDelayed(this, 5000);
    }

    public LoyaltyStatusPoller(LoyaltyActivity.VisitLoyaltyTask visitTask) {
        this.visitTask = visitTask;
    }
}
