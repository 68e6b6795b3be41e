/*
 * Click handler for a photo row's remove button: it deletes the path at the position captured at
 * bind time from the adapter's list and refreshes the whole list.
 */
package app.nearby;

import android.view.View;

public class RemoveClickListener implements View.OnClickListener {
    public final RemovablePhotoAdapter adapter;
    public final int position;

    public RemoveClickListener(RemovablePhotoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.paths.remove(position);
        adapter.notifyDataSetChanged();
    }
}
