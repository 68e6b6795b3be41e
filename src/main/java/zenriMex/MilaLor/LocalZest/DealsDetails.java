/*
 * Shows one coupon's details from the launching intent, lets a signed-in user like or dislike it
 * through a remote like service, and links onward to sharing, an enlarged image, the business page
 * or back. onCreate copies the extras into fields, fetches the user's current vote and the totals
 * synchronously when a userId is present, and wires up the buttons. likeStatus is the state the
 * screen shares: updateLikeButtons sets it, and the like and dislike handlers read it to choose
 * postLike for a first vote or putLike for a changed one, then adjust the shown counters locally.
 * LocationFetchTask loads the location's address and app details off the UI thread before it opens
 * the business screen.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import base.BaseActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.CompanyCoupons;
import zenriMex.MilaLor.UI2.ContactsListActivity;
import zenriMex.MilaLor.UI2.UserLogin;
import zenriMex.MilaLor.activity.Milalor_Home;

import app.ui.ImageLoader;
import app.ui.NavigationHelper;

import xml.XmlParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DealsDetails extends BaseActivity {
    /**
     * Filled from the launching intent in onCreate. A null userId means no one is signed in:
     * onCreate then skips the vote lookup, and the like and dislike handlers open the login screen
     * instead of voting.
     */
    public String appId, couponId, expiryDate, description, title, imageUrl, userId, likeStatus, appName, firstName, lastName, userEmail, addressId, employeeUserId;
    public String employeeEmail, employeeName, employeeAddressId, companyId, companyName, logo, companyAppId, pageType, dealsFrom, backKey;
    /**
     * likeView and dislikeView double as the source of the current counts, since the vote handlers
     * parse their "Likes : N" and "Dislikes : N" text back into numbers.
     */
    public TextView nameView, expDateView, descriptionView, likeView, dislikeView;
    public Button likeButton, dislikeButton, shareButton, talkButton, viewRestaurantButton;
    public ImageView couponImageView;
    /**
     * Written only by setLikeCount and setDislikeCount from the server totals; the vote handlers
     * change the shown text without updating these.
     */
    public int likeCount, dislikeCount;
    /**
     * Filled by LocationFetchTask.doInBackground and read in its onPostExecute; they stay null if
     * the fetch fails or finds no match.
     */
    public String locationId, addressLine1, city, state, zip, cityStateZip, appIcon, restaurantDescription, appDescription, cuisineTypes;
    public static final int noneValue = 0;


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the activity closes only in branches that call
        // finish(); the branches that start another screen leave this one on the back stack.
        NavigationHelper.onBackPressed();
        // Back routing checks dealsFrom before backKey. "DealsFromHome" (any case) opens
        // Milalor_Home, and any other non-null dealsFrom only finishes. With no dealsFrom, backKey
        // "likeback" opens CompanyCoupons. Any other non-null backKey leaves the press with no
        // effect, and a null backKey finishes.
        if (dealsFrom != null) {
            if (dealsFrom.equalsIgnoreCase("DealsFromHome")) {
                // KEY_DUMMY "Deals" and BackKey "likeback" go to the home screen along with the
                // user, employee and company extras this screen received.
                Intent main = new Intent(DealsDetails.this, Milalor_Home.class);
                main.putExtra("KEY_DUMMY", "Deals");
                main.putExtra("CompanyName", companyName);
                main.putExtra("EMPLOYEEUSERID", employeeUserId);
                main.putExtra("EMPLOYEENAME", employeeName);
                main.putExtra("EMPLOYEEMAILID", employeeEmail);

                main.putExtra("UserId", userId);
                main.putExtra("FirstName",firstName);
                main.putExtra("UserEmail",userEmail);
                main.putExtra("LastName",lastName);
                main.putExtra("Logo",logo);
                main.putExtra("AddressId",addressId);
                main.putExtra("KEY_COMPANYID",companyId);

                main.putExtra("AppId",companyAppId);
                main.putExtra("PageType",pageType);
                main.putExtra("BackKey","likeback");
                main.putExtra("LocationId", locationId);
                startActivity(main);
            }
            else {
                finish();
            }
        } else {
            if(backKey != null) {
                if (backKey.equalsIgnoreCase("likeback")) {
                    // Reopens the company coupon list with the same identity extras, again tagging
                    // BackKey as "likeback".
                    Intent likeback = new Intent(DealsDetails.this,CompanyCoupons.class);

                    likeback.putExtra("CompanyName", companyName);
                    likeback.putExtra("EMPLOYEEUSERID", employeeUserId);
                    likeback.putExtra("EMPLOYEENAME", employeeName);
                    likeback.putExtra("EMPLOYEEMAILID", employeeEmail);

                    likeback.putExtra("UserId", userId);
                    likeback.putExtra("FirstName",firstName);
                    likeback.putExtra("UserEmail",userEmail);
                    likeback.putExtra("LastName",lastName);
                    likeback.putExtra("Logo",logo);
                    likeback.putExtra("AddressId",addressId);
                    likeback.putExtra("KEY_COMPANYID",companyId);

                    likeback.putExtra("AppId",companyAppId);
                    likeback.putExtra("PageType",pageType);
                    likeback.putExtra("BackKey","likeback");
                    likeback.putExtra("LocationId", locationId);
                    startActivity(likeback);
                }
            }
            else {
                finish();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the inflated layout
        // picks it up.
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.coupon_display);
        Intent intent = getIntent();
        appName = intent.getStringExtra("AppName");
        appId = intent.getStringExtra("AppId");
        expiryDate = intent.getStringExtra("ToDate");
        description = intent.getStringExtra("Description");
        title = intent.getStringExtra("Title");
        couponId = intent.getStringExtra("Id");
        imageUrl = intent.getStringExtra("Image");
        userId = intent.getStringExtra("UserId");
        locationId = intent.getStringExtra("LocationId");
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        userEmail = intent.getStringExtra("UserEmail");
        addressId = intent.getStringExtra("AddressId");
        employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
        employeeEmail = intent.getStringExtra("EMPLOYEEMAILID");
        employeeName = intent.getStringExtra("EMPLOYEENAME");
        employeeAddressId = intent.getStringExtra("EMPLOYEEADDRID");
        companyId= intent.getStringExtra("KEY_COMPANYID");
        companyName = intent.getStringExtra("CompanyName");
        logo = intent.getStringExtra("Logo");
        // Reads the same "AppId" extra as appId, so companyAppId and appId always hold the same
        // value.
        companyAppId = intent.getStringExtra("AppId");
        backKey = intent.getStringExtra("BackKey");
        // Fixed here and forwarded as "PageType" whenever this screen navigates back.
        pageType = "Coupons";
        dealsFrom = intent.getStringExtra("DEALSFROM");

        TextView textView = (TextView) findViewById(R.id.Header);
        textView.setTextColor(Color.WHITE);


        nameView = (TextView) findViewById(R.id.coupon_name);
        expDateView = (TextView) findViewById(R.id.coupon_exp_date);
        descriptionView = (TextView) findViewById(R.id.coupon_descrption);
        likeView = (TextView) findViewById(R.id.coupon_Like);
        dislikeView = (TextView) findViewById(R.id.coupon_Disike);

        likeButton = (Button) findViewById(R.id.coupon_Like_button);
        dislikeButton = (Button) findViewById(R.id.coupon_Disike_button);
        shareButton = (Button) findViewById(R.id.coupon_Share);
        talkButton = (Button) findViewById(R.id.coupon_Talk);
        viewRestaurantButton = (Button) findViewById(R.id.viewRestaurant);

        couponImageView = (ImageView) findViewById(R.id.coupon_image);

        viewRestaurantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on every click because an AsyncTask instance can run only
                // once.
                LocationFetchTask locationFetchTask = new LocationFetchTask();
                locationFetchTask.execute();
            }
        });


        // The "Image" extra holds Base64 image data for ImageLoader.setBase64Image and must be
        // present; an empty string hides the image view instead of decoding it.
        if(imageUrl.equalsIgnoreCase(""))
            couponImageView.setVisibility(View.GONE);
        else
        {
            couponImageView.setVisibility(View.VISIBLE);
            ImageLoader.setBase64Image(imageUrl, couponImageView);
        }

        couponImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Passes the same Base64 data and the coupon title on to the full-size image
                    // screen.
                    Intent imageDisplay = new Intent(DealsDetails.this,DealsImageEnlarge.class);
                    imageDisplay.putExtra("Image",imageUrl);
                    imageDisplay.putExtra("Name",title);
                    startActivity(imageDisplay);
                }
            }
        });

        nameView.setText(title);
        expDateView.setText(expiryDate);
        descriptionView.setText(description);

        // The vote lookup runs only for a signed-in user, because the request is keyed by both the
        // coupon id and the user id.
        if(userId != null){
            System.out.println("INSIDE GETTING LIKES AND DISLIKES");
            try {
                // Each value placed in the XML body goes through escapeXml, so characters such as
                // < or & in an id cannot break the request markup.
                XmlParser XMLParser = new XmlParser(22);
                String requestXml = "";
                requestXml = "<GetLikeRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>LikesGetByEntityId</GetAction><Id>"+escapeXml(couponId)+"</Id><UserId>"+escapeXml(userId)+"</UserId></GetLikeRequest>";
                // Extends the current thread policy and only adds permission for network access,
                // so the blocking request below can run on the UI thread; the relaxed policy stays
                // in effect for this thread afterwards.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                HttpClient rhttpClient = new DefaultHttpClient();

                HttpPost rpost = new HttpPost("https://www.api.example/Services/LikeService.svc/json/GetXml?APIKEY=YOUR_LIKE_SERVICE_API_KEY");
                // The query string carries the API key, so only the path is logged
                Log.i("WCFS", rpost.getMethod() + " " + rpost.getURI().getPath());

                StringEntity Rse = null;
                try {
                    Rse = new StringEntity(requestXml, HTTP.UTF_8);
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                }
                Rse.setContentType("text/xml");
                rpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                rpost.setEntity(Rse);

                try {
                    HttpResponse rresponse = rhttpClient.execute(rpost);
                    Log.i("WCFS", rresponse.getStatusLine().toString());

                    // The whole response body is read into a string and parsed. The search for
                    // LikesList runs over the entire document, not only under the root element.
                    Document dRoot = XMLParser.parse(EntityUtils.toString(rresponse.getEntity()));
                    Element hRoot = dRoot.getDocumentElement();
                    NodeList hList = dRoot.getElementsByTagName("LikesList");
                    if (hList.getLength() != 0) {
                        // Each child of each LikesList element is handled in turn and overwrites
                        // the vote state and counters, so the last child wins. A failure here,
                        // such as a non-numeric count, lands in the outer catch and leaves the
                        // counters as the layout set them.
                        for (int i = 0; i < hList.getLength(); i++) {
                            org.w3c.dom.Node hNode = hList.item(i);
                            NodeList rNodeList = hNode.getChildNodes();
                            if (rNodeList.getLength() != 0) {
                                for (int j = 0; j < rNodeList.getLength(); j++) {
                                    Map<String, Object> obj = new HashMap<String, Object>();
                                    Element rElement = (Element) rNodeList.item(j);
                                    String likes = XMLParser.getValue(rElement, "Status");
                                    String totalLikes = XMLParser.getValue(rElement, "likes");
                                    String totalDislikes = XMLParser.getValue(rElement, "dislikes");
                                    // Sets likeStatus and the button colors before the counts, so
                                    // the vote handlers see the user's existing vote as soon as
                                    // the screen is shown.
                                    updateLikeButtons(likes);
                                    setLikeCount(totalLikes);
                                    setDislikeCount(totalDislikes);

                                }
                            }
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The toolbar back button, handled separately from the hardware back key.
        Button b = (Button) findViewById(R.id.tbackbtn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the same way as onBackPressed and should be kept in step with it, though
                // this handler does not call NavigationHelper.onBackPressed.
                if (dealsFrom != null) {
                    if (dealsFrom.equalsIgnoreCase("DealsFromHome")) {
                        Intent main = new Intent(DealsDetails.this, Milalor_Home.class);
                        main.putExtra("CompanyName", companyName);
                        main.putExtra("EMPLOYEEUSERID", employeeUserId);
                        main.putExtra("EMPLOYEENAME", employeeName);
                        main.putExtra("EMPLOYEEMAILID", employeeEmail);

                        main.putExtra("UserId", userId);
                        main.putExtra("FirstName",firstName);
                        main.putExtra("UserEmail",userEmail);
                        main.putExtra("LastName",lastName);
                        main.putExtra("Logo",logo);
                        main.putExtra("AddressId",addressId);
                        main.putExtra("KEY_DUMMY", "Deals");
                        main.putExtra("KEY_COMPANYID",companyId);

                        main.putExtra("AppId",companyAppId);
                        main.putExtra("PageType",pageType);
                        main.putExtra("BackKey","likeback");
                        main.putExtra("LocationId", locationId);
                        startActivity(main);
                    } else {
                        finish();
                    }
                }
                else {
                    // Unlike onBackPressed, this checks for a null backKey first. The outcome is
                    // the same: a null key finishes, "likeback" opens CompanyCoupons, and any
                    // other key does nothing.
                    if(backKey == null) {
                        finish();
                    }
                    else if (backKey.equalsIgnoreCase("likeback")) {
                        Intent likeback = new Intent(DealsDetails.this,CompanyCoupons.class);

                        likeback.putExtra("CompanyName", companyName);
                        likeback.putExtra("EMPLOYEEUSERID", employeeUserId);
                        likeback.putExtra("EMPLOYEENAME", employeeName);
                        likeback.putExtra("EMPLOYEEMAILID", employeeEmail);

                        likeback.putExtra("UserId", userId);
                        likeback.putExtra("FirstName",firstName);
                        likeback.putExtra("UserEmail",userEmail);
                        likeback.putExtra("LastName",lastName);
                        likeback.putExtra("Logo",logo);
                        likeback.putExtra("AddressId",addressId);
                        likeback.putExtra("KEY_COMPANYID",companyId);

                        likeback.putExtra("AppId",companyAppId);
                        likeback.putExtra("PageType",pageType);
                        likeback.putExtra("BackKey","likeback");
                        likeback.putExtra("LocationId", locationId);
                        startActivity(likeback);
                    }
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userId == null) {
                    // With no signed-in user, the coupon's own extras and DEALSFROM are passed to
                    // the login screen, so that screen has what it needs to return to this coupon.
                    Intent signIn = new Intent(getApplicationContext(), UserLogin.class);
                    signIn.putExtra("Table", "like");
                    signIn.putExtra("Main", "like");
                    signIn.putExtra("AppName", appName);
                    signIn.putExtra("Title", title);
                    signIn.putExtra("Id", couponId);
                    signIn.putExtra("ToDate", expiryDate);
                    signIn.putExtra("AppId", appId);
                    signIn.putExtra("Description", description);
                    signIn.putExtra("Image",imageUrl);
                    signIn.putExtra("LocationId", locationId);
                    signIn.putExtra("CompanyName", companyName);
                    signIn.putExtra("DEALSFROM", dealsFrom);
                    startActivity(signIn);
                }

                else if (likeStatus == null) {
                    postLike(appId, couponId, locationId, "True", userId);
                    // Relies on likeView showing the exact "Likes : N" form that setLikeCount
                    // writes; any other text makes parseInt throw.
                    int likes = Integer.parseInt(likeView.getText().toString().replace("Likes : ", "")) + 1;
                    likeView.setText("Likes : " + likes);
                    updateLikeButtons("True");

                }
                else if (likeStatus.equalsIgnoreCase(""))
                {
                    postLike(appId, couponId, locationId, "True", userId);
                    int likes = Integer.parseInt(likeView.getText().toString().replace("Likes : ", "")) + 1;
                    likeView.setText("Likes : " + likes);
                    updateLikeButtons("True");

                }

                else if (likeStatus.equalsIgnoreCase("True"))
                {
                    // An existing like is not sent again; only a toast is shown.
                    Toast.makeText(DealsDetails.this, "Thanks. You can only like it once", Toast.LENGTH_SHORT).show();
                }



                else if (likeStatus.equalsIgnoreCase("False")) {
                    putLike(couponId, "True", userId);
                    int likes = Integer.parseInt(likeView.getText().toString().replace("Likes : ", "")) + 1;
                    likeView.setText("Likes : " + likes);

                    int dislikes = Integer.parseInt(dislikeView.getText().toString().replace("Dislikes : ", "")) - 1;
                    dislikeView.setText("Dislikes : " + dislikes);
                    updateLikeButtons("True");


                }
            }
        });


        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the like handler with the roles of the two counters swapped, and sends
                // "False" as the vote status.
                if (userId == null) {
                    Intent signIn = new Intent(getApplicationContext(), UserLogin.class);
                    signIn.putExtra("Table", "like");
                    signIn.putExtra("Main", "like");
                    signIn.putExtra("AppName", appName);
                    signIn.putExtra("Title", title);
                    signIn.putExtra("Id", couponId);
                    signIn.putExtra("ToDate", expiryDate);
                    signIn.putExtra("AppId", appId);
                    signIn.putExtra("Description", description);
                    signIn.putExtra("Image",imageUrl);
                    signIn.putExtra("LocationId", locationId);
                    signIn.putExtra("CompanyName", companyName);
                    signIn.putExtra("DEALSFROM", dealsFrom);
                    startActivity(signIn);
                }
                else if (likeStatus == null) {
                    postLike(appId, couponId, locationId, "False", userId);
                    int dislikes = Integer.parseInt(dislikeView.getText().toString().replace("Dislikes : ", "")) + 1;
                    dislikeView.setText("Dislikes : " + dislikes);
                    updateLikeButtons("False");
                }
                else if (likeStatus.equalsIgnoreCase("")) {
                    postLike(appId, couponId, locationId, "False", userId);
                    int dislikes = Integer.parseInt(dislikeView.getText().toString().replace("Dislikes : ", "")) + 1;
                    dislikeView.setText("Dislikes : " + dislikes);
                    updateLikeButtons("False");
                }

                else if (likeStatus.equalsIgnoreCase("True")) {
                    // Changing an existing like into a dislike updates the record through putLike,
                    // raises dislikes by one and lowers likes by one.
                    putLike(couponId, "False", userId);
                    int dislikes = Integer.parseInt(dislikeView.getText().toString().replace("Dislikes : ", "")) + 1;
                    dislikeView.setText("Dislikes : " + dislikes);
                    int likes = Integer.parseInt(likeView.getText().toString().replace("Likes : ", "")) - 1;
                    likeView.setText("Likes : " + likes);
                    updateLikeButtons("False");
                }


                else if (likeStatus.equalsIgnoreCase("False")) {
                    Toast.makeText(DealsDetails.this, "YOU ARLEADY DONE DISLIKE", Toast.LENGTH_SHORT).show();
                }

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share text is built from the coupon title and the app name and handed to the
                // contacts screen under the "DealsShare" key, with TABLE telling that screen the
                // kind of share.
                final String Message = "Hey check out " + title + " coupon for " + appName + " I found on DealsApp! Check it out at www.dealsapp.example!";
                Intent intent = new Intent(DealsDetails.this, ContactsListActivity.class);
                intent.putExtra("TABLE", "DealsShare");
                intent.putExtra("DealsShare", Message);
                startActivity(intent);

            }
        });

        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Parses the server's dislike total and shows it in the "Dislikes : N" form that the vote
     * handlers parse back; non-numeric input throws NumberFormatException before the view changes.
     */
    public final void setDislikeCount(String dislikes) {
        dislikeCount = Integer.parseInt(dislikes);
        dislikeView.setText("Dislikes : " + dislikeCount);
    }

    /**
     * Same as setDislikeCount, for the like total and likeView.
     */
    public final void setLikeCount(String likes) {
        likeCount = Integer.parseInt(likes);
        likeView.setText("Likes : " + likeCount);
    }

    /**
     * Stores the status and greys the button matching the chosen vote (#848284) while the other
     * turns green (#00B050), so the grey button marks the current vote. status must be non-null.
     * Any value other than "True" or "False" is still stored but leaves the colors as they were.
     */
    public final void updateLikeButtons(String status) {
        likeStatus = status;
        if(likeStatus.equalsIgnoreCase("True")){
            likeButton.setBackgroundColor(Color.parseColor("#848284"));
            dislikeButton.setBackgroundColor(Color.parseColor("#00B050"));
        }
        else if(likeStatus.equalsIgnoreCase("False")){
            dislikeButton.setBackgroundColor(Color.parseColor("#848284"));
            likeButton.setBackgroundColor(Color.parseColor("#00B050"));
        }
    }

    // Escapes values embedded in the XML request bodies; null stays null
    private static String escapeXml(String value) {
        // Uses Android's HTML entity encoding, which also covers the five characters that are
        // special in XML.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Records a new vote of type Coupon for the given app, location and user by posting
     * PostLikeRequest XML to the like service on the calling thread. The click handlers call it on
     * the UI thread, where onCreate relaxed the thread policy for network access when a userId was
     * present. Transport errors are only printed, and nothing about success reaches the caller,
     * which updates the counters regardless.
     */
    public void postLike(String appId, String entityId, String locationId, String status, String userId) {
        String requestXml = "";
        requestXml = "<PostLikeRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Likes><AppId>" + escapeXml(appId) + "</AppId><EntityId>" + escapeXml(entityId) + "</EntityId><EntityType>Coupon</EntityType><LocationId>" + escapeXml(locationId) + "</LocationId><Status>" + escapeXml(status) + "</Status><UserId>" + escapeXml(userId) + "</UserId></Likes><PostAction>PostLikes</PostAction></PostLikeRequest>";
        HttpClient rhttpClient = new DefaultHttpClient();
        HttpPost rpost = new HttpPost("https://www.api.example/Services/LikeService.svc/json/PostXml?APIKEY=YOUR_LIKE_SERVICE_API_KEY");
        Log.i("WCFS", rpost.getMethod() + " " + rpost.getURI().getPath());
        StringEntity Rse = null;
        try {
            Rse = new StringEntity(requestXml, HTTP.UTF_8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Rse.setContentType("text/xml");
        rpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        rpost.setEntity(Rse);
        // Stays null when execute throws, which skips the status check below.
        HttpResponse rresponse = null;
        try {
            rresponse = rhttpClient.execute(rpost);
            Log.i("WCFS", rresponse.getStatusLine().toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rresponse != null) {
            String responseDescription = rresponse.getStatusLine().toString();
            if (responseDescription.equals("HTTP/1.1 200 OK")) {
            }
        }
    }

    /**
     * Changes an existing vote, found on the service side by user id and coupon id, to the given
     * status. Unlike postLike, it sends no AppId, LocationId or EntityType. It runs synchronously
     * and reports nothing back, like postLike.
     */
    public void putLike( String couponId, String status, String userId) {
        String requestXml = "";
        requestXml = "<PutLikeRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><Likes><EntityId>" + escapeXml(couponId) + "</EntityId><Status>" + escapeXml(status) + "</Status><UserId>" + escapeXml(userId) + "</UserId></Likes><PutAction>PutLikesByUserIdAndCouponId</PutAction></PutLikeRequest>";
        HttpClient rhttpClient = new DefaultHttpClient();
        HttpPost rpost = new HttpPost("https://www.api.example/Services/LikeService.svc/json/PutXml?APIKEY=YOUR_LIKE_SERVICE_API_KEY");
        Log.i("WCFS", rpost.getMethod() + " " + rpost.getURI().getPath());
        StringEntity Rse = null;
        try {
            Rse = new StringEntity(requestXml, HTTP.UTF_8);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Rse.setContentType("text/xml");
        rpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        rpost.setEntity(Rse);
        HttpResponse rresponse = null;
        try {
            rresponse = rhttpClient.execute(rpost);
            Log.i("WCFS", rresponse.getStatusLine().toString());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rresponse != null) {
            String responseDescription = rresponse.getStatusLine().toString();
            if (responseDescription.equals("HTTP/1.1 200 OK")) {

            }
        }
    }



    /**
     * Runs the location lookup in three steps: onPreExecute shows a spinner on the UI thread,
     * doInBackground performs the blocking request and fills the outer activity's location fields,
     * and onPostExecute hides the spinner and opens the business screen. Being an inner class, it
     * reads and writes DealsDetails fields directly.
     */
    public class LocationFetchTask extends AsyncTask<Void, Void, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, so both steps use the same
         * instance.
         */
        public KProgressHUD progressHud;

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // An indeterminate spinner that dims the screen behind it to half, shown until the
            // result arrives.
            progressHud =
                    new KProgressHUD(DealsDetails.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5F);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Any failure in the request or the parsing is caught below. The fields then keep
                // their previous values, which are null on the first run, and onPostExecute still
                // opens the business screen.
                XmlParser XMLParser = new XmlParser(22);
                String requestXml = "";
                requestXml = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetAppLocationDetailsByLocationId</GetAction><LocationId>" + escapeXml(locationId) + "</LocationId></GetMobileAppRequest>";
                HttpClient rhttpClient = new DefaultHttpClient();
                HttpPost rpost = new HttpPost("https://www.api.example/Services/MobileAppService.svc/json/GetXml?APIKEY=YOUR_MOBILE_APP_SERVICE_API_KEY");
                Log.i("WCFS", rpost.getMethod() + " " + rpost.getURI().getPath());
                StringEntity Rse = new StringEntity(requestXml, HTTP.UTF_8);
                Rse.setContentType("text/xml");
                rpost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                rpost.setEntity(Rse);
                HttpResponse rresponse = rhttpClient.execute(rpost);
                Log.i("WCFS", rresponse.getStatusLine().toString());

                Document dRoot = XMLParser.parse(EntityUtils.toString(rresponse.getEntity()));
                Element hRoot = dRoot.getDocumentElement();
                NodeList hList = hRoot.getElementsByTagName("GetAppDetailsByLocationIdList");
                // Every matching element overwrites the fields, so with several matches the last
                // one's values are used.
                for (int i = 0; i < hList.getLength(); i++) {
                    Element hNode = (Element) hList.item(i);
                    addressLine1 = (XMLParser.getValue(hNode, "Line1")).toString();
                    city = (XMLParser.getValue(hNode, "City")).toString();
                    state = (XMLParser.getValue(hNode, "State")).toString();
                    zip = (XMLParser.getValue(hNode, "Zip")).toString();
                    // Joined for display. For example, City "Austin", State "TX" and Zip "78701"
                    // give "Austin, TX 78701".
                    cityStateZip = city + ", " + state + " " + zip;
                    appIcon = (XMLParser.getValue(hNode, "AppIcon")).toString();
                    restaurantDescription = (XMLParser.getValue(hNode, "Description")).toString();
                    appDescription = (XMLParser.getValue(hNode, "AppDescription")).toString();
                    cuisineTypes = (XMLParser.getValue(hNode, "AppCuisineTypes")).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Runs on the UI thread after doInBackground returns, whether or not the fetch
            // succeeded.
            super.onPostExecute(aVoid);
            progressHud.dismiss();

            Intent intent = new Intent();
            intent.setClass(DealsDetails.this, BusinessAppMain.class);
            intent.putExtra("KEY_COMPANYID", companyId);
            intent.putExtra("AppId", companyAppId);
            // The coupon's app name is sent as "Restaurant", and the fetched app icon as "imgtxt".
            intent.putExtra("Restaurant", appName);
            intent.putExtra("imgtxt", appIcon);

            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEEADDRID", employeeAddressId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeEmail);
            intent.putExtra("CompanyName", companyName);

            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("UserId", userId);
            intent.putExtra("Line1", addressLine1);
            intent.putExtra("citysatarzip", cityStateZip);
            // The location id is sent under both "locationid" and "LocationId".
            intent.putExtra("locationid", locationId);
            intent.putExtra("LocationId", locationId);
            intent.putExtra("openclose", restaurantDescription);
            intent.putExtra("appdescription", appDescription);
            intent.putExtra("appcuisintypes", cuisineTypes);
            // Passes "No" to BusinessAppMain as its FromNotification flag, since this screen was
            // not reached from a notification.
            intent.putExtra("FromNotification","No");
            startActivity(intent);

        }
    }

}
