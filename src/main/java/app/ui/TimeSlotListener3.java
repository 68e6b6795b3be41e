package app.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Time-slot dialog. DismissClickListener tells its listener about the click, then dismisses it.
 */
public class TimeSlotListener3 extends Dialog {
    public OnClickedListener listener;

    public TimeSlotListener3(Context context) {
        super(context);
    }

    public interface OnClickedListener {
        void onClicked();
    }
}
