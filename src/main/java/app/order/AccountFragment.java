/*
 * Builds the account screen and handles sign-out. onCreateView inflates the layout and adapts the
 * activity's shared toolbar. It copies the signed-in user's details from the "SigninUserdetails"
 * preferences into public fields, and fills the name, email and picture from the "Rolename"
 * preferences. It then wires the buttons that open the profile, preferences, addresses and VIP
 * screens, passing those fields as extras. The click handlers read the fields when a click
 * happens, not when they are attached. Sign-out asks for confirmation, deletes the app's data
 * directory except "lib", marks the user signed out, posts a device registration request, clears
 * "Rolename" and opens the home screen.
 */
package app.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.UserPreferences;
import zenriMex.MilaLor.UI2.UserAddresses;
import zenriMex.MilaLor.UI2.UserProfile;
import zenriMex.MilaLor.UI2.UserVIPTrial;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.HelperUtils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

import text.TextBuilder;
import validation.ViewUtils;

/**
 * Made through the no-argument constructor. The per-user state is the four public fields below,
 * which only onCreateView assigns.
 */
public class AccountFragment extends Fragment {

    /**
     * These fields stay null until onCreateView sees signinval equal to "Usertrue". Nothing here
     * resets them, so a later view built after sign-out keeps the values from an earlier load.
     */
    public String firstName = null;
    public String lastName = null;
    public String userEmail = null;
    public String userId = null;

    public AccountFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            args.getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView = inflater.inflate(R.layout.user_account, container, false);
        // The toolbar sits outside this fragment's layout, so it is looked up from getActivity(). The search
        // bar and logo are hidden and the fixed title is shown.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        LinearLayout search_linear_layout = (LinearLayout) toolbar.findViewById(R.id.search_linear_layout);
        // Hiding the search bar changes the activity's toolbar, not this fragment's layout, so the
        // change lasts after this fragment is gone.
        search_linear_layout.setVisibility(View.GONE);
        Button btn_filter = (Button) toolbar.findViewById(R.id.restaurant_search_icon);
        ImageView Munchiesimage = (ImageView) toolbar.findViewById(R.id.Munchiesimage);
        Munchiesimage.setVisibility(View.GONE);
        TextView Titletext = (TextView) toolbar.findViewById(R.id.Title);
        Titletext.setVisibility(View.VISIBLE);
        Titletext.setText("My Account");

        SharedPreferences Signinpreferences = getActivity().getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
        String signinval = Signinpreferences.getString("signinval", "");

        // The nested checks mean only "Usertrue", in any letter case, loads the user fields.
        // "Emptrue", "false" or a missing key ("") all leave them as they were.
        if(!signinval.equalsIgnoreCase("Emptrue")){

            if (signinval.equalsIgnoreCase("Usertrue")) {
                SharedPreferences Signinpref = getActivity().getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
                // Missing keys come back as "", not null. A stored sign-in without "UserId" still
                // gives a non-null userId of "", which passes every click handler's null check.
                firstName = Signinpref.getString("FirstName", "");
                lastName = Signinpref.getString("LastName", "");
                userEmail = Signinpref.getString("UserEmail", "");
                userId = Signinpref.getString("UserId", "");

            }
        }

        // Both typefaces load the same asset file, so titles and body text use one face.
        Typeface Titlefont=Typeface.createFromAsset(getActivity().getAssets(), "fonts/nirmala_ui.ttf");
        Typeface font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/nirmala_ui.ttf");
        Button profilebtn=(Button)myView.findViewById(R.id.profile);
        ImageView Userimg= (ImageView) myView.findViewById(R.id.userImage);
        TextView UserName= (TextView)myView.findViewById(R.id.UserName);
        UserName.setTypeface(Titlefont);
        TextView UserEmail= (TextView)myView.findViewById(R.id.UserEmail);
        UserEmail.setTypeface(font);
        ImageView editprofile= (ImageView) myView.findViewById(R.id.editprofile);
       // The displayed name and email come from the "Rolename" preferences under the keys
       // "firstName" and "emailid", a different store from the one that fills the fields above.
       // Any exception in this block is swallowed, which leaves the views as the layout defined
       // them.
       try {
           SharedPreferences shared = getActivity().getSharedPreferences("Rolename", Context.MODE_PRIVATE);
           String UserImage = (shared.getString("UserImage", ""));
           String UserName1 = (shared.getString("firstName", ""));
           String UserEmail1= (shared.getString("emailid", ""));
           System.out.println("UserImage1 "+UserImage);
           System.out.println("UserName1 "+UserName1);
           System.out.println("UserEmail1 "+UserEmail1);
           UserName.setText(UserName1);
           UserEmail.setText(UserEmail1);

           // An empty stored image path shows the no_image background. Any other value is handed
           // to Glide, which loads it asynchronously into Userimg and may keep copies in its disk
           // cache.
           if(UserImage!=null&&!UserImage.equalsIgnoreCase("")) {

               Glide.with(getActivity())
                       .load(UserImage)
                       .diskCacheStrategy(DiskCacheStrategy.ALL)
                       .into(Userimg);
           }
           else{
               Userimg.setBackgroundResource(R.drawable.no_image);
           }
       }
       catch (Exception e){
        }
        Button preferences = (Button) myView.findViewById(R.id.preferences);
        preferences.setTypeface(font);
        Button signout = (Button) myView.findViewById(R.id.signout);
        signout.setTypeface(font);
        Button addresses = (Button) myView.findViewById(R.id.addresses);
        addresses.setTypeface(font);
        Button myprofile = (Button) myView.findViewById(R.id.My_Profile);
        myprofile.setTypeface(font);

        Button vipbutton = (Button) myView.findViewById(R.id.vipbutton);
        ImageView Vipimage= (ImageView) myView.findViewById(R.id.Vipbadge);
        TextView vip= (TextView)myView.findViewById(R.id.vip);
        TextView viptext= (TextView)myView.findViewById(R.id.viptext);
        vipbutton.setTypeface(font);

        // The VIP screen receives the button's current label as ServiceType, so changing that text
        // in the layout changes the value sent.
        vipbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When userId is null the click does nothing. The screen opens only for a user
                // whose sign-in value was "Usertrue".
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserVIPTrial.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("ServiceType", vipbutton.getText().toString());
                    startActivity(it);
                }
            }
        });
        // The My Profile button, the edit icon, the user picture and the profile button each start
        // UserProfile with identical extras in their own copy of this code, so a change to the
        // extras must be made in all four.
        myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserProfile.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    // RoleName and AddressId are always sent as explicit nulls from this screen.
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }
            }
        });

        editprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserProfile.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }
            }
        });
        Userimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserProfile.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }
            }
        });
        profilebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserProfile.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }
            }
        });
        // Opens UserPreferences with the same six extras as the profile handlers.
        preferences.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }

                if (userId != null) {

                    Intent it = new Intent(getActivity(), UserPreferences.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }

            }
        });

        // Opens UserAddresses with the same six extras.
        addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userId==null) {
                }
                if (userId != null) {
                    Intent it = new Intent(getActivity(), UserAddresses.class);
                    it.putExtra("UserId", userId);
                    it.putExtra("FirstName", firstName);
                    it.putExtra("LastName", lastName);
                    it.putExtra("UserEmail", userEmail);
                    it.putExtra("RoleName", (String) null);
                    it.putExtra("AddressId", (String) null);
                    startActivity(it);
                }

            }
        });

        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is deleted or changed until the user presses YES. Pressing NO only
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Confirm Logout...");
                builder.setMessage("Are you sure you want to Logout?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // wipe the app's data directory, keeping the native libraries
                        File cache = getActivity().getCacheDir();
                        // The cache directory's parent is the app's private data directory. Every
                        // entry in it except "lib" is deleted, including cached files, databases
                        // and stored preference files.
                        File appDir = new File(cache.getParent());
                        if (appDir.exists()) {
                            String[] children = appDir.list();
                            for (String s : children) {
                                // For example, entries "cache", "shared_prefs" and "lib" lead to
                                // the first two being removed and "lib" being kept. The loop moves
                                // on to the next entry whether or not deleteRecursive returned
                                // true.
                                if (!s.equals("lib")) {
                                    deleteRecursive(new File(appDir, s));
                                    Log.i("TAG", "**** File /data/data/APP_PACKAGE/" + s + " DELETED ****");
                                }
                            }
                        }
                        SharedPreferences Signinpreferences = getActivity().getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
                        SharedPreferences.Editor SigninEditor = Signinpreferences.edit();
                        // "false" matches neither "Emptrue" nor "Usertrue", so the next
                        // onCreateView loads no user fields from "SigninUserdetails". commit
                        // writes synchronously before the code continues.
                        SigninEditor.putString("signinval", "false");
                        SigninEditor.commit();

                        SharedPreferences shared5 = getActivity().getSharedPreferences("MilaLor_firebase", Context.MODE_PRIVATE);
                        // The request below is sent only when a non-empty "regId" is stored.
                        // Without one, logout skips straight to clearing "Rolename".
                        String Regid = (shared5.getString("regId", ""));


                        // This fixed value is what goes into the UserId element of the request,
                        // not the signed-in user's id.
                        String UserId2 = "00000000-0000-0000-0000-000000000000";
                        ViewUtils.printLabeled("reg_id in userlogin ", Regid, System.out);
                        if (Regid!=null && !Regid.equalsIgnoreCase("") )
                        {
                            ViewUtils.printLabeled("reg_id ", Regid, System.out);
                            System.out.println("userId2 " + UserId2);
                            // The XML body is assembled from the literal tags, the appid_id string
                            // resource, the stored registration id and UserId2, in that order
                            // inside PutAppNotificationRequest.
                            String xml_req = TextBuilder.appendAndGet(HelperUtils.concatFive("<PutAppNotificationRequest xmlns ='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                                    "<AppId>", getActivity().getResources().getString(R.string.appid_id), "</AppId>" +
                                    "<DeviceReqId>", Regid, "</DeviceReqId>" +
                                    "<UserId>"), UserId2, "</UserId>" +
                                    "</PutAppNotificationRequest>");

                            HttpClient client = new DefaultHttpClient();

                            // A new client and POST are created for each logout. There is no
                            // connection reuse between calls.
                            HttpPost post = new HttpPost("https://api.notify.example/Services/AppNotificationservice.svc/json/PutXml?APIKEY=YOUR_API_KEY");
                            Log.i("WCFS", post.toString());
                            StringEntity se = null;
                            try {
                                // The body is encoded as UTF-8, matching the charset named in the
                                // Content-Type header set below.
                                se = new StringEntity(xml_req, HTTP.UTF_8);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            se.setContentType("text/xml");

                            post.setHeader("Content-Type", "application/xml;charset=UTF-8");

                            post.setEntity(se);
                            HttpResponse response = null;

                            try {
                                // execute blocks the dialog's click callback until the server
                                // answers or the call fails. Protocol and I/O failures are printed
                                // and leave response null.
                                response = client.execute(post);
                                Log.i("WCFS", response.getStatusLine().toString());
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The outcome is only printed. Logout continues the same way whether
                            // the registration succeeded or not.
                            if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
                                System.out.println("USER REGISTRATION ID INSERTED SUCCESSFULL");
                            } else
                                System.out.println("USER REGISTRATION ID NOT INSERTED ");


                        }


                        SharedPreferences sp_i = getActivity().getSharedPreferences("Rolename", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit_i = sp_i.edit();

                        // Clearing "Rolename" removes the stored image, name and email, so the
                        // next account view shows blank text and the no_image picture.
                        edit_i.clear();
                        edit_i.commit();

                        // The home screen is started on top. Nothing here finishes the current
                        // activity.
                        Intent it = new Intent(getActivity(), Milalor_Home.class);

                        startActivity(it);
                    }

                    // Deletes depth-first: all children go before their directory, because
                    // File.delete fails on a non-empty directory. The first failure returns false
                    // at once, leaving the remaining siblings and the parent in place. A plain
                    // file is deleted directly.
                    public boolean deleteRecursive(File fileOrDirectory) {
                        if (fileOrDirectory.isDirectory()) {
                            String[] children = fileOrDirectory.list();
                            for (int i = 0; i < children.length; i++) {
                                boolean success = deleteRecursive(new File(fileOrDirectory, children[i]));
                                if (!success) {
                                    return false;
                                }
                            }
                        }
                        return fileOrDirectory.delete();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Cancelling only dismisses the dialog. Preferences, files and the
                        // signed-in state stay untouched.
                        dialog.cancel();
                    }
                });

                builder.show();

            }
        });

        // The returned view keeps the listeners attached above. They see whatever values the
        // fields hold at click time.
        return  myView;
    }

}
