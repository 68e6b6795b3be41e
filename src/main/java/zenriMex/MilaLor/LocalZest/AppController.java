/*
 * Application subclass that keeps a static reference to itself and owns one Volley request queue,
 * which receivers and activities reach through getInstance().addToRequestQueue. The reference is
 * assigned in onCreate, so getInstance returns null if it is called before then.
 */
package zenriMex.MilaLor.LocalZest;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import com.android.volley.RequestQueue;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.Set;

public class AppController extends Application {

    public static AppController instance;
    public RequestQueue requestQueue;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // from the start.
        MultiDex.install(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // registers the foreground-activity tracker before any activity resumes (MunchiesInfo's popup reads it)
        NavController.getInstance();
    }

    public RequestQueue getRequestQueue() {
        // Created on first use from the application context, so the queue is not tied to any
        // activity; every later call returns the same queue.
        if (requestQueue == null) {
            Context applicationContext = this.getApplicationContext();
            RequestQueue queue = Volley.newRequestQueue(applicationContext);
            this.requestQueue = queue;
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        getRequestQueue().add(req);
    }


    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // The tag is not stored: the isEmpty result is discarded and the request is added exactly
        // as in the one-argument overload.
        TextUtils.isEmpty(tag);
        getRequestQueue().add(req);

        }

}
