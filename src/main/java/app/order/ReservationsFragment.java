/*
 * Displays the signed-in user's table reservations. onCreateView switches the shared toolbar to a
 * titled mode, reads the user's stored identity from shared preferences, then posts the user id as
 * JSON to the reservation history service through the app's Volley queue. A spinner is shown
 * before the request and is dismissed by whichever outcome arrives: ReservationsSuccessListener
 * fills reservations and sets the list adapter or shows emptyText, and ReservationsErrorListener
 * only logs and dismisses. The success listener reads and writes this fragment's public fields
 * directly, so reservationList, emptyText and the user fields must be set before the request is
 * queued, as onCreateView does.
 */
package app.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import com.android.volley.DefaultRetryPolicy;

import com.android.volley.Request;

import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Shows the signed-in user's table reservations.
 */
public class ReservationsFragment extends Fragment {
    /**
     * Rows shown in the list, one map per reservation keyed by response field names;
     * ReservationsSuccessListener appends to it, and onCreateView replaces it with a fresh list
     * before each load.
     */
    public ArrayList<HashMap<String, String>> reservations = new ArrayList<HashMap<String, String>>();

    public ListView reservationList;
    public TextView emptyText;
    public String userId;
    public String firstName;
    public String lastName;
    public String userEmail;
    public String partySize;
    public String address;
    public String city;

    public ReservationsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.user_appointments, container, false);

        // The toolbar belongs to the host activity, not this fragment's layout, so these lookups
        // assume the activity layout holds a toolbar with these ids; the search bar and image are
        // hidden and the title is shown in their place.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        LinearLayout layout = (LinearLayout) toolbar.findViewById(R.id.search_linear_layout);
        layout.setVisibility(View.GONE);
        Button searchIcon = (Button) toolbar.findViewById(R.id.restaurant_search_icon);
        ImageView munchiesImage = (ImageView) toolbar.findViewById(R.id.Munchiesimage);
        munchiesImage.setVisibility(View.GONE);
        TextView textView1 = (TextView) toolbar.findViewById(R.id.Title);
        textView1.setVisibility(View.VISIBLE);
        textView1.setText("Reservations");

        SharedPreferences preferences = getActivity().getSharedPreferences("Signindetails", getActivity().MODE_PRIVATE);
        String signIn = preferences.getString("signinval", "");
        // Only a "Usertrue" sign-in fills the user fields; for "Emptrue" or any other stored value
        // they stay null.
        if (signIn.equalsIgnoreCase("Emptrue")) {
            // nothing to load for this sign-in type
        } else if (signIn.equalsIgnoreCase("Usertrue")) {
            preferences = getActivity().getSharedPreferences("SigninUserdetails", getActivity().MODE_PRIVATE);
            firstName = preferences.getString("FirstName", "");
            lastName = preferences.getString("LastName", "");
            userEmail = preferences.getString("UserEmail", "");
            userId = preferences.getString("UserId", "");
        }

        reservationList = (ListView) rootView.findViewById(R.id.reservationlist);
        emptyText = (TextView) rootView.findViewById(R.id.noAppointments);
        Typeface font = Typeface.createFromAsset( getActivity().getAssets(), "fonts/nirmala_ui.ttf");
        emptyText.setTypeface(font);

        // A fresh list for each view creation keeps rows from an earlier load from being shown
        // twice when the view is rebuilt.
        reservations = new ArrayList<HashMap<String,String>>();
        final Activity activity = getActivity();
        // The HUD is shown before the request is queued and dismissed on every outcome: by either
        // listener, or by the catch below if building the request throws.
        final KProgressHUD progressHud = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        progressHud.show();

        try {
            // When userId is null, String.valueOf turns it into the text "null", which is what the
            // service then receives.
            JSONObject jsonRequest = new JSONObject().put("UserId", String.valueOf(userId));
            Request jsObjRequest;
            jsObjRequest = new JsonObjectRequest(Request.Method.POST, "https://api.example/Services/UserService.svc/json/GetUserReservedTablesHistory?APIKEY=YOUR_API_KEY", jsonRequest,
                    new ReservationsSuccessListener(this, progressHud), new ReservationsErrorListener(this, progressHud));
            // DefaultRetryPolicy takes the initial timeout in milliseconds, the maximum number of
            // retries and the backoff multiplier, here 0, 1 and 1.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1f));
            // Volley delivers the listener callbacks on the main thread, so they run only after
            // onCreateView has returned rootView.
            AppController.getInstance().addToRequestQueue(jsObjRequest);

        }catch (Exception e){
            e.printStackTrace();
            progressHud.dismiss();
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

}
