/*
 * Renders each share option as a white, centred TextView built in code, with text size and padding
 * chosen from the display width. ShareOptionClickListener casts the tapped view back to TextView
 * and reads its text, so getView must keep returning a TextView holding the label.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import validation.ViewUtils;

public class ShareOptionAdapter extends ArrayAdapter<String>{// Adapter for share options
public final ActionPopupClickListener owner;
	
	public ShareOptionAdapter(ActionPopupClickListener owner,Context context, int layoutResourceId ,String[] texts) {    
		super(context, layoutResourceId, texts);
		this.owner = owner;		
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {  	
		// get resource string from string array based on position
		String text = getItem(position);
		Point screenSize = ViewUtils.getDisplaySize(owner.owner.activity.getWindowManager().getDefaultDisplay());
		
		
		// construct label text view
		TextView txtlabel = new TextView(owner.owner.activity);
		txtlabel.setText(text);
		int padding;
		// Displays wider than 400 px get size 24 and padding 18 on every side, others 19 and 10;
		// e.g. a 480 px display takes the larger style.
		if(screenSize.x>400){
			txtlabel.setTextSize(24.0f);
			txtlabel.setGravity(Gravity.CENTER);
			padding = 18;
		}else{
			txtlabel.setTextSize(19.0f);
			txtlabel.setGravity(Gravity.CENTER);
			padding = 10;
		}
		txtlabel.setPadding(padding,padding,padding,padding);	
		txtlabel.setTextColor(Color.WHITE);
		return txtlabel;
	}
}
