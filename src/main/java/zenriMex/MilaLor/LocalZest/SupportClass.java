package zenriMex.MilaLor.LocalZest;

import android.os.Bundle;

import base.BaseActivity;

/**
 * The "Support" screen opened from AboutMilaLor, with no extras. The code holds nothing more of it
 * than the start.
 */
public class SupportClass extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

}
