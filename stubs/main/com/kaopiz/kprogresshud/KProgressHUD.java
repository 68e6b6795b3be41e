/*
 * Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud), which no registry here serves:
 * only the members this app calls, shown as a plain dialog with a spinning progress bar.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE, PIE_DETERMINATE, ANNULAR_DETERMINATE, BAR_DETERMINATE }

    private final Dialog dialog;

    public KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignored here: this always shows a spinning bar, while the library switches its indicator by
     * style.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    /**
     * Ignored here, unlike the library, which scales the spinner's speed.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    public KProgressHUD show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
