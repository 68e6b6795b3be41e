/*
 * Closes the support screen's photo selection dialog; any photos already submitted stay on the
 * form.
 */
package app.order;

import android.view.View;

public class CloseAlertListener implements View.OnClickListener {
    public final SupportFragment fragment;

    public CloseAlertListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.photoDialog.dismiss();
    }
}
