/*
 * Shows a single image full screen. onCreate reads the "image" and "value" extras, uses value to
 * choose a drawable resource id, and passes image, that id and the ImageView to
 * ImageLoader2.displayImage. The back button finishes the activity. onRestart interrupts the
 * IdleWaiter when the app process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;
import app.ui.ImageLoader2;

import validation.ViewUtils;

import base.BaseActivity;

import java.util.List;

public class ImageFullScreen extends BaseActivity{
    /**
     * Set once in onCreate, from the value extra, before displayImage is called.
     */
    public int imageResId;

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        final int appUid = getApplicationInfo().uid;
        boolean isInForeground = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == appUid) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInForeground = true;
                    break;
                }
            }
        }

        ViewUtils.printLabeled("foregroun", isInForeground, System.out);

        if (isInForeground)
        {
            timeoutTimer.interrupt();
        }
    }

    public IdleWaiter timeoutTimer = new IdleWaiter(60_000, this);
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.image_fullscreen);
        ImageLoader2 imageLoader = new ImageLoader2(this);
        Intent intent = getIntent();
        String image = intent.getStringExtra("image");
        String value = intent.getStringExtra("value");
        // The value extra must be present, because it is dereferenced here. The comparison ignores
        // case, so "Events" or "EVENTS" select eventimage and any other text selects
        // imgnotavailable.
        if (value.equalsIgnoreCase("events")) {
            imageResId = R.drawable.eventimage;
        } else {
            imageResId = R.drawable.imgnotavailable;
        }
        ImageView imageView = findViewById(R.id.image_full_screen);
        Button backButton = findViewById(R.id.back_button);
        // displayImage receives the image string from the intent, the chosen resource id and the
        // target view.
        imageLoader.displayImage(image, imageResId, imageView);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
