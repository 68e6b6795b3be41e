package zenriMex.MilaLor.UI2;

import org.json.JSONObject;

public class JsonResponseListener implements i1.o_2.b_2 {
    public JsonResponseListener(BusinessAppMain.PageActionTask pageActionTask) {
    }

    @Override
    public void a(Object response) {
        // Throws ClassCastException when the response is not a JSONObject. Nothing else happens.
        JSONObject obj = (JSONObject) response;
    }
}
