/*
 * ExpandableListView whose measuring ignores the height limit its parent passes in.
 */
package app.ui;

import android.content.Context;
import android.widget.ExpandableListView;

public class ExpandedListView extends ExpandableListView {

	public ExpandedListView(Context context) {
		super(context);
	}

	// Measures the list at its full content height.
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST bound replaces whatever height spec the parent sent, so every group and
		// child row counts toward the measured height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(9999999, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
}
