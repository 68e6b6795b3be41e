/*
 * Horizontal scroll view whose single child ViewGroup holds one view per item. fillFromAdapter
 * rebuilds those views from an adapter, and setCenter highlights one item and scrolls so it sits
 * mid-screen. centerIndex carries the current selection between setCenter calls. setCenter casts
 * the stored context to Activity.
 */
package zenriMex.MilaLor.UI2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.ui.AppException;
import app.ui.RestaurantPageAdapter;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {
	public int centerIndex = 0;
	public Context context;

	public void fillFromAdapter(RestaurantPageAdapter adapter) {
		try {
			// With no child, the AppException is thrown and caught here, so the method only prints
			// it and changes nothing.
			if (getChildCount() == 0)
				throw new AppException("CenterLockHorizontalScrollView must have one child");
			if (getChildCount() == 0 || adapter == null) return;

			ViewGroup parent = (ViewGroup) getChildAt(0);
			parent.removeAllViews();

			// getView gets a null convertView each time, so every item view is created afresh.
			for (int i = 0; i < adapter.getCount(); i++)
				parent.addView(adapter.getView(i, null, parent));
		} catch (AppException e) {
			e.printStackTrace();
		}
	}

	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		setSmoothScrollingEnabled(true);
	}

	public void setCenter(int index) {
		ViewGroup parent = (ViewGroup) getChildAt(0);
		// The previously centered item gets its normal colour back and its margins of 5 with
		// weight 17.0f.
		View oldView = parent.getChildAt(centerIndex);
		oldView.setBackgroundColor(Color.parseColor("#64CBD8"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 17.0f);
		params.setMargins(5, 5, 5, 5);
		oldView.setLayoutParams(params);

		View curView = parent.getChildAt(index);
		curView.setBackgroundColor(Color.RED);

		Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();

		int width = display.getWidth();

		// For a screen width of 1080, left 900 and width 200: 900-540=360 and 360+100=460. The
		// scroll shows 460..1540, whose middle 1000 is the item's centre.
		int scrollOffset = curView.getLeft() - (width / 2);

		int itemWidth = curView.getWidth();

		// Scroll so the selected item sits in the middle of the screen
		smoothScrollTo(scrollOffset + (itemWidth / 2), 0);

		centerIndex = index;
	}
}
