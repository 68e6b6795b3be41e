package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.SubmitOrder;

import i1.o_2;
import i1.r_2;

public class SubmitOrderErrorHandler implements o_2.a_2 {
    public final KProgressHUD progressHud;

    public SubmitOrderErrorHandler(SubmitOrder submitOrder, KProgressHUD progressHud) {
        this.progressHud = progressHud;
    }

    @Override
    public void a(r_2 error) {
        error.printStackTrace();
        progressHud.a();
    }
}
