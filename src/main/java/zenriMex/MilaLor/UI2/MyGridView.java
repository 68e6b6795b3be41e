package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView meant for use inside scrolling parents.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// with wrap_content height, measure all rows so the grid is not cut off
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// The value is shifted right by two so the size fits beside the mode, which a
			// MeasureSpec stores in its top two bits.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

}
