package zenriMex.MilaLor.UI2;

import android.view.View;

public class LoginEmailClickListener implements View.OnClickListener
{
    public final MenuLogin.LoginTask activity;

    public LoginEmailClickListener(MenuLogin.LoginTask activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The stored userEmail is used here, not a text field, with the "SendEmail" action.
        activity.sendActivation(activity.owner.userEmail, "SendEmail");
    }
}
