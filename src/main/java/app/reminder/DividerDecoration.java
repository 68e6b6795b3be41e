/*
 * Reads the divider drawable once in the constructor; getItemOffsets then leaves a gap below each
 * item, and onDraw paints the divider into that gap before the items themselves are drawn.
 */
package app.reminder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the theme's list divider (android:listDivider) under every visible child and reserves its
 * height below each item.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public DividerDecoration(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = attributes.getDrawable(0);
        // The TypedArray must be recycled after reading, but the drawable it returned stays
        // usable.
        attributes.recycle();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A 2-pixel-high divider adds 2 pixels below each item, exactly the strip that onDraw
        // fills.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The divider starts at the child's bottom edge, inside the gap reserved by
            // getItemOffsets.
            int top = child.getBottom();
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
        }
    }
}
