/*
 * Fills a grid with one image per item, loading each item's "FilePath" through Glide with a
 * half-size thumbnail and full disk caching. Tapping an image starts FullScreenViewActivity with
 * the tapped position and the category id given to the adapter. When the adapter is built, the
 * constructor makes sure a "TempImages" folder exists on external storage if that storage is
 * mounted, or falls back to the app's cache directory.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.FullScreenViewActivity;
import zenriMex.MilaLor.UI2.ImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class ImageGridAdapter extends BaseAdapter {

	public Activity activity;
	public ArrayList<HashMap<String, String>> items;
	public LayoutInflater inflater = null;
	public String categoryId;

	/**
	 * The activity is used to build the inflater, as the Glide request owner and to start the
	 * full-screen activity; Cid is passed to every click listener.
	 */
	public ImageGridAdapter(ImageActivity a,
			ArrayList<HashMap<String, String>> imagelist, String Cid) {
		activity = a;
		this.items = imagelist;
		categoryId = Cid;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Context ctxt = activity.getApplicationContext();

		Collections.synchronizedMap(new HashMap<String, Bitmap>());

		Collections
				.synchronizedMap(new WeakHashMap<ImageView, String>());

		File file;
		// Picks "TempImages" under external storage only when its state is MEDIA_MOUNTED;
		// otherwise the app's cache directory is used, and mkdirs creates the folder if it is
		// missing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
			file = new File(Environment.getExternalStorageDirectory(),
					"TempImages");
		else
			file = ctxt.getCacheDir();
		if (!file.exists())
			file.mkdirs();

		int DefaultThreadCount = 5;

		Executors.newFixedThreadPool(DefaultThreadCount);
	}

	public int getCount() {
		return items.size();

	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null)

			vi = inflater.inflate(R.layout.activity_grid_image, null);

		ImageView image = (ImageView) vi.findViewById(R.id.grid_image);

		HashMap<String, String> hList = new HashMap<String, String>();

		hList = items.get(position);
		System.out.println("Images " + hList.get("FilePath"));

		// Every row map must have a "FilePath", since toString() on a missing value throws a
		// NullPointerException.
		String ImageUrl = hList.get("FilePath").toString();
		// Glide ties the load to the activity's lifecycle; DiskCacheStrategy.ALL keeps both the
		// source data and the decoded images on disk.
		com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide
				.with(activity).load(ImageUrl);
		request.thumbnail(0.5f);
		((com.bumptech.glide.RequestBuilder) request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL))
				.into(image);

		// A new listener is set on each bind, so a recycled cell opens the position it now shows
		// rather than the one it showed before.
		image.setOnClickListener(new ImageClickListener(position, categoryId));

		return vi;

	}

	/**
	 * A non-static inner class, so onClick can use the adapter's activity to build and start the
	 * intent.
	 */
	public class ImageClickListener implements View.OnClickListener {

		public int position;
		public String categoryId;

		public ImageClickListener(int pos, String Cid) {
			position = pos;
			categoryId = Cid;

		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, FullScreenViewActivity.class);

			// The target activity receives the grid position as "position" and the category id as
			// "Cid".
			intent.putExtra("position", position);

			intent.putExtra("Cid", categoryId);
			activity.startActivity(intent);

		}

	}

}
