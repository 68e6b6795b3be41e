/*
 * An activity whose creation only calls the base class, so it sets no layout of its own.
 */
package zenriMex.MilaLor.UI2;

import android.app.Activity;
import android.os.Bundle;

public class OrderReminderOutPut extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

}
