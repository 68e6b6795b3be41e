package zenriMex.MilaLor.UI2;

import org.json.JSONObject;

public class LoginResponseHandler implements l2.r_2.e_2 {
    public final MenuLogin loginActivity;

    public LoginResponseHandler(MenuLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void a(JSONObject jsonObject, l2.v_2 response) {
        try {
            System.out.println("json_object.toString() "+jsonObject.toString());
            JSONObject responseArray = new JSONObject(jsonObject.toString());
            String name = responseArray.get("name").toString();
            // The name needs at least two space-separated words. A single word throws at
            // fullName[1], the catch below handles it, and no sign-in starts. Words after the
            // second are dropped.
            String[] fullName = name.split(" ");
            String firstName = fullName[0];
            String lastName = fullName[1];
            String emailId = responseArray.get("email").toString();
            // The social sign-in task runs only when autoSignIn is set.
            if (this.loginActivity.autoSignIn == true) {
                this.loginActivity.new SocialSignInTask(firstName, lastName, emailId).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
