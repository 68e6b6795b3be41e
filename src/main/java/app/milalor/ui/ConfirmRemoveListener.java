/*
 * Confirms removal of a favorite. When the dialog's Yes button is pressed, it builds an XML
 * DeleteUserWatchListRequest carrying the row's watch list id and posts it to the watch list
 * service. The post is a blocking Apache HttpClient call on the clicking thread. On success it
 * drops the row from the adapter's items and refreshes the list; otherwise it shows a failure
 * toast. The adapter, id view and row position all come from the RemoveClickListener that created
 * this object.
 */
package app.milalor.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import android.os.StrictMode;

import text.TextBuilder;
import validation.ViewUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    public final RemoveClickListener removeListener;

    public ConfirmRemoveListener(RemoveClickListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        final String TAG = "WCFS";

        // The id is read from the row's TextView when Yes is pressed, so it is whatever that view
        // shows then. FavoritesAdapter.getView filled it from the row's WatchListId entry.
        String data = TextBuilder.of("<DeleteUserWatchListRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><DeleteAction>DeleteWatchList</DeleteAction><WatchListId>")
                .append(removeListener.watchListIdView.getText())
                .append("</WatchListId></DeleteUserWatchListRequest>")
                .toString();


        // Dialog clicks arrive on the main thread, where a policy that detects network access
        // would reject the blocking POST. This copies the current thread policy and adds only
        // permitNetwork, so every other StrictMode setting stays as it was.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("https://www.backend.example/Services/UserWatchListService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");
        HttpResponse response = null;
        // Logs without the query so the API key stays out of the log
        Log.i(TAG, httpPost.getMethod() + " " + httpPost.getURI().getPath());
        StringEntity entity = null;
        try {
            entity = new StringEntity(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.setContentType("text/xml");
        httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httpPost.setEntity(entity);
        try {
            response = httpClient.execute(httpPost);
            // response stays null if execute throws, and the status check below then receives that
            // null.
            Log.i(TAG, response.getStatusLine().toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // The row is removed only in this branch, so a failed or rejected request leaves the list
        // and the server data unchanged.
        if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
            Toast.makeText(
                    removeListener.adapter.activity, " Deleted from your Favorites List", Toast.LENGTH_LONG)
                    .show();

            // Removal is by the position captured when the row was bound, so later items shift
            // down one index. notifyDataSetChanged makes getView bind every visible row again,
            // which gives each new RemoveClickListener its updated position.
            removeListener.adapter.items.remove(removeListener.position);
            removeListener.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(
                    removeListener.adapter.activity, "Unable to Delete from your Favorites List", Toast.LENGTH_LONG)
                    .show();
        }
    }

}
