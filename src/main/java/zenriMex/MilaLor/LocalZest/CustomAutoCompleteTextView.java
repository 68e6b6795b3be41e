/*
 * Keeps the suggestion dropdown eager and reports the Back key. Filtering is allowed at any text
 * length. Regaining focus with text present reruns the filter. A Back key release seen before the
 * input method handles it goes to a registered listener.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView {

    public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && getText().length() != 0) {
            try {
                // Refilters the existing text so suggestions come back on focus; any exception is
                // printed and swallowed.
                performFiltering(getText(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface BackPressedListener {

        void onBackPressed(CustomAutoCompleteTextView customAutoCompleteTextView);

    }

    public BackPressedListener backPressedListener;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back triggers the listener, so one press calls it once; the event
        // still goes to the superclass afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (backPressedListener != null) {
                backPressedListener.onBackPressed(this);
            }
            System.out.println("onKeyPreIme");
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setBackPressedListener(BackPressedListener listener) {
        backPressedListener = listener;
    }

}
