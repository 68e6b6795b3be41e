package app.order;

import org.json.JSONObject;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Turns a profile JSON response into first name, last name and email for the owning LoginFragment.
 */
public class ProfileResponseListener implements GraphRequest.GraphJSONObjectCallback {

    public final LoginFragment owner;

    public ProfileResponseListener(LoginFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(final JSONObject json_object, final GraphResponse response) {
        try {
            System.out.println("json_object.toString() " + json_object.toString());
            JSONObject objDetails = new JSONObject(json_object.toString());
            String firstName;
            String lastName;
            String userEmail;
            // The name is split at the first space. "Ann Marie Lee" gives first name "Ann" and last
            // name "Marie Lee". A missing key throws, the catch swallows it, and no save starts.
            String fullname = objDetails.get("name").toString();
            String s[] = fullname.split(" ", 2);
            firstName = s[0];
            lastName = s.length > 1 ? s[1] : "";
            userEmail = objDetails.get("email").toString();
            // The save task starts only while owner.facebookSignInAllowed is true.
            if (owner.facebookSignInAllowed) {
                owner.new FacebookSignInTask(firstName, lastName, userEmail).execute();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
