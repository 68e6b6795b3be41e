package app.reminder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a white 2-pixel line under every visible child.
 */
public class SeparatorDecoration extends RecyclerView.ItemDecoration {


    public SeparatorDecoration(int dividerHeight, String aColor) {
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // left Intentionally empty
    }

    @Override
    public void getItemOffsets(Rect outRect,
                  View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException("LayoutManager not found");
        }

        // Items for which getPosition returns 0 get no top offset; every other item reserves 2 pixels, the
        // same height as the drawn line.
        if (layoutManager.getPosition(view) != 0) {
            // Reserve space above the item for the divider
            int spaceHeight = 2;
            outRect.top = spaceHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Set the paint color of the divider
        Paint paint = new Paint();
        // The colour is always white, whatever was passed to the constructor.
        paint.setColor(Color.parseColor("#ffffff"));

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // We need to redraw the divider for each child item in the RecyclerView
        for (int i = 0; i < parent.getChildCount(); i++) {

            // Get the Bottom Y coordinate and translate it to make sure the
            // divider is drawn BELOW the View's bounding box
            int top = parent.getChildAt(i).getBottom();
            // The line starts at the child's bottom edge, e.g. a bottom of 300 gives a rect from
            // 300 to 302.
            int bottom = top + 2;

            // Draw the divider
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
