package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import app.ui.ImageTouchListener;

/**
 * An image that fits the view and can be pinch-zoomed (1x to 3x) and, when zoomed, dragged.
 * ImageTouchListener handles the drag; mode is 0 (none), 1 (drag) or 2 (zoom).
 */
public class TouchImageView extends AppCompatImageView {

	public Matrix matrix = new Matrix();
	public int mode = 0;
	public PointF last = new PointF();
	public PointF start = new PointF();
	public float minScale = 1f;
	public float maxScale = 3f;
	public float saveScale = 1f;
	public float viewWidth, viewHeight;
	/** The fitted image's size at scale 1. */
	public float origWidth, origHeight;
	public ScaleGestureDetector gestureDetector;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		gestureDetector = new ScaleGestureDetector(context, new ScaleListener());
		setImageMatrix(matrix);
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new ImageTouchListener(this));
	}

	public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			mode = 2;
			return true;
		}

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = detector.getScaleFactor();
			float previousScale = saveScale;
			saveScale *= scaleFactor;
			if (saveScale > maxScale) {
				saveScale = maxScale;
				scaleFactor = maxScale / previousScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				scaleFactor = minScale / previousScale;
			}
			// While the image fits the view it zooms about the centre, else about the fingers.
			if (origWidth * saveScale <= viewWidth || origHeight * saveScale <= viewHeight) {
				matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
			} else {
				matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
			}
			fixTrans();
			return true;
		}
	}

	/** Moves the image back so that no gap shows at an edge it could cover. */
	public void fixTrans() {
		float[] values = new float[9];
		matrix.getValues(values);
		float fixTransX = getFixTrans(values[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
		float fixTransY = getFixTrans(values[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
		if (fixTransX != 0 || fixTransY != 0) {
			matrix.postTranslate(fixTransX, fixTransY);
		}
	}

	public float getFixTrans(float trans, float viewSize, float contentSize) {
		float minTrans, maxTrans;
		if (contentSize <= viewSize) {
			minTrans = 0;
			maxTrans = viewSize - contentSize;
		} else {
			minTrans = viewSize - contentSize;
			maxTrans = 0;
		}
		if (trans < minTrans) {
			return -trans + minTrans;
		}
		if (trans > maxTrans) {
			return -trans + maxTrans;
		}
		return 0;
	}

	/** Fits and centres the image at scale 1 whenever the view is measured. */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (saveScale != 1 || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float scale = Math.min(viewWidth / drawable.getIntrinsicWidth(), viewHeight / drawable.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		float redundantX = viewWidth - scale * drawable.getIntrinsicWidth();
		float redundantY = viewHeight - scale * drawable.getIntrinsicHeight();
		matrix.postTranslate(redundantX / 2, redundantY / 2);
		origWidth = viewWidth - redundantX;
		origHeight = viewHeight - redundantY;
		setImageMatrix(matrix);
		fixTrans();
	}
}
