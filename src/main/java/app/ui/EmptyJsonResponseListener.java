package app.ui;

import org.json.JSONObject;

public class EmptyJsonResponseListener implements i1.o_2.b_2 {
    public EmptyJsonResponseListener(RestaurantPageAdapter.PageClickTask task) {
    }

    @Override
    public void a(Object response) {
        JSONObject jsonResponse = (JSONObject) response;
    }
}
