package zenriMex.MilaLor.UI2;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class UserLoginCallback implements GraphRequest.GraphJSONObjectCallback {

    public final UserLogin login;

    public UserLoginCallback(UserLogin login) {
        this.login = login;
    }

    @Override
    public void onCompleted(JSONObject json_object, GraphResponse response) {


        try {
            String firstname = "";
            String lastname = "";

            System.out.println("json_object.toString() "
                    + json_object.toString());

            JSONObject jsonObject = new JSONObject(json_object.toString());
            String fullName = jsonObject.get("name")
                    .toString();

            // The name is split at the first space. "A B C" gives first "A" and last "B C".
            String[] parts = fullName.split(" ", 2);
            firstname = parts[0];
            // A single-word name has no last part
            lastname = parts.length > 1 ? parts[1] : "";
            String emailid = jsonObject.get("email")
                    .toString();

            // The follow-up task runs only when loginFlowEnabled is set. Otherwise the response is
            // dropped.
            if (login.loginFlowEnabled) {
                login.new FacebookLoginTask(firstname,
                        lastname, emailid).execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
