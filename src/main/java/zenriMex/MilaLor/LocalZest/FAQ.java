/*
 * Shows FAQ.html from the app's assets in a WebView with a transparent background, and closes when
 * the user taps the back arrow or the hardware back key.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import app.ui.NavigationHelper;

public class FAQ extends AppCompatActivity {
	@Override
	public void onBackPressed() {

		// Hardware back also calls NavigationHelper.onBackPressed(); the on-screen arrow below only
		// finishes.
		NavigationHelper.onBackPressed();
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.faqview);
		
		ImageView tback = (ImageView) findViewById(R.id.tbackbtn);
		WebView FAQs1 = (WebView) findViewById(R.id.FAQs);
		
		FAQs1.setBackgroundColor(Color.TRANSPARENT);
		FAQs1.loadUrl("file:///android_asset/FAQ.html");

		tback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FAQ.this.finish();

			}
		});

	}
}
