/*
 * Handles the yes button of a remove-favorite dialog by posting an XML delete request for the
 * watch list id held statically on BusinessAppMain, then reports the outcome in a toast. The POST
 * runs synchronously inside onClick, and its result decides whether the owning task's favorite
 * icon is reset.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import validation.ViewUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class DialogYesListener implements DialogInterface.OnClickListener
{
	/**
	 * Task that supplies the activity used for the toasts and the favorite icon to update.
	 */
	private final BusinessAppMain.FavoriteTask owner;

	public DialogYesListener(BusinessAppMain.FavoriteTask owner)
	{
		this.owner=owner;
	}
	public void onClick(DialogInterface dialog, int which)
	{
		StringBuilder watchListremoveXML = new StringBuilder();
		
		watchListremoveXML.append("<DeleteUserWatchListRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel'");
		watchListremoveXML.append(" xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>");
		watchListremoveXML.append("<DeleteAction>");
		watchListremoveXML.append("DeleteWatchList");
		watchListremoveXML.append("</DeleteAction>");
		watchListremoveXML.append("<WatchListId>");
		// The id is read from the static field at click time, so it is whatever BusinessAppMain
		// last stored there.
		watchListremoveXML.append(BusinessAppMain.watchListId);
		watchListremoveXML.append("</WatchListId>");
		watchListremoveXML.append("</DeleteUserWatchListRequest>");
		
		HttpResponse response = null;
		// Copies the current thread policy and adds permitNetwork, so the blocking execute below
		// is allowed on the thread that runs this click handler.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(
				"https://www.service.example/Services/UserWatchListService.svc/json/DeleteXml"+"?APIKEY="+"YOUR_WATCHLIST_API_KEY");

		// Log the request without its query string, which carries the API key
		Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());
		StringEntity entity = null;
		try {
			// The body is encoded as UTF-8 to match the charset named in the Content-Type header
			// set below.
			entity = new StringEntity(watchListremoveXML.toString(), HTTP.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		entity.setContentType("text/xml");
		httpPost.setHeader("Content-Type",
				"application/xml;charset=UTF-8");
		httpPost.setEntity(entity);
		try {
			// If execute throws, response stays null and the status check below has no response to
			// test.
			response = httpClient.execute(httpPost);
			Log.i("WCFS", response.getStatusLine().toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(ViewUtils.hasStatus(response,"HTTP/1.1 200 OK"))
		{
			Toast.makeText(owner.activity.getApplicationContext(), " Removed from your Favorites List", Toast.LENGTH_LONG).show();
			// Only a success swaps the icon back to the plain star, and a failure leaves it as it
			// was.
			owner.favIcon.setBackgroundResource(R.drawable.star);
		}
		else
		{
			Toast.makeText(owner.activity.getApplicationContext(), "Unable to remove from your Favorites List", Toast.LENGTH_LONG).show();
		}
	}
	}
