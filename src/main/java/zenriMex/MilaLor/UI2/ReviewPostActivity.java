/*
 * Lets a user write or edit a restaurant review with a star rating and an optional photo, posts it
 * as an XML request on a background task, and navigates based on the server's reply. onCreate
 * copies display settings, ids and any existing comment and rating from the launching intent into
 * fields, which are later forwarded in the intent that opens the Reviews screen. Photos come from
 * a context menu or ImagePicker: onActivityResult hands every result to the picker, which calls
 * back onImageSelected, and that fills encodedImage for the request. Submit validates the text and
 * rating before starting ReviewPostTask. The task's background step fills authorizationError and
 * successMessage, and onPostExecute reads them to show an update dialog, thank the user and leave,
 * or show an error.
 */
package zenriMex.MilaLor.UI2;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.ReviewPostPermissionListener;
import app.ui.IdleWaiter;
import app.ui.NavigationHelper;

import base.BaseActivity;
import zenriMex.MilaLor.LocalZest.R;
import imaging.ImageProcessor;
import picker.ImagePicker;
import validation.ViewUtils;
import xml.XmlParser;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Acts as the ImagePicker listener, so the picker built in onCreate reports chosen images back
 * through onImageSelected.
 */
public class ReviewPostActivity extends BaseActivity implements ImagePicker.ImagePickerListener {
    public static final int NO_REQUEST_CODE = 0;
    public String companyId,companyName;
    /**
     * Null until onImageSelected runs; the request wraps String.valueOf of this value in its
     * ReviewImg element.
     */
    public String encodedImage;
    public EditText reviewTextField;
    public Button submitButton;
    public ImagePicker imagePicker;
    /**
     * reviewBack being non-null selects the Reviews-screen route when leaving, and it is
     * overwritten with "Review" before being forwarded; authorizationError and successMessage are
     * written by ReviewPostTask in the background and read afterwards in onPostExecute.
     */
    public String bgColor,appId,fontSize,reviewBack,logoVisible,fontStyle,buttonFontSize,headerFontSize,buttonFontWeight,locationId,userId,authorizationError,comment;

    public ImageView addImageView;
    public String successMessage;
    public String foreColour;
    /**
     * rating starts as the intent's "OptionName" text and is then replaced by the rating bar
     * listener; submit needs it non-null and non-empty.
     */
    public String fontWeight,rating,headerTextColor,buttonFontStyle,tabColor,headerFontWeight,headerFontStyle,buttonTextColor,appName,titleVisible;
    /**
     * Built with this activity and the value 60000; it is only interrupted in onRestart, when the
     * app's process is found in the foreground.
     */
    public IdleWaiter countdownTimer = new IdleWaiter(60000, this);
    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();
    System.out.println("ReviewBack in ReviewPost "+reviewBack);
    // A null reviewBack simply finishes; a non-null one first reloads the cached restaurant
    // details that Reviews expects as extras.
    if (reviewBack != null) {
        reviewBack="Review";
        SharedPreferences pref = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
        String restaurant=pref.getString("Restaurant",null);
        String imgtxt=pref.getString("imgtxt",null);
        String line1=pref.getString("Line1",null);
        String citysatarzip=pref.getString("citysatarzip",null);
        String Miles=pref.getString("Miles",null);
        String openclose=pref.getString("openclose",null);
        String appdescription=pref.getString("appdescription",null);
        String appcuisintypes=pref.getString("appcuisintypes",null);
        String userReview=pref.getString("userReview",null);
        SharedPreferences pref2 = getSharedPreferences("ReviewRestaurant",Context.MODE_PRIVATE);
        // The default of "" lets equalsIgnoreCase run when the flag was never stored; the flag
        // acts as a one-time marker that is cleared with commit before finishing.
        String ReviewRestaurant = pref2.getString("ReviewRestaurant", "");
        if(ReviewRestaurant.equalsIgnoreCase("ReviewRestaurant")) {
            SharedPreferences.Editor editor = pref2.edit();
            editor.clear();
            editor.commit();
            finish();
        } else {
            Intent i1 = new Intent(getApplicationContext(), Reviews.class);
            i1.putExtra("UserId", userId);
            // The (String) casts pick the String overload of putExtra, since a bare null would
            // match several overloads and not compile.
            i1.putExtra("FirstName", (String) null);
            i1.putExtra("LastName", (String) null);
            i1.putExtra("UserEmail", (String) null);
            i1.putExtra("AddressId", (String) null);
            i1.putExtra("CompanyName", companyName);
            i1.putExtra("KEY_COMPANYID", companyId);
            i1.putExtra("AppId", appId);
            i1.putExtra("bgColor", bgColor);
            i1.putExtra("ForeColour", foreColour);
            i1.putExtra("HeaderTextColor", headerTextColor);
            i1.putExtra("AppName", appName);
            i1.putExtra("ButtonTextColor", buttonTextColor);
            i1.putExtra("TabColor", tabColor);
            i1.putExtra("FontSize", fontSize);
            i1.putExtra("FontStyle", fontStyle);
            i1.putExtra("FontWeight", fontWeight);
            i1.putExtra("ButtonFontSize", buttonFontSize);
            i1.putExtra("ButtonFontStyle", buttonFontStyle);
            i1.putExtra("ButtonFontWeight", buttonFontWeight);
            i1.putExtra("HeaderFontSize", headerFontSize);
            i1.putExtra("HeaderFontStyle", headerFontStyle);
            i1.putExtra("HeaderFontWeight", headerFontWeight);
            i1.putExtra("TitleVisible", titleVisible);
            i1.putExtra("LogoVisible", logoVisible);
            i1.putExtra("LocationId", locationId);
            i1.putExtra("Restaurant", restaurant);
            i1.putExtra("imgtxt", imgtxt);
            i1.putExtra("Line1", line1);
            i1.putExtra("citysatarzip", citysatarzip);
            i1.putExtra("Miles", Miles);
            i1.putExtra("openclose", openclose);
            i1.putExtra("userReview",userReview);
            i1.putExtra("appdescription", appdescription);
            i1.putExtra("appcuisintypes", appcuisintypes);
            i1.putExtra("ReviewBack", reviewBack);
            startActivity(i1);
        }

    } else {
        finish();
    }
}

    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        // Interrupt the session timer once the app is back in the foreground.
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses().iterator();
        boolean foreground = false;
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = iterator.next();
            if (info.uid == getApplicationInfo().uid
                    && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                foreground = true;
                break;
            }
        }
        System.out.println("foregroun" + foreground);
        if (foreground) {
            countdownTimer.interrupt();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.review_post);
        // Replaces the main thread's policy with one that permits every operation, so disk or
        // network work done on this thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent i = getIntent();
        companyId = i.getStringExtra("KEY_COMPANYID");
        companyName = i.getStringExtra("CompanyName");
        userId = i.getStringExtra("UserId");
        final String firstName = i.getStringExtra("FirstName");
        final String lastName = i.getStringExtra("LastName");
        final String emailId = i.getStringExtra("UserEmail");
        i.getStringExtra("EMPLOYEEUSERID");
        i.getStringExtra("EMPLOYEENAME");
        i.getStringExtra("EMPLOYEEMAILID");
        final String addressId = i.getStringExtra("AddressId");
        final String logo = i.getStringExtra("Logo");
        reviewBack=i.getStringExtra("RewiewBack");
        i.getStringExtra("PageName");
        appId = i.getStringExtra("AppId");
        bgColor = i.getStringExtra("bgColor");
        foreColour = i.getStringExtra("ForeColour");
        headerTextColor = i.getStringExtra("HeaderTextColor");
        appName = i.getStringExtra("AppName");
        buttonTextColor = i.getStringExtra("ButtonTextColor");
        tabColor = i.getStringExtra("TabColor");

        fontSize = i.getStringExtra("FontSize");
        fontStyle = i.getStringExtra("FontStyle");
        fontWeight = i.getStringExtra("FontWeight");
        buttonFontSize = i.getStringExtra("ButtonFontSize");
        buttonFontStyle = i.getStringExtra("ButtonFontStyle");
        buttonFontWeight = i.getStringExtra("ButtonFontWeight");
        headerFontSize = i.getStringExtra("HeaderFontSize");
        headerFontStyle = i.getStringExtra("HeaderFontStyle");
        headerFontWeight = i.getStringExtra("HeaderFontWeight");
        locationId = i.getStringExtra("LocationId");
        logoVisible = i.getStringExtra("LogoVisible");
        titleVisible = i.getStringExtra("TitleVisible");
        // "TestOption" and "OptionName" carry an existing comment and rating so an edit opens
        // pre-filled; either may be absent for a new review.
        comment=i.getStringExtra("TestOption");
        rating=i.getStringExtra("OptionName");
        final View rootView = findViewById(R.id.randomViewInMainLayout);
        TextView headerView = (TextView) findViewById(R.id.Header);
        headerView.setText("Add/Edit Review");
         System.out.println("In Talk Post");
        System.out.println("AppId"+appId);
        System.out.println("LocationId "+locationId);
        System.out.println("CompanyId"+companyId);
        System.out.println("UserId"+userId);
        System.out.println("UserComment "+comment);
        System.out.println("userRating "+rating);
        rootView.getRootView();
        submitButton=(Button)findViewById(R.id.button1);
        GradientDrawable gDraw = new GradientDrawable();
        String colr="#980707";
        StateListDrawable states = ViewUtils.createStateDrawable(colr, gDraw, 8);
        states.addState(new int[]{}, gDraw);

        Button pbackbtn=(Button)findViewById(R.id.pbackbtn);

        RelativeLayout mainLayout = findViewById(R.id.tabsLayout);
        RelativeLayout titleLayout = findViewById(R.id.title);
        ImageView tbackbtn=(ImageView)findViewById(R.id.tbackbtn);
        addImageView = (ImageView) findViewById(R.id.addImage);
        final RatingBar ratingbar=(RatingBar)findViewById(R.id.ratingbar_default);
        reviewTextField=(EditText)findViewById(R.id.reviewText);

        if (comment!=null && !comment.equalsIgnoreCase("")){
            reviewTextField.setText(comment);
        }
        if (rating!=null && !rating.equalsIgnoreCase("")){
            // The rating text must parse as a float, for example "4.0" or "4" both give four
            // stars; any other text makes parseFloat throw.
            ratingbar.setRating(Float.parseFloat(rating));
        }
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The listener stores ratings as float text, e.g. 4 stars gives "4.0", and a
                // rating set back to zero gives an empty string, which the submit check rejects.
                rating = v == 0 ? "" : String.valueOf(v);
            }
        });
        // Unlike the back key, this handler skips the ReviewRestaurant flag check. It forwards the
        // real names, email, address and logo captured in onCreate instead of nulls.
        tbackbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("ReviewBack in ReviewPost "+reviewBack);
                if (reviewBack != null) {
                    reviewBack="Review";
                    SharedPreferences pref = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                    String restaurant=pref.getString("Restaurant",null);
                    String imgtxt=pref.getString("imgtxt",null);
                    String line1=pref.getString("Line1",null);
                    String citysatarzip=pref.getString("citysatarzip",null);
                    String Miles=pref.getString("Miles",null);
                    String openclose=pref.getString("openclose",null);
                    String appdescription=pref.getString("appdescription",null);
                    String appcuisintypes=pref.getString("appcuisintypes",null);
                    String userReview=pref.getString("userReview",null);
                        Intent i1 = new Intent(getApplicationContext(), Reviews.class);
                        i1.putExtra("UserId", userId);
                        i1.putExtra("FirstName", firstName);
                        i1.putExtra("LastName", lastName);
                        i1.putExtra("UserEmail", emailId);
                        i1.putExtra("AddressId", addressId);
                        i1.putExtra("Logo", logo);
                        i1.putExtra("CompanyName", companyName);
                        i1.putExtra("KEY_COMPANYID", companyId);
                        i1.putExtra("AppId", appId);
                        i1.putExtra("bgColor", bgColor);
                        i1.putExtra("ForeColour", foreColour);
                        i1.putExtra("HeaderTextColor", headerTextColor);
                        i1.putExtra("AppName", appName);
                        i1.putExtra("ButtonTextColor", buttonTextColor);
                        i1.putExtra("TabColor", tabColor);
                        i1.putExtra("FontSize", fontSize);
                        i1.putExtra("FontStyle", fontStyle);
                        i1.putExtra("FontWeight", fontWeight);
                        i1.putExtra("ButtonFontSize", buttonFontSize);
                        i1.putExtra("ButtonFontStyle", buttonFontStyle);
                        i1.putExtra("ButtonFontWeight", buttonFontWeight);
                        i1.putExtra("HeaderFontSize", headerFontSize);
                        i1.putExtra("HeaderFontStyle", headerFontStyle);
                        i1.putExtra("HeaderFontWeight", headerFontWeight);
                        i1.putExtra("TitleVisible", titleVisible);
                        i1.putExtra("LogoVisible", logoVisible);
                        i1.putExtra("LocationId", locationId);
                        i1.putExtra("Restaurant", restaurant);
                        i1.putExtra("imgtxt", imgtxt);
                        i1.putExtra("Line1", line1);
                        i1.putExtra("citysatarzip", citysatarzip);
                        i1.putExtra("Miles", Miles);
                        i1.putExtra("openclose", openclose);
                        i1.putExtra("userReview",userReview);
                        i1.putExtra("appdescription", appdescription);
                        i1.putExtra("appcuisintypes", appcuisintypes);
                        i1.putExtra("ReviewBack", reviewBack);
                        startActivity(i1);
                } else {
                    finish();
                }
            }
        });

        ImageView plogo = (ImageView) findViewById(R.id.plogo);
        // The picker gets this activity as its listener, so a tap's result arrives through
        // onActivityResult and handleResult and ends in onImageSelected.
        imagePicker=new ImagePicker(ReviewPostActivity.this);
        // A long press opens the Camera/Gallery context menu; a plain tap goes straight to
        // imagePicker.pickImage(1).
        registerForContextMenu(addImageView);
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.pickImage(1);

            }
        });
        // Checks run in order: empty text, then a missing rating, then a minimum length. For
        // example, "ok" with a 3.0 rating passes the first two and fails the length check, while
        // "good" is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (reviewTextField.getText().length()==0) {
                    Toast toast=Toast.makeText(getApplicationContext(), "Please Enter The reviewText", Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    if (rating==null || rating.equalsIgnoreCase("")){
                        Toast toast=Toast.makeText(getApplicationContext(), "Please select a rating", Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        if (reviewTextField.getText().length()>=4) {
                            // Each press that passes validation starts a new ReviewPostTask
                            // instance, since an AsyncTask can execute only once.
                            new ReviewPostTask().execute();
                        } else {
                            Toast toast=Toast.makeText(getApplicationContext(), "Review text must be at least 4 characters", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.talk_post, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.mipmap.ic_launcher);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.camera:
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    Dexter.withActivity(this)
                            .withPermission(Manifest.permission.CAMERA)
                            .withListener(new ReviewPostPermissionListener(this)).check();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    captureWithStoragePermission();
                } else {
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, ImagePicker.CAMERA_REQUEST);
                }
                return true;
            case R.id.gallery:
                // The gallery pick uses request code 1, and its result reaches
                // imagePicker.handleResult through onActivityResult like every other result.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/jpeg");
                startActivityForResult(intent, 1);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Asks for storage permission and starts capture only once it is granted. A permanent denial
     * opens the app's settings page, while an ordinary denial does nothing, so the user must pick
     * Camera again.
     */
    public final void captureWithStoragePermission() {
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, ImagePicker.CAMERA_REQUEST);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            openAppSettings(ReviewPostActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues the request right away without showing any explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * The package name is written out, not read from the activity, so it must match the installed
     * application id for the settings page to open.
     */
    public static void openAppSettings(ReviewPostActivity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "zenriMex.MilaLor.LocalZest", null));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(i);
    }
    @Override
    public void onImageSelected(int requestCode, String path, Bitmap image,Uri uri) {
        BitmapDrawable myDrawable = new BitmapDrawable(image);
        Bitmap anImage = myDrawable.getBitmap();
        try {
            Bitmap originalImage = ImageProcessor.process(ReviewPostActivity.this, anImage);
            addImageView.setImageBitmap(originalImage);
        } catch (Exception e) {
        }
        // The encoded form comes from the unprocessed image, so the upload does not reflect
        // ImageProcessor's changes.
        encodedImage=imagePicker.encodeBitmap(image);
        System.out.print("encodedimage "+encodedImage);
        // The copy is written under an ImageAttach directory on external storage, which is the
        // write access the camera path requests.
        String saveFilePath =Environment.getExternalStorageDirectory() + File.separator+"ImageAttach"+File.separator;
        imagePicker.saveBitmap(image,path, saveFilePath,false);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public class ReviewPostTask extends AsyncTask<Void, Void, Void> {
        public final ReviewPostActivity owner = ReviewPostActivity.this;
        public KProgressHUD progressHud;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud = new KProgressHUD(ReviewPostActivity.this);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setAnimationSpeed(2)
                    .setDimAmount(0.5f).show();
        }
        @Override
        public Void doInBackground(Void... params) {
          String appid=appId;
        String userid=userId;
        String reviewText=reviewTextField.getText().toString();
        String ratings=rating;
        System.out.println("Appid "+appid);
        System.out.println("UserId "+userid);
        System.out.println("ReviewsText "+reviewText);
        // Only the first character of the rating text is sent, for example "4.0" gives "4" and
        // "3.5" gives "3"; submit already ensures the text is non-empty.
        System.out.println("Ratings "+ratings.substring(0,1));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                XmlParser xmlParser=new XmlParser(22);
                // Each value passes through TextUtils.htmlEncode, so review text such as "Fish &
                // chips" is sent as "Fish &amp; chips" and cannot break the XML. String.valueOf
                // turns a null id into the text null.
                String myxml1="<PostReviewRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>InsertReview</PostAction><Review><AppId>"+TextUtils.htmlEncode(String.valueOf(appid))+"</AppId><Description>"+TextUtils.htmlEncode(reviewText)+"</Description><LocationId>"+TextUtils.htmlEncode(String.valueOf(locationId))+"</LocationId><Platforms>Android MilaLor App</Platforms><Rating>"+TextUtils.htmlEncode(ratings.substring(0,1))+"</Rating><UserId>"+TextUtils.htmlEncode(String.valueOf(userid))+"</UserId></Review><ReviewImagesList><ReviewImagesList><ReviewImg>"+TextUtils.htmlEncode(String.valueOf(encodedImage))+"</ReviewImg></ReviewImagesList></ReviewImagesList></PostReviewRequest>";
                String url = "https://api.reviews.example/Services/ReviewService.svc/json/PostXml?APIKEY=YOUR_API_KEY";
                HttpPost httpPost = new HttpPost(url);

                StringEntity se = new StringEntity(myxml1, HTTP.UTF_8);
                se.setContentType("text/xml");
                System.out.println("myxml1 "+myxml1);
                Log.i("WCFS", httpPost.toString());
                httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httpPost.setEntity(se);
                // The call blocks this background thread. Any network, reading or parsing
                // exception jumps to the catch, which clears both result fields.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String xml = EntityUtils.toString(httpResponse.getEntity());
                Document doc = xmlParser.parse(xml);
                Element elements = doc.getDocumentElement();
                // Matches Already10Questions elements at any depth. If the reply has none, the
                // loops do not run, and both fields keep whatever they held before this task, null
                // on a first submit.
                NodeList nodess = elements.getElementsByTagName("Already10Questions");
                System.out.println(nodess.getLength());
                for (int i = 0; i < nodess.getLength(); i++) {
                    Element element = (Element) nodess.item(i);
                    NodeList titleList = element.getChildNodes();
                    System.out.println(titleList.getLength());
                    if (titleList.getLength() != 0) {
                        for (int j = 0; j < titleList.getLength(); j++) {
                            // Every child of Already10Questions is cast to Element, so the reply
                            // must carry no text or whitespace nodes between them. Otherwise the
                            // cast throws, the catch below ends parsing, and the fields are
                            // cleared.
                            Element item = (Element) titleList.item(j);
                            // These fields belong to the activity and are cleared only when the
                            // request or parsing fails, so the last matching child wins.
                            authorizationError = xmlParser.getValue(item, "AuthorizationError").toString();
                            System.out.println("AuthorizationError " + xmlParser.getValue(item, "AuthorizationError"));
                            successMessage=xmlParser.getValue(item, "SuccessMsg") . toString ();
                            System.out.println("SuccessMsg " + xmlParser.getValue(item, "SuccessMsg"));
                        }
                    }

                }
            } catch (Exception e) {
                authorizationError = null;
                successMessage = null;
                System.out.println("Service error");
                e.printStackTrace();
            } finally {
                // The connection manager is shut down whether the post succeeds or fails, so this
                // client cannot be reused.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHud.dismiss();
            System.out.println("ORDERS");
            System.out.println("ReviewExistsMsg "+authorizationError);
            if (authorizationError != null) {
                if (authorizationError.equalsIgnoreCase("Already Exist")) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(ReviewPostActivity.this);
                    builder1.setMessage("You have already reviewed the restaurant. Would you like update the review?");
                    // Both dialog listeners receive this task instance, not the activity.
                    builder1.setPositiveButton("YES", new ReviewSubmitClickListener(this));
                    builder1.setNegativeButton("NO", new DialogCancelClickListener(this));
                    builder1.show();
                } else{
                    if (successMessage==null) {
                        // The spinner was already dismissed above, so returning here leaves the
                        // screen idle with no message.
                        return;
                    } else {
                        if (successMessage.equalsIgnoreCase("Thanks for your review.")) {
                            Toast toast1 = Toast.makeText(getApplicationContext(), "Thanks for your review. We appreciate our customers review restaurants and award them with 50 munchies", Toast.LENGTH_LONG);
                            toast1.show();
                            SharedPreferences pref = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
                            String restaurant=pref.getString("Restaurant",null);
                            String imgtxt=pref.getString("imgtxt",null);
                            String line1=pref.getString("Line1",null);
                            String citysatarzip=pref.getString("citysatarzip",null);
                            String Miles=pref.getString("Miles",null);
                            String openclose=pref.getString("openclose",null);
                            String appdescription=pref.getString("appdescription",null);
                            String appcuisintypes=pref.getString("appcuisintypes",null);
                            String userReview=pref.getString("userReview",null);
                            // Set before building the intent so Reviews always receives "Review"
                            // as ReviewBack after a successful post, whatever value arrived at
                            // launch.
                            reviewBack="Review";
                            SharedPreferences pref2 = getSharedPreferences("ReviewRestaurant",Context.MODE_PRIVATE);
                            String ReviewRestaurant = pref2.getString("ReviewRestaurant", "");
                            // Uses the same one-time flag rule as onBackPressed: if the flag is
                            // stored, it is cleared and the activity finishes; otherwise Reviews
                            // opens on top of this screen.
                            if(ReviewRestaurant.equalsIgnoreCase("ReviewRestaurant")) {
                                SharedPreferences.Editor editor = pref2.edit();
                                editor.clear();
                                editor.commit();
                                finish();
                            } else {
                                Intent i1 = new Intent(getApplicationContext(), Reviews.class);
                                i1.putExtra("UserId", userId);
                                i1.putExtra("FirstName", (String) null);
                                i1.putExtra("LastName",(String) null);
                                i1.putExtra("UserEmail", (String) null);
                                i1.putExtra("AddressId", (String) null);
                                i1.putExtra("CompanyName", companyName);
                                i1.putExtra("KEY_COMPANYID", companyId);
                                i1.putExtra("AppId", appId);
                                i1.putExtra("bgColor", bgColor);
                                i1.putExtra("ForeColour", foreColour);
                                i1.putExtra("HeaderTextColor", headerTextColor);
                                i1.putExtra("AppName", appName);
                                i1.putExtra("ButtonTextColor", buttonTextColor);
                                i1.putExtra("TabColor", tabColor);
                                i1.putExtra("FontSize", fontSize);
                                i1.putExtra("FontStyle", fontStyle);
                                i1.putExtra("FontWeight", fontWeight);
                                i1.putExtra("ButtonFontSize", buttonFontSize);
                                i1.putExtra("ButtonFontStyle", buttonFontStyle);
                                i1.putExtra("ButtonFontWeight", buttonFontWeight);
                                i1.putExtra("HeaderFontSize", headerFontSize);
                                i1.putExtra("HeaderFontStyle", headerFontStyle);
                                i1.putExtra("HeaderFontWeight", headerFontWeight);
                                i1.putExtra("TitleVisible", titleVisible);
                                i1.putExtra("LogoVisible", logoVisible);
                                i1.putExtra("LocationId", locationId);
                                i1.putExtra("Restaurant", restaurant);
                                i1.putExtra("imgtxt", imgtxt);
                                i1.putExtra("Line1", line1);
                                i1.putExtra("citysatarzip", citysatarzip);
                                i1.putExtra("Miles", Miles);
                                i1.putExtra("openclose", openclose);
                                i1.putExtra("userReview",userReview);
                                i1.putExtra("appdescription", appdescription);
                                i1.putExtra("appcuisintypes", appcuisintypes);
                                i1.putExtra("ReviewBack", reviewBack);
                                startActivity(i1);
                            }

                        } else {
                            // Any other server message, such as a validation note, is shown as is,
                            // and the user stays on this screen.
                            Toast toast1 = Toast.makeText(getApplicationContext(), successMessage, Toast.LENGTH_LONG);
                            toast1.show();
                        }
                    }
                }
            } else{
                Toast toast1 = Toast.makeText(getApplicationContext(), "Unable to insert Review", Toast.LENGTH_LONG);
                toast1.show();
            }
        }
    }
}
