/*
 * Click handler that asks the login task to send an activation message of kind "SendEmail" to the
 * owner's stored userEmail.
 */
package zenriMex.MilaLor.UI2;

import android.view.View;

public class LoginEmailClickListener implements View.OnClickListener
{
    public final MenuLogin.LoginTask loginTask;

    public LoginEmailClickListener(MenuLogin.LoginTask loginTask)
    {
        this.loginTask = loginTask;
    }

    @Override
    public void onClick(View v)
    {
        loginTask.sendActivation(loginTask.owner.userEmail, "SendEmail");
    }
}
