/*
 * An Android screen that shows how the responses to one survey are spread across its answer
 * options. onCreate reads the survey, the user's identity and theme values from the launching
 * Intent, then posts a SurveyexpdateSelect request whose reply fills the survey period and decides
 * whether the progress button is shown. Clicking that button walks the parallel questionIds and
 * options lists for `total` rows, and each row makes two blocking requests: GetSurveyResponce in
 * the click handler, then GetQuestionCount in fetchQuestion. Each row then appends a percentage
 * bar to surveyTable, grouped under question headers with answered and skipped summaries. The
 * static counters link the click loop and fetchQuestion, and onStop and onRestart start or
 * interrupt an IdleWaiter depending on whether this app's process is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.os.StrictMode;

import base.BaseActivity;
import zenriMex.MilaLor.LocalZest.R;
import app.ui.IdleWaiter;
import xml.XmlParser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SurveyProgress extends BaseActivity {
    /**
     * Static, so they outlive any one instance, which is why onCreate and each click reset them.
     * questionIndex points at the next header in questions. answeredCount and skippedCount sum the
     * current question group and are cleared after each summary. progressPercent is written by
     * fetchQuestion and read by the click loop when it draws the next bar.
     */
    public static int questionIndex, progressPercent, skippedCount, answeredCount;
    public TableLayout surveyTable;
    public TextView surveyName, surveyCategory, surveyPeriod;
    public String surveyId, title, surveyType, employeeUserId, employeeName, employeeMailId, addressId, userId, roleName, firstName, lastName, userEmail;
    /**
     * questionIds and options hold one entry per option row and are read at the same index i.
     * questions holds one entry per question group and is read through questionIndex. A group is a
     * run of equal consecutive questionIds.
     */
    public ArrayList<String> questions, options, questionIds;
    public Button progressButton;
    /**
     * questionCount is reused: in onCreate it holds the child count of the survey-info list, and
     * in the click loop it holds the number of responses for the current option. total is the row
     * count from the "total" extra.
     */
    public int questionCount, total;
    /**
     * Filled from the SurveyansweripaddressList reply in onCreate. Each child element overwrites
     * them, so they keep the values of the last child read.
     */
    public String EmployeePermission, UserPermission, ExpirationDate, CreatedDateTime;
    public String appId, bgColor, foreColour, headerTextColor, ButtonTextColor, TabColour;
    /**
     * Built with 60000L and this activity. onStop starts it when the app leaves the foreground,
     * and onRestart interrupts it when the app is back in front.
     */
    public IdleWaiter timer = new IdleWaiter(60000L, this);
    public ImageView imageView;
    /**
     * Base64 text of the logo image, taken from the "Logo" extra.
     */
    public String Logo;


    /**
     * Looks for a running process with this app's uid whose importance is IMPORTANCE_FOREGROUND.
     * It returns true at the first match and false if none of the listed processes matches.
     */
    public final boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> recentProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : recentProcesses) {
            if (process.uid == this.getApplicationInfo().uid) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.activity_surveypro);
        // The counters are static, so values left by an earlier instance of this screen must be
        // cleared before any row is drawn.
        questionIndex = 0;
        progressPercent = 0;
        skippedCount = 0;
        answeredCount = 0;
        surveyTable = findViewById(R.id.surveytable);
        surveyName = findViewById(R.id.SurveyName);
        surveyCategory = findViewById(R.id.SurveyCategory);
        surveyPeriod = findViewById(R.id.SurveyPeriod);
        Intent fillTheListViewFromTheDatabase = getIntent();
        this.surveyId = fillTheListViewFromTheDatabase.getStringExtra("Id");
        this.title = fillTheListViewFromTheDatabase.getStringExtra("Title");
        this.surveyType = fillTheListViewFromTheDatabase.getStringExtra("SurveyType");
        String EndDate = fillTheListViewFromTheDatabase.getStringExtra("ExpirationDate");
        this.questions = fillTheListViewFromTheDatabase.getStringArrayListExtra("questions");
        this.options = fillTheListViewFromTheDatabase.getStringArrayListExtra("options");
        this.questionIds = fillTheListViewFromTheDatabase.getStringArrayListExtra("queids");
        this.userId = fillTheListViewFromTheDatabase.getStringExtra("UserId");
        this.firstName = fillTheListViewFromTheDatabase.getStringExtra("FirstName");
        this.lastName = fillTheListViewFromTheDatabase.getStringExtra("LastName");
        this.userEmail = fillTheListViewFromTheDatabase.getStringExtra("UserEmail");
        this.employeeUserId = fillTheListViewFromTheDatabase.getStringExtra("EMPLOYEEUSERID");
        this.employeeName = fillTheListViewFromTheDatabase.getStringExtra("EMPLOYEENAME");
        this.employeeMailId = fillTheListViewFromTheDatabase.getStringExtra("EMPLOYEEMAILID");
        String CompanyName = fillTheListViewFromTheDatabase.getStringExtra("CompanyName");
        this.addressId = fillTheListViewFromTheDatabase.getStringExtra("AddressId");
        this.Logo = fillTheListViewFromTheDatabase.getStringExtra("Logo");
        String loctn = fillTheListViewFromTheDatabase.getStringExtra("CompanyName");
        String cmpnyid = fillTheListViewFromTheDatabase.getStringExtra("KEY_COMPANYID");
        this.roleName = fillTheListViewFromTheDatabase.getStringExtra("RoleName");
        this.appId = fillTheListViewFromTheDatabase.getStringExtra("AppId");
        this.bgColor = fillTheListViewFromTheDatabase.getStringExtra("bgColor");
        this.foreColour = fillTheListViewFromTheDatabase.getStringExtra("ForeColour");
        this.headerTextColor = fillTheListViewFromTheDatabase.getStringExtra("HeaderTextColor");
        String AppName = fillTheListViewFromTheDatabase.getStringExtra("AppName");
        this.ButtonTextColor = fillTheListViewFromTheDatabase.getStringExtra("ButtonTextColor");
        this.TabColour = fillTheListViewFromTheDatabase.getStringExtra("TabColor");
        String FontSize = fillTheListViewFromTheDatabase.getStringExtra("FontSize");
        String FontStyle = fillTheListViewFromTheDatabase.getStringExtra("FontStyle");
        String FontWeight = fillTheListViewFromTheDatabase.getStringExtra("FontWeight");
        String ButtonFontSize = fillTheListViewFromTheDatabase.getStringExtra("ButtonFontSize");
        String ButtonFontStyle = fillTheListViewFromTheDatabase.getStringExtra("ButtonFontStyle");
        String ButtonFontWeight = fillTheListViewFromTheDatabase.getStringExtra("ButtonFontWeight");
        String HeaderFontSize = fillTheListViewFromTheDatabase.getStringExtra("HeaderFontSize");
        String HeaderFontStyle = fillTheListViewFromTheDatabase.getStringExtra("HeaderFontStyle");
        String HeaderFontWeight = fillTheListViewFromTheDatabase.getStringExtra("HeaderFontWeight");
        String LogoVisibility = fillTheListViewFromTheDatabase.getStringExtra("LogoVisible");
        String TitleVisibility = fillTheListViewFromTheDatabase.getStringExtra("TitleVisible");

        View view = findViewById(R.id.randomViewInMainLayout);
        View rootView = view.getRootView();

        TextView HeaderText = findViewById(R.id.dHeader);
        RelativeLayout TabsLayout = findViewById(R.id.tabsLayout);
        RelativeLayout TopLayout = findViewById(R.id.title);

        Button btn2 = findViewById(R.id.tbackbtn);

        // Exceptions from the view setup reach the final catch and open the error page. The server
        // request section below has its own catch that does the same.
        try {
            Button smbtn = (Button) findViewById(R.id.smbackbtn);
            smbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View p1) {
                    finish();
                }


            });

            btn2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    finish();
                }

            });

            imageView = (ImageView) findViewById(R.id.smlogo);
            // Base64.decode gives the raw image bytes. decodeByteArray returns null when they do
            // not form a known image format, so the view then keeps whatever image the layout
            // gives it.
            byte[] decodedString = Base64.decode(this.Logo, Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            if (bitmap != null) {

                imageView.setImageBitmap(bitmap);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.out.println("HOMEPAGE");
                    if (userId == null) {
                        String employee = employeeUserId;
                    }
                }
            });

            surveyName.setText(title);
            surveyCategory.setText(surveyType);
            TextView survey = (TextView) findViewById(R.id.SurveySubmitMessage);
            progressButton = (Button) findViewById(R.id.SurveyProgress);
            // An empty or missing TabColour keeps the layout's default button look. A colour string that
            // Color.parseColor does not recognise throws IllegalArgumentException, which is
            // handled by the catch below.
            if (TabColour != null && !TabColour.equals("")) {

                // Both gradient stops use the same colour, so the button gets a solid TabColour
                // fill with 4-pixel rounded corners. ButtonTextColor is only parsed in this
                // branch.
                GradientDrawable progdrawable = new GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{Color.parseColor(TabColour), Color.parseColor(TabColour)});
                progdrawable.setShape(GradientDrawable.RECTANGLE);
                progdrawable.setCornerRadius(4F);
                progressButton.setBackgroundDrawable(progdrawable);
                progressButton.setTextColor(Color.parseColor(ButtonTextColor));

            }
            String DocumentXML;
            // accessObj is used only to parse this first reply and to read child values. The click
            // handler's replies are parsed with a DocumentBuilder instead.
            XmlParser accessObj = new XmlParser(22);
            try {

                DocumentXML = "<GetSurveyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>SurveyexpdateSelect</GetAction><SurveyId>" + this.surveyId + "</SurveyId></GetSurveyRequest>";
                final String url = "https://www.survey-service.example/Services/SurveyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                // Keeps the thread's existing policy but allows network calls. execute blocks on
                // the UI thread, where Android otherwise throws NetworkOnMainThreadException. The
                // policy stays set for this thread, so the click handler's requests, which also
                // run on it, depend on it as well.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                StringEntity entity = null;
                // If the entity cannot be built it stays null, and setContentType throws. The
                // catch at the end of this request section then opens the error page.
                try {
                    entity = new StringEntity(DocumentXML, HTTP.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                entity.setContentType("text/xml");
                // The Content-Type header set on the request is the one sent. HttpClient only adds
                // the entity's own type when the request has no such header.
                httpPost.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                try {
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                    String str = EntityUtils.toString(httpResponse.getEntity());
                    Document dom = accessObj.parse(str);
                    Element docEle = dom.getDocumentElement();
                    // Each pass of the outer loop reads item(0), so the four fields always come
                    // from the first SurveyansweripaddressList. They hold the values of its last
                    // child. A child that is not an Element fails the cast and goes to this
                    // section's catch.
                    NodeList listOfPersons = docEle.getElementsByTagName("SurveyansweripaddressList");
                    System.out.println(listOfPersons.getLength());
                    for (int j = 0; j < listOfPersons.getLength(); j++) {
                        NodeList list = listOfPersons.item(0).getChildNodes();
                        System.out.println("ListLength " + list.getLength());
                        questionCount = list.getLength();
                        for (int k = 0; k < questionCount; k++) {
                            Element e1 = (Element) list.item(k);
                            EmployeePermission = accessObj.getValue(e1, "EmployeePermission").toString();
                            UserPermission = accessObj.getValue(e1, "UserPermission").toString();
                            ExpirationDate = accessObj.getValue(e1, "ExpirationDate").toString();
                            CreatedDateTime = accessObj.getValue(e1, "CreatedDateTime").toString();
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Keeps the first ten characters of each timestamp, for example the year-month-day
                // part of an ISO date-time. A value shorter than ten characters throws
                // StringIndexOutOfBoundsException and ends in the error page.
                surveyPeriod.setText("Survey Period :" + CreatedDateTime.substring(0, 10) + " to " + ExpirationDate.substring(0, 10));
                // With no "total" extra this is 0, and a click then draws nothing.
                total = fillTheListViewFromTheDatabase.getIntExtra("total", 0);
                fillTheListViewFromTheDatabase.getIntExtra("queslen", 0);
                // Only the exact lowercase string "true" reveals the button. When both ids are
                // present, either permission is enough. In every other case the button keeps the
                // visibility set by the layout.
                if (userId != null) {
                    if (UserPermission.equals("true")) {
                        progressButton.setVisibility(View.VISIBLE);
                    }
                }
                if (employeeUserId != null) {
                    if (EmployeePermission.equals("true")) {
                        progressButton.setVisibility(View.VISIBLE);
                    }
                }
                // Each click appends rows under any already drawn. The static counters start
                // again from zero on each click.
                progressButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        // Runs on the UI thread and makes two blocking requests per option row, so
                        // a survey with n rows makes 2n round trips before the click returns.
                        int i = 0;
                        questionIndex = 0;
                        answeredCount = 0;
                        skippedCount = 0;
                        while (i < total) {
                            TableRow tr ;
                            TextView tv;
                            // Row 0 always starts the first group, so its header is
                            // questions.get(0), drawn without a preceding summary.
                            if (i == 0) {
                                tr = new TableRow(getApplicationContext());
                                TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                                tv = new TextView(getApplicationContext());
                                tv.setText(questions.get(i));
                                tv.setTextColor(Color.parseColor("#5A83BF"));
                                tr.addView(tv, params);
                                surveyTable.addView(tr);
                                questionIndex++;
                            } else {
                                //PROCEED TO NEXT QUESTION
                                if (!questionIds.get(i - 1).equalsIgnoreCase(questionIds.get(i))) {
                                    TableRow surveyProgress = new TableRow(getApplicationContext());
                                    TableRow surveyProgress2 = new TableRow(getApplicationContext());
                                    TableLayout table = new TableLayout(getApplicationContext());
                                    TextView answered = new TextView(getApplicationContext());
                                    TextView skipped = new TextView(getApplicationContext());

                                    answered.setText("Quetion answered:" + String.valueOf(answeredCount) + "        ");
                                    skipped.setText("Quetion skipped:" + String.valueOf(skippedCount));
                                    surveyProgress.addView(answered);
                                    surveyProgress.addView(skipped);
                                    table.addView(surveyProgress);
                                    surveyProgress2.addView(table);
                                    surveyTable.addView(surveyProgress2);
                                    answeredCount = 0;
                                    skippedCount = 0;

                                    tr = new TableRow(getApplicationContext());
                                    tv = new TextView(getApplicationContext());
                                    tv.setText(questions.get(questionIndex));
                                    tv.setTextColor(Color.parseColor("#5A83BF"));
                                    tr.addView(tv);
                                    surveyTable.addView(tr);
                                    questionIndex++;
                                }
                            }
                            // The option name sent to the server is the row index with a fixed
                            // prefix. For example, row 3 sends "raid3".
                            String Option = "raid" + String.valueOf(i);
                            String quesstionid = questionIds.get(i);
                            String answeroptions = options.get(i);
                            String surveyIdd = surveyId;
                            final String url = "https://www.survey-service.example/Services/SurveyService.svc/json/GetXml?APIKEY=YOUR_API_KEY";

                            try {
                                String DocumentXML = "<GetSurveyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                                        + "<GetAction>GetSurveyResponce</GetAction><OptionName>" + Option + "</OptionName>"
                                        + "<QuestionId>" + quesstionid + "</QuestionId></GetSurveyRequest>";
                                DefaultHttpClient httpClient = new DefaultHttpClient();
                                HttpPost httpPost = new HttpPost(url);
                                StringEntity entity = null;
                                try {
                                    entity = new StringEntity(DocumentXML, HTTP.UTF_8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                entity.setContentType("text/xml");
                                httpPost.setHeader(HTTP.CONTENT_TYPE, "application/xml;charset=UTF-8");
                                httpPost.setEntity(entity);
                                try {
                                    HttpResponse httpResponse = httpClient.execute(httpPost);
                                    Log.i("WCFS", httpResponse.getStatusLine().toString());
                                    String str = EntityUtils.toString(httpResponse.getEntity());
                                    // A parse failure is only printed, which leaves dom null.
                                    // getDocumentElement then throws, and the catch below opens
                                    // the error page.
                                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                                    DocumentBuilder builder = null;
                                    Document dom = null;
                                    try {
                                        builder = dbf.newDocumentBuilder();
                                        InputSource is = new InputSource();
                                        is.setCharacterStream(new StringReader(str));
                                        dom = builder.parse(is);
                                    } catch (ParserConfigurationException e) {
                                        e.printStackTrace();
                                    } catch (SAXException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    Element docEle = dom.getDocumentElement();
                                    NodeList listOfPersons = docEle.getElementsByTagName("ResponceSurveyList");
                                    System.out.println(listOfPersons.getLength());
                                    // The children of the first ResponceSurveyList are counted as
                                    // this option's responses. If the list is missing, item(0) is
                                    // null and the call throws into the catch below.
                                    NodeList list = listOfPersons.item(0).getChildNodes();
                                    questionCount = list.getLength();
                                    // An option with no responses adds one to skippedCount. For
                                    // example, a question whose three options got 0, 2 and 0
                                    // responses shows 2 answered and 2 skipped.
                                    if (questionCount == 0) {
                                        skippedCount++;
                                    }
                                    // false means fetchQuestion has already started the error
                                    // page. Returning stops the loop, and rows drawn so far stay
                                    // in the table.
                                    if (!fetchQuestion(quesstionid, surveyIdd, questionCount)) {
                                        return;
                                    }
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    throw new RuntimeException(e);
                                } finally {
                                    httpClient.getConnectionManager().shutdown();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Context context = getApplicationContext();
                                String ERROR_MESSAGE = "Sorry! The page you requested could not be found.";
                                Class nextPage = ErrorHandleClass.class;
                                Intent intent = new Intent(context, nextPage);
                                intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                                intent.putExtra("EMPLOYEENAME", employeeName);
                                intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                                intent.putExtra("AddressId", addressId);
                                intent.putExtra("UserId", userId);
                                intent.putExtra("FirstName", firstName);
                                intent.putExtra("LastName", lastName);
                                intent.putExtra("AppId", appId);
                                intent.putExtra("bgColor", bgColor);
                                intent.putExtra("RoleName", roleName);
                                intent.putExtra("ForeColour", foreColour);
                                intent.putExtra("HeaderTextColor", headerTextColor);
                                intent.putExtra("UserEmail", userEmail);
                                intent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
                                startActivity(intent);
                                return;
                            }
                            //TABLE ROW-2 FOR PROGRESSBAR
                            TableRow table1 = new TableRow(getApplicationContext());
                            TableRow surveyProgress = new TableRow(getApplicationContext());
                            TableLayout table = new TableLayout(getApplicationContext());
                            TextView answeroption = new TextView(getApplicationContext());
                            answeroption.setPadding(25, 0, 0, 0);
                            TextView percentshow = new TextView(getApplicationContext());
                            percentshow.setPadding(10, 0, 10, 0);
                            ProgressBar pbar = new ProgressBar(getApplicationContext(), null,
                                    android.R.attr.progressBarStyleHorizontal);
                            // progressPercent is only updated by fetchQuestion when the question
                            // has responses. Otherwise the bar shows the value left by the
                            // previous row.
                            pbar.setProgress(progressPercent);
                            answeroption.setText(answeroptions);

                            percentshow.setText("(" + String.valueOf(progressPercent) + "%)");
                            table1.addView(answeroption);
                            table1.addView(percentshow);
                            table1.addView(pbar);

                            table.addView(table1);
                            surveyProgress.addView(table);
                            surveyTable.addView(surveyProgress);

                            // The last row has no following questionId to trigger a group change,
                            // so the final group's summary is drawn here.
                            if (i == total - 1) {
                                TableRow surveyProgress1 = new TableRow(getApplicationContext());
                                TableRow surveyProgress2 = new TableRow(getApplicationContext());
                                TableLayout tables = new TableLayout(getApplicationContext());
                                TextView answered = new TextView(getApplicationContext());
                                TextView skipped = new TextView(getApplicationContext());

                                answered.setText("Quetion answered:" + String.valueOf(answeredCount) + "        ");
                                skipped.setText("Quetion skipped:" + String.valueOf(skippedCount));
                                surveyProgress1.addView(answered);
                                surveyProgress1.addView(skipped);
                                tables.addView(surveyProgress1);
                                surveyProgress2.addView(tables);
                                surveyTable.addView(surveyProgress2);
                            }
                            i++;
                        }
                        System.out.println("INSIDE SURVEYPRO");
                        System.out.println(questions);
                        System.out.println(options);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
                Context context = getApplicationContext();
                String ERROR_MESSAGE = "Sorry! The page you requested could not be found.";
                Class nextPage = ErrorHandleClass.class;
                Intent intent = new Intent(context, nextPage);
                intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                intent.putExtra("EMPLOYEENAME", employeeName);
                intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("UserId", userId);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("AppId", appId);
                intent.putExtra("bgColor", bgColor);
                intent.putExtra("LastName", lastName);
                intent.putExtra("RoleName", roleName);
                intent.putExtra("ForeColour", foreColour);
                intent.putExtra("HeaderTextColor", headerTextColor);
                intent.putExtra("UserEmail", userEmail);
                intent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
                startActivity(intent);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Context context = getApplicationContext();
            String ERROR_MESSAGE = "Sorry! The page you requested could not be found.";
            Class nextPage = ErrorHandleClass.class;
            Intent intent = new Intent(context, nextPage);
            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeMailId);
            intent.putExtra("AddressId", addressId);
            intent.putExtra("UserId", userId);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("AppId", appId);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("LastName", lastName);
            intent.putExtra("RoleName", roleName);
            intent.putExtra("ForeColour", foreColour);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
            startActivity(intent);
        }
    }

    /**
     * Sends GetQuestionCount for one question, counts the children of the first
     * GetQuestionIDResponse as that question's total responses, and turns RawCount, this option's
     * responses, into a share of that total. It also adds RawCount to answeredCount. Returns false
     * when a failure opened the error page.
     */
    public final boolean fetchQuestion(String QuestionId, String surveyId, int RawCount) {
        try {

            String DocumentXML;
            // QuestionId and surveyId are inserted into the XML text as they are, between the
            // QuestionId and SurveyId tags.
            DocumentXML = "<GetSurveyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
                    + "<GetAction>GetQuestionCount</GetAction>" + "<QuestionId>" + QuestionId + "</QuestionId><SurveyId>" + surveyId + "</SurveyId></GetSurveyRequest>";

            DefaultHttpClient httpClient = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost("https://www.survey-service.example/Services/SurveyService.svc/json/GetXml?APIKEY=YOUR_API_KEY");


            StringEntity entity = null;
            try {
                entity = new StringEntity(DocumentXML, HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            entity.setContentType("text/xml");
            httpPost.setHeader(HTTP.CONTENT_TYPE,
                    "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);

            try {

                HttpResponse httpResponse = httpClient.execute(httpPost);
                Log.i("WCFS", httpResponse.getStatusLine().toString());

                String str = EntityUtils.toString(httpResponse.getEntity());

                // The reply is parsed with a new DocumentBuilder. If parsing fails, dom stays null
                // and getDocumentElement throws, which is caught below and makes this method
                // return false.
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = null;
                Document dom = null;
                try {
                    builder = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(str));
                    dom = builder.parse(is);
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Element docEle = dom.getDocumentElement();
                NodeList listOfPersons = docEle.getElementsByTagName("GetQuestionIDResponse");
                System.out.println(listOfPersons.getLength());
                // The children of the first GetQuestionIDResponse give this question's total
                // number of responses. A missing element makes item(0) null, which throws and
                // leads to the error path.
                NodeList list1 = listOfPersons.item(0).getChildNodes();
                System.out.println("ListLength2 " + list1.getLength());
                int mainListCount = list1.getLength();
                // Added before the zero check, so every call, including one with RawCount 0,
                // counts toward the group's answered total.
                answeredCount = answeredCount + RawCount;
                // Guards the division. When the question has no responses, progressPercent keeps
                // its previous value.
                if (mainListCount > 0) {
                    int scaledCount = 500 * RawCount / mainListCount;
                    // Integer division truncates. For example, 3 of 12 responses gives 25, and 1
                    // of 3 gives 33, not 33.3.
                    progressPercent = 100 * RawCount / mainListCount;
                    System.out.println("QUESTION COUNT " + progressPercent);
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Context context = getApplicationContext();
            String ERROR_MESSAGE = "Sorry! The page you requested could not be found.";
            Class nextPage = ErrorHandleClass.class;
            Intent intent = new Intent(context, nextPage);
            intent.putExtra("EMPLOYEEUSERID", employeeUserId);
            intent.putExtra("EMPLOYEENAME", employeeName);
            intent.putExtra("EMPLOYEEMAILID", employeeMailId);
            intent.putExtra("AddressId", addressId);
            intent.putExtra("AppId", appId);
            intent.putExtra("bgColor", bgColor);
            intent.putExtra("UserId", userId);
            intent.putExtra("FirstName", firstName);
            intent.putExtra("LastName", lastName);
            intent.putExtra("ForeColour", foreColour);
            intent.putExtra("HeaderTextColor", headerTextColor);
            intent.putExtra("RoleName", roleName);
            intent.putExtra("UserEmail", userEmail);
            intent.putExtra("ERROR_MESSAGE", ERROR_MESSAGE);
            startActivity(intent);
            return false;
        }
        return true;
    }

    @Override
    public void onRestart() {


        // Called when the activity comes back after being stopped. If the app is in front again,
        // the timer started in onStop is interrupted.
        super.onRestart();

        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        validation.ViewUtils.printLabeled("foregroun", foreground,
                System.out);

        if (foreground) {
            timer.interrupt();
        }


    }

    @Override
    public void onStop() {
        // The timer starts only when this app's process is no longer foreground. Stopping this
        // screen to open another screen of the same app does not start it.
        super.onStop();

        System.out.println("onStop");
        boolean foreground = isAppInForeground();
        validation.ViewUtils.printLabeled("foregroun", foreground,
                System.out);

        if (!foreground) {
            // If start throws, a new IdleWaiter with the same 60000L argument is started and
            // replaces the field, so later onRestart calls interrupt the one that is running.
            try {
                timer.start();

            } catch (Exception e) {

                IdleWaiter newTimer = new IdleWaiter(60000L, this);
                newTimer.start();
                timer = newTimer;
            }

        }
    }

}
