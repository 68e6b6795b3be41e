package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Popup showing one Munchies action: its name, its points and its description. The content is a
 * RelativeLayout with the id popup_layout, which MunchiesInfo animates when the popup opens.
 */
public class MunchiesActionPopWindow extends PopupWindow {

    public MunchiesActionPopWindow(Context context, HashMap<String, String> entry) {
        super(context);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(R.id.popup_layout);
        TextView actionText = new TextView(context);
        actionText.setText(entry.get("ActionType") + "\n" + entry.get("Point") + "\n" + entry.get("Pointdescription"));
        layout.addView(actionText);
        setContentView(layout);
        setWidth(LayoutParams.WRAP_CONTENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        // a touch outside the popup closes it
        setOutsideTouchable(true);
    }
}
