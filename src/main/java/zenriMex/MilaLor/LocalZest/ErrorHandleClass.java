/*
 * Error screen whose button leads back to Milalor_Home. onCreate reads the customer and employee
 * extras once into final locals, which the click listener captures and forwards. onStop scans the
 * running processes for one with this app's uid at foreground importance.
 */
package zenriMex.MilaLor.LocalZest;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Shows the ERROR_MESSAGE extra. Its button returns to Milalor_Home and carries the user and
 * employee extras forward.
 */
public class ErrorHandleClass extends AppCompatActivity {

    public TextView errorTextView;
    public Button actionButton;

    @Override
    public void onStop() {
        super.onStop();

        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager
                .getRunningAppProcesses();
        // Each process is matched by its uid against this application's uid.
        int uid = this.getApplicationInfo().uid;
        // Looks for this app's process in the foreground; the result is not used
        for (ActivityManager.RunningAppProcessInfo activityInfo : procInfos) {
            if (activityInfo.uid == uid &&

                    activityInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.error_handle);

        errorTextView = (TextView) findViewById(R.id.textView1);
        actionButton = (Button) findViewById(R.id.button1);

        Intent intent = getIntent();
        // All nine extras are read here; any of them may be null. They are final so the anonymous
        // listener below can capture them.
        final String userId = intent.getStringExtra("UserId");
        final String firstName = intent.getStringExtra("FirstName");
        final String lastName = intent.getStringExtra("LastName");
        final String userEmail = intent.getStringExtra("UserEmail");
        final String addressId = intent.getStringExtra("AddressId");
        final String employeeuserid = intent.getStringExtra("EMPLOYEEUSERID");
        final String employeemailid = intent.getStringExtra("EMPLOYEEMAILID");
        final String employeename = intent.getStringExtra("EMPLOYEENAME");
        final String employeeaddrid = intent.getStringExtra("EMPLOYEEADDRID");
        final String errorText = intent.getStringExtra("ERROR_MESSAGE");
        errorTextView.setText(errorText);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = null;
                // Extras are forwarded when either UserId or EMPLOYEEUSERID is present. For
                // example, with UserId null and EMPLOYEEUSERID set, all eight values are still
                // copied, nulls included. Only when both are null does Home start with no extras.
                if (!(userId == null && employeeuserid == null)) {
                    intent1 = new Intent(getApplicationContext(),
                            Milalor_Home.class);
                    intent1.putExtra("EMPLOYEEUSERID", employeeuserid);
                    intent1.putExtra("EMPLOYEENAME", employeename);
                    intent1.putExtra("EMPLOYEEMAILID", employeemailid);
                    intent1.putExtra("AddressId", addressId);
                    intent1.putExtra("UserId", userId);
                    intent1.putExtra("FirstName", firstName);
                    intent1.putExtra("LastName", lastName);
                    intent1.putExtra("UserEmail", userEmail);

                } else {
                    intent1 = new Intent(getApplicationContext(),
                            Milalor_Home.class);
                }
                // This activity is not finished, so the error screen stays on the back stack
                // beneath Home.
                startActivity(intent1);

            }

        });
    }

}
