package app.order;

import com.kaopiz.kprogresshud.e_2;

import network.ApiRequest;
import network.NetworkError;

public class DismissOnErrorListener implements ApiRequest.ErrorListener {
    public final SupportFragment fragment;
    public final e_2 progressDialog;

    public DismissOnErrorListener(SupportFragment fragment, e_2 progressHud) {
        this.fragment = fragment;
        this.progressDialog = progressHud;
    }

    @Override
    public void onErrorResponse(NetworkError error) {
        error.printStackTrace();
        progressDialog.a();
        this.fragment.canSubmit = true;
    }
}
