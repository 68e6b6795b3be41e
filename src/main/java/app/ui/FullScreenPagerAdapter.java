/*
 * Feeds a ViewPager with full-screen pages, one per map in the image list, each showing the image
 * at that map's "FilePath" entry in a zoomable view loaded through Glide. The pager calls getCount
 * for the page total, instantiateItem to inflate and attach a page, isViewFromObject to match a
 * page to its key, and destroyItem to detach it. The constructor also makes sure a temporary image
 * folder exists, on external storage when it is mounted and in the app cache otherwise.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.FullScreenViewActivity;
import zenriMex.MilaLor.UI2.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class FullScreenPagerAdapter extends PagerAdapter {

    public Activity activity;
    public ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();

    public FullScreenPagerAdapter(FullScreenViewActivity fullPhotoView, ArrayList<HashMap<String, String>> imageList) {

        this.activity = fullPhotoView;
        this.images = imageList;

        //Create/Find the image cache directory on the phone.

        Context context = activity.getApplicationContext();
        Collections.synchronizedMap(new HashMap<String, String>());

        Collections.synchronizedMap(new WeakHashMap<>());

        File TempImageFolder;
        // A TempImages folder on external storage is used only when the media state is mounted;
        // any other state falls back to the app's private cache directory.
        if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            TempImageFolder=new File(android.os.Environment.getExternalStorageDirectory(),"TempImages");
        else
            TempImageFolder=context.getCacheDir();
        if(!TempImageFolder.exists())
            TempImageFolder.mkdirs();
        Executors.newFixedThreadPool(5);


        System.out.println("Inside FullScreenViewActivity");
    }


    @Override
    public int getCount() {
        return images.size();
    }

    /** One page: the image at FilePath in a zoomable view (its root is the RelativeLayout destroyItem removes). */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false so the page is added explicitly below; the same view is
        // returned as the key that isViewFromObject compares by identity.
        View page = inflater.inflate(R.layout.fullscreen_image, container, false);
        TouchImageView image = (TouchImageView) page.findViewById(R.id.imgDisplay);
        com.bumptech.glide.Glide.with(activity).load(images.get(position).get("FilePath")).into(image);
        ((ViewPager) container).addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
