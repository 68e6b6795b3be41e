/*
 * Shows one survey as a table of questions, lets the user answer it and posts the answers to a web
 * service keyed by survey id and IP address. onCreate copies survey, user and styling values from
 * the launching intent, resets the static counters and starts SurveyLoadTask. Its background step
 * asks whether this address answered before, loads any saved answers, then fetches the question
 * list. onPostExecute builds rows per question, fetches each question's options and records every
 * widget in parallel lists indexed by shared counters. The submit listener reads those lists,
 * deletes earlier answers when needed, inserts one answer per chosen option or text box and opens
 * SurveyProgress.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;
import zenriMex.MilaLor.LocalZest.R;
import xml.XmlParser;
import app.ui.IdleWaiter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class is used to load all the survey questions of the survey and fill the options which are nothing but answers. The options may vary according to
 * question style and answer style. It uses radio button for single select answers, checkbox for multi select answers,
 * edit text box for text (single line, multiline) answers.
 * It also loads the answers that were attempted before from the web service and shows an error page if loading fails.
 */
public class SurveyQuestions extends BaseActivity {

    //holds the questionids for checkboxes
    public ArrayList<String> checkBoxQuestionIds = new ArrayList<String>();

    //holds the option positions for checkboxes
    public ArrayList<String> checkBoxOptionOrders = new ArrayList<String>();

    //holds the question numbers for checkboxes
    public ArrayList<String> checkBoxQuestionOrders = new ArrayList<String>();

    //holds the values for checkboxes
    public ArrayList<String> checkBoxValues = new ArrayList<String>();

    //holds the questionids for radios
    public ArrayList<String> radioQuestionIds = new ArrayList<String>();

    //holds the option positions for radios
    public ArrayList<String> radioOptionOrders = new ArrayList<String>();

    //holds the question numbers for radios
    public ArrayList<String> radioQuestionOrders = new ArrayList<String>();

    //holds the values for radios
    public ArrayList<String> radioValues = new ArrayList<String>();

    //holds questionids for edittexts
    public ArrayList<String> textQuestionIds = new ArrayList<String>();

    /**
     * Number of option radio buttons created so far, and the next free index into radioButtons and
     * the four radio lists. onPostExecute increments it once per radio option and the submit
     * listener loops up to it. Being static, it outlives an instance, so onCreate sets it back to
     * 0.
     */
    public static int radioButtonCount;

    /**
     * Number of check boxes created so far; indexes checkBoxes and the four checkBox lists
     * together, increments once per checkbox option and bounds the checkbox loop in the submit
     * listener. Reset to 0 in onCreate like the other static counters.
     */
    public static int checkBoxCount;

    /**
     * Number of answer text boxes created, one per TextBox or Multiline Textbox question; it
     * indexes textBoxes and textQuestionIds together and bounds the text loop in the submit
     * listener.
     */
    public static int textBoxCount;

    /**
     * Layout params shared by every view added to the radio group being built; recreated for each
     * options list in onPostExecute.
     */
    public RadioGroup.LayoutParams radioLayoutParams;

    /**
     * Running index over every option of every question, counting options of text questions too.
     * Each option's raid value is built from it and its final value goes to SurveyProgress as
     * total. For example, with three options under question 1, question 2's first option gets
     * index 3 and the value raid3.
     */
    public static int optionIndex;

    /**
     * Table from the layout that receives, per question, a spacer row, the question row and then
     * the answer rows.
     */
    public TableLayout surveyTable;

    /**
     * Group for the options list being built; a new one is made per AnswersList node, so radio
     * buttons exclude only those in the same node.
     */
    public RadioGroup radioGroup;

    /**
     * Check boxes in creation order; entry n belongs with entry n of checkBoxQuestionIds,
     * checkBoxOptionOrders, checkBoxQuestionOrders and checkBoxValues.
     */
    public ArrayList<CheckBox> checkBoxes = new ArrayList<CheckBox>();

    /**
     * Radio buttons in creation order; entry n belongs with entry n of the four radio lists, and
     * the submit loop relies on that alignment.
     */
    public ArrayList<RadioButton> radioButtons = new ArrayList<RadioButton>();

    /**
     * Answer text boxes in creation order, aligned with textQuestionIds by index.
     */
    public ArrayList<EditText> textBoxes = new ArrayList<EditText>();

    /**
     * Hidden by onPreExecute and shown again in onPostExecute; its click listener is attached in
     * loadQuestions.
     */
    public Button submitButton;

    //indicates the status of the survey
    public static String surveyStatus = "";

    //holds the selected options
    public ArrayList<String> selectedOptions = new ArrayList<String>();

    //holds saved answers (questionid,Answer) in web service
    public HashMap<String, String> savedAnswers = new HashMap<String, String>();

    /**
     * User, colour and naming values copied from the intent in onCreate; they are only passed on
     * to the error page or to SurveyProgress.
     */
    public String tabColor,appName,buttonTextColor,roleName,userId,bgColor,foreColour,headerTextColor,firstName,lastName,userEmail,employeeUserId,employeeName,employeeMailId,addressId;

    /**
     * Created with 60000 and this activity; onStop starts it when the app leaves the foreground
     * and onRestart interrupts it when the app is in the foreground again.
     */
    public IdleWaiter sessionTimer=new IdleWaiter(60000L,SurveyQuestions.this);


    /**
     * Walks the processes reported by ActivityManager and returns true only when a process with
     * this application's uid has foreground importance; any other importance, or no process with
     * that uid, gives false.
     */
    public final boolean isAppInForeground()
    {
        ActivityManager activityManager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {

            // Several processes can share the uid, so a match that is not in the foreground does
            // not end the search; the loop goes on to the next process.
            if(appProcess.uid == getApplicationInfo().uid)
            {

                if(appProcess.importance ==               ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {

                    return true;

                }

            }

        }

        // Reached when no process with this uid had foreground importance.
        return false;

    }


    /*
     * this method instantiates UI elements that were present in xml file
     * 
     * It shows a progress dialog until the survey questions are loaded
     * 
     * It starts the task that displays questions and answers based on the type of question
     * 
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so survey_main is
        // inflated with the no-action-bar theme.
        setTheme(R.style.AppTheme_NoActionBar);
        // activities and layouts
        setContentView(R.layout.survey_main);
        // intent object
        Intent intent = getIntent();

        //retrieve survey attributes
        surveyId = intent.getStringExtra("Id");
        // Survey identity values are kept in static fields; surveyId and ipAddress go into every
        // request this screen sends, and all of them are forwarded to SurveyProgress.
        ipAddress = intent.getStringExtra("KEY_IPADDRESS");
        surveyType = intent.getStringExtra("SurveyType");
        expirationDate = intent.getStringExtra("ExpirationDate");
        surveyTitle = intent.getStringExtra("Title");
        description = intent.getStringExtra("Description");
        userId=intent.getStringExtra("UserId");
        firstName=intent.getStringExtra("FirstName");
        lastName=intent.getStringExtra("LastName");
        userEmail=intent.getStringExtra("UserEmail");
        employeeUserId=intent.getStringExtra("EMPLOYEEUSERID");
        employeeName=intent.getStringExtra("EMPLOYEENAME");
        employeeMailId=intent.getStringExtra("EMPLOYEEMAILID");
        companyName=intent.getStringExtra("CompanyName");
        addressId=intent.getStringExtra("AddressId");
        // KEY_IPADDRESS and CompanyName are read a second time here, giving the same values as the
        // earlier reads.
        ipAddress=intent.getStringExtra("KEY_IPADDRESS");
        logoUrl=intent.getStringExtra("Logo");
        companyName=intent.getStringExtra("CompanyName");
        companyId=intent.getStringExtra("KEY_COMPANYID");
        appId=intent.getStringExtra("AppId");
        roleName=intent.getStringExtra("RoleName");
        fontSize=intent.getStringExtra("FontSize");
        fontStyle=intent.getStringExtra("FontStyle");
        fontWeight=intent.getStringExtra("FontWeight");
        buttonFontSize=intent.getStringExtra("ButtonFontSize");
        buttonFontStyle=intent.getStringExtra("ButtonFontStyle");
        buttonFontWeight=intent.getStringExtra("ButtonFontWeight");
        headerFontSize=intent.getStringExtra("HeaderFontSize");
        headerFontStyle=intent.getStringExtra("HeaderFontStyle");
        headerFontWeight=intent.getStringExtra("HeaderFontWeight");
        logoVisible=intent.getStringExtra("LogoVisible");
        titleVisible=intent.getStringExtra("TitleVisible");
        bgColor=intent.getStringExtra("bgColor");
        foreColour=intent.getStringExtra("ForeColour");
        headerTextColor=intent.getStringExtra("HeaderTextColor");
        appName=intent.getStringExtra("AppName");
        buttonTextColor=intent.getStringExtra("ButtonTextColor");
        tabColor=intent.getStringExtra("TabColor");

        // The layout views looked up here must exist in survey_main; a missing view makes the
        // casts or calls below fail.
        View view = findViewById(R.id.randomViewInMainLayout);

        titleText=(TextView) findViewById(R.id.sHeader);

        view.getRootView();
        // The tabs layout is looked up but not changed; only the title layout gets the background
        // below.
        RelativeLayout tabsLayout = ((RelativeLayout) this.findViewById(R.id.tabsLayout));
        RelativeLayout titleLayout =(RelativeLayout) this.findViewById(R.id.title);


        Button bspl= (Button) this.findViewById(R.id.tbackbtn);

        // Title bar background: a solid colour in a GradientDrawable, wrapped in a
        // StateListDrawable whose only state set is empty, which matches every view state, so the
        // same colour shows in any state.
        final GradientDrawable res = new GradientDrawable();
        res.setColor(Color.parseColor("#8B0000"));
        final StateListDrawable gradDrawable = new StateListDrawable();
        gradDrawable.addState(new int[0], res);
        titleLayout.setBackgroundDrawable(gradDrawable);

        // White title text on the solid title bar background set above.
        titleText.setTextColor(Color.WHITE);


        try
        {

            Button sbspl=(Button) this.findViewById(R.id.smbackbtn);
            // The back button finishes this activity, removing it from the back stack so the
            // previous screen shows.
            bspl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ImageView smlogo=(ImageView) this.findViewById(R.id.smlogo);
            // The counters are static and keep values from any earlier instance, while the lists
            // they index are new and empty here; zeroing them keeps the first widget of each kind
            // at index 0 so get(cb), get(rb) and get(tb) in the submit loops stay within the
            // lists.
            radioButtonCount = 0;
            checkBoxCount = 0;
            textBoxCount = 0;
            optionIndex = 0;

            // create Strict policy
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();

            // enable policy
            StrictMode.setThreadPolicy(policy);

            // initialize the textview
            ((TextView) findViewById(R.id.descriptionofsurvey)).setText(description);
            ((TextView) findViewById(R.id.descriptionofsurvey)).setText(description);
            // The header shows the survey title from the intent; the description text view above
            // shows the description.
            titleText.setText(surveyTitle);
            submitButton = (Button) findViewById(R.id.submit);
            surveyTable = (TableLayout) findViewById(R.id.surveytable);
            // The dialog, submitButton and surveyTable are all set before the task starts on the
            // next lines, because onPreExecute and onPostExecute use all three.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading Survey Questions...");
            // Not cancelable, so it stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);

            // execute the async task
            new SurveyLoadTask().execute();
        }
        catch (Exception ex) {
            // Any setup failure opens ErrorHandleClass with the user and colour values and a fixed
            // not-found message; this screen stays beneath it.
            ex.printStackTrace();
            Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
            i.putExtra("EMPLOYEEUSERID",employeeUserId);
            i.putExtra("EMPLOYEENAME",employeeName);
            i.putExtra("EMPLOYEEMAILID",employeeMailId);
            i.putExtra("AddressId",addressId);
            i.putExtra("UserId",userId);
            i.putExtra("FirstName",firstName);
            i.putExtra("LastName",lastName);
            i.putExtra("AppId",appId);
            i.putExtra("bgColor",bgColor);
            i.putExtra("RoleName",roleName);
            i.putExtra("ForeColour", foreColour);
            i.putExtra("HeaderTextColor", headerTextColor);
            i.putExtra("UserEmail",userEmail);
            i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
            startActivity(i);

        }

    }

    //holds the progress to indicate the web service access
    public ProgressDialog progressDialog;

    /**
     * Font, visibility, logo and company values read in onCreate; this class only forwards them to
     * SurveyProgress.
     */
    public String titleVisible,logoVisible,fontStyle,fontSize,fontWeight,headerFontStyle,headerFontSize,headerFontWeight,buttonFontStyle,buttonFontSize,buttonFontWeight,logoUrl,companyName,companyId,appId;
    public TextView titleText;
    /**
     * Static survey values set by each onCreate and read by the task and its click listener.
     */
    public static String surveyId;
    public static String ipAddress;
    public static String surveyType;
    public static String expirationDate;
    public static String surveyTitle;
    /**
     * Id and option group of the question being built in onPostExecute; the options request and
     * every list entry made for that question use them.
     */
    public String questionId;
    public String optionGroup;
    /**
     * Text of the option being built; it becomes the label of its radio button or check box and an
     * entry in optionTexts.
     */
    public String optionText;
    /**
     * Holds the Name value of the question being built, not of the survey; it is shown as the
     * question text and stored in questionTexts.
     */
    public String surveyName;
    /**
     * Shown in the description text view under the title.
     */
    public String description;
    /**
     * Question texts, option texts and each option's question id, filled in onPostExecute and sent
     * to SurveyProgress; optionTexts and optionQuestionIds are both indexed by optionIndex.
     */
    public ArrayList<String> questionTexts = new ArrayList<String>();
    public ArrayList<String> optionTexts = new ArrayList<String>();
    public ArrayList<String> optionQuestionIds = new ArrayList<String>();
    //number of child nodes of the last parsed answer or question list
    public int childCount;

    /*
     * This task processes each question and populates the options accordingly
     * 
     * */

    public class SurveyLoadTask extends AsyncTask<Void, Void, Void> {

        //holds the survey document element
        public Element surveyElement;

        //holds the question nodes
        public NodeList questionNodes;

        //used to make http connection
        public HttpClient httpClient;

        //set to 1 when the survey has questions to show
        public int hasResults = 0;

        //used to process survey xml
        public XmlParser xmlHelper = new XmlParser(22);

        //set when an answer insert fails during submit
        private boolean submitFailed;

        /**
         * Runs on the main thread before the background step: shows the dialog and hides submit so
         * it cannot be pressed before loadQuestions attaches its listener and the rows exist.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
            submitButton.setVisibility(View.GONE);
        }

        /**
         * Posts a request asking whether this IP address has answered the survey. For each
         * SurveyansweripaddressList node, an empty node counts as a first attempt, while a
         * non-empty one triggers a second request for the saved answers before loadQuestions runs
         * with status attempted. If the response has no such node, loadQuestions is never called,
         * hasResults stays 0 and onPostExecute adds no rows. Results travel through task and
         * activity fields, so null is returned.
         */
        @Override
        public Void doInBackground(Void... params) {

            try {
                XmlParser parser = new XmlParser(22);

                // Asks the survey service whether answers are stored for this IP address and
                // survey id.
                String xml = "<GetSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>Surveyansweripaddress</GetAction>" +
                        "<IpAddress>" + ipAddress + "</IpAddress>" +
                        "<SurveyId>" + surveyId + "</SurveyId>" +
                        "</GetSurveyRequest>";

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost("https://www.services.example/Services/SurveyService.svc/json/GetXml?APIKEY=SURVEY_SERVICE_API_KEY");

                StringEntity strngentity = null;

                // The entity is encoded as UTF-8 to match the charset declared in the Content-Type
                // header set below.
                try {
                    strngentity = new StringEntity(xml, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                strngentity.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");

                httppost.setEntity(strngentity);

                try {
                    HttpResponse response = httpclient.execute(httppost);

                    Log.i("WCFS", response.getStatusLine().toString());

                    HttpEntity entity2 = response.getEntity();

                    // The whole response body is read into a string before being parsed into a DOM
                    // document.
                    String x = EntityUtils.toString(entity2);

                    //  parse xml  and save it in a element
                    Element root2 = parser.parse(x).getDocumentElement();

                    NodeList answerNodes = root2
                            .getElementsByTagName("SurveyansweripaddressList");
                    System.out.println(answerNodes.getLength());

                    // Each pass calls loadQuestions once, so n list nodes fetch the question list
                    // n times and the last call's results stay in the task fields.
                    for (int i = 0; i < answerNodes.getLength(); i++) {

                        NodeList userDataNode = (answerNodes.item(i)).getChildNodes();

                        System.out.println(userDataNode.getLength());

                        // Kept on the activity; loadQuestions overwrites it later with the child
                        // count of each question list.
                        childCount = userDataNode.getLength();

                        //if child count equals 0, this is the first time
                        // attempt to survey. So load survey questions without
                        // selecting answers for them
                        if (childCount == 0) {
                            // Status notattempted makes onPostExecute leave every widget
                            // unselected and every text box empty.
                            loadQuestions("notattempted");
                        } else {
                            //This is not first attempt if child count is > 0;
                            //so get the answers for this question from service

                            String ansxml = "<GetSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                    "<GetAction>GetSurveyAnswerByIpaddress</GetAction>" +
                                    "<IpAddress>" + ipAddress + "</IpAddress>" +
                                    "<SurveyId>" + surveyId + "</SurveyId>" +
                                    "</GetSurveyRequest>";

                            // Second request, for the answers this address saved earlier for this
                            // survey.
                            HttpClient httpclient1 = new DefaultHttpClient();

                            HttpPost httppost1 = new HttpPost("https://www.services.example/Services/SurveyService.svc/json/GetXml?APIKEY=SURVEY_SERVICE_API_KEY");

                            StringEntity strngentity1 = null;

                            try {
                                strngentity1 = new StringEntity(ansxml, "UTF-8");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            strngentity1.setContentType("text/xml");
                            httppost1.setHeader("Content-Type",
                                    "application/xml;charset=UTF-8");

                            httppost1.setEntity(strngentity1);

                            try {
                                HttpResponse response1 = httpclient.execute(httppost1);
                                Log.i("WCFS", response1.getStatusLine().toString());

                                // create entity object
                                HttpEntity entity3 = response1.getEntity();

                                // get string from entity object
                                String x3 = EntityUtils.toString(entity3);

                                //  parse xml  and save it in a element
                                Element root3 = parser.parse(x3)
                                        .getDocumentElement();

                                // get list of saved answer nodes
                                NodeList answerList = root3
                                        .getElementsByTagName("SelectSurveyAnswerList");

                                // Logged count of saved-answer list nodes; each node's children
                                // are individual answers.
                                System.out.println(answerList.getLength());

                                // Each saved answer adds its OptionName to selectedOptions and
                                // maps its QuestionId to its TestOption. Choice answers carry a
                                // raid value in OptionName and text answers carry the typed text
                                // in TestOption, matching what submitAnswer sends.
                                for (int x1 = 0; x1 < answerList.getLength(); x1++) {

                                    NodeList answerItems = (answerList.item(x1)).getChildNodes();

                                    System.out.println(answerItems.getLength());

                                    try {
                                        //fill te hashmap with the answers of the questions in web service
                                        for (int k = 0; k < answerItems.getLength(); k++) {
                                            // Each child is cast to Element; a child that is not
                                            // an element throws, and the catch ends this node's
                                            // loop while keeping the answers read so far.
                                            Element answerEle = (Element) answerItems.item(k);
                                            selectedOptions.add(parser.getValue(answerEle, "OptionName"));
                                            // A question with several saved answers keeps only the
                                            // last TestOption, because put replaces the earlier
                                            // value stored under the same QuestionId.
                                            savedAnswers.put(parser.getValue(answerEle, "QuestionId"),
                                                    parser.getValue(answerEle, "TestOption"));
                                        }
                                    } catch (Exception ex) {
                                        System.out.println(ex);
                                    }

                                }
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Once all saved answers are in selectedOptions and savedAnswers,
                            // loadQuestions runs with status attempted so onPostExecute can
                            // pre-select and prefill.
                            System.out.println(selectedOptions);

                            //load questions
                            loadQuestions("attempted");

                        }

                    }
                } catch (ClientProtocolException e) {
                    // Network and protocol errors are only logged; the task goes on to
                    // onPostExecute with whatever state was set before the failure.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                // Other failures open the error page from the background thread; doInBackground
                // still returns, so onPostExecute runs afterwards.
                ex.printStackTrace();
                Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
                i.putExtra("EMPLOYEEUSERID",employeeUserId);
                i.putExtra("EMPLOYEENAME",employeeName);
                i.putExtra("EMPLOYEEMAILID",employeeMailId);
                i.putExtra("AddressId",addressId);
                i.putExtra("UserId",userId);
                i.putExtra("AppId",appId);
                i.putExtra("bgColor",bgColor);
                i.putExtra("FirstName",firstName);
                i.putExtra("LastName",lastName);
                i.putExtra("RoleName",roleName);
                i.putExtra("ForeColour", foreColour);
                i.putExtra("HeaderTextColor", headerTextColor);
                i.putExtra("UserEmail",userEmail);
                i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                startActivity(i);

            }
            return null;
        }

        /**
         * Records the survey status, fetches the question list into surveyElement and
         * questionNodes, sets hasResults and attaches the submit listener. It runs on the
         * background thread from doInBackground; only the listener body runs later, on the main
         * thread, when submit is pressed.
         */
        public final void loadQuestions(String status) {

            // call status of survey

            surveyStatus = status;

            // surveyStatus is static, so the value set here is what onPostExecute and the click
            // listener read, and the listener can change it.
            try {
                System.out.println("DISPLAY STRING VALUE IS:" + surveyStatus);

                // The question request is keyed only by survey id, not by IP address.
                String xml = "<GetQuestionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>QuestinselectSurveyId</GetAction>" +
                        "<SurveyId>" + surveyId + "</SurveyId>" +
                        "</GetQuestionRequest>";

                // Kept in a task field because onPostExecute reuses this client for every
                // per-question options request.
                httpClient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost("https://www.services.example/Services/QuestionService.svc/json/GetXml?APIKEY=QUESTION_SERVICE_API_KEY");

                StringEntity strngentity = null;

                try {
                    strngentity = new StringEntity(xml, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                strngentity.setContentType("text/xml");
                httppost.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");

                httppost.setEntity(strngentity);

                try {
                    // Protocol and IO errors from this request are only logged; the listener below
                    // is still attached, with hasResults left at 0.
                    HttpResponse response = httpClient.execute(httppost);
                    Log.i("WCFS", response.getStatusLine().toString());

                    HttpEntity entity = response.getEntity();
                    String x = EntityUtils.toString(entity);

                    // code to parse xml
                    //  parse xml  and save it in a element
                    surveyElement = xmlHelper.parse(x).getDocumentElement();

                    // get list of question nodes
                    NodeList questionList = surveyElement
                            .getElementsByTagName("QuestionandAnswerList");

                    System.out.println(questionList.getLength());

                    // Questions are the children of QuestionandAnswerList. hasResults becomes 1 if
                    // any list has children, while questionNodes ends up holding the children of
                    // the last list, which is what onPostExecute iterates.
                    for (int questionCount = 0; questionCount < questionList
                            .getLength(); questionCount++) {
                        // get Question node
                        questionNodes = (questionList.item(questionCount))
                                .getChildNodes();

                        System.out.println(questionNodes.getLength());

                        childCount = questionNodes.getLength();

                        if (childCount != 0) {
                            hasResults = 1;
                        }
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // add event to  when button is clicked
                submitButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cleared at the start of each click so an earlier failed submit does not
                        // block this one; submitAnswer sets it on any failed insert.
                        submitFailed = false;
                        // On a repeat attempt the answers stored earlier for this IP address and
                        // survey are deleted first, so the inserts below replace them instead of
                        // adding to them.
                        if (surveyStatus.equalsIgnoreCase("attempted")) {
                            // delete the saved answers before the new ones are submitted

                            try {

                                // Delete request keyed by IP address and survey id.
                                String str = "<DeleteSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                        "<GetAction>DeleteSurvey</GetAction>" +
                                        "<Ipaddress>" + ipAddress + "</Ipaddress>" +
                                        "<SurveyId>" + surveyId + "</SurveyId>" +
                                        "</DeleteSurveyRequest>";

                                HttpClient httpclient = new DefaultHttpClient();

                                HttpPost httppost = new HttpPost("https://www.services.example/Services/SurveyService.svc/json/DeleteXml?APIKEY=SURVEY_SERVICE_API_KEY");

                                Log.i("WCFS", httppost.toString());

                                StringEntity strngentity23 = null;

                                try {
                                    strngentity23 = new StringEntity(str,
                                            "UTF-8");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                strngentity23.setContentType("text/xml");
                                httppost.setHeader("Content-Type",
                                        "application/xml;charset=UTF-8");

                                httppost.setEntity(strngentity23);

                                // response5 stays null when execute throws, because both catches
                                // only log.
                                HttpResponse response5 = null;
                                try {
                                    response5 = httpclient.execute(httppost);
                                    Log.i("WCFS", response5.getStatusLine()
                                            .toString());
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Only a missing response aborts: the throw sends execute failures
                                // to the error page and the return skips every insert, while a
                                // response with any status line goes on to the inserts.
                                if (response5 == null) {
                                    throw new IOException();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                                Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
                                i.putExtra("EMPLOYEEUSERID",employeeUserId);
                                i.putExtra("EMPLOYEENAME",employeeName);
                                i.putExtra("EMPLOYEEMAILID",employeeMailId);
                                i.putExtra("AddressId",addressId);
                                i.putExtra("AppId",appId);
                                i.putExtra("bgColor",bgColor);
                                i.putExtra("UserId",userId);
                                i.putExtra("FirstName",firstName);
                                i.putExtra("LastName",lastName);
                                i.putExtra("RoleName",roleName);
                                i.putExtra("ForeColour", foreColour);
                                i.putExtra("HeaderTextColor", headerTextColor);
                                i.putExtra("UserEmail",userEmail);
                                i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                                startActivity(i);
                                return;

                            }

                        }

                        // save the answers
                        int cb = 0, rb = 0;

                        // Each checked box posts its raid value as a choice answer under a fresh
                        // UUID; cb indexes checkBoxes and the four checkBox lists together, so all
                        // of them must hold at least checkBoxCount entries.
                        for (cb = 0; cb < checkBoxCount; cb++) {

                            CheckBox tempCheckbox = new CheckBox(SurveyQuestions.this);

                            if (checkBoxes.get(cb).isChecked()) {
                                String id = UUID.randomUUID().toString();
                                System.out.println(id);
                                String qid = checkBoxQuestionIds.get(cb);
                                String surId = surveyId;
                                // Question and option orders are numeric strings built from i + 1
                                // and z + 1 in onPostExecute, so parsing succeeds; here they
                                // appear only in the log line.
                                int quest = Integer
                                        .parseInt(checkBoxQuestionOrders
                                                .get(cb));
                                int opt = Integer.parseInt(checkBoxOptionOrders
                                        .get(cb));
                                String optname = checkBoxValues.get(cb);
                                System.out.println("you chose the " + quest
                                        + " Question " + opt + "Option" + " of survey id "
                                        + surId + " and queid " + qid + "AND OPTNAME:" + optname);

                                //save the checkbox answer
                                submitAnswer(ipAddress, optname, qid, surId,"notedittext", id);

                            }
                        }

                        // Radio answers are saved the same way; radio buttons sharing a RadioGroup
                        // exclude each other, so each group contributes at most one checked
                        // button.
                        for (rb = 0; rb < radioButtonCount; rb++) {
                            RadioButton tempRadioButton = new RadioButton(SurveyQuestions.this);

                            if (radioButtons.get(rb).isChecked()) {

                                String id = UUID.randomUUID().toString();
                                System.out.println(id);
                                String qid = radioQuestionIds.get(rb);
                                String surId = surveyId;
                                int quest = Integer
                                        .parseInt(radioQuestionOrders.get(rb));
                                int opt = Integer.parseInt(radioOptionOrders
                                        .get(rb));
                                String optioname = radioValues.get(rb);
                                System.out.println("you chose the " + quest
                                        + " Question " + opt + "Option" + " of survey id "
                                        + surId + " and queid " + qid + "AND OPTNAME:" + optioname);

                                //save radiobutton answer
                                submitAnswer(ipAddress, optioname, qid, surId,
                                        "notedittext", id);

                            }
                        }

                        // Every text box is submitted, empty ones included, with its typed text
                        // sent as an edittext answer.
                        for (int tb = 0; tb < textBoxCount; tb++) {

                            String id = UUID.randomUUID().toString();

                            System.out.println(id);

                            EditText tempTextBox = new EditText(SurveyQuestions.this);

                            String textvalue = textBoxes.get(tb).getText()
                                    .toString();

                            String surId = surveyId;

                            // textQuestionIds.get(tb) is the question this box was created for,
                            // because both lists were filled at the same textBoxCount index.
                            String qid = textQuestionIds.get(tb);

                            //save edittext answer
                            submitAnswer(ipAddress, textvalue, qid, surId,
                                    "edittext", id);
                        }

                        // Set to attempted before the failure check, so a second press after a
                        // failure first deletes what this click already inserted.
                        surveyStatus = "attempted";
                        // A failed insert keeps the user on this screen; the answers after it were
                        // still posted, since the loops do not stop at the first failure.
                        if (submitFailed) {
                            return;
                        }

                        // SurveyProgress gets the question texts, option texts, their question ids
                        // and optionIndex as the total option count.
                        Intent i=null;
                        {
                            i = new Intent(
                                    getApplicationContext(),
                                    SurveyProgress.class);
                            i.putStringArrayListExtra("questions",
                                    questionTexts);
                            i.putStringArrayListExtra("options", optionTexts);
                            i.putStringArrayListExtra("queids",
                                    optionQuestionIds);
                            i.putExtra("total", optionIndex);
                        }


                        // The same survey, user and styling values this screen received are passed
                        // on so the next screen can rebuild its header and make its own requests.
                        i.putExtra("Id", surveyId);
                        i.putExtra("SurveyType", surveyType);
                        i.putExtra("ExpirationDate", expirationDate);
                        i.putExtra("Title", surveyTitle);
                        i.putExtra("EMPLOYEEUSERID",employeeUserId);
                        i.putExtra("EMPLOYEENAME",employeeName);
                        i.putExtra("EMPLOYEEMAILID",employeeMailId);
                        i.putExtra("UserEmail",userEmail);
                        i.putExtra("UserId", userId);
                        i.putExtra("FirstName", firstName);
                        i.putExtra("AppId", appId);
                        i.putExtra("bgColor",bgColor);
                        i.putExtra("LastName",lastName);
                        i.putExtra("AddressId",addressId);
                        i.putExtra("KEY_IPADDRESS", ipAddress);
                        i.putExtra("Logo", logoUrl);
                        i.putExtra("CompanyName", companyName);
                        i.putExtra("KEY_COMPANYID", companyId);
                        i.putExtra("ForeColour", foreColour);
                        i.putExtra("HeaderTextColor", headerTextColor);
                        i.putExtra("AppName", appName);
                        i.putExtra("ButtonTextColor", buttonTextColor);
                        i.putExtra("TabColor", tabColor);
                        i.putExtra("FontSize", fontSize);
                        i.putExtra("FontStyle", fontStyle);
                        i.putExtra("FontWeight", fontWeight);
                        i.putExtra("ButtonFontSize", buttonFontSize);
                        i.putExtra("ButtonFontStyle", buttonFontStyle);
                        i.putExtra("ButtonFontWeight", buttonFontWeight);
                        i.putExtra("HeaderFontSize", headerFontSize);
                        i.putExtra("HeaderFontStyle", headerFontStyle);
                        i.putExtra("HeaderFontWeight", headerFontWeight);
                        i.putExtra("TitleVisible", titleVisible);
                        i.putExtra("LogoVisible", logoVisible);
                        startActivity(i);

                    }

                });

            } catch (Exception ex) {
                // Failures while building or sending the question request open the error page;
                // submitButton then has no listener from this call.
                ex.printStackTrace();
                Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
                i.putExtra("EMPLOYEEUSERID",employeeUserId);
                i.putExtra("EMPLOYEENAME",employeeName);
                i.putExtra("EMPLOYEEMAILID",employeeMailId);
                i.putExtra("AddressId",addressId);
                i.putExtra("UserId",userId);
                i.putExtra("FirstName",firstName);
                i.putExtra("LastName",lastName);
                i.putExtra("AppId",appId);
                i.putExtra("bgColor",bgColor);
                i.putExtra("RoleName",roleName);
                i.putExtra("ForeColour", foreColour);
                i.putExtra("HeaderTextColor", headerTextColor);
                i.putExtra("UserEmail",userEmail);
                i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                startActivity(i);

            }

        }

        /**
         * Appends the survey questions and their options to the UI
         **/
        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread: dismisses the dialog, shows submit and, when hasResults is
            // 1, adds rows for each question in questionNodes. For every question it also sends an
            // options request on this thread and builds radio buttons or check boxes per option,
            // pre-selecting those whose raid value is in selectedOptions when the status is
            // attempted.
            try {
                super.onPostExecute(result);

                progressDialog.dismiss();
                submitButton.setVisibility(View.VISIBLE);

                // When hasResults is 0 the table stays empty and only the submit button appears.
                if (hasResults == 1) {

                    // i is the question's position, shown as i + 1 before its text and stored as
                    // the question order of its options.
                    for (int i = 0; i < questionNodes.getLength(); i++) {

                        // childTr holds only a blank spacer text, giving an empty row above each
                        // question.
                        TableRow childTr = new TableRow(
                                getApplicationContext());

                        TableRow tr = new TableRow(getApplicationContext());

                        TextView spacetv = new TextView(
                                getApplicationContext());
                        spacetv.setText("        ");
                        spacetv.setTextSize(15);

                        tr.setPadding(15, 0, 15, 0);

                        // layout params for the rows
                        TableRow.LayoutParams tParams = new TableRow.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        TableRow.LayoutParams childTv = new TableRow.LayoutParams(
                                TableRow.LayoutParams.FILL_PARENT,
                                TableRow.LayoutParams.WRAP_CONTENT);

                        TextView questionTextView = new TextView(
                                getApplicationContext());
                        questionTextView.setEms(20);

                        // surveyElement now points at the current question element; the response
                        // root it held before is not used after this.
                        surveyElement = (Element) questionNodes.item(i);
                        System.out.println("SurveyName "
                                + xmlHelper.getValue(surveyElement,
                                "Name"));
                        surveyName = xmlHelper.getValue(surveyElement, "Name");
                        // Index i always equals the list size here, because questionTexts starts
                        // empty and gets one entry per pass.
                        questionTexts.add(i, surveyName);
                        questionId = xmlHelper.getValue(surveyElement, "Id");
                        // OptionGroup decides which widgets are built: TextBox, Multiline Textbox,
                        // Radio Buttons or CheckBoxes; any other value gets only the question
                        // text.
                        optionGroup = xmlHelper.getValue(surveyElement, "OptionGroup");

                        //set the text of the question
                        questionTextView.setText(String.valueOf(i + 1) + ". " + surveyName);
                        questionTextView.setTextColor(Color.parseColor("#2B5541"));

                        // add the new row
                        childTr.addView(spacetv, childTv);
                        tr.addView(questionTextView, tParams);

                        surveyTable.addView(childTr);
                        surveyTable.addView(tr);


                        // TextBox questions get a multi-line EditText registered at textBoxCount;
                        // on a repeat attempt it is given the saved TestOption for this question
                        // id as its text.
                        if (optionGroup.equalsIgnoreCase("TextBox")) {
                            TableRow textboxtr = new TableRow(
                                    getApplicationContext());
                            textboxtr.setPadding(15, 0, 15, 0);

                            EditText tempTextBox = new EditText(
                                    getApplicationContext());

                            // Box and question id are added at the same index, so textBoxes.get(n)
                            // and textQuestionIds.get(n) describe the same question at submit
                            // time.
                            textBoxes.add(textBoxCount, tempTextBox);

                            textQuestionIds.add(textBoxCount, questionId);

                            if (surveyStatus.equalsIgnoreCase("attempted")) {
                                System.out.println("INSIDE ATTEMPTED BLOCK");

                                if (savedAnswers.get(questionId) != null) {
                                    tempTextBox.setCursorVisible(true);
                                }

                                tempTextBox.setSingleLine(false);
                                tempTextBox.setText(savedAnswers
                                        .get(questionId));

                            }

                            // These settings run for both statuses, so every TextBox answer is
                            // multi-line with black text whether or not it was prefilled.
                            tempTextBox.setCursorVisible(true);
                            tempTextBox.setSingleLine(false);
                            tempTextBox.setTextColor(Color.BLACK);
                            textboxtr.addView(tempTextBox, tParams);

                            surveyTable.addView(textboxtr);
                            textBoxCount++;
                        }

                        // Multiline Textbox questions are handled the same way but shown five
                        // lines tall. Both text branches use equalsIgnoreCase, while the radio and
                        // checkbox branches match their names exactly.
                        if (optionGroup.equalsIgnoreCase("Multiline Textbox")) {
                            TableRow textboxtr = new TableRow(
                                    getApplicationContext());
                            textboxtr.setPadding(15, 0, 15, 0);

                            EditText tempTextBox = new EditText(
                                    getApplicationContext());
                            tempTextBox.setSingleLine(false);
                            tempTextBox.setLines(5);

                            textBoxes.add(textBoxCount, tempTextBox);

                            textQuestionIds.add(textBoxCount, questionId);

                            if (surveyStatus.equalsIgnoreCase("attempted")) {
                                System.out.println("INSIDE ATTEMPTED BLOCK");

                                if (savedAnswers.get(questionId) != null) {
                                    tempTextBox.setCursorVisible(true);
                                }

                                // Prefilled from the saved TestOption for this question id on a
                                // repeat attempt.
                                tempTextBox.setText(savedAnswers
                                        .get(questionId));

                            }

                            tempTextBox.setCursorVisible(true);
                            tempTextBox.setSingleLine(false);
                            tempTextBox.setTextColor(Color.BLACK);
                            textboxtr.addView(tempTextBox, tParams);

                            surveyTable.addView(textboxtr);
                            textBoxCount++;
                        }

                        // now get the options
                        //get data from options query
                        XmlParser parser = new XmlParser(22);

                        // Options request for the current question; it is sent for text questions
                        // too, and any options returned for them still get an optionIndex and
                        // entries in optionTexts.
                        String optxml = "<GetQuestionRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                                "<QuestionId>" + questionId + "</QuestionId>" +
                                "</GetQuestionRequest>";

                        HttpClient httpclient1 = new DefaultHttpClient();

                        HttpPost httppost1 = new HttpPost("https://www.services.example/Services/QuestionService.svc/json/GetXml?APIKEY=QUESTION_SERVICE_API_KEY");

                        StringEntity strngentity1 = null;

                        try {
                            strngentity1 = new StringEntity(optxml, "UTF-8");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        strngentity1.setContentType("text/xml");
                        httppost1.setHeader("Content-Type",
                                "application/xml;charset=UTF-8");

                        httppost1.setEntity(strngentity1);

                        try {
                            // Reuses the client created in loadQuestions, one request per
                            // question, on the main thread.
                            HttpResponse response1 = httpClient.execute(httppost1);
                            Log.i("WCFS", response1.getStatusLine().toString());


                            // create entity object
                            HttpEntity entity3 = response1.getEntity();

                            // get string from entity object
                            String x3 = EntityUtils.toString(entity3);

                            //  parse xml  and save it in a element
                            Element root3 = xmlHelper.parse(x3)
                                    .getDocumentElement();

                            // get list of option nodes
                            NodeList optionList = root3
                                    .getElementsByTagName("AnswersList");

                            System.out.println(optionList.getLength());

                            // Each AnswersList node becomes one RadioGroup, so options under
                            // separate nodes form separate groups.
                            for (int x1 = 0; x1 < optionList.getLength(); x1++) {
                                // get answer node
                                radioGroup = new RadioGroup(
                                        getApplicationContext());
                                radioLayoutParams = new RadioGroup.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);

                                NodeList answerNodes = (optionList.item(x1))
                                        .getChildNodes();

                                System.out.println(answerNodes.getLength());

                                // checkBoxCompVar holds the child count and marks the last option,
                                // at which the finished radio group is added to the table once.
                                int checkBoxCompVar = answerNodes
                                        .getLength();

                                //radio button that is checked once the group is complete
                                RadioButton tempRadioButton = new RadioButton(
                                        getApplicationContext());

                                // tempRadioButton starts as a button in no group. When a saved
                                // raid value matches an option it is replaced by that option's
                                // button, and at the last option setChecked(true) is called on
                                // whichever it holds; with no match only the detached button is
                                // checked, so the group shows no selection.
                                try {
                                    // Children are cast to Element; a non-element child throws,
                                    // and the catch below abandons the rest of this options list.
                                    for (int z = 0; z < answerNodes.getLength(); z++) {
                                        Element answerEle = ((Element) answerNodes
                                                .item(z));

                                        System.out
                                                .println("Option value is :"
                                                        + parser.getValue(
                                                        answerEle,
                                                        "Description"));
                                        optionText = parser.getValue(answerEle,
                                                "Description").toString();

                                        // Option text and question id are stored at optionIndex,
                                        // which advances once per option after both branches.
                                        optionTexts.add(optionIndex, optionText);
                                        optionQuestionIds.add(optionIndex,
                                                questionId);

                                        System.out.println("OPTION GROUP "
                                                + optionGroup);

                                        // Exact, case-sensitive match on the option group.
                                        if (optionGroup.equals("Radio Buttons")) {

                                            //if optiongroup is radiobuttons
                                            RadioButton optionRadioButton = new RadioButton(
                                                    getApplicationContext());

                                            TextView sptv = new TextView(
                                                    getApplicationContext());
                                            sptv.setText("      ");
                                            sptv.setTextSize(10);
                                            optionRadioButton
                                                  .setButtonDrawable(R.drawable.munchemradio_btn_radio_holo_light);
                                            optionRadioButton.setText(optionText);
                                            optionRadioButton.setTextSize(12);

                                            // The raid value names an option by its global
                                            // optionIndex rather than by any id from the service;
                                            // for example, the fifth option loaded overall is
                                            // raid4, and a saved OptionName of raid4 selects it.
                                            String tempString = "raid"
                                                    + String.valueOf(optionIndex);

                                            if (surveyStatus
                                                    .equalsIgnoreCase("attempted")) {
                                                System.out
                                                        .println("INSIDE ATTEMPTED BLOCK");
                                                System.out.println(tempString);

                                                if (selectedOptions
                                                        .contains(tempString)) {

                                                    System.out
                                                            .println("INSIDE SETTING VALUE");
                                                    // Only the last matching option of a group is kept,
                                                    // so if several saved values match, the last one is
                                                    // selected.
                                                    tempRadioButton = optionRadioButton;
                                                }

                                            }

                                            // Registration at radioButtonCount keeps radioButtons
                                            // and the four radio lists aligned for the submit
                                            // loop.
                                            radioButtons.add(radioButtonCount,
                                                    optionRadioButton);
                                            radioOptionOrders.add(
                                                    radioButtonCount,
                                                    String.valueOf(z + 1));
                                            radioQuestionOrders.add(
                                                    radioButtonCount,
                                                    String.valueOf(i + 1));
                                            radioQuestionIds
                                                    .add(radioButtonCount,
                                                            questionId);
                                            radioValues
                                                    .add(radioButtonCount,
                                                            "raid"
                                                                    + String.valueOf(optionIndex));
                                            System.out.println("Option Value is:"
                                                    + optionIndex);
                                            radioGroup.addView(optionRadioButton,
                                                    radioLayoutParams);
                                            // A spacer text follows each radio button inside the
                                            // group.
                                            radioGroup.addView(sptv,
                                                    radioLayoutParams);
                                            radioButtonCount++;

                                            // Only at the last child is the group wrapped in a row
                                            // and added, so a list whose later children fail
                                            // before the last one is never shown.
                                            if (z == checkBoxCompVar - 1) {
                                                TableRow optionTr = new TableRow(
                                                        getApplicationContext());
                                                optionTr.setPadding(15, 10, 15, 10);
                                                tempRadioButton.setChecked(true);
                                                optionTr.addView(radioGroup,
                                                        tParams);
                                                surveyTable.addView(optionTr);
                                            }
                                        }

                                        // Each check box gets its own row with a spacer before it;
                                        // on a repeat attempt it is checked directly when its raid
                                        // value is in selectedOptions, so several can be
                                        // pre-checked for one question.
                                        if (optionGroup.equals("CheckBoxes")) {
                                            TableRow optiontr = new TableRow(
                                                    getApplicationContext());
                                            optiontr.setPadding(15, 10, 15, 10);
                                            CheckBox tempCheckBox = new CheckBox(
                                                    getApplicationContext());

                                            TextView sptv = new TextView(
                                                    getApplicationContext());
                                            sptv.setText("      ");
                                            sptv.setTextSize(10);
                                            tempCheckBox
                                                    .setButtonDrawable(R.drawable.munchemcheck_btn_check_holo_light);
                                            tempCheckBox.setText(optionText);
                                            tempCheckBox.setTextColor(Color.BLACK);
                                            tempCheckBox.setTextSize(12);
                                            String tempString = "raid"
                                                    + String.valueOf(optionIndex);

                                            if (surveyStatus
                                                    .equalsIgnoreCase("attempted")) {

                                                System.out
                                                        .println("INSIDE ATTEMPTED BLOCK");
                                                System.out.println(tempString);

                                                if (selectedOptions
                                                        .contains(tempString)) {

                                                    System.out
                                                            .println("INSIDE SETTING VALUE");
                                                    tempCheckBox.setChecked(true);
                                                }

                                            }

                                            // Registration at checkBoxCount keeps checkBoxes and
                                            // the four checkBox lists aligned for the submit loop.
                                            checkBoxes.add(checkBoxCount,
                                                    tempCheckBox);
                                            checkBoxOptionOrders.add(
                                                    checkBoxCount,
                                                    String.valueOf(z + 1));
                                            checkBoxQuestionOrders.add(
                                                    checkBoxCount,
                                                    String.valueOf(i + 1));
                                            checkBoxQuestionIds.add(
                                                    checkBoxCount, questionId);
                                            checkBoxValues.add(checkBoxCount,
                                                    "raid"
                                                            + String.valueOf(optionIndex));
                                            System.out.println("Option Value is:"
                                                    + optionIndex);
                                            checkBoxCount++;
                                            optiontr.addView(sptv, tParams);
                                            optiontr.addView(tempCheckBox, tParams);
                                            surveyTable.addView(optiontr);
                                        }

                                        // Advanced for every option, whatever the option group, so
                                        // the raid values keep counting across questions.
                                        optionIndex++;

                                    }
                                } catch (Exception ex) {
                                    // A failing option ends its options list but not the question
                                    // loop; later questions are still built.
                                    System.out.println(ex);
                                }
                            }
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception ex) {
                // Failures outside the per-question requests open the error page; rows added so
                // far stay in the table.
                ex.printStackTrace();
                Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
                i.putExtra("EMPLOYEEUSERID",employeeUserId);
                i.putExtra("EMPLOYEENAME",employeeName);
                i.putExtra("EMPLOYEEMAILID",employeeMailId);
                i.putExtra("AddressId",addressId);
                i.putExtra("UserId",userId);
                i.putExtra("AppId",appId);
                i.putExtra("bgColor",bgColor);
                i.putExtra("FirstName",firstName);
                i.putExtra("LastName",lastName);
                i.putExtra("RoleName",roleName);
                i.putExtra("ForeColour", foreColour);
                i.putExtra("HeaderTextColor", headerTextColor);
                i.putExtra("UserEmail",userEmail);
                i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                startActivity(i);

            }

        }

        /*
         * This method submits the answer to database using http call
         * 
         * */

        public void submitAnswer(String ipAddress, String testOption,
                                 String questionId, String surveyId, String option, String answerId) {

            // Posts one answer with its own client. For option edittext the escaped text goes in
            // TestOption with OptionName empty; for anything else the value goes in OptionName
            // with TestOption empty, which is how doInBackground later sorts answers into
            // selectedOptions and savedAnswers. A status line other than exactly HTTP/1.1 200 OK
            // shows a toast and sets submitFailed; an exception also sets it and opens the error
            // page.
            String xmlInsertQuestion = null;

            try {

                if (option.equalsIgnoreCase("edittext")) {
                    System.out.println("INSIDE EDITTEXT INSERT");

                    // Only typed text is escaped; choice values are the raid strings built in
                    // onPostExecute.
                    xmlInsertQuestion="<InsertSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<Action>InsertSurveyAnswer</Action>" +
                            "<Survey>" +
                            "<SurveyAnswers>" +
                            "<IpAddress>"+ipAddress+"</IpAddress><OptionName></OptionName>" +
                            "<QuestionId>"+questionId+"</QuestionId>" +
                            "<SurveyId>"+surveyId+"</SurveyId><TestOption>"+escapeXml(testOption)+"</TestOption>" +
                            "</SurveyAnswers>"+
                            "<SurveyMail></SurveyMail>" +
                            "</Survey>" +
                            "</InsertSurveyRequest>";

                } else
                {
                    xmlInsertQuestion="<InsertSurveyRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<Action>InsertSurveyAnswer</Action>" +
                            "<Survey>" +
                            "<SurveyAnswers>" +
                            "<IpAddress>"+ipAddress+"</IpAddress><OptionName>"+testOption+"</OptionName>" +
                            "<QuestionId>"+questionId+"</QuestionId>" +
                            "<SurveyId>"+surveyId+"</SurveyId>" +
                            "<TestOption></TestOption>" +
                            "</SurveyAnswers>"+
                            "<SurveyMail></SurveyMail>" +
                            "</Survey>" +
                            "</InsertSurveyRequest>";
                }

                HttpClient httpclient2 = new DefaultHttpClient();

                HttpPost httppost2 = new HttpPost("https://www.services.example/Services/SurveyService.svc/json/PostXml?APIKEY=SURVEY_SERVICE_API_KEY");


                Log.i("WCFS", httppost2.toString());
                StringEntity strngentity3 = null;

                try {
                    strngentity3 = new StringEntity(xmlInsertQuestion, "UTF-8");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                strngentity3.setContentType("text/xml");
                httppost2.setHeader("Content-Type",
                        "application/xml;charset=UTF-8");
                httppost2.setEntity(strngentity3);

                // response4 stays null when execute throws; the getStatusLine call below then
                // fails and the outer catch treats it as a failed insert.
                HttpResponse response4 = null;
                try {
                    response4 = httpclient2.execute(httppost2);
                    Log.i("WCFS", response4.getStatusLine().toString());
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Body consumed and connection manager shut down, since every insert creates its
                // own client.
                String state = response4.getStatusLine().toString();
                if (response4.getEntity() != null) {
                    response4.getEntity().consumeContent();
                }
                httpclient2.getConnectionManager().shutdown();

                // Compared as a whole string, so any other status line, for example HTTP/1.1 201
                // Created, counts as a failure; the toast shows a fixed text whatever the real
                // status.
                if (!(state.equals("HTTP/1.1 200 OK"))) {
                    Toast.makeText(SurveyQuestions.this.getBaseContext(),
                            "HTTP/1.1 400 Bad Request", Toast.LENGTH_LONG).show();
                    submitFailed = true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Marks the submit as failed so the click listener does not open SurveyProgress.
                submitFailed = true;
                Intent i=new Intent(getApplicationContext(),ErrorHandleClass.class);
                i.putExtra("EMPLOYEEUSERID",employeeUserId);
                i.putExtra("EMPLOYEENAME",employeeName);
                i.putExtra("EMPLOYEEMAILID",employeeMailId);
                i.putExtra("AddressId",addressId);
                i.putExtra("AppId",appId);
                i.putExtra("bgColor",bgColor);
                i.putExtra("UserId",userId);
                i.putExtra("FirstName",firstName);
                i.putExtra("LastName",lastName);
                i.putExtra("RoleName",roleName);
                i.putExtra("ForeColour", foreColour);
                i.putExtra("HeaderTextColor", headerTextColor);
                i.putExtra("UserEmail",userEmail);
                i.putExtra("ERROR_MESSAGE","Sorry! The page you requested could not be found.");
                startActivity(i);

            }

        }

        // escapes text typed by the user before it is placed into the request xml
        private String escapeXml(String value) {
            // Null is returned unchanged.
            if (value == null) {
                return null;
            }
            // The ampersand is replaced first so the ampersands in the entities added next are not
            // escaped again; for example a<b&c becomes a&lt;b&amp;c.
            return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }

    }


    /**
     * When the screen restarts with the app in the foreground, the waiter started by onStop is
     * interrupted.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        boolean returnValue=isAppInForeground();
        System.out.println("foregroun" + returnValue);
        if(returnValue==true)
        {
            sessionTimer.interrupt();
        }
    }


    /**
     * Starts the waiter only when no process of this app has foreground importance, so moving to
     * another screen of the same app does not start it.
     */
    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        boolean returnValue=isAppInForeground();
        System.out.println("foregroun" + returnValue);
        if(returnValue==false)
        {
            try
            {
                sessionTimer.start();
            }
            catch(Exception ex)
            {
                // If start throws, a new waiter with the same 60000 argument replaces the old one
                // and is started.
                sessionTimer= new IdleWaiter(60000L,SurveyQuestions.this);
                sessionTimer.start();

            }
        }
    }
}
