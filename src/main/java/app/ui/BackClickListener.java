/*
 * Acts as a back button by finishing the activity held in the given ActivityHost when the bound
 * view is clicked.
 */
package app.ui;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    public final ActivityHost host;

    public BackClickListener(ActivityHost host) {
        super();
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.finish();
    }
}
