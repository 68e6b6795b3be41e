/*
 * Touch handler that lets a single finger drag a zoomable image view. Every event is passed to the
 * view's gesture detector first. The handler then tracks the drag through the view's shared mode,
 * start and last fields, translates the view's matrix on moves, and applies that matrix and
 * redraws after every event. A mode of 1 means a drag is in progress and 0 means idle.
 */
package app.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import zenriMex.MilaLor.UI2.TouchImageView;

public class ImageTouchListener implements View.OnTouchListener {
    public final TouchImageView imageView;

    public ImageTouchListener(TouchImageView view) {
        this.imageView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        imageView.gestureDetector.onTouchEvent(event);
        PointF curr = new PointF(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // start keeps the down point for the tap test on release, while last is moved on
                // each move to give per-event deltas.
                imageView.last.set(curr);
                imageView.start.set(imageView.last);
                imageView.mode = 1;
                break;
            case MotionEvent.ACTION_UP:
                imageView.mode = 0;
                int xDiff = (int) Math.abs(curr.x - imageView.start.x);
                int yDiff = (int) Math.abs(curr.y - imageView.start.y);
                // A release within 3 pixels of the down point on both axes counts as a tap. For
                // example, going from (100,100) to (102,101) gives diffs of 2 and 1 and calls
                // performClick.
                if (xDiff < 3 && yDiff < 3) {
                    imageView.performClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (imageView.mode == 1) {
                    float deltaX = curr.x - imageView.last.x;
                    float deltaY = curr.y - imageView.last.y;
                    // No drag along an axis where the scaled image fits inside the view
                    float fixTransX = imageView.origWidth * imageView.saveScale <= imageView.viewWidth ? 0.0F : deltaX;
                    float fixTransY = imageView.origHeight * imageView.saveScale <= imageView.viewHeight ? 0.0F : deltaY;
                    imageView.matrix.postTranslate(fixTransX, fixTransY);
                    // fixTrans is called after each translation and before last is updated to the
                    // current point.
                    imageView.fixTrans();
                    imageView.last.set(curr.x, curr.y);
                }
                break;
            // Lifting a second finger also ends the drag.
            case MotionEvent.ACTION_POINTER_UP:
                imageView.mode = 0;
                break;
        }
        imageView.setImageMatrix(imageView.matrix);
        imageView.invalidate();
        // Returning true consumes every event, so the rest of the gesture keeps arriving at this
        // listener.
        return true;
    }
}
