/*
 * Builds one row per JSON feed item with its text, article link and an image downloaded from
 * imageLink. The layout depends on layoutType. Rows are inflated fresh on every call and the image
 * is fetched synchronously on the calling thread. Each catch branch still fills the text and link,
 * reading them in a way that does not fail again.
 */
package app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RssItemAdapter extends ArrayAdapter<JSONObject> {
    public int layoutType;
    public Spanned message;
    public String link;

    /**
     * The colour arguments are accepted but not kept.
     */
    public RssItemAdapter(Activity c, List<JSONObject> jobs, int layoutType, String headerTextColor, String foreColour) {
        super(c, 0, jobs);
        this.layoutType = layoutType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    // get reference to the activity
    Activity c = (Activity) getContext();

    // inflate the layout
    LayoutInflater inflater = c.getLayoutInflater();
    int layoutResourceId = R.layout.rss_activity_items_list;
    // Types 1 and 5 use the item layout; every other value uses the list layout.
    if (layoutType == 1 || layoutType == 5)
      layoutResourceId = R.layout.rss_activity_items;
      // convertView is ignored, so every call inflates a new row.
      View rowView = inflater.inflate(layoutResourceId, null);

    JSONObject item = getItem(position);
    TextView job_text = (TextView) rowView.findViewById(R.id.job_text);
    TextView urlView = (TextView) rowView.findViewById(R.id.url);
    ImageView feedImageView = (ImageView) rowView.findViewById(R.id.feed_image);

    try {
        // get throws JSONException when imageLink is absent, which jumps to the JSON catch and
        // skips the image.
        if (item.get("imageLink") != null) {
          String imgurl=(String) item.get("imageLink");
          // Extends the current thread policy to allow network access, so the blocking download
          // below is not stopped by StrictMode when getView runs on the main thread.
          StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
          URL url = new URL(imgurl);
          HttpURLConnection connection = (HttpURLConnection) url.openConnection();
          InputStream input = connection.getInputStream();
          Bitmap myBitmap = BitmapFactory.decodeStream(input);
          feedImageView.setImageBitmap(myBitmap);
        }
        urlView.setText((String) item.get("fullarticlelink"));
        job_text.setText((Spanned) item.get("text"));
    }

    catch (MalformedURLException e) {
        // optString returns an empty string for a missing key instead of throwing.
        urlView.setText(item.optString("fullarticlelink"));
        job_text.setText((Spanned) item.opt("text"));
    }

    catch (IOException e) {
        e.printStackTrace();
        urlView.setText(item.optString("fullarticlelink"));
        job_text.setText((Spanned) item.opt("text"));
    }

    catch (JSONException e) {
        try {
          // message and link are fields, so if a read fails they keep the values set by an earlier
          // row.
          message = (Spanned) item.get("text");
          link = (String) item.get("fullarticlelink");
          } catch (JSONException e1) {
            e1.printStackTrace();
          }
          job_text.setText(message);
          urlView.setText(link);
    }

    return rowView;
    }
}
