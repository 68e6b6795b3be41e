/*
 * Collects a new coupon's title, description, expiry date and optional picture, then posts it as
 * an XML insert request to the coupon web service. onCreate reads the caller's identity and
 * context from the intent extras, generates a six-character random coupon code, and wires up the
 * date picker, the image context menu and the submit button. The picture path runs from the
 * context menu through onActivityResult, which stores a Base64 PNG in encodedImage, while the date
 * picker writes expireDateField. On submit, a missing userId sends all form state to UserLogin;
 * otherwise UploadCouponTask builds the XML from the shared fields and reports the outcome through
 * uploadStatus.
 */
package zenriMex.MilaLor.UI2;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.kaopiz.kprogresshud.KProgressHUD;
import base.BaseActivity;
import zenriMex.MilaLor.LocalZest.R;
import text.TextBuilder;
import validation.ViewUtils;
import app.ui.FormatUtils;
import app.ui.NavigationHelper;

public class CouponUpload extends BaseActivity {
    public EditText couponNameField;
    public EditText descriptionField;
    public ImageView couponImage;
    public EditText expireDateField;
    public Button approvalButton;

    /**
     * Today's date as yyyy-MM-dd, set once in onCreate; it fills both the FrmDate and FromDate
     * elements of the request and is also forwarded to the login screen.
     */
    public String fromDate;

    public String userEmail;

    public String firstName;
    public String lastName;
    /**
     * Drawn once in onCreate and kept for the life of the activity, so a repeated submit sends the
     * same code.
     */
    public String couponCode;
    public KProgressHUD progressHud;
    /**
     * Starts empty, so a coupon without a picture sends an empty Image element; onActivityResult
     * replaces it with Base64 PNG data.
     */
    public String encodedImage;
    public String companyName;
    public String appId;
    public String appName;
    public String companyId;
    public String locationId;
    public String userId;
    /**
     * Date the picker opens on; seeded with today in onCreate and overwritten by dateSetListener.
     */
    public int selectedYear;
    /**
     * 0 before any upload, 1 after the success check passes, 2 otherwise; written on the
     * background thread and read in onPostExecute.
     */
    public int uploadStatus;
    public int selectedMonth;
    public int selectedDay;
    /**
     * Stores the picked date and writes it as year-month-day with zero padding; the picker's month
     * is 0-based, so monthOfYear 2 and dayOfMonth 5 become "-03-05", and the text ends with a
     * space that is sent as part of ExpDate and ToDate.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            selectedYear = year;
            selectedMonth = monthOfYear;
            selectedDay = dayOfMonth;

            expireDateField.setText(new StringBuilder().append(selectedYear).append("-")
                    .append(String.format("%02d", selectedMonth + 1)).append("-")
                    .append(String.format("%02d", selectedDay)).append(" "));

        }
    };

    @Override
    public void onBackPressed() {
        NavigationHelper.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);

        setContentView(R.layout.upload_coupon);
        // Any extra read here may be null; a null userId is what later routes submission through
        // the login screen.
        Intent intent = getIntent();
        // Company id i stor in this KEY_COMPANYID
        companyId = intent.getStringExtra("KEY_COMPANYID");
        userId = intent.getStringExtra("UserId");

        appId = intent.getStringExtra("AppId");
        appName = intent.getStringExtra("AppName");
        locationId = intent.getStringExtra("LocationId");
        encodedImage = new String("");

        couponNameField = (EditText) findViewById(R.id.coupon_Name);
        expireDateField = (EditText) findViewById(R.id.coupon_Expire_date);
        descriptionField = (EditText) findViewById(R.id.coupon_Description);
        approvalButton = (Button) findViewById(R.id.coupon_approval);

        couponImage = (ImageView) findViewById(R.id.coupon_upload_image);
        firstName = intent.getStringExtra("FirstName");
        lastName = intent.getStringExtra("LastName");
        userEmail = intent.getStringExtra("UserEmail");
        companyName = intent.getStringExtra("CompanyName");
        Calendar cal = Calendar.getInstance();

        selectedYear = cal.get(Calendar.YEAR);
        selectedMonth = cal.get(Calendar.MONTH);
        selectedDay = cal.get(Calendar.DAY_OF_MONTH);

        // Tapping the expiry field opens dialog 999, which onCreateDialog builds as a
        // DatePickerDialog.
        expireDateField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                {
                    showDialog(999);

                }
            }
        });

        RelativeLayout titleRel = (RelativeLayout) findViewById(
                R.id.title);
        Button backButton = (Button) findViewById(R.id.tbackbtn);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView pageTitle = (TextView) findViewById(
                R.id.Header);
        pageTitle.setTextColor(Color.WHITE);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("hh:mm");
        // Only the yyyy-MM-dd string is kept; it becomes the coupon's start date.
        fromDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        int myYear = c.get(Calendar.YEAR);
        int myMonth = c.get(Calendar.MONTH);
        int myDay = c.get(Calendar.DAY_OF_MONTH);

        System.out.println(TextBuilder.of("CHECK DATE ").append(fromDate).toString());

        // Secret code generator
        String code = "";
        String a, b;
        // Alphabet of 55 symbols that leaves out i, l, o, I, O, 0 and 1; six draws give 55^6,
        // about 27.7 billion, possible codes.
        String[] code1 = "a,b,c,d,e,f,g,h,j,k,m,n,p,q,r,s,t,u,v,w,x,y,z,A,B,C,D,E,F,G,H,J,K,L,M,N,P,Q,R,S,T,U,V,W,X,Y,Z,2,3,4,5,6,7,8,9".split(",");
        // SecureRandom is used through the Random type, so each nextInt call picks an index in
        // 0..54 from a cryptographically strong source.
        Random rand = new SecureRandom();

        for (int i = 0; i < 6; i++) {
            a = code;
            b = code1[rand.nextInt(code1.length)];
            code = TextBuilder.concat(a, b);

        }
        couponCode = code;
        System.out.println(code);

        approvalButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Title and expiry date are checked in that order and are the only required
                // fields; description and image may be empty.
                if (couponNameField.getText().toString().equalsIgnoreCase("")) {
                    {
                        Toast.makeText(CouponUpload.this, "Please Enter Coupon Name", Toast.LENGTH_SHORT).show();

                    }
                } else if (expireDateField.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(CouponUpload.this, "Please Enter Coupon Expiry date", Toast.LENGTH_SHORT).show();
                } else {

                    // Without a logged-in user, the whole form, including the generated code and
                    // the encoded image, is copied into the login intent's extras, and no upload
                    // starts from this screen.
                    if (userId == null) {
                        /**
                         * If user is not login open Login activity
                         */
                        Intent login = new Intent(getApplicationContext(), UserLogin.class);
                        login.putExtra("Table", "CouponUpload");

                        login.putExtra("Main", "CouponUpload");
                        FormatUtils.putExtraText(descriptionField, login, "CouponDes");

                        login.putExtra("FromDate", fromDate);
                        login.putExtra("encodedImage", encodedImage);
                        FormatUtils.putExtraText(couponNameField, login, "CouponName");

                        FormatUtils.putExtraText(expireDateField, login, "CouponExDate");
                        login.putExtra("CouponCode", couponCode);
                        login.putExtra("AppId", appId);
                        login.putExtra("AppName", appName);
                        login.putExtra("KEY_COMPANYID", companyId);
                        login.putExtra("LocationId", locationId);
                        startActivity(login);
                    } else {
                        new UploadCouponTask().execute();
                    }
                }
            }
        });
        // The image view both owns a context menu and opens it on a plain tap, so one tap offers
        // the camera or gallery choice.
        registerForContextMenu(couponImage);
        couponImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openContextMenu(view);

            }
        });
    }

    /**
     * Uploads new coupon to Database.
     */
    public class UploadCouponTask extends AsyncTask<Void, Void, Void> {


        /**
         * Runs on the UI thread before doInBackground; the HUD is stored in progressHud so that
         * onPostExecute can dismiss it.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud = new KProgressHUD(CouponUpload.this);

            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            String requestUrl = "https://services.example/Services/CouponService.svc/json/PostXml?APIKEY=YOUR_API_KEY";

            HttpResponse response = null;
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(requestUrl);

            // Only method and path are logged so the API key stays out of the log
            Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

            // Insert Coupon XML Code
            StringBuilder postBuilder = TextBuilder.of("<InsertCouponRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><InsertAction>InsertCoupon</InsertAction><coupons><AppId>");
            // Field values are placed between fixed tag fragments; the expiry field is written
            // twice, as ExpDate and ToDate, and fromDate twice, as FrmDate and FromDate.
            postBuilder.append(appId);
            postBuilder.append("</AppId><AppName>");
            postBuilder.append(appName);
            postBuilder.append("</AppName><CompanyId>");
            postBuilder.append(companyId);
            postBuilder.append("</CompanyId><Description>");
            FormatUtils.appendEditText(descriptionField, postBuilder, "</Description><EmailAction>SendEmail</EmailAction><ExpDate>");
            FormatUtils.appendEditText(expireDateField, postBuilder, "</ExpDate><FrmDate>");
            postBuilder.append(fromDate);
            postBuilder.append("</FrmDate><FromDate>");
            postBuilder.append(fromDate);
            postBuilder.append("</FromDate><Image>");
            postBuilder.append(encodedImage);
            postBuilder.append("</Image><LocationId>");
            postBuilder.append(locationId);
            postBuilder.append("</LocationId><ProviderId>");
            postBuilder.append(userId);
            // Status is always sent as false and EmailAction as SendEmail; ProviderId carries
            // userId, which is set here because the submit button only starts this task when
            // userId is non-null.
            postBuilder.append("</ProviderId><Status>false</Status><Title>");
            FormatUtils.appendEditText(couponNameField, postBuilder, "</Title><ToDate>");
            FormatUtils.appendEditText(expireDateField, postBuilder, "</ToDate><Type>Coupon</Type><code>");
            String postData = TextBuilder.appendAndGet(postBuilder, couponCode, "</code></coupons></InsertCouponRequest>");

            System.out.println(postData);
            StringEntity entity = null;


            try {
                // StringEntity encodes the XML as UTF-8 bytes, matching the charset declared in
                // the Content-Type header.
                entity = new StringEntity(postData, "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
            }
            entity.setContentType("text/xml");
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(entity);

            try {
                // If execute throws, response stays null and is passed to the status check
                // unchanged.
                response = client.execute(post);
                Log.i("WCFS", response.getStatusLine().toString());
            } catch (ClientProtocolException e) {
                // writing exception to log
                e.printStackTrace();
            } catch (IOException e) {
                // writing exception to log
                e.printStackTrace();
            }
            // The outcome of the status check decides uploadStatus, 1 on a match and 2 otherwise,
            // which onPostExecute turns into a message.
            if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
                System.out.println("SUCCESSFULLY INSERTED");
                uploadStatus = 1;
            } else {
                uploadStatus = 2;
            }
            // Each run creates its own client, so its connection manager is shut down before the
            // task returns.
            client.getConnectionManager().shutdown();

            return null;

        }


        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The HUD is dismissed before either message, so after a failure the form is usable
            // again and submit can be pressed once more.
            progressHud.dismiss();
            if (uploadStatus == 1) {
                Toast.makeText(getApplicationContext(), "Coupon Uploaded Successfully", Toast.LENGTH_LONG).show();
                // On success the next screen receives the user's identity and company context;
                // this activity is not finished here.
                Intent companyCoupon = new Intent(CouponUpload.this, CompanyCoupons.class);
                companyCoupon.putExtra("CompanyName", companyName);
                companyCoupon.putExtra("UserId", userId);
                companyCoupon.putExtra("FirstName", firstName);
                companyCoupon.putExtra("UserEmail", userEmail);
                companyCoupon.putExtra("LastName", lastName);
                companyCoupon.putExtra("KEY_COMPANYID", companyId);
                companyCoupon.putExtra("AppId", appId);
                companyCoupon.putExtra("PageType", "Coupons");
                companyCoupon.putExtra("BackKey", "likeback");
                companyCoupon.putExtra("LocationId", locationId);
                startActivity(companyCoupon);

            } else if (uploadStatus == 2) {
                Toast.makeText(getApplicationContext(), "Unable to Upload Coupon..Please Try Again", Toast.LENGTH_LONG).show();
                System.out.println("FAILED TO INSERT");
            }


        }

    }

    /**
     * Handles both image sources: request 1888 comes from the camera item and takes the Bitmap
     * from the result's "data" extra, while request 1 comes from the gallery item and decodes the
     * picked file at reduced size. Both paths show the bitmap in couponImage and replace
     * encodedImage.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1888 && resultCode == RESULT_OK) {


            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    filePathColumn, null, null, MediaStore.Images.Media._ID);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToLast()) {
                String picturePath = cursor.getString(column_index);
                File photo = new File(picturePath);
                double length = photo.length() / 1024.0;
                System.out.println("Length:" + length);
                Bitmap previewImage = decodeSampledBitmap(photo);
            }
            // A camera result without an output location carries a small Bitmap in the "data"
            // extra, and that bitmap is what this branch uploads.
            Bitmap novoImagem = (Bitmap) data.getExtras().get("data");

            couponImage.setImageBitmap(novoImagem);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 50 has no effect; Base64.DEFAULT output
            // contains line breaks, which travel inside the Image element.
            novoImagem.compress(Bitmap.CompressFormat.PNG, 50, stream); //compress to which format you want.
            byte[] byte_arr = stream.toByteArray();
            encodedImage = android.util.Base64.encodeToString(byte_arr, android.util.Base64.DEFAULT);
        }

        // Check which request we're responding to
        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();

                if (selectedImage != null) {

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // The MediaStore DATA column gives a file path for the picked content; when it
                    // is null, the image and encodedImage are left unchanged.
                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();

                    String imageFilePath = cursor.getString(0);
                    cursor.close();
                    if (imageFilePath != null) {
                        Log.v("imageFilePath", imageFilePath);
                        File photo = new File(imageFilePath);
                        // Decoding through decodeSampledBitmap keeps the uploaded image small; a
                        // null result keeps the previous image and encodedImage.
                        Bitmap previewImage = decodeSampledBitmap(photo);
                        double length = photo.length() / 1024;
                        if (previewImage != null) {
                            couponImage.setImageBitmap(previewImage);

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            previewImage.compress(Bitmap.CompressFormat.PNG, 50, stream); //compress to which format you want.
                            byte[] byte_arr = stream.toByteArray();
                            encodedImage = android.util.Base64.encodeToString(byte_arr, android.util.Base64.DEFAULT);
                        }
                    }

                }
            }
        }
    }

    /**
     * The request codes chosen here, 1888 for the camera and 1 for the gallery, are the ones
     * onActivityResult tests to choose its branch.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Handle context menu selection
        switch (item.getItemId()) {
            case R.id.camera:
                Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 1888);
                return true;
            case R.id.gallery:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setType("image/*");
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 1);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.empimg, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.mipmap.ic_launcher);
    }

    /**
     * Called through showDialog(999); the framework caches the dialog per id, so selectedYear,
     * selectedMonth and selectedDay seed only its first showing.
     */
    @Override
    public Dialog onCreateDialog(int id) {

        switch (id) {
            case 999:
                //set date picker as current date
                return new DatePickerDialog(this, dateSetListener,
                        selectedYear, selectedMonth, selectedDay);

        }
        // Any other id yields no dialog.
        return null;
    }

    // Decodes the file with a sample size that shrinks it towards 70px.
    public final Bitmap decodeSampledBitmap(File filePath) {
        // The first pass decodes only the bounds and the second decodes pixels with inSampleSize,
        // so the full-size image is never loaded.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(filePath);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeQuietly(boundsStream);
            }

            final int REQUIRED_WIDTH = 70;
            final int REQUIRED_HEIGHT = 70;
            int scale = 1;
            int widht_tmp = options.outWidth, height_tmp = options.outHeight;
            // Scale doubles while halving both sides still leaves each at least 70: a 1000x800
            // image goes to 500x400, 250x200 and 125x100, stopping at scale 8, while an image
            // under 140 on either side keeps scale 1.
            while (true) {
                if (widht_tmp / 2 < REQUIRED_WIDTH || height_tmp / 2 < REQUIRED_HEIGHT) {
                    break;
                }
                widht_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream imageStream = new FileInputStream(filePath);
            try {
                return BitmapFactory.decodeStream(imageStream, null, o2);
            } finally {
                closeQuietly(imageStream);
            }
        } catch (FileNotFoundException e) {
        }
        // Reached when either stream could not be opened; the gallery caller checks for null.
        return null;
    }

    /**
     * Close errors are ignored, so a failing close in a finally block cannot replace the returned
     * bitmap or throw out of decoding.
     */
    private static void closeQuietly(FileInputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
        }
    }


}
