package zenriMex.MilaLor.LocalZest;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import multidex.DexInstaller;
import network.CacheDispatcher;
import network.NetworkDispatcher;
import network.RequestQueue;
import com.android.volley.Request;
import toolbox.CacheDirSupplier;
import toolbox.DiskCache;
import toolbox.HttpNetwork;
import toolbox.UrlConnectionStack;

import java.io.File;
import java.util.Set;

/**
 * Application class: installs secondary dex files at startup and holds the one shared request
 * queue.
 */
public class AppController extends Application {

    public static AppController instance;
    public RequestQueue requestQueue;

    /**
     * Runs before onCreate and before any app class beyond this one is needed, so secondary dex
     * files are installed before code in them is loaded.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Reading the installer state makes sure its class is initialised first
        Set<File> installedApk = DexInstaller.installedApk;
        Log.i("MultiDex", "Installing application");
        String result;
        // On a VM with native multidex support nothing is installed.
        if (DexInstaller.vmMultidexCapable) {
            result = "VM has multidex support, MultiDex support library is disabled.";
        } else {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo == null) {
                    Log.i("MultiDex",
                            "No ApplicationInfo available, i.e. running on a test Context: MultiDex support library is disabled.");
                    // Returns without logging a result. This only happens on a context with no
                    // ApplicationInfo.
                    return;
                }
                DexInstaller.doInstallation(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir),
                        "secondary-dexes", "", true);
                result = "install done";
            } catch (Exception e) {
                Log.e("MultiDex", "MultiDex installation failure", e);
                // Any install failure stops app startup rather than continuing with classes
                // missing.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        Log.i("MultiDex", result);
    }

    /**
     * Null until onCreate has run. Android runs Application.onCreate before activities and
     * receivers, so callers there see it set.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Built lazily on first use and reused afterwards.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            Context applicationContext = this.getApplicationContext();
            HttpNetwork network = new HttpNetwork(new UrlConnectionStack());
            Context appContext = applicationContext.getApplicationContext();
            CacheDirSupplier cacheDirSupplier = new CacheDirSupplier(appContext);
            RequestQueue queue = new RequestQueue(new DiskCache(cacheDirSupplier), network);

            // Stop any running dispatchers before starting new ones
            CacheDispatcher cacheDispatcher = queue.cacheDispatcher;
            if (cacheDispatcher != null) {
                cacheDispatcher.quit = true;
                cacheDispatcher.interrupt();
            }
            for (NetworkDispatcher dispatcher : queue.dispatchers) {
                if (dispatcher != null) {
                    dispatcher.quit = true;
                    dispatcher.interrupt();
                }
            }

            (queue.cacheDispatcher = new CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache,
                    queue.delivery)).start();
            // One network thread per slot, so the length of queue.dispatchers sets how many
            // requests run at once.
            for (int i = 0; i < queue.dispatchers.length; i++) {
                NetworkDispatcher dispatcher = new NetworkDispatcher(queue.networkQueue, queue.network, queue.cache,
                        queue.delivery);
                queue.dispatchers[i] = dispatcher;
                dispatcher.start();
            }

            this.requestQueue = queue;
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req)
    {
        getRequestQueue().add(req);
    }


    /**
     * Behaves the same as the one-argument overload.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        TextUtils.isEmpty(tag);
        getRequestQueue().add(req);

        }

}
