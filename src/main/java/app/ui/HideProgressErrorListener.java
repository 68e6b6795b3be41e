package app.ui;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.OrderView;

public class HideProgressErrorListener implements i1.o_2.a_2 {
    public final KProgressHUD progressHud;

    public HideProgressErrorListener(OrderView orderView, KProgressHUD holder) {
        this.progressHud = holder;
    }

    @Override
    public void a(i1.r_2 error) {
        error.printStackTrace();
        progressHud.dismiss();
    }
}
