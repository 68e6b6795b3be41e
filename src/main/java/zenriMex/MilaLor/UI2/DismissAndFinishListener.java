package zenriMex.MilaLor.UI2;

import android.app.Dialog;
import android.view.View;

public class DismissAndFinishListener implements View.OnClickListener
{
	private final MenuLogin.LoginTask menu;
	private final Dialog dialog;

	public DismissAndFinishListener(MenuLogin.LoginTask menu, Dialog dialog)
	{
		this.menu=menu;
		this.dialog=dialog;
	}
	/**
	 * Dismiss first so the dialog's window does not outlive the finishing activity.
	 */
	public void onClick(View v)
	 {
	    dialog.dismiss();
	    menu.activity.finish();
	 }
	}
