/*
 * Opens with the no-action-bar theme and sets no layout. Back calls NavigationHelper.onBackPressed
 * and then starts Milalor_Home without calling super, so this activity is not finished by back.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zenriMex.MilaLor.activity.Milalor_Home;
import app.ui.NavigationHelper;

public class GCMNDisplay extends AppCompatActivity {
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();
        final Intent intent2 = new Intent(GCMNDisplay.this,
                Milalor_Home.class);
        startActivity(intent2);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
    }
}
