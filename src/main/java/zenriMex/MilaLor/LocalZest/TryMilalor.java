package zenriMex.MilaLor.LocalZest;

import android.os.Bundle;

import base.BaseActivity;

/**
 * The "Get on MilaLor" screen opened from AboutMilaLor, with no extras. The code holds nothing
 * more of it than the start.
 */
public class TryMilalor extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

}
