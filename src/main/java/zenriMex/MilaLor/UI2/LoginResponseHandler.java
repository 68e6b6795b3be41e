package zenriMex.MilaLor.UI2;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class LoginResponseHandler implements GraphRequest.GraphJSONObjectCallback {
    public final MenuLogin loginActivity;

    public LoginResponseHandler(MenuLogin loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        try {
            System.out.println("json_object.toString() "+jsonObject.toString());
            JSONObject responseObject = new JSONObject(jsonObject.toString());
            String name = responseObject.get("name").toString();
            // The name is split at the first space. "Ann Marie Lee" gives first name "Ann" and last
            // name "Marie Lee". A single word gives last name "".
            String[] fullName = name.split(" ", 2);
            String firstName = fullName[0];
            String lastName = fullName.length > 1 ? fullName[1] : "";
            String emailId = responseObject.get("email").toString();
            // The social sign-in task runs only when autoSignIn is set.
            if (this.loginActivity.autoSignIn == true) {
                this.loginActivity.new LoginTask2(firstName, lastName, emailId).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
