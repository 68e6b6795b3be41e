/*
 * Click handler that dismisses the given dialog and then finishes the activity held by the login
 * task.
 */
package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener
{
	private final MenuLogin.LoginTask loginTask;
	private final Dialog dialog;

	public DismissAndFinishListener(MenuLogin.LoginTask loginTask, Dialog dialog)
	{
		this.loginTask=loginTask;
		this.dialog=dialog;
	}
	public void onClick(View v)
	 {
	    dialog.dismiss();
	    loginTask.activity.finish();
	 }
	}
