/*
 * Shows one provider's profile and lets the user pick an appointment slot, building the screen
 * from intent extras and a series of XML-over-HTTP requests. onCreate fills the profile views,
 * starts FetchVisitReasonsTask for the spinner and calls loadPermissions synchronously. It then
 * walks the next seven days: for each working day it sends a timing check, and when no clash comes
 * back it starts a FetchWeekTimesTask whose index selects one of seven day grids. Picking a date
 * runs dateSetListener, which loads that day into the main grid; tapping a slot there computes the
 * end time, rejects past slots and opens showBookingDialog. The tasks, the listener and onDateSet
 * all read and write the outer interval, providerStartTime, providerEndTime, hours, minutes and
 * endTime fields, and onStop and onRestart start or interrupt an IdleWaiter depending on whether
 * the app is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui.BookingClickListener;
import app.ui.CancelClickListener;
import app.ui.FormatUtils;
import app.ui.IdleWaiter;
import app.ui.SpinnerTextAdapter;

import base.BaseActivity;

import zenriMex.MilaLor.LocalZest.R;

import validation.ViewUtils;

import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Its public fields are read and written by the inner task classes, by the date listener and by
 * the click listeners that receive this activity or a task, so renaming or retyping a field
 * affects all of them.
 */
public class ProviderDetails extends BaseActivity
{
    /**
     * Filled from the last UserList child of a timings reply, both by onDateSet and by every
     * FetchWeekTimesTask. Start and end are shown joined by a hyphen in timingsView. interval is
     * added to the minutes of a start time in the end-time calculations, so it must hold a whole
     * number of minutes.
     */
    public String providerStartTime = null;
    public String providerEndTime = null;
    public String interval = null;
    /**
     * Last computed slot end, written by the main grid listener and by
     * FetchWeekTimesTask.computeEndTime; it always ends with the AM or PM suffix chosen by that
     * calculation.
     */
    public String endTime = null;
    /**
     * Scratch values for the end-time calculation, shared by the main grid listener and
     * computeEndTime. They keep whatever the last calculation left, and hours is written only when
     * the minutes carry past 60.
     */
    public int hours,minutes;

    public TextView dateView;
    public TextView dayView;
    public TextView companyNameView;
    public TextView workingDaysView;
    public TextView specialitiesView;
    public TextView timingsView;
    public TextView warningView;
    public TextView permissionsView;

    /**
     * intervalView holds the interval for the date picked in the dialog and is read back by the
     * main grid listener; intervalView1 to intervalView7 show the interval beside day grids 1 to
     * 7.
     */
    public TextView intervalView;
    public TextView intervalView1;
    public TextView intervalView2;
    public TextView intervalView3;
    public TextView intervalView4;
    public TextView intervalView5;
    public TextView intervalView6;
    public TextView intervalView7;

    public TextView addressView;

    /**
     * Headings of day grids 1 to 7, set by FetchWeekTimesTask to the weekday followed by the
     * dd-MM-yyyy date, and hidden by onDateSet when the single picked-date grid takes over.
     */
    public TextView changeDateView1;
    public TextView changeDateView2;
    public TextView changeDateView3;
    public TextView changeDateView4;
    public TextView changeDateView5;
    public TextView changeDateView6;
    public TextView changeDateView7;

    /**
     * Shown with the fully booked message when a day task ends with no slots; onDateSet hides all
     * seven again.
     */
    public TextView noAppointmentsView1;
    public TextView noAppointmentsView2;
    public TextView noAppointmentsView3;
    public TextView noAppointmentsView4;
    public TextView noAppointmentsView5;
    public TextView noAppointmentsView6;
    public TextView noAppointmentsView7;

    /**
     * Date that seeds the picker dialog, first today and then each picked date. month is
     * zero-based as in Calendar, so January is 0.
     */
    public int year,
            month,
            dayOfMonth;

    /**
     * Day names from the WORKDAYS extra split on a comma followed by a space. A day counts as
     * working when the first three letters of its full name are found here, so "Mon, Tue" matches
     * Monday and Tuesday, while "Mon,Tue" yields one entry that matches neither.
     */
    public String[] workingDays;
    /**
     * currentWeekday is today's full weekday name. iterationWeekday is the day the seven-day loop
     * in onCreate is checking, and its value at that moment is handed to the task as its week.
     */
    public String currentWeekday=null,iterationWeekday=null;
    /**
     * Last value formatted by formatDisplayDate in a day task's onPostExecute; each task
     * overwrites it just before using it.
     */
    public String displayDate;

    /**
     * Shown by FetchVisitReasonsTask.onPreExecute and dismissed in its onPostExecute; it is
     * cancellable, so the user can close it before the reasons arrive.
     */
    public ProgressDialog loadingDialog;

    /**
     * Built with 60000L and this activity. onStop starts it, or a replacement, when the app leaves
     * the foreground, and onRestart interrupts it when the app is back in front.
     */
    public IdleWaiter sessionTimer = new IdleWaiter(60000L, this);

    /**
     * The phone view opens the dialer when tapped, the fax view is hidden only for the literal
     * text FaxNo, and bookDateButton opens the date picker.
     */
    public TextView faxView;
    public TextView phoneView;
    public Button bookDateButton;

    /**
     * requestIndex of the last day task started in onCreate; the task whose requestIndex equals
     * it closes timingsDialog.
     */
    public int requestCounter = 0;
    /**
     * Set in onCreate when the timing check for any day comes back with child nodes. While it is
     * true, FetchWeekTimesTask.onPostExecute leaves the clash warning in warningView instead of
     * replacing it with the tap prompt.
     */
    private boolean timingsClash = false;
    /**
     * Child count of the last CompanyVisitReasonList in the visit reason reply. Zero, which is
     * also its value when the reply has no such list, makes the spinner fall back to a single
     * default reason.
     */
    public int visitReasonCount;
    /**
     * roleName and the profile, colour and font strings come straight from intent extras in
     * onCreate. Several of them are forwarded to the error screen, and foreColour and fontStyle go
     * to the spinner adapter.
     */
    public String roleName;
    public String appId,appName,logoVisible,titleVisible;
    public String tabColor;
    public String phoneNo,faxNo;
    public String bgColor,foreColour,headerTextColor;
    public String fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight;
    public String colorChecker,buttonTextColor=null;
    public String headerTitle;
    /**
     * Spinner for the day tasks that cannot be cancelled: every FetchWeekTimesTask shows it before
     * its request, so the screen stays blocked until the task holding the last index dismisses it.
     */
    public ProgressDialog timingsDialog;

    public String bookingDate;
    /**
     * Written by BookingClickListener: the child count of the last profile list, and the phone
     * number found for a user (pendingTime) or for an employee (selectedDate).
     */
    public int nodeCount;
    public String pendingTime, selectedDate;
    /**
     * Assigned only in FetchVisitReasonsTask.onPostExecute; the main grid listener reads its
     * selected item as the visit reason.
     */
    public Spinner visitReasonSpinner;
    public ImageView providerImageView;

    public ImageView logoImage;
    /**
     * gridView shows the slots of the date picked in the dialog and gets its adapter only in
     * onDateSet. gridView1 to gridView7 belong to the day tasks in the order they were started, so
     * gridView1 is the first working day counted from today, which is not necessarily today.
     */
    public GridView gridView,gridView1,gridView2,gridView3,gridView4,gridView5,gridView6,gridView7;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The theme is set before setContentView, so the inflated layout uses the no-action-bar
        // theme.
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.provider_details);
        // The permit-all thread policy lets loadPermissions, the timing checks below and onDateSet
        // perform HTTP requests on the main thread, which the default thread policy would reject
        // with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Intent intent=this.getIntent();

        // getStringExtra returns null for a missing extra. The code below calls equals or split on
        // several of these values, so a missing Line1, PhoneNo, FaxNo or WORKDAYS extra throws
        // inside the try and ends in the catch at the end of onCreate.
        final String userId = intent.getStringExtra("UserId");
        final String providerId = intent.getStringExtra("EmployeeId");
        final String companyId = intent.getStringExtra("Id");
        final String providerName = intent.getStringExtra("Name");
        final String category = intent.getStringExtra("Code");
        final String state = intent.getStringExtra("State");
        final String city = intent.getStringExtra("City");
        final String line1 = intent.getStringExtra("Line1");
        final String line2 = intent.getStringExtra("Line2");
        final String zip = intent.getStringExtra("Zip");
        // Both values are shown as they arrive; workDays is also split into workingDays further
        // down.
        String workDays = intent.getStringExtra("WORKDAYS");
        String specialities = intent.getStringExtra("SPECALITIES");
        final String utf8_firstName = intent.getStringExtra("FirstName");
        final String utf8_lastName = intent.getStringExtra("LastName");
        final String utf8_image = intent.getStringExtra("Image");
        final String addressId = intent.getStringExtra("AddressId");
        roleName = intent.getStringExtra("RoleName");
        final String employeeUserId= intent.getStringExtra("EMPLOYEEUSERID");
        final String emploeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
        final String employeeName = intent.getStringExtra("EMPLOYEENAME");
        final String description = intent.getStringExtra("Description");
        appId = intent.getStringExtra("AppId");
        phoneNo = intent.getStringExtra("PhoneNo");
        faxNo = intent.getStringExtra("FaxNo");
        final String companyName = intent.getStringExtra("CompanyName");
        final String logo = intent.getStringExtra("Logo");
        bgColor = intent.getStringExtra("bgColor");
        foreColour = intent.getStringExtra("ForeColour");
        headerTextColor = intent.getStringExtra("HeaderTextColor");
        appName = intent.getStringExtra("AppName");
        buttonTextColor = intent.getStringExtra("ButtonTextColor");
        fontSize = intent.getStringExtra("FontSize");
        fontStyle = intent.getStringExtra("FontStyle");
        fontWeight = intent.getStringExtra("FontWeight");
        buttonFontSize = intent.getStringExtra("ButtonFontSize");
        buttonFontStyle = intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight = intent.getStringExtra("ButtonFontWeight");
        headerFontSize = intent.getStringExtra("HeaderFontSize");
        headerFontStyle = intent.getStringExtra("HeaderFontStyle");
        headerFontWeight = intent.getStringExtra("HeaderFontWeight");
        logoVisible = intent.getStringExtra("LogoVisible");
        titleVisible =intent.getStringExtra("TitleVisible");
        tabColor = intent.getStringExtra("TabColor");
        final String user_Mail = intent.getStringExtra("UserEmail");

        View someView=findViewById(R.id.randomViewInMainLayout);
        TextView tv=(TextView)findViewById(R.id.Header);
        someView.getRootView();

        ViewUtils.printLabeled("Pro Details USER ID:+", userId, System.out);
        // Any exception thrown while the screen is built lands in the catch at the end and opens
        // ErrorHandleClass with a generic not-found message. The click listeners set up here run
        // after onCreate returns, so their exceptions are not caught by this try.
        try{

            final RelativeLayout tabs=(RelativeLayout)findViewById(R.id.tabsLayout);
            final RelativeLayout titleBar2=(RelativeLayout)findViewById(R.id.title);

            Button  tb = (Button)findViewById(R.id.tbackbtn);
            Button  pb = (Button)findViewById(R.id.pbackbtn);

            // Both buttons set up here simply close this activity.
            pb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            logoImage=(ImageView) findViewById(R.id.plogo);
            // The Logo extra is Base64 text decoded with the default flags. When the bytes are not
            // an image, decodeByteArray returns null and the layout's own logo stays in place.
            byte[] logoData = Base64.decode(logo, 0);
            Bitmap logoBitmap = BitmapFactory.decodeByteArray(logoData, 0,logoData.length);
            if(logoBitmap!=null)
                logoImage.setImageBitmap(logoBitmap);

            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            providerImageView=(ImageView)findViewById(R.id.providerImage2);
            byte[] imageData = Base64.decode(utf8_image, 0);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // BitmapFactory treats an inSampleSize below 1 like 1, so the provider image is
            // decoded at full size and then scaled to a fixed 100 by 100 pixels with filtering. An
            // image that cannot be decoded leaves the view unchanged.
            opt.inSampleSize = 0;
            Bitmap providerBitmap = BitmapFactory.decodeByteArray(imageData, 0,imageData.length,opt);
            if(providerBitmap!=null)
            {
                Bitmap providerScaledBitmap=Bitmap.createScaledBitmap(providerBitmap, 100, 100, true);
                providerImageView.setImageBitmap(providerScaledBitmap);
                providerImageView.setAdjustViewBounds(true);
            }

            // The eight grids, seven headings, seven empty-day messages and eight interval views
            // are looked up once here; the tasks and the date listener later switch their
            // visibility.
            gridView = (GridView) findViewById(R.id.grid_view);
            gridView1 = (GridView) findViewById(R.id.grid_view_1);
            gridView2 = (GridView) findViewById(R.id.grid_view_2);
            gridView3 = (GridView) findViewById(R.id.grid_view_3);
            gridView4 = (GridView) findViewById(R.id.grid_view_4);
            gridView5 = (GridView) findViewById(R.id.grid_view_5);
            gridView6 = (GridView) findViewById(R.id.grid_view_6);
            gridView7 = (GridView) findViewById(R.id.grid_view_7);

            changeDateView1 = (TextView) findViewById(R.id.changeDate1);
            changeDateView2 = (TextView) findViewById(R.id.changeDate2);
            changeDateView3 = (TextView) findViewById(R.id.changeDate3);
            changeDateView4 = (TextView) findViewById(R.id.changeDate4);
            changeDateView5 = (TextView) findViewById(R.id.changeDate5);
            changeDateView6 = (TextView) findViewById(R.id.changeDate6);
            changeDateView7 = (TextView) findViewById(R.id.changeDate7);

            noAppointmentsView1 = (TextView) findViewById(R.id.noAppointmentTimes1);
            noAppointmentsView2 = (TextView) findViewById(R.id.noAppointmentTimes2);
            noAppointmentsView3 = (TextView) findViewById(R.id.noAppointmentTimes3);
            noAppointmentsView4 = (TextView) findViewById(R.id.noAppointmentTimes4);
            noAppointmentsView5 = (TextView) findViewById(R.id.noAppointmentTimes5);
            noAppointmentsView6 = (TextView) findViewById(R.id.noAppointmentTimes6);
            noAppointmentsView7 = (TextView) findViewById(R.id.noAppointmentTimes7);

            intervalView = (TextView) findViewById(R.id.interval);
            intervalView1 = (TextView) findViewById(R.id.interval1);
            intervalView2 = (TextView) findViewById(R.id.interval2);
            intervalView3 = (TextView) findViewById(R.id.interval3);
            intervalView4 = (TextView) findViewById(R.id.interval4);
            intervalView5 = (TextView) findViewById(R.id.interval5);
            intervalView6 = (TextView) findViewById(R.id.interval6);
            intervalView7 = (TextView) findViewById(R.id.interval7);

            warningView = (TextView) findViewById(R.id.warning);
            dateView = (TextView) findViewById(R.id.cDate);
            dayView = (TextView) findViewById(R.id.cDay);
            TextView changeDateView=(TextView)findViewById(R.id.changeDate1);
            System.out.println("line1 "+ line1);
            System.out.println("line2 "+ line2);
            TextView providerNameView=(TextView) findViewById(R.id.providername);
            providerNameView.setText(providerName);

            addressView = (TextView) findViewById(R.id.provideraddress);

            // An empty Line1 hides the address line. State, Line2 and Zip are not shown on this
            // screen, but they are forwarded to the booking dialog.
            if(!line1.equals(""))
            {
                addressView.setText(line1);
            }
            else
            {
                addressView.setVisibility(View.GONE);
            }

            TextView statecityView = (TextView)findViewById(R.id.statecity);
            statecityView.setText(city);

            phoneView = (TextView)findViewById(R.id.provider_phoneno);

            // An empty phone number hides the view; the dial intent below uses whatever text the
            // view holds, trimmed.
            if(!phoneNo.equals("")){
                phoneView.setVisibility(View.VISIBLE);
                phoneView.setText(phoneNo);
            }
            else{
                phoneView.setVisibility(View.GONE);
            }
            phoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // open the dialer with the shown phone number
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);

                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    callIntent.setData(Uri.parse("tel:"+phoneView.getText().toString().trim()));

                    startActivity(callIntent);

                }

            });

            faxView = (TextView)findViewById(R.id.provider_FaxNo);

            // Only the exact text FaxNo hides the fax line; any other value, an empty one
            // included, is shown as it is.
            if(!faxNo.equals("FaxNo")){
                faxView.setVisibility(View.VISIBLE);
                faxView.setText((faxNo));
            }
            else{
                faxView.setVisibility(View.GONE);
            }

            companyNameView = (TextView)findViewById(R.id.providerCompanyName);
            companyNameView.setText(companyName);
            workingDaysView = (TextView)findViewById(R.id.providerWorkingDays);
            workingDaysView.setText(workDays);
            TextView categoryView = (TextView)findViewById(R.id.providerCategories);
            categoryView .setText(category);

            specialitiesView = (TextView)findViewById(R.id.providerSpecialities);

            bookDateButton = (Button)findViewById(R.id.bookDate);

            timingsView = (TextView)findViewById(R.id.providerTimings);

            specialitiesView.setText(specialities);

            // Set up before the visit reason task starts, because that task's onPreExecute shows
            // it synchronously inside execute.
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setMessage("Loading...");
            loadingDialog.setCancelable(true);
            // The visit reasons load on a background thread while loadPermissions below blocks the
            // main thread on its own request. The spinner is filled when the task's onPostExecute
            // runs, which is after onCreate has returned.
            new ProviderDetails.FetchVisitReasonsTask().execute();
            loadPermissions(companyId,companyNameView.getText());
            // Split here, before the seven-day loop that tests each weekday against it.
            workingDays = workDays.split(", ");

            String cDAte=null;
            // Today's date in yyyy-MM-dd goes into dateView and is read back as the base of the
            // seven-day loop; year, month and dayOfMonth seed the date picker.
            final Calendar c = Calendar.getInstance();
            cDAte = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
            String strDate = null;
            System.out.println("CHECK DATE "+cDAte);
            dateView.setText(cDAte);
            String strDateF=dateView.getText().toString();
            strDate =strDateF;
            System.out.println("strDate "+strDate);
            // getWeekday is declared to return Object, so its result is cast to String here and
            // wherever else it is used.
            currentWeekday=(String) getWeekday(strDate);
            System.out.println("week"+currentWeekday);
            dayView.setText(currentWeekday);
            System.out.println();

            // 999 is the only id that onCreateDialog turns into a dialog.
            bookDateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(999);
                }
            });

            // Created before the seven-day loop, because the first FetchWeekTimesTask shows it
            // inside execute through its onPreExecute.
            timingsDialog = new ProgressDialog(this);
            timingsDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            timingsDialog.setMessage("Loading Appointment Timings...");
            timingsDialog.setCancelable(false);

            // count numbers the working days found, starting at 1. It becomes the task's
            // requestIndex and so selects which day grid the result fills; with five working days
            // in the window, grids 6 and 7 stay unused.
            String currentDate = dateView.getText().toString();
            int count=0;
            // check the next seven days and load the timings of each working day
            for(int i=0;i<7;i++){
                try {
                    // The base date is parsed again on each pass and shifted by i days, so
                    // Calendar handles month and year rollover. The formatted day serves both as
                    // the request date and as the source of the day name.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = sdf.parse(currentDate);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.DATE, i);
                    String newDate = sdf.format(cal.getTime());
                    System.out.println("CONVERTDATE "+newDate);
                    iterationWeekday = (String) getWeekday(newDate);
                    System.out.println("week2 "+iterationWeekday);
                    // A day is tested by the first three letters of its English name: Wednesday
                    // becomes Wed, which must appear exactly in workingDays. getWeekday produces
                    // English names whatever the device locale is.
                    if(Arrays.asList(workingDays).contains(iterationWeekday.substring(0,3))) {
                        count++;
                        // The timing check carries only the provider id, so its request is the
                        // same for every working day; the reply alone decides whether this day
                        // gets a task.
                        String requestXML1 = "<GetProviderScheduleRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<GetAction>ProviderTimingsCheck</GetAction>" +
                                "<ProviderId>" + providerId + "</ProviderId>" +
                                "</GetProviderScheduleRequest>";

                        // A new client is created for each request, and the request runs on the
                        // main thread, which the thread policy set above permits.
                        HttpClient httpClient2 = new DefaultHttpClient();
                        HttpPost httpPost2;
                        httpPost2 = new HttpPost("https://www.booking-services.example/Services/ProviderScheduleservice.svc/json/GetXml?APIKEY=YOUR_TIMINGS_API_KEY");
                        Log.i("WCFS", httpPost2.getMethod() + " " + httpPost2.getURI().getPath());

                        StringEntity entity2 = null;

                        try {
                            entity2 = new StringEntity(requestXML1, "UTF-8");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        entity2.setContentType("text/xml");
                        httpPost2.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        httpPost2.setEntity(entity2);

                        HttpResponse response2 = null;
                        try {
                            response2 = httpClient2.execute(httpPost2);
                            Log.i("WCFS", response2.getStatusLine().toString());
                            String responseXML2=response2.getStatusLine().toString();
                            // Success is recognised only by the exact status line text HTTP/1.1
                            // 200 OK. Any other status line, even another 2xx code, takes the
                            // error branch.
                            boolean status = responseXML2.equals("HTTP/1.1 200 OK");
                            if(status){
                                DocumentBuilder builder = null;
                                Document doc=null;
                                String xmlString=EntityUtils.toString(response2.getEntity());
                                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                try {
                                    builder = factory.newDocumentBuilder();
                                    InputSource is = new InputSource();
                                    is.setCharacterStream(new StringReader(xmlString));

                                    doc = builder.parse(is);
                                } catch (ParserConfigurationException e1) {
                                    e1.printStackTrace();
                                } catch (SAXException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Each ProviderTimingsCheck element drives one decision: with no
                                // child nodes a task starts for the day, and with children the
                                // clash warning is shown. A reply without such elements starts no
                                // task for the day, and a reply with several empty ones starts one
                                // task per element, all with the same index.
                                Element element=doc.getDocumentElement();
                                NodeList timingsCheckNodes=element.getElementsByTagName("ProviderTimingsCheck");
                                System.out.println(timingsCheckNodes.getLength());
                                for(int j=0;j<timingsCheckNodes.getLength();j++){

                                    Node timingsCheckNode=timingsCheckNodes.item(j);
                                    NodeList timingsCheckChildNodes=timingsCheckNode.getChildNodes();
                                    System.out.println(timingsCheckChildNodes.getLength());
                                    if(timingsCheckChildNodes.getLength()==0){
                                        // requestCounter is raised before execute so that it
                                        // already names the newest task. Because count only grows,
                                        // the field ends up holding the highest index started.
                                        requestCounter=count;
                                        new FetchWeekTimesTask(companyId, providerId, newDate, iterationWeekday, count).execute();
                                    }
                                    else{
                                        // The clash warning is shown in black and stays, because
                                        // timingsClash stops the day tasks from overwriting it.
                                        warningView.setText("You Can't able to book appointment because of same timings for different Companies ");
                                        timingsClash=true;
                                        warningView.setTextColor(Color.parseColor("#000000"));
                                    }

                                }

                            }
                            else{
                                // A non-200 status opens the error screen with the status line as
                                // its message, along with the user identity extras. break then
                                // stops the loop, so later days are neither checked nor loaded,
                                // while tasks already started still run.
                                Context context=getApplicationContext();
                                Intent errorIntent=new Intent(context,ErrorHandleClass.class);
                                errorIntent.putExtra("EMPLOYEEUSERID",employeeUserId);
                                errorIntent.putExtra("EMPLOYEENAME",employeeName);
                                errorIntent.putExtra("EMPLOYEEMAILID",emploeeMailId);
                                errorIntent.putExtra("AddressId", addressId);
                                errorIntent.putExtra("UserId", userId);
                                errorIntent.putExtra("FirstName", utf8_firstName);
                                errorIntent.putExtra("LastName", utf8_lastName);
                                errorIntent.putExtra("UserEmail",user_Mail);
                                errorIntent.putExtra("RoleName",roleName);
                                errorIntent.putExtra("ERROR_MESSAGE", responseXML2);
                                startActivity(errorIntent);
                                break;
                            }

                        } catch (ClientProtocolException e) {
                            // A network failure for one day is only printed; no task starts for
                            // that day, and the loop moves on to the next one.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
                catch (ParseException e) {
                    // A date that fails to parse skips only that day.
                    e.printStackTrace();
                }
            }

            System.out.println("CHECK1");
            // The picked-date grid gets its adapter only in onDateSet, so this listener can fire
            // only after a date has been picked, when intervalView already holds that day's
            // interval.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    System.out.println("CHECK2");
                    // R.id.time is the cell text that the SimpleAdapter in onDateSet fills from
                    // each slot's TimeStart value, so timeStart is the slot label exactly as the
                    // server sent it.
                    TextView timeView=(TextView)view.findViewById(R.id.time);
                    String timeStart=timeView.getText().toString();
                    String mDate=dateView.getText().toString();
                    String mReason=visitReasonSpinner.getSelectedItem().toString();
                    String interval = intervalView.getText().toString();

                    // The slot must look like h:mm followed by whitespace and AM or PM. tS holds
                    // the clock part and the suffix, and birth holds the hour and minute strings.
                    final String[] tS=timeStart.split("\\s");
                    System.out.println(tS[0]+" "+tS[1]);
                    final String birth[] = tS[0].split(":");
                    System.out.println(birth[0]+","+birth[1]);

                    StringBuilder endTimeBuilder=new StringBuilder();
                    // Morning hours other than 12: the interval is added to the minutes, and if
                    // the sum reaches 60, one hour carries over. For 9:45 AM with interval 30,
                    // minutes become 75, giving hours 10 and minutes 15 with AM kept. For 11:30 AM
                    // with 45, the result is hours 12 and minutes 15, and the suffix switches to
                    // PM.
                    if (tS[1].equals("AM") && !birth[0].equals("12")) {
                        minutes=Integer.parseInt(birth[1])+Integer.parseInt(interval);
                        if(minutes<60)
                        {
                            endTimeBuilder.append(birth[0]);
                            endTimeBuilder.append(":");
                            FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                        }
                        else
                        {
                            hours=Integer.parseInt(birth[0])+1;
                            minutes=(minutes)-(60);
                            if(hours>=12)
                            {
                                tS[1]="PM";
                            }
                            // When the carry leaves zero minutes, the hour is passed with ":00 "
                            // as its separator and no separate minutes value follows.
                            if(minutes==0)
                            {
                                FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":00 ");
                            }
                            else
                            {
                                FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":");
                                FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                            }

                        }
                    }
                    else
                    {
                        // PM times and the 12 AM hour: a carried hour past 12 wraps back to 1, and
                        // landing exactly on 12 switches the suffix to AM. For 12:40 PM with 30,
                        // minutes become 70 and hours 13, which wraps to 1, leaving 1:10 PM. For
                        // 11:50 PM with 15, the result is hours 12, minutes 5 and AM. A single
                        // hour is carried, so start minutes plus interval are expected to stay
                        // below 120.
                        minutes=Integer.parseInt(birth[1])+Integer.parseInt(interval);
                        if(minutes<60)
                        {
                            endTimeBuilder.append(birth[0]);
                            endTimeBuilder.append(":");
                            FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                        }
                        else
                        {
                            hours=Integer.parseInt(birth[0])+1;
                            minutes=(minutes)-(60);
                            if(hours>12)
                            {
                                hours=hours-12;
                            }
                            else if(hours==12)
                            {
                                tS[1]="AM";
                            }
                            if(minutes==0)
                            {
                                FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":00 ");
                            }
                            else{
                                FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":");
                                FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                            }

                        }

                    }
                    // The suffix, possibly switched by the carry above, is appended last, and this
                    // text is what showBookingDialog receives as the end time.
                    endTime=endTimeBuilder.append(tS[1]).toString();
                    ViewUtils.appendAndPrint(new StringBuilder("END TIME "), endTime, System.out);
                    String pass=endTime;
                    System.out.println("ENDTIME "+pass);
                    Calendar c = Calendar.getInstance();

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                    // Today in the same yyyy-MM-dd form as mDate, so the string equality below can
                    // match: onDateSet writes dateView with zero padding.
                    String cDate=dateFormat.format(c.getTime()).toString();
                    ViewUtils.printLabeled("bdate ", mDate, System.out);
                    ViewUtils.printLabeled("Cdate ", cDate, System.out);

                    ViewUtils.printLabeled("timeStart ", timeStart, System.out);
                    // formatStartTime turns the slot label into a 24-hour hour and minutes, so it
                    // can be compared with the current time in kk:mm form.
                    String	ctimeText=formatStartTime(timeStart);
                    long time= System.currentTimeMillis();

                    SimpleDateFormat sdf=new SimpleDateFormat("kk:mm");

                    String currentTime=sdf.format(time);
                    ViewUtils.printLabeled("Time : ",currentTime,System.out);
                    try
                    {
                        // Both times are parsed with the same pattern and so fall on the same
                        // default day, which makes before compare the clock times only.
                        SimpleDateFormat dateFormat1=new SimpleDateFormat("kk:mm");
                        Date pickedTime=(Date)dateFormat1.parse(ctimeText);
                        Date systemTime=(Date)dateFormat1.parse(currentTime);
                        SimpleDateFormat dateFormat2=new SimpleDateFormat("yyyy-MM-dd");
                        Date pickedDate=dateFormat2.parse(mDate);
                        Date systemDate=dateFormat2.parse(cDate);
                        // A picked date before today is rejected outright; on today's date, a
                        // start time earlier than now is rejected; any later date or time opens
                        // the confirmation dialog. Both warnings are shown in red.
                        if(pickedDate.before(systemDate))
                        {
                            warningView.setTextColor(Color.parseColor("#ff0000"));
                            warningView.setText("You cannot Make Appointment At past date");
                        }
                        else if(cDate.equals(mDate)&&pickedTime.before(systemTime))
                        {
                            warningView.setTextColor(Color.parseColor("#ff0000"));
                            warningView.setText("You cannot Make Appointment At past Time");
                        }
                        else
                        {
                            // The Description extra is passed on as the booking note, and pass,
                            // the computed end time, goes in as endTime.
                            showBookingDialog(userId, employeeUserId, timeStart, companyId, providerId, providerName, companyName, mDate, mReason, city, state, line1, line2, zip, utf8_firstName, utf8_lastName, logo, description, pass, utf8_image, addressId);
                        }
                    } catch (android.net.ParseException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Only exceptions thrown while onCreate itself runs reach here; the error screen
            // receives the identity and colour extras, with a fixed not-found message.
            e.printStackTrace();

            Context context=getApplicationContext();
            Intent errorIntent=new Intent(context,ErrorHandleClass.class);
            errorIntent.putExtra("RoleName",roleName);
            errorIntent.putExtra("UserEmail",user_Mail);
            errorIntent.putExtra("EMPLOYEEUSERID",employeeUserId);
            errorIntent.putExtra("EMPLOYEEMAILID",emploeeMailId);
            errorIntent.putExtra("EMPLOYEENAME",employeeName);
            errorIntent.putExtra("UserId",userId);
            errorIntent.putExtra("FirstName",utf8_firstName);
            errorIntent.putExtra("LastName",utf8_lastName);
            errorIntent.putExtra("AppId",appId);
            errorIntent.putExtra("AddressId",addressId);
            errorIntent.putExtra("bgColor", 	bgColor);
            errorIntent.putExtra("ForeColour",foreColour);
            errorIntent.putExtra("HeaderTextColor",headerTextColor);
            errorIntent.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
            startActivity(errorIntent);
        }
    }

    /**
     * Static accessors used by dateSetListener to read and write the picker date fields of the
     * given activity; each setter returns the value it stored.
     */
    public static int setYear(ProviderDetails activity, int year) {
        activity.year=year;
        return year;
    }

    public static int getMonth(ProviderDetails activity) {
        return activity.month;
    }

    public static int setMonth(ProviderDetails activity, int month) {
        activity.month=month;
        return month;
    }

    public static int getDay(ProviderDetails activity) {
        return activity.dayOfMonth;
    }

    public static int setDay(ProviderDetails activity, int day) {
        activity.dayOfMonth=day;
        return day;
    }

    /**
     * Delegates to getWeekday on the given activity, so it has the same input rules and the same
     * English day names.
     */
    public static Object weekdayFor(ProviderDetails activity, String strDate) {
        return activity.getWeekday(strDate);
    }

    public static int getYear(ProviderDetails activity) {
        return activity.year;
    }

    /**
     * Every value is a positional String, and BookingClickListener takes them in a different
     * order than this method. Match each new argument by name, not by position. The dialog cannot
     * be cancelled, so the user must answer Yes or No.
     */
    public void showBookingDialog(final String userId, final String employeeUserId, final String timeStart, final String companyId, final String providerId, final String providerName, final String companyName, final String appDate, final String visitReason, final String city, final String state, final String line1, final String line2, final String zip, final String firstName, final String lastName, final String logo, final String note, final String endTime, final String image, final String addressId) {
        // The message shows only the start time; the end time, visit reason, address and images
        // travel to BookingClickListener along with this activity.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ProviderDetails.this);
        alertDialogBuilder.setTitle("Make an Appointment");

        alertDialogBuilder
                .setMessage("Do you want to book the appointment at " + timeStart)
                .setCancelable(false)
                .setPositiveButton("Yes", new BookingClickListener(ProviderDetails.this, userId, employeeUserId, companyId, providerId, providerName, companyName, logo, timeStart, image, appDate, city, firstName, lastName, state, line1, line2, zip, visitReason, addressId, note, endTime))
                .setNegativeButton("No", new CancelClickListener(ProviderDetails.this));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Rewrites a yyyy-MM-dd date as dd-MM-yyyy for the day headings. Text that does not parse
     * yields null once the stack trace has been printed.
     */
    public String formatDisplayDate(String sourceDate)
    {
        String sourceFormat = "yyyy-MM-dd";
        String targetFormat="dd-MM-yyyy";
        SimpleDateFormat sdf1=new SimpleDateFormat(sourceFormat);
        String parsedDateStr = null;
        try {
            Date sdatetime1 = sdf1.parse(sourceDate);
            SimpleDateFormat sdf2=new SimpleDateFormat(targetFormat);
            parsedDateStr = sdf2.format(sdatetime1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsedDateStr;
    }

    /**
     * Asks the company service for the company's access settings and shows a line naming what
     * users may not do. It runs on the calling thread, so from onCreate it blocks the main thread
     * until the reply arrives; companyName is used only in the message text.
     */
    public final void loadPermissions(String companyId, CharSequence companyName) {
        permissionsView = (TextView)findViewById(R.id.adminPermissions);
        // Hidden first, so it stays hidden when both flags are true, when the reply has no
        // entries, or when the request fails.
        permissionsView.setVisibility(View.GONE);
        XmlParser xml=new XmlParser(22);
        final String requestXML5 = "<GetCompanyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                "<CompanyId>" +companyId+ "</CompanyId>" +
                "<GetAction>CompanyDescSelect</GetAction>" +
                "</GetCompanyRequest>";

        HttpClient httpClient5 = new DefaultHttpClient();
        HttpPost httpPost5;
        httpPost5 = new HttpPost("https://www.booking-services.example/Services/CompanyService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
        Log.i("WCFS", httpPost5.getMethod() + " " + httpPost5.getURI().getPath());

        StringEntity entity5 = null;

        try {
            entity5 = new StringEntity(requestXML5, "UTF-8");
        } catch (Exception e) {

            e.printStackTrace();
        }
        entity5.setContentType("text/xml");
        httpPost5.setHeader("Content-Type", "application/xml;charset=UTF-8");
        httpPost5.setEntity(entity5);

        HttpResponse response5 = null;
        try {
            response5 = httpClient5.execute(httpPost5);
            Log.i("WCFS", response5.getStatusLine().toString());
            // The reply body is parsed by XmlParser and every CompanyDescList is searched. Each
            // child is cast to Element, so these lists must contain only element children.
            Element e1=xml.parse(EntityUtils.toString(response5.getEntity())).getDocumentElement();
            NodeList l1=e1.getElementsByTagName("CompanyDescList");
            System.out.println("CompanyDescList "+l1.getLength());
            for(int i=0;i<l1.getLength();i++){
                Node d=l1.item(i);
                NodeList l2=d.getChildNodes();
                System.out.println("list length "+l2.getLength());
                for(int j=0;j<l2.getLength();j++){
                    Element e2 = (Element) l2.item(j);
                    // The values are compared with the exact lowercase strings true and false.
                    // When there are several entries, the last one that matches a pair decides the
                    // message.
                    String cancelAccess = xml.getValue(e2, "CancelAccess").toString();
                    System.out.println("KEY_CANCELACCESS"+cancelAccess);
                    String rescheduleAccess = xml.getValue(e2, "RescheduleAccess").toString();
                    System.out.println("KEY_RESCHEDULEACCESS "+rescheduleAccess);
                    // No cancel with reschedule allowed, no cancel and no reschedule, and
                    // reschedule refused with cancel allowed each give their own sentence; both
                    // flags true leaves the line hidden.
                    if(cancelAccess.equals("false")&&rescheduleAccess.equals("true"))
                    {
                        permissionsView.setVisibility(View.VISIBLE);
                        permissionsView.setText(companyName+" doesn't allows users to Cancel Appointments");
                    }
                    if(cancelAccess.equals("false")&&rescheduleAccess.equals("false"))
                    {
                        permissionsView.setVisibility(View.VISIBLE);
                        permissionsView.setText(companyName+" doesn't allows users to Reschedule/Cancel Appointments");
                    }
                    if(cancelAccess.equals("true")&&rescheduleAccess.equals("false"))
                    {
                        permissionsView.setVisibility(View.VISIBLE);
                        permissionsView.setText(companyName+" doesn't allows users to Reschedule Appointments");
                    }

                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts "h:mm AM/PM" to 24-hour form: "2:30 PM" gives "14:30", "12:15 PM" stays "12:15",
     * "12:15 AM" gives "00:15" and "9:05 AM" stays "9:05". The input needs exactly one colon, and
     * one space after the minutes.
     */
    public String formatStartTime(String timeStart){

        // tS splits on the colon into the hour and the rest, and tS1 splits the rest on whitespace
        // into minutes and suffix; for 2:30 PM that gives tS of 2 and "30 PM", and tS1 of 30 and
        // PM.
        final String tS[] = timeStart.split(":");
        final String tS1[] = tS[1].split("\\s");
        String ctime;

        // convert the hour to 24-hour form for afternoon times
        if((tS1[1].toString().equals("PM"))&&!(tS[0].equals("12")))
        {

            // Adding 12 maps 1 to 11 PM onto 13 to 23; 12 PM is excluded by the condition above
            // and keeps its hour.
            int pm=Integer.parseInt((tS[0]).toString());
            pm=pm+12;
            System.out.println(pm);
            ctime=new Integer(pm).toString()+":"+tS1[0].toString();

        }
        else if((tS1[1].toString().equals("AM"))&&(tS[0].equals("12")))
        {
            // The midnight hour becomes 00, so it compares as earlier than every morning time.
            ctime="00:"+tS1[0].toString();
        }
        else{
            // Morning hours pass through unpadded, such as 9; the kk:mm parse in the grid listener
            // accepts a single digit.
            ctime=tS[0].toString()+":"+tS1[0].toString();
        }
        Log.i("fstring",ctime);
        ViewUtils.printLabeled("Fstring ", ctime, System.out);
        return ctime;
    }

    /**
     * Builds a Calendar from three hyphen-separated numbers and names its day of the week in
     * English. The month is reduced by one because Calendar months start at 0, so the input must
     * be year, month and day in that order; a missing part or a non-number throws.
     */
    public final Object getWeekday(String strDate) {

        String[] dateData = strDate.split("-");
        int year = Integer.parseInt(dateData[0]);
        int month = Integer.parseInt(dateData[1]) - 1;
        int day = Integer.parseInt(dateData[2]);
        Calendar cal = Calendar.getInstance();
        // set keeps the current time of day, and only the date fields affect the weekday read
        // next.
        cal.set(year, month, day);
        System.out.println();
        System.out.println(year + " " + month + " " + day);
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        ViewUtils.printLabeled("weekday ", weekday, System.out);
        String strWeekDay = null;
        if (weekday == Calendar.SUNDAY)
            strWeekDay = "Sunday";
        else if (weekday == Calendar.MONDAY)
            strWeekDay = "Monday";
        else if (weekday == Calendar.TUESDAY)
            strWeekDay = "Tuesday";
        else if (weekday == Calendar.WEDNESDAY)
            strWeekDay = "Wednesday";
        else if (weekday == Calendar.THURSDAY)
            strWeekDay = "Thursday";
        else if (weekday == Calendar.FRIDAY)
            strWeekDay = "Friday";
        else if (weekday == Calendar.SATURDAY)
            strWeekDay = "Saturday";
        System.out.println(strWeekDay);
        return strWeekDay;
    }

    /**
     * Reports whether any running process that shares this app's uid has foreground importance.
     * onStop and onRestart use it to decide what to do with the idle timer.
     */
    public final boolean isAppInForeground() {
        ActivityManager m = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningProcess : runningProcesses) {
            if (runningProcess.uid == this.getApplicationInfo().uid) {
                if (runningProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // The picker starts at the stored year, month and dayOfMonth. For managed dialogs the
        // platform calls this once per id and then reuses the dialog, so later showings keep the
        // picker's own last selection.
        switch (id) {
            case 999:
                return new DatePickerDialog(this, dateSetListener, year, month,
                        dayOfMonth);
        }
        return null;
    }

    @Override
    public void onRestart(){
        super.onRestart();
        System.out.println("onStop");
        // When the app is back in front, the idle timer stored by the last onStop is interrupted.
        boolean foregroun=isAppInForeground();
        ViewUtils.printLabeled("foregroun", foregroun, System.out);

        if(foregroun){

            sessionTimer.interrupt();

        }
    }

    @Override
    public void onStop() {
        // A stop that puts the whole app in the background starts the idle timer. A stop caused by
        // another screen of the same app coming to the front starts nothing, because the process
        // still has foreground importance.
        super.onStop();
        System.out.println("onStop");
        boolean foregroun=isAppInForeground();
        ViewUtils.printLabeled("foregroun", foregroun, System.out);

        if(!foregroun){

            try {
                // The first background stop starts the timer created with the field.
                sessionTimer.start();
            } catch (Exception e) {
                // a finished timer cannot be restarted, so a new one is started
                IdleWaiter newTimer=new IdleWaiter(60000L, this);
                newTimer.start();
                sessionTimer=newTimer;
            }

        }

    }

    /**
     * Handles a date picked in the dialog: it stores the date, shows it with its weekday, then
     * fetches that day's slots synchronously on the main thread into gridView, hiding the seven
     * day grids with their headings and messages.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            setYear(ProviderDetails.this, selectedYear);
            setMonth(ProviderDetails.this, selectedMonth);
            setDay(ProviderDetails.this, selectedDay);

            // DatePicker months are zero-based, so one is added. The text built here is unpadded,
            // such as year-3-5, and the parse and format below turn it into year-03-05 so that it
            // matches the yyyy-MM-dd strings compared in the grid listener.
            String departureDateRepresentation = (getYear(ProviderDetails.this)+"-"+(getMonth(ProviderDetails.this)+1)+"-"+getDay(ProviderDetails.this));
            System.out.println("DTR "    + departureDateRepresentation);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateObj = null;
            String newdateObject = null;
            try {
                dateObj = sdf.parse(departureDateRepresentation);
                System.out.println("dateObj " + dateObj);
                newdateObject = new SimpleDateFormat("yyyy-MM-dd").format(dateObj);
                System.out.println("newdateObject " + newdateObject);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            System.out.println();

            dateView.setText(newdateObject);
            String strDate=null;
            strDate=dateView.getText().toString();
            String week=(String) weekdayFor(ProviderDetails.this, strDate);
            ViewUtils.printLabeled("changeweek", week, System.out);
            dayView.setText(week);

            // userId here holds the EmployeeId extra and is sent as the provider id; companyId is
            // the Id extra.
            Intent intent=getIntent();
            final String userId = intent.getStringExtra("EmployeeId");
            final String companyId = intent.getStringExtra("Id");

            ViewUtils.printLabeled("Provider_Id ", userId, System.out);
            System.out.println("Company_Id "+ companyId);

            XmlParser xml=new XmlParser(22);

            // Only the number of LookUp elements in this reply is used. It chooses between two
            // branches that send the same times request and differ only in how they parse the
            // reply.
            final String requestXML = "<GetProviderScheduleRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<CompanyId>" + companyId + "</CompanyId>" +
                    "<GetAction>ProviderWeeks</GetAction>" +
                    "<ProviderId>" + userId + "</ProviderId>" +
                    "</GetProviderScheduleRequest>";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            httpPost = new HttpPost("https://www.booking-services.example/Services/ProviderScheduleService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

            Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

            StringEntity entity = null;

            try {
                entity = new StringEntity(requestXML, "UTF-8");
            } catch (Exception e) {

                e.printStackTrace();
            }
            entity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);

            // A new list is built for each pick, so the grid shows only the slots of the date just
            // chosen.
            final ArrayList<HashMap<String, String>> timeList = new ArrayList<HashMap<String, String>>();
            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                NodeList lookUpNodes=xml.parse(EntityUtils.toString(response.getEntity())).getElementsByTagName("LookUp");
                System.out.println("No of working days= "+lookUpNodes.getLength());
                if(lookUpNodes.getLength()==0){
                    // Requests the slots of the picked date, sending the dateView text as Date and
                    // the full weekday name from dayView as Week.
                    final String requestXML1 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<CompanyId>" + companyId + "</CompanyId>" +
                            "<Date>" + dateView.getText() + "</Date>" +
                            "<GetAction>ProviderTimesSelectByUser</GetAction>" +
                            "<ProviderId>" + userId + "</ProviderId>" +
                            "<Week>" + dayView.getText() + "</Week>" +
                            "</GetUserRequest>";

                    HttpClient httpClient1 = new DefaultHttpClient();
                    HttpPost httpPost1;
                    httpPost1 = new HttpPost("https://www.booking-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());
                    StringEntity entity1 = null;
                    try {
                        entity1 = new StringEntity(requestXML1, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entity1.setContentType("text/xml");
                    httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost1.setEntity(entity1);

                    HttpResponse response1 = httpClient1.execute(httpPost1);
                    Log.i("WCFS", response1.getStatusLine().toString());

                    Element element2=xml.parse(EntityUtils.toString(response1.getEntity())).getDocumentElement();
                    NodeList companyTimeListNodes2=element2.getElementsByTagName("CompanyTimeList");
                    System.out.println("KEY_COMPANYTIMELIST "+companyTimeListNodes2.getLength());
                    for(int k=0;k<companyTimeListNodes2.getLength();k++){

                        NodeList companyTimeDetailsNodeList2=companyTimeListNodes2.item(k).getChildNodes();
                        int len2=companyTimeDetailsNodeList2.getLength();
                        System.out.println("list length "+companyTimeDetailsNodeList2.getLength());
                        // An empty CompanyTimeList is treated as a non-working day: the timings
                        // line shows hrs - hrs and a red warning names the day. A reply with no
                        // CompanyTimeList at all leaves the warning and the timings untouched and
                        // the grid empty.
                        if(len2==0){
                            timingsView.setText("hrs - hrs");
                            warningView.setText(dayView.getText()+" is not a working day, please select a working day. ");
                            warningView.setTextColor(Color.parseColor("#ff0000"));
                        }
                        else{
                            // only the current time list of the response is walked here
                            for(int k1=k;k1<=k;k1++){
                                NodeList entryNodeList=companyTimeListNodes2.item(k1).getChildNodes();
                                int entryLength=entryNodeList.getLength();
                                System.out.println("list length "+entryNodeList.getLength());
                                // A non-empty list replaces any earlier warning, a clash warning
                                // included, with the tap prompt in black.
                                warningView.setText("Please click on time to make an Appointment");
                                warningView.setTextColor(Color.parseColor("#000000"));
                                for(int i1=0;i1<entryLength;i1++){
                                    Node notes1 = entryNodeList.item(i1);
                                    String Name1=notes1.getNodeName();
                                    System.out.println("Name "+Name1);
                                    NodeList timeDetailsNodeList1=notes1.getChildNodes();
                                    System.out.println("time length "+timeDetailsNodeList1.getLength());
                                    for(int j1=0;j1<timeDetailsNodeList1.getLength();j1++){
                                        Node notes2 = timeDetailsNodeList1.item(j1);
                                        // Only TimeStart children are kept, one map per slot under
                                        // the key TimeStart to match the adapter below. The
                                        // element must have a text child, because its first
                                        // child's value is read.
                                        if (notes2.getNodeName().equalsIgnoreCase("TimeStart")) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            map.put("TimeStart", notes2.getFirstChild().getNodeValue());
                                            Log.i("KEY_TIMESTART",notes2.getFirstChild().getNodeValue());
                                            timeList.add(map);
                                        }
                                    }
                                }
                            }

                            // UserList is searched in the whole reply, not only inside this
                            // CompanyTimeList. For each list, the last child's Interval,
                            // ProviderStartTime and ProviderEndTime overwrite the shared fields,
                            // and the timings line is rewritten from them.
                            NodeList companyUserListNodes1=element2.getElementsByTagName("UserList");
                            System.out.println("KEY_USERLIST "+companyUserListNodes1.getLength());
                            for(int m=0;m<companyUserListNodes1.getLength();m++){

                                NodeList companyUserDetailsNodeList=companyUserListNodes1.item(m).getChildNodes();
                                int len=companyUserDetailsNodeList.getLength();
                                System.out.println("list length "+companyUserDetailsNodeList.getLength());
                                for(int n=0;n<len;n++){
                                    element2=(Element) companyUserDetailsNodeList.item(n);
                                    interval=xml.getValue(element2, "Interval").toString();
                                    System.out.println(interval);
                                    providerStartTime=xml.getValue(element2, "ProviderStartTime").toString();
                                    System.out.println(providerStartTime);
                                    providerEndTime=xml.getValue(element2, "ProviderEndTime").toString();
                                    System.out.println(providerEndTime);
                                }

                                timingsView.setText(providerStartTime+"-"+providerEndTime);
                            }
                        }

                    }

                }
                else{
                    // Same request as the other branch; here the reply is parsed with the platform
                    // DocumentBuilder instead of XmlParser.
                    final String requestXML1 = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<CompanyId>" + companyId + "</CompanyId>" +
                            "<Date>" + dateView.getText() + "</Date>" +
                            "<GetAction>ProviderTimesSelectByUser</GetAction>" +
                            "<ProviderId>" + userId + "</ProviderId>" +
                            "<Week>" + dayView.getText() + "</Week>" +
                            "</GetUserRequest>";

                    HttpClient httpClient1 = new DefaultHttpClient();
                    HttpPost httpPost1;
                    httpPost1 = new HttpPost("https://www.booking-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPost1.getMethod() + " " + httpPost1.getURI().getPath());
                    StringEntity entity1 = null;
                    try {
                        entity1 = new StringEntity(requestXML1, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entity1.setContentType("text/xml");
                    httpPost1.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost1.setEntity(entity1);

                    HttpResponse response1 = httpClient1.execute(httpPost1);
                    Log.i("WCFS", response1.getStatusLine().toString());
                    DocumentBuilder builder2 = null;
                    Document doc2=null;
                    String xmlString2=EntityUtils.toString(response1.getEntity());
                    DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
                    try {
                        builder2 = factory2.newDocumentBuilder();
                        InputSource is2 = new InputSource();
                        is2.setCharacterStream(new StringReader(xmlString2));

                        doc2 = builder2.parse(is2);
                    } catch (ParserConfigurationException e2) {
                        e2.printStackTrace();
                    } catch (SAXException e3) {
                        e3.printStackTrace();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }

                    // A reply that could not be parsed becomes an IOException, caught below, so
                    // the views are still reset but the grid gets an empty slot list.
                    if(doc2==null)
                        throw new IOException("Timings reply could not be parsed");
                    Element element2=doc2.getDocumentElement();
                    NodeList companyTimeListNodes2=element2.getElementsByTagName("CompanyTimeList");
                    System.out.println("KEY_COMPANYTIMELIST "+companyTimeListNodes2.getLength());
                    for(int k=0;k<companyTimeListNodes2.getLength();k++){

                        NodeList companyTimeDetailsNodeList2=companyTimeListNodes2.item(k).getChildNodes();
                        int len2=companyTimeDetailsNodeList2.getLength();
                        System.out.println("list length "+companyTimeDetailsNodeList2.getLength());
                        if(len2==0){
                            timingsView.setText("hrs - hrs");
                            warningView.setText(dayView.getText()+" is not a working day, please select a working day.");
                            warningView.setTextColor(Color.parseColor("#ff0000"));
                        }
                        else{
                            warningView.setText("Please click on time to make an Appointment");
                            warningView.setTextColor(Color.parseColor("#000000"));
                            for(int i1=0;i1<len2;i1++){
                                Node notes1 = companyTimeDetailsNodeList2.item(i1);
                                String Name1=notes1.getNodeName();
                                System.out.println("Name "+Name1);
                                NodeList timeDetailsNodeList1=notes1.getChildNodes();
                                System.out.println("time length "+timeDetailsNodeList1.getLength());
                                for(int j1=0;j1<timeDetailsNodeList1.getLength();j1++){
                                    Node notes2 = timeDetailsNodeList1.item(j1);
                                    if (notes2.getNodeName().equalsIgnoreCase("TimeStart")) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("TimeStart", notes2.getFirstChild().getNodeValue());
                                        Log.i("KEY_TIMESTART",notes2.getFirstChild().getNodeValue());
                                        timeList.add(map);
                                    }
                                }
                            }

                            NodeList companyUserListNodes1=element2.getElementsByTagName("UserList");
                            System.out.println("KEY_USERLIST "+companyUserListNodes1.getLength());
                            for(int m=0;m<companyUserListNodes1.getLength();m++){

                                NodeList companyUserDetailsNodeList=companyUserListNodes1.item(m).getChildNodes();
                                int len=companyUserDetailsNodeList.getLength();
                                System.out.println("list length "+companyUserDetailsNodeList.getLength());
                                for(int n=0;n<len;n++){
                                    element2=(Element) companyUserDetailsNodeList.item(n);
                                    interval=xml.getValue(element2, "Interval").toString();
                                    System.out.println(interval);
                                    providerStartTime=xml.getValue(element2, "ProviderStartTime").toString();
                                    System.out.println(providerStartTime);
                                    providerEndTime=xml.getValue(element2, "ProviderEndTime").toString();
                                    System.out.println(providerEndTime);
                                }

                                timingsView.setText(providerStartTime+"-"+providerEndTime);
                            }
                        }

                    }

                }

            } catch (ClientProtocolException e) {
                // Network and parse failures are printed and fall through to the reset below, so
                // the picked-date grid is shown with whatever slots were collected, possibly none.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Switches to the single picked-date view: the main grid is shown, and every day grid,
            // heading and fully booked message from onCreate is hidden.
            gridView.setVisibility(View.VISIBLE);
            gridView1.setVisibility(View.GONE);
            gridView2.setVisibility(View.GONE);
            gridView3.setVisibility(View.GONE);
            gridView4.setVisibility(View.GONE);
            gridView5.setVisibility(View.GONE);
            gridView6.setVisibility(View.GONE);
            gridView7.setVisibility(View.GONE);
            changeDateView1.setVisibility(View.GONE);
            changeDateView2.setVisibility(View.GONE);
            changeDateView3.setVisibility(View.GONE);
            changeDateView4.setVisibility(View.GONE);
            changeDateView5.setVisibility(View.GONE);
            changeDateView6.setVisibility(View.GONE);
            changeDateView7.setVisibility(View.GONE);
            noAppointmentsView1.setVisibility(View.GONE);
            noAppointmentsView2.setVisibility(View.GONE);
            noAppointmentsView3.setVisibility(View.GONE);
            noAppointmentsView4.setVisibility(View.GONE);
            noAppointmentsView5.setVisibility(View.GONE);
            noAppointmentsView6.setVisibility(View.GONE);
            noAppointmentsView7.setVisibility(View.GONE);
            // interval is the shared field, so if this reply set none, it still holds the value
            // from an earlier reply or task.
            intervalView.setText(interval);
            // Each map's TimeStart value goes into R.id.time of one gettime_list cell, where the
            // main grid listener reads it back.
            SimpleAdapter adapter = new SimpleAdapter(ProviderDetails.this,  timeList, R.layout.gettime_list, new String[] { "TimeStart"}, new int[] { R.id.time });
            gridView.setAdapter(adapter);

        }
    };

    /**
     * Loads the free slots of one day for the seven-day view. doInBackground sends the week and
     * times requests, collects the TimeStart values into timeSlots and updates the shared interval
     * and timing fields; onPostExecute then fills the day grid whose number equals requestIndex.
     */
    public class FetchWeekTimesTask extends AsyncTask<Void, Void, Void>{

        public final ProviderDetails providerDetails = ProviderDetails.this;
        /**
         * These fields take their values from the activity's intent when the task is constructed
         * on the main thread, before the constructor body runs; the listeners created in
         * onPostExecute receive this task and can reach them through it.
         */
        public Intent intent=getIntent();
        public final String userId = intent.getStringExtra("UserId");
        public final String employeeId = intent.getStringExtra("EmployeeId");
        public final String providerName = intent.getStringExtra("Name");
        public final String state = intent.getStringExtra("State");
        public final String city = intent.getStringExtra("City");
        public final String line1 = intent.getStringExtra("Line1");
        public final String line2 = intent.getStringExtra("Line2");
        public final String zip = intent.getStringExtra("Zip");
        public final String firstName = intent.getStringExtra("FirstName");
        public final String lastName = intent.getStringExtra("LastName");
        public final String addressId = intent.getStringExtra("AddressId");
        public final String companyName = intent.getStringExtra("CompanyName");
        /**
         * Initialised from the KEY_COMPANYID extra but always replaced by the constructor
         * argument, which onCreate takes from the Id extra.
         */
        public String companyId = intent.getStringExtra("KEY_COMPANYID");
        public final String logo = intent.getStringExtra("Logo");
        public final String userEmail = intent.getStringExtra("UserEmail");
        public final String employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
        public final String employeeMailid = intent.getStringExtra("EMPLOYEEMAILID");
        public final String employeeName = intent.getStringExtra("EMPLOYEENAME");
        public final String description = intent.getStringExtra("Description");
        public final String image = intent.getStringExtra("Image");

        /**
         * One list per task, so each day keeps its own slots; it is filled on the background
         * thread and read in onPostExecute.
         */
        public ArrayList<HashMap<String, String>> timeSlots = new ArrayList<HashMap<String, String>>();

        public String providerId;
        public String date;
        public String week;

        /**
         * Position of this day among the working days counted by onCreate, starting at 1. It
         * selects the grid, heading, interval view and empty-day message that onPostExecute uses.
         */
        public int requestIndex;

        public FetchWeekTimesTask(String companyId, String providerId, String date, String week,int requestIndex) {

            this.companyId = companyId;
            this.providerId = providerId;
            this.date = date;
            this.week = week;
            this.requestIndex=requestIndex;

        }

        /**
         * Inverse of formatDisplayDate: dd-MM-yyyy becomes yyyy-MM-dd, and text that does not
         * parse gives null.
         */
        public String toIsoDate(String displayDate) {
            String sourceFormat = "dd-MM-yyyy";
            String targetFormat="yyyy-MM-dd";
            SimpleDateFormat sdf1=new SimpleDateFormat(sourceFormat);
            String parsedIsoDateStr = null;
            try {
                Date sdatetime1 = sdf1.parse(displayDate);
                SimpleDateFormat sdf2=new SimpleDateFormat(targetFormat);
                parsedIsoDateStr = sdf2.format(sdatetime1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return parsedIsoDateStr;
        }

        /**
         * Same end-time arithmetic as the main grid listener, for slots in the day grids: it adds
         * interval minutes to an h:mm AM or PM start, carries at most one hour, and stores the
         * result in the activity's endTime, hours and minutes fields as well as returning it. For
         * 10:50 AM with interval 20, it sets hours 11, minutes 10 and keeps AM.
         */
        public String computeEndTime(String timeStart, String interval) {
            final String[] tS = timeStart.split("\\s");
            System.out.println(tS[0] + " " + tS[1]);
            final String birth[] = tS[0].split(":");
            System.out.println(birth[0] + "," + birth[1]);

            StringBuilder endTimeBuilder = new StringBuilder();
            if (tS[1].equals("AM") && !birth[0].equals("12")) {
                minutes = Integer.parseInt(birth[1]) + Integer.parseInt(interval);
                if (minutes < 60) {
                    endTimeBuilder.append(birth[0]);
                    endTimeBuilder.append(":");
                    FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                } else {
                    hours = Integer.parseInt(birth[0]) + 1;
                    minutes = (minutes) - (60);
                    if (hours >= 12) {
                        tS[1] = "PM";
                    }
                    if (minutes == 0) {
                        FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":00 ");
                    } else {
                        FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":");
                        FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                    }
                }
            } else {
                minutes = Integer.parseInt(birth[1]) + Integer.parseInt(interval);
                if (minutes < 60) {
                    endTimeBuilder.append(birth[0]);
                    endTimeBuilder.append(":");
                    FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                } else {
                    hours = Integer.parseInt(birth[0]) + 1;
                    minutes = (minutes) - (60);
                    // After noon, 13 wraps to 1, and landing on 12 from the 11 PM hour switches to
                    // AM; 11:45 PM plus 30 gives hours 12, minutes 15 and AM.
                    if (hours > 12) {
                        hours = hours - 12;
                    } else if (hours == 12) {
                        tS[1] = "AM";
                    }
                    if (minutes == 0) {
                        FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":00 ");
                    } else {
                        FormatUtils.appendIntWithSeparator(hours, endTimeBuilder, ":");
                        FormatUtils.appendIntWithSeparator(minutes, endTimeBuilder, " ");
                    }
                }
            }
            endTime = endTimeBuilder.append(tS[1]).toString();
            ViewUtils.appendAndPrint(new StringBuilder("END TIME "), endTime, System.out);
            return endTime;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The same dialog object is shown by every day task.
            timingsDialog.show();
        }

        @Override
        public void onPostExecute(Void result) {

            super.onPostExecute(result);
            ViewUtils.appendAndPrint(new StringBuilder("COUNT "), requestIndex, System.out);
            ViewUtils.appendAndPrint(new StringBuilder("COUNTER "), requestCounter, System.out);
            // Only the task whose index equals requestCounter closes the dialog. onPostExecute
            // runs on the main thread, which is still inside onCreate while the day tasks are
            // started, so requestCounter already holds the index of the last task started when the
            // first result arrives. Tasks started with execute() run on the serial executor, so
            // the highest-numbered task finishes last.
            if(requestIndex==requestCounter)
                timingsDialog.dismiss();

            // On each task result, the tap prompt replaces the warning unless onCreate flagged a
            // clash.
            if(!timingsClash)
            {
                warningView.setText("Please click on time to make an Appointment");
                warningView.setTextColor(Color.parseColor("#000000"));
            }
            // Indexes 1 and 2 also refresh the timings line from the shared fields; indexes 3 to 7
            // leave it unchanged.
            if(requestIndex==1)
            {
                timingsView.setText(providerStartTime+"-"+providerEndTime);

                // The heading reads the weekday followed by the dd-MM-yyyy date in parentheses.
                displayDate=formatDisplayDate(date);
                changeDateView1.setText(week+" "+"("+displayDate+")");
                intervalView1.setText(interval);

                FormatUtils.appendListSize(timeSlots, new StringBuilder("TIMELIST SIZE "), System.out);
                // An empty slot list, which is also what a failed request leaves behind, shows the
                // fully booked message instead of the grid.
                if(timeSlots.size()==0)
                {
                    noAppointmentsView1.setVisibility(View.VISIBLE);
                    noAppointmentsView1.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView1.setVisibility(View.VISIBLE);
                    if (gridView1.getVisibility() == View.VISIBLE) {
                        // The listener receives this task, through which it can reach the day's
                        // date, week and slot list.
                        gridView1.setOnItemClickListener(new AppointmentTimeClickListener(this));
                    }
                }
            }

            if( requestIndex==2)
            {
                timingsView.setText(providerStartTime+"-"+providerEndTime);
                displayDate=formatDisplayDate(date);
                changeDateView2.setText(week+" "+"("+displayDate+")");
                intervalView2.setText(interval);
                FormatUtils.appendListSize(timeSlots, new StringBuilder("TIMELIST SIZE "), System.out);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView2.setVisibility(View.VISIBLE);
                    noAppointmentsView2.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView2.setVisibility(View.VISIBLE);
                    gridView2.setOnItemClickListener(new ProviderStartTimeClickListener(this));
                }
            }

            if(requestIndex==3)
            {
                displayDate=formatDisplayDate(date);
                changeDateView3.setText(week+" "+"("+displayDate+")");
                intervalView3.setText(interval);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView3.setVisibility(View.VISIBLE);
                    noAppointmentsView3.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView3.setVisibility(View.VISIBLE);
                    gridView3.setOnItemClickListener(new ProviderEndTimeClickListener(this));
                }
            }
            if(requestIndex==4)
            {
                displayDate=formatDisplayDate(date);
                changeDateView4.setText(week+" "+"("+displayDate+")");
                intervalView4.setText(interval);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView4.setVisibility(View.VISIBLE);
                    noAppointmentsView4.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView4.setVisibility(View.VISIBLE);
                    gridView4.setOnItemClickListener(new ProviderDateTimeClickListener(this));
                }
            }
            if(requestIndex==5)
            {
                displayDate=formatDisplayDate(date);
                changeDateView5.setText(week+" "+"("+displayDate+")");
                intervalView5.setText(interval);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView5.setVisibility(View.VISIBLE);
                    noAppointmentsView5.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView5.setVisibility(View.VISIBLE);
                    gridView5.setOnItemClickListener(new ProviderBookingClickListener(this));
                }
            }
            if(requestIndex==6)
            {
                displayDate=formatDisplayDate(date);
                changeDateView6.setText(week+" "+"("+displayDate+")");
                intervalView6.setText(interval);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView6.setVisibility(View.VISIBLE);
                    noAppointmentsView6.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView6.setVisibility(View.VISIBLE);
                    gridView6.setOnItemClickListener(new ProviderBookingAltClickListener(this));
                }
            }
            if(requestIndex==7)
            {
                displayDate=formatDisplayDate(date);
                changeDateView7.setText(week+" "+"("+displayDate+")");
                intervalView7.setText(interval);

                if(timeSlots.size()==0)
                {
                    noAppointmentsView7.setVisibility(View.VISIBLE);
                    noAppointmentsView7.setText("All Appointments have been booked for this day..");
                }
                else
                {
                    gridView7.setVisibility(View.VISIBLE);
                    gridView7.setOnItemClickListener(new TimeSlotItemClickListener(this));
                }
            }
        }

        /**
         * Runs on a background thread and touches only timeSlots and the shared activity fields,
         * leaving every view update to onPostExecute.
         */
        @Override
        public Void doInBackground(Void... params) {
            loadWeekTimes();
            return null;
        }

        /**
         * The same two-step exchange as onDateSet, but with the task's own date and week and the
         * ProviderCompanyTimesSelectByUser action; the LookUp count again only chooses the parsing
         * path.
         */
        public Void loadWeekTimes() {
            XmlParser xml=new XmlParser(22);

            final String requestXML = "<GetProviderScheduleRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<CompanyId>" + companyId + "</CompanyId>" +
                    "<GetAction>ProviderWeeks</GetAction>" +
                    "<ProviderId>" + providerId + "</ProviderId>" +
                    "</GetProviderScheduleRequest>";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost;
            httpPost = new HttpPost("https://www.booking-services.example/Services/ProviderScheduleService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

            Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

            StringEntity entity = null;

            try {
                entity = new StringEntity(requestXML, "UTF-8");
            } catch (Exception e) {

                e.printStackTrace();
            }
            entity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);

            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                NodeList lookUpNodes=xml.parse(EntityUtils.toString(response.getEntity())).getElementsByTagName("LookUp");
                System.out.println("No of working days= "+lookUpNodes.getLength());
                if(lookUpNodes.getLength()==0){
                    System.out.println(companyId+" "+date+" "+providerId+" "+week);
                    final String requestXMLl = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<CompanyId>" + companyId + "</CompanyId>" +
                            "<Date>" + date + "</Date>" +
                            "<GetAction>ProviderCompanyTimesSelectByUser</GetAction>" +
                            "<ProviderId>" + providerId + "</ProviderId>" +
                            "<Week>" + week + "</Week>" +
                            "</GetUserRequest>";

                    HttpClient httpClientlWeek = new DefaultHttpClient();
                    HttpPost httpPostlWeek;
                    httpPostlWeek = new HttpPost("https://www.booking-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPostlWeek.getMethod() + " " + httpPostlWeek.getURI().getPath());
                    StringEntity entityl = null;
                    try {
                        entityl = new StringEntity(requestXMLl, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entityl.setContentType("text/xml");
                    httpPostlWeek.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPostlWeek.setEntity(entityl);

                    HttpResponse response1 = httpClientlWeek.execute(httpPostlWeek);
                    Log.i("WCFS", response1.getStatusLine().toString());
                    System.out.println("ERRORFINDER");

                    Element element2=xml.parse(EntityUtils.toString(response1.getEntity())).getDocumentElement();
                    NodeList companyTimeListNodes2=element2.getElementsByTagName("CompanyTimeList");
                    System.out.println("KEY_COMPANYTIMELIST "+companyTimeListNodes2.getLength());
                    for(int k=0;k<companyTimeListNodes2.getLength();k++){

                        NodeList companyTimeDetailsNodeList2=companyTimeListNodes2.item(k).getChildNodes();
                        int len2=companyTimeDetailsNodeList2.getLength();
                        System.out.println("list length "+companyTimeDetailsNodeList2.getLength());
                        // An empty CompanyTimeList adds nothing, so the day ends with an empty
                        // timeSlots and onPostExecute reports it as fully booked; unlike
                        // onDateSet, no warning text is set here.
                        if(len2!=0){
                            for(int i1=0;i1<len2;i1++){
                                Node notes1 = companyTimeDetailsNodeList2.item(i1);
                                String Name1=notes1.getNodeName();
                                System.out.println("Name "+Name1);
                                NodeList timeDetailsNodeList1=notes1.getChildNodes();
                                System.out.println("time length "+timeDetailsNodeList1.getLength());
                                for(int j1=0;j1<timeDetailsNodeList1.getLength();j1++){
                                    Node notes2 = timeDetailsNodeList1.item(j1);
                                    if (notes2.getNodeName().equalsIgnoreCase("TimeStart")) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("TimeStart", notes2.getFirstChild().getNodeValue());
                                        Log.i("KEY_TIMESTART",notes2.getFirstChild().getNodeValue());
                                        timeSlots.add(map);
                                    }
                                }
                            }

                            // The last child of each UserList overwrites the shared interval and
                            // timing fields that onPostExecute reads later. Other tasks and
                            // onDateSet write the same fields, so the value read is whichever was
                            // written last.
                            NodeList companyUserListNodes1=element2.getElementsByTagName("UserList");
                            System.out.println("KEY_USERLIST "+companyUserListNodes1.getLength());
                            for(int m=0;m<companyUserListNodes1.getLength();m++){

                                NodeList companyUserDetailsNodeList=companyUserListNodes1.item(m).getChildNodes();
                                int len=companyUserDetailsNodeList.getLength();
                                System.out.println("list length "+companyUserDetailsNodeList.getLength());
                                for(int n=0;n<len;n++){
                                    element2=(Element) companyUserDetailsNodeList.item(n);
                                    interval=xml.getValue(element2, "Interval").toString();
                                    System.out.println("time Interval "+interval);
                                    providerStartTime=xml.getValue(element2, "ProviderStartTime").toString();
                                    System.out.println(providerStartTime);
                                    providerEndTime=xml.getValue(element2, "ProviderEndTime").toString();
                                    System.out.println(providerEndTime);
                                }
                            }
                        }
                    }
                    return null;

                }
                else{
                    final String requestXMLl = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<CompanyId>" + companyId + "</CompanyId>" +
                            "<Date>" + date + "</Date>" +
                            "<GetAction>ProviderCompanyTimesSelectByUser</GetAction>" +
                            "<ProviderId>" + providerId + "</ProviderId>" +
                            "<Week>" + week + "</Week>" +
                            "</GetUserRequest>";

                    HttpClient httpClientlWeek = new DefaultHttpClient();
                    HttpPost httpPostlWeek;
                    httpPostlWeek = new HttpPost("https://www.booking-services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPostlWeek.getMethod() + " " + httpPostlWeek.getURI().getPath());
                    StringEntity entityl = null;
                    try {
                        entityl = new StringEntity(requestXMLl, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    entityl.setContentType("text/xml");
                    httpPostlWeek.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPostlWeek.setEntity(entityl);

                    HttpResponse response1 = httpClientlWeek.execute(httpPostlWeek);
                    Log.i("WCFS", response1.getStatusLine().toString());
                    DocumentBuilder builder2 = null;
                    Document doc2=null;
                    String xmlString2=EntityUtils.toString(response1.getEntity());
                    DocumentBuilderFactory factory2 = DocumentBuilderFactory.newInstance();
                    try {
                        builder2 = factory2.newDocumentBuilder();
                        InputSource is2 = new InputSource();
                        is2.setCharacterStream(new StringReader(xmlString2));

                        doc2 = builder2.parse(is2);
                    } catch (ParserConfigurationException e2) {
                        e2.printStackTrace();
                    } catch (SAXException e3) {
                        e3.printStackTrace();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }

                    // When the reply cannot be parsed, the task ends with no slots, and the day is
                    // shown as fully booked.
                    if(doc2==null)
                        return null;
                    Element element2=doc2.getDocumentElement();
                    NodeList companyTimeListNodes2=element2.getElementsByTagName("CompanyTimeList");
                    System.out.println("KEY_COMPANYTIMELIST "+companyTimeListNodes2.getLength());
                    for(int k=0;k<companyTimeListNodes2.getLength();k++){

                        NodeList companyTimeDetailsNodeList2=companyTimeListNodes2.item(k).getChildNodes();
                        int len2=companyTimeDetailsNodeList2.getLength();
                        System.out.println("list length "+companyTimeDetailsNodeList2.getLength());

                        if(len2!=0){
                            for(int i1=0;i1<len2;i1++){
                                Node notes1 = companyTimeDetailsNodeList2.item(i1);
                                String Name1=notes1.getNodeName();
                                System.out.println("Name "+Name1);
                                NodeList timeDetailsNodeList1=notes1.getChildNodes();
                                System.out.println("time length "+timeDetailsNodeList1.getLength());
                                for(int j1=0;j1<timeDetailsNodeList1.getLength();j1++){
                                    Node notes2 = timeDetailsNodeList1.item(j1);
                                    if (notes2.getNodeName().equalsIgnoreCase("TimeStart")) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put("TimeStart", notes2.getFirstChild().getNodeValue());
                                        Log.i("KEY_TIMESTART",notes2.getFirstChild().getNodeValue());
                                        timeSlots.add(map);
                                    }
                                }
                            }

                            NodeList companyUserListNodes1=element2.getElementsByTagName("UserList");
                            System.out.println("KEY_USERLIST "+companyUserListNodes1.getLength());
                            for(int m=0;m<companyUserListNodes1.getLength();m++){

                                NodeList companyUserDetailsNodeList=companyUserListNodes1.item(m).getChildNodes();
                                int len=companyUserDetailsNodeList.getLength();
                                System.out.println("list length "+companyUserDetailsNodeList.getLength());
                                for(int n=0;n<len;n++){
                                    element2=(Element) companyUserDetailsNodeList.item(n);
                                    interval=xml.getValue(element2, "Interval").toString();
                                    System.out.println("time Interval "+interval);
                                    providerStartTime=xml.getValue(element2, "ProviderStartTime").toString();
                                    System.out.println(providerStartTime);
                                    providerEndTime=xml.getValue(element2, "ProviderEndTime").toString();
                                    System.out.println(providerEndTime);
                                }
                            }
                        }
                    }
                    return null;

                }

            } catch (ClientProtocolException e) {
                // Failures are printed and the task ends normally, so onPostExecute still runs and
                // shows the day as fully booked.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;

        }
    }

    /**
     * Loads the company's visit reasons into the visit reason spinner: the request runs in
     * doInBackground, and onPostExecute dismisses loadingDialog and sets the spinner adapter.
     */
    public class FetchVisitReasonsTask  extends AsyncTask<Void, Void, Void> {
        public Intent intent=getIntent();
        /**
         * The company id is taken from the Id extra when the task is created in onCreate.
         */
        public final String companyId = intent.getStringExtra("Id");
        public ArrayList<String> visitReasons = new ArrayList<String>();
        public ArrayList<String> defaultReason = new ArrayList<String>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {

            XmlParser xml=new XmlParser(22);

            final String requestXML = "<GetCompanyVisitReasonRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                    "<CompanyId>" + companyId + "</CompanyId>" +
                    "<GetAction>GetCompanyVisitReasons</GetAction>" +
                    "</GetCompanyVisitReasonRequest>";

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost=null;
            httpPost = new HttpPost("https://www.booking-services.example/Services/CompanyVisitReasonService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

            Log.i("WCFS", httpPost.getMethod() + " " + httpPost.getURI().getPath());

            StringEntity entity = null;

            try {
                entity = new StringEntity(requestXML, "UTF-8");
            } catch (Exception e) {

                e.printStackTrace();
            }
            entity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);

            HttpResponse response = null;
            try {
                response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                Element element=xml.parse(EntityUtils.toString(response.getEntity())).getDocumentElement();
                NodeList visitReasonListNodes=element.getElementsByTagName("CompanyVisitReasonList");
                System.out.println(visitReasonListNodes.getLength());
                for(int j=0;j<visitReasonListNodes.getLength();j++){

                    Node visitReasonListDetailsNode=visitReasonListNodes.item(j);
                    NodeList ProviderTimeDetailsNodeList=visitReasonListDetailsNode.getChildNodes();
                    System.out.println("list length "+ProviderTimeDetailsNodeList.getLength());
                    // Set from each CompanyVisitReasonList in turn, so after the loop it holds the
                    // size of the last list, while the reasons of every non-empty list are added.
                    visitReasonCount=ProviderTimeDetailsNodeList.getLength();
                    if(visitReasonCount!=0)
                    {

                        for(int i=0;i<ProviderTimeDetailsNodeList.getLength();i++){
                            Element element2 = (Element) ProviderTimeDetailsNodeList.item(i);
                            // Each child is cast to Element, and its VisitReason value is appended
                            // in reply order.
                            visitReasons.add(xml.getValue(element2, "VisitReason"));
                            System.out.println("Reason " + xml.getValue(element2, "VisitReason"));

                        }

                    }

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            SpinnerTextAdapter spinnerTextAdapter;
            // The dialog is dismissed before the adapter is built, whether or not the request
            // succeeded.
            loadingDialog.dismiss();
            String visitReasonsArray[] = new String[visitReasons.size()];
            visitReasons.toArray(visitReasonsArray);

            // With no reasons counted, the spinner offers the single entry General Consultation;
            // otherwise it lists the collected reasons. The foreColour and fontStyle extras are
            // handed to the adapter in both cases.
            if(visitReasonCount==0)
            {
                visitReasonSpinner = (Spinner) findViewById(R.id.providerVisitReason);
                defaultReason.add("General Consultation");
                spinnerTextAdapter = new SpinnerTextAdapter(ProviderDetails.this,defaultReason,0, foreColour, fontStyle);
            }
            else
            {
                visitReasonSpinner = (Spinner) findViewById(R.id.providerVisitReason);
                spinnerTextAdapter = new SpinnerTextAdapter(ProviderDetails.this,visitReasons,0, foreColour, fontStyle);
            }
            visitReasonSpinner.setAdapter(spinnerTextAdapter);
        }
    }
}
