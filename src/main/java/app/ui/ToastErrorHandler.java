package app.ui;

import android.widget.Toast;

import zenriMex.MilaLor.UI2.BusinessAppMain;

import network.ApiRequest;
import network.NetworkError;

public class ToastErrorHandler implements ApiRequest.ErrorListener {

    public final BusinessAppMain activity;

    public ToastErrorHandler(BusinessAppMain activity) {
        this.activity = activity;
    }

    @Override
    public void onError(NetworkError error) {
        // Shows the error message as a short toast, using the application context rather than the
        // activity.
        Toast.makeText(activity.getApplicationContext()
                , error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
