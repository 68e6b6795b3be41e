/*
 * Sends an account activation by text message when clicked, through the login task's
 * sendActivation and the email kept on its activity.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class SendTextMessageListener implements View.OnClickListener
{
	private final MenuLogin.LoginTask menu;

	public SendTextMessageListener(MenuLogin.LoginTask menu)
	{
		this.menu=menu;
	}
	public void onClick(View v)
	{
		menu.sendActivation(menu.activity.userEmail,"TextMessage");
	}
	}
