/*
 * Shows Base64-encoded images as view backgrounds, decoding them on a five-thread pool and caching
 * the results in memory. displayImage records in imageViews which string each view now wants, then
 * either applies a cached bitmap at once or queues a PhotoLoader. The loader decodes, caches and
 * posts a BitmapDisplayer to the UI thread. isImageViewReused is checked before decoding, after
 * decoding and again on the UI thread, so a view rebound to another string in the meantime never
 * gets the older image.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import zenriMex.MilaLor.LocalZest.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {

	/**
	 * Weak keys let views drop out once nothing else holds them, and a view missing from this map
	 * counts as reused.
	 */
	public Map<View, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<View, String>());

	public Map<String, SoftReference<Bitmap>> memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public ExecutorService executorService;
	/**
	 * One field is shared by all views: every displayImage call overwrites it, and a
	 * BitmapDisplayer reads whatever value it holds when it runs.
	 */
	public int placeholderId = R.mipmap.ic_launcher;

	public ImageLoader2(Context context) {
		File cacheDir;
		
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED))
			cacheDir = new File(
					android.os.Environment.getExternalStorageDirectory(),
					"TempImages");
		else
			cacheDir = context.getCacheDir();

		if (!cacheDir.exists())
			cacheDir.mkdirs();

		executorService = Executors.newFixedThreadPool(5);
	}

	public void displayImage(String url, int loader, View imageView) {
		this.placeholderId=loader;
		imageViews.put(imageView, url);

		Bitmap bitmap = null;
		Map<String, SoftReference<Bitmap>> mem = memoryCache;
		// An entry whose soft reference was cleared, or that holds a null bitmap, yields null here
		// and so triggers a fresh load.
		if (!mem.containsKey(url))
			bitmap = null;
		else bitmap = mem.get(url).get();
			
	
		if (bitmap != null) {
			imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			ImageToLoad image = new ImageToLoad(url, imageView);
			executorService.submit(new PhotoLoader(image));
			// The placeholder shows until a BitmapDisplayer replaces it.
			imageView.setBackgroundResource(loader);

		}
	}


    /**
     * The argument is Base64 image data, not a location. Bad Base64 or undecodable bytes give
     * null, either through the catch or from the decoder.
     */
    public final Bitmap decodeBitmap(String url) {
		try {
			byte[] imageByte = Base64.decode(url, Base64.DEFAULT);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			// reads only the image size
			BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, o);

			final int REQUIRED_SIZE = 200;

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;

			// Halves the size until either side would drop below 200. For 1000x800 the steps are
			// 500x400 and then 250x200, stopping at scale 4 because 125 is under 200.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE)
					break;
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(imageByte, 0,
					imageByte.length, o2);
		} catch (Exception e) {
			return null;
		}
	}



	public class PhotoLoader implements Runnable {
		public ImageToLoad photoToLoad;

		public PhotoLoader(ImageToLoad photoToLoad) {
			this.photoToLoad = photoToLoad;
		}

		@Override
		public void run() {
			if (isImageViewReused(photoToLoad))
				return;
			String url = photoToLoad.url;
			Bitmap bmp = decodeBitmap(url);
			if (bmp == null) {

				try {
					bmp = decodeBitmap(url);
					System.out.println("BITMAP " + bmp);
				} catch (Exception ex) {
					bmp = null;
					ex.printStackTrace();

				}

			}
			// The entry is stored even when bmp is null, and displayImage then treats it as a
			// miss.
			memoryCache.put(photoToLoad.url, new SoftReference<Bitmap>(bmp));

			if (isImageViewReused(photoToLoad))
				return;

			BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
			// The view's context must be an Activity for this cast to succeed.
			Activity a = (Activity) photoToLoad.imageView.getContext();
			a.runOnUiThread(bd);
		}

	}



	public class BitmapDisplayer implements Runnable {
		public Bitmap bitmap;
		public ImageToLoad photoToLoad;

		public BitmapDisplayer(Bitmap b, ImageToLoad p) {
			bitmap = b;
			photoToLoad = p;
		}

		@Override
		public void run() {
			if (isImageViewReused(photoToLoad))
				return;
			if (bitmap != null) {

				BitmapDrawable bd = new BitmapDrawable(bitmap);
				photoToLoad.imageView.setBackgroundDrawable(bd);

			} else {
				photoToLoad.imageView.setBackgroundResource(placeholderId);
			}
		}
	}

	public boolean isImageViewReused(ImageToLoad photoToLoad) {
		String tag = imageViews.get(photoToLoad.imageView);
		if (tag == null || !tag.equals(photoToLoad.url))
			return true;
		return false;
	}

	public class ImageToLoad {
		public String url;
		public View imageView;

		public ImageToLoad(String u, View i) {
			url = u;
			imageView = i;
		}
	}
}
