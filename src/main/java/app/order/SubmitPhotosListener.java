/*
 * Handles the submit button in the photo dialog. It collects the paths checked in the fragment's
 * gallery adapter, stores them in the fragment's selectedPaths, and shows them in a three-column
 * grid on the support form. The dialog closes only when at least one photo is checked. Otherwise a
 * toast asks for a selection and the dialog stays open.
 */
package app.order;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ItemOffsetDecoration;
import app.nearby.PhotoSelectAdapter;
import app.nearby.RemovablePhotoAdapter;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

public class SubmitPhotosListener implements View.OnClickListener {
    public final SupportFragment fragment;

    public SubmitPhotosListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list is reset before collecting, so a submit with nothing checked discards any
        // earlier selection, and the support request then carries no attachments.
        fragment.selectedPaths = new ArrayList<>();

        // Collect the paths of the photos checked in the gallery dialog
        PhotoSelectAdapter adapter = fragment.galleryAdapter;
        ArrayList<String> checkedPaths = new ArrayList<>();
        // paths and checkedStates are read at the same index; a position never toggled reads as
        // unchecked.
        for (int i = 0; i < adapter.paths.size(); i++) {
            if (adapter.checkedStates.get(i)) {
                checkedPaths.add(adapter.paths.get(i));
            }
        }
        fragment.selectedPaths = checkedPaths;

        if (fragment.selectedPaths != null && fragment.selectedPaths.size() > 0) {
            // A new adapter is built on each submit, so the grid shows only the latest selection
            // and never adds to the previous one.
            fragment.selectedAdapter = new RemovablePhotoAdapter(
                    fragment.getActivity(), fragment.selectedPaths);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(fragment.getActivity(), 3);
            fragment.selectedRecycler.setLayoutManager(mLayoutManager);
            fragment.selectedRecycler.setItemAnimator(new DefaultItemAnimator());
            // The spacing decoration is added only when the recycler has none, so repeated submits
            // don't stack offsets on the same form recycler.
            if (fragment.selectedRecycler.getItemDecorationCount() == 0) {
                fragment.selectedRecycler.addItemDecoration(new ItemOffsetDecoration(fragment.getActivity(), R.dimen.item_offset));
            }
            fragment.selectedRecycler.setAdapter(fragment.selectedAdapter);
            // For example, with two of five photos checked, the form grid shows those two and the
            // dialog closes.
            fragment.photoDialog.dismiss();
        } else {
            Toast.makeText(fragment.getActivity(), "Please select at least one photo.", Toast.LENGTH_LONG).show();
        }
    }
}
