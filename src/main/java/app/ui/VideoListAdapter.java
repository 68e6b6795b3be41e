/*
 * Adapts a list of attachment maps to video rows. Each row shows the AttachmentName as its
 * description, keeps the FilePath in a text view and uses one fixed video image. Only the list and
 * the activity's inflater are kept from the constructor.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.VideoActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoListAdapter extends BaseAdapter {

	public ArrayList<HashMap<String, String>> items;
	public LayoutInflater inflater;


	public VideoListAdapter(VideoActivity videoActivity,
			ArrayList<HashMap<String, String>> items1, int size, String langText,
			String catId) {
		this.items = items1;
		inflater = (LayoutInflater) videoActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Reuses a recycled row when given one; every field below is set on each call, so no value
		// from an earlier row remains.
		if (convertView == null)
			vi = inflater.inflate(R.layout.video_items, null);
		ImageView imgViewLogo = (ImageView) vi.findViewById(R.id.imgViewLogo);
		TextView txtViewDescription = (TextView) vi
				.findViewById(R.id.txtViewDescription);
		TextView imgurl = (TextView) vi.findViewById(R.id.imgurl);

		HashMap<String, String> crawler = new HashMap<String, String>();
		crawler = items.get(position);
		// Setting all values in listview

		String itemName = crawler.get("AttachmentName");
		String itemImg = crawler.get("FilePath");
		txtViewDescription.setText(itemName);
		// FilePath must be present in every map, since toString() is called on it.
		imgurl.setText(itemImg.toString());
		// Every row shows the same drawable, whatever the attachment.
		imgViewLogo.setImageResource(R.drawable.video_img);
		return vi;
	}

}
