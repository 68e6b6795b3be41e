/*
 * Shows one deal's picture full-screen. It reads the Name and Image extras from the launching
 * intent and shows the name in a white header. The image string goes to an ImageLoader2 with an
 * image-not-available placeholder, and the back button just finishes the activity.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.ImageLoader2;

public class DealsImageEnlarge extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.dealsimage_enlarge);
		// Replaces this thread's StrictMode policy with one that permits every operation.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		TextView Header = (TextView) findViewById(R.id.Header);
		ImageView itemImage = (ImageView) findViewById(R.id.itemimage1);
		RelativeLayout titlebar = (RelativeLayout) findViewById(R.id.title);
		Button back = (Button) findViewById(R.id.tbackbtn);

		Header.setTextColor(Color.WHITE);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent getintent = getIntent();
		// Either extra is null if the caller did not set it, and both are used unchanged.
		String name = getintent.getStringExtra("Name");
		String image = getintent.getStringExtra("Image");
		Header.setText(name);

		ImageLoader2 imageLoader = new ImageLoader2(this);
		imageLoader.displayImage(image, R.drawable.imgnotavailable, itemImage);
	}

}
