package app.media;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item of the photo grids the same offset on all four sides.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int itemOffset;

    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        itemOffset = context.getResources().getDimensionPixelSize(itemOffsetId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(itemOffset, itemOffset, itemOffset, itemOffset);
    }
}
