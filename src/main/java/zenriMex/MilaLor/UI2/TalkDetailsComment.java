/*
 * Shows one talk and its comment thread, and lets the current user add a comment. onCreate reads
 * the talk id, author text, image and user details from the launching Intent and fills the header
 * views. It then posts an XML request to the talk service and turns each returned comment into a
 * map that feeds the CommentAdapter list. Pressing done posts the new comment and, on an exact 200
 * status line, reloads the thread and appends only entries past previousCount. onStop starts the
 * IdleWaiter and onRestart interrupts it, each depending on whether the app's process is in the
 * foreground.
 */
package zenriMex.MilaLor.UI2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import base.BaseActivity;

import app.ui.CommentAdapter;
import app.ui.IdleWaiter;

import xml.XmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TalkDetailsComment extends BaseActivity {

    /**
     * Set in onCreate after the first load; the done handler reuses it to swap in a fresh adapter
     * and scroll.
     */
    public ListView commentList;

    /**
     * Copied from the Intent extras in onCreate; a missing extra stays null, and String.valueOf
     * turns a null talkId or userId into the text "null" in request bodies.
     */
    public String talkId, userId, userName, firstName, userComment, imageText;


    /**
     * Built with 60000L and this activity. onStop starts it only when the app is not in the
     * foreground, and replaces it with a new instance if starting fails.
     */
    public IdleWaiter refreshTimer = new IdleWaiter(60000L, this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.talk_list);

        // Extras are looked up by exact key, case included, so "Username" and "Firstname" must
        // match the keys the caller used.
        Intent myintent = getIntent();
        talkId = myintent.getStringExtra("talkid");
        userName = myintent.getStringExtra("Username");
        userComment = myintent.getStringExtra("UserComment");
        imageText = myintent.getStringExtra("imgtext");
        firstName = myintent.getStringExtra("Firstname");
        userId = myintent.getStringExtra("UserId");


        RelativeLayout ll = (RelativeLayout) findViewById(R.id.title);
        TextView tv = (TextView) findViewById(R.id.Header);
        Button btnBack = (Button) findViewById(R.id.tbackbtn);
        tv.setTextColor(Color.WHITE);

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });


        TextView userNameTextViev = (TextView) findViewById(R.id.UserName);
        TextView userCommentTextViev = (TextView) findViewById(R.id.UserComment);


        ImageView talkImage = (ImageView) findViewById(R.id.imageView1);

        userNameTextViev.setText(userName);
        userCommentTextViev.setText(userComment);

        TextView commentername = (TextView) findViewById(R.id.commentername);
        final EditText commenterComment = (EditText) findViewById(R.id.commentercomment);

        final Button done = (Button) findViewById(R.id.done);


        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#980707"));
        drawable.setCornerRadius(8);
        StateListDrawable stated = new StateListDrawable();
        stated.addState(new int[]{}, drawable);
        // Labels the compose box with the current user's first name followed by " :".
        commentername.setText(firstName + " :");



        // imageText carries the talk image as Base64 text, decoded to bytes and then to a Bitmap.
        // BitmapFactory returns null for bytes it cannot decode, which leaves the view without an
        // image.
        byte[] encodeByte = Base64.decode(imageText, Base64.DEFAULT);
         Bitmap   finalImage = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        talkImage.setImageBitmap(finalImage);
        try {

            XmlParser parser = new XmlParser(22);
            // Copies the current thread policy and adds only permitNetwork, so the blocking HTTP
            // calls below may run on this thread. The policy stays in force for the thread, which
            // also covers the later requests from the done button's handler.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
            org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
            // The talk id is HTML-encoded so characters such as < or & cannot break the XML body.
            String payload = "<GetTalkRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>TalkCommentsSelectByTalkId</GetAction><TalkId>"+TextUtils.htmlEncode(String.valueOf(talkId))+"</TalkId></GetTalkRequest>";
            org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("https://www.talk-service.example/Services/TalkService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            Log.i("WCFS", httppost.toString());
            org.apache.http.entity.StringEntity se = new org.apache.http.entity.StringEntity(payload, "UTF-8");
            se.setContentType("text/xml");
            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httppost.setEntity(se);
            // Runs synchronously. Any exception here or in parsing jumps to the catch below, which
            // leaves comments empty and previousCount at 0, and the list is still shown.
            org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
            Log.i("WCFS", httpresponse.getStatusLine().toString());
            String completePlaceList = org.apache.http.util.EntityUtils.toString(httpresponse.getEntity());
            org.w3c.dom.Document doc = parser.parse(completePlaceList);
            org.w3c.dom.Element root = doc.getDocumentElement();
            // Every element with this tag is scanned, and each child node of one becomes a single
            // comment row.
            org.w3c.dom.NodeList nl = root.getElementsByTagName("TalkCommentsListByTalkId");
            int i = 0;

            System.out.println(nl.getLength());

            for (i=0; i<nl.getLength(); i++){
                NodeList nl2 = nl.item(i).getChildNodes();
                System.out.println(nl2.getLength());
                // Empty lists are skipped so they cannot reset previousCount to 0.
                if (nl2.getLength()==0){
                    continue;
                }


                // Each child becomes a new map holding the comment text and first name. For
                // example, three child nodes give three rows and leave commentIndex at 3.
                for (commentIndex = 0; commentIndex < nl2.getLength(); commentIndex++) {
                    currentComment = new HashMap<String, String>();
                    Element el2 = (org.w3c.dom.Element) nl2.item(commentIndex);

                    currentComment.put(KEY_USERCOMMENTS,parser.getValue(el2,"Comments"));
                    System.out.println("KEY_USERCOMMENTS "+parser.getValue(el2,"Comments"));
                    currentComment.put(KEY_USERFIRESTNAME,parser.getValue(el2,"FirstName"));
                    System.out.println("KEY_USERFIRESTNAME "+parser.getValue(el2,"FirstName"));
                    comments.add(currentComment);
                }
                // remember how many comments are shown so a refresh only appends new ones
                previousCount = commentIndex;
            }
        } catch (Exception e) {
            System.out.println("Service error");
            e.printStackTrace();

        }

        commentList = (ListView) findViewById(R.id.listView);

        // The adapter gets the same list object that the done handler later appends to.
        CommentAdapter adapter = new CommentAdapter(this, comments);
        commentList.setAdapter(adapter);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Encoded before embedding, so a comment like "a < b & c" travels as escaped text
                // inside the Comments element.
                final String comment = TextUtils.htmlEncode(commenterComment.getText().toString());
                try {
                    String payload = "<PostTalkRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>InsertTalkComments</PostAction><Talk><Comments>"+comment+"</Comments><TalkId>"+TextUtils.htmlEncode(String.valueOf(talkId))+"</TalkId><UserId>"+TextUtils.htmlEncode(String.valueOf(userId))+"</UserId></Talk></PostTalkRequest>";
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://www.talk-service.example/Services/TalkService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPost.toString());
                    org.apache.http.entity.StringEntity se = null;
                    try {
                        se = new StringEntity(payload, "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    se.setContentType("text/xml");
                    httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost.setEntity(se);
                    HttpResponse httpResponse = null;
                    try {
                        // Network failures are only logged here, so execution continues on to the
                        // status check.
                        httpResponse = httpClient.execute(httpPost);
                        Log.i("WCFS", httpResponse.getStatusLine().toString());

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Success is decided by comparing the whole status line as text, so only this
                    // protocol, code and reason phrase count. For example, "HTTP/1.1 201 Created"
                    // takes the Not Updated branch.
                    String valid = "HTTP/1.1 200 OK";

                    if (httpResponse.getStatusLine().toString().equals(valid)) {
                        System.out.println("Updated");
                        try {

                            XmlParser parser = new XmlParser(22);
                            org.apache.http.client.HttpClient httpclient = new org.apache.http.impl.client.DefaultHttpClient();
                            // Fetches the full thread again with the same request as onCreate; the
                            // loop below then skips everything before previousCount.
                            String payload2 = "<GetTalkRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>TalkCommentsSelectByTalkId</GetAction><TalkId>"+TextUtils.htmlEncode(String.valueOf(talkId))+"</TalkId></GetTalkRequest>";
                            org.apache.http.client.methods.HttpPost httppost = new org.apache.http.client.methods.HttpPost("https://www.talk-service.example/Services/TalkService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                            Log.i("WCFS", httppost.toString());
                            org.apache.http.entity.StringEntity se2 = new org.apache.http.entity.StringEntity(payload2, "UTF-8");
                            se2.setContentType("text/xml");
                            httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                            httppost.setEntity(se2);
                            org.apache.http.HttpResponse httpresponse = httpclient.execute(httppost);
                            Log.i("WCFS", httpresponse.getStatusLine().toString());
                            String completePlaceList = org.apache.http.util.EntityUtils.toString(httpresponse.getEntity());
                            org.w3c.dom.Document doc = parser.parse(completePlaceList);
                            org.w3c.dom.Element root = doc.getDocumentElement();
                            org.w3c.dom.NodeList nl = root.getElementsByTagName("TalkCommentsListByTalkId");

                            System.out.println(nl.getLength());
                            int i = 0;
                            for (i=0; i<nl.getLength(); i++){
                                NodeList nl2 = nl.item(i).getChildNodes();
                                System.out.println(nl2.getLength());
                                if (nl2.getLength()==0){
                                    continue;
                                }

                                // only append the comments added since the last load
                                for (commentIndex = previousCount; commentIndex < nl2.getLength(); commentIndex++) {
                                    currentComment = new HashMap<String, String>();
                                    Element el2 = (org.w3c.dom.Element) nl2.item(commentIndex);


                                    currentComment.put(KEY_USERCOMMENTS,parser.getValue(el2,"Comments"));
                                    System.out.println("KEY_USERCOMMENTS "+parser.getValue(el2,"Comments"));
                                    currentComment.put(KEY_USERFIRESTNAME,parser.getValue(el2,"FirstName"));
                                    System.out.println("KEY_USERFIRESTNAME "+parser.getValue(el2,"FirstName"));
                                    comments.add(currentComment);
                                }
                                // Example: with previousCount 3 and a reloaded list of 4 child
                                // nodes, the loop reads only index 3, appends one row and sets
                                // previousCount to 4. If the first load failed, previousCount is 0
                                // and every returned comment is appended.
                                previousCount = commentIndex;
                            }
                        } catch (Exception e) {
                            System.out.println("Service error");
                            e.printStackTrace();

                        }

                        // A new adapter over the same, now longer, list replaces the old one so
                        // the view shows the appended rows.
                        CommentAdapter adapter = new CommentAdapter(TalkDetailsComment.this, comments);
                        commentList.setAdapter(adapter);

                        // Scrolls to position previousCount+1 with no top offset; after the count
                        // reaches 4, the list is positioned at row 5.
                        commentList.setSelectionFromTop(previousCount+1, 0);


                        // The box is cleared only on this success path, so text typed before a
                        // failed post stays in place.
                        commenterComment.setText("");
                    } else {
                        System.out.println("Not Updated");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * When the activity returns and a process of this app reports foreground importance, the
     * waiter started in onStop is interrupted; otherwise it keeps running.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        System.out.println("onStop");
        boolean foregroun = isAppForeground();
        System.out.println("foregroun" + foregroun);
        if (foregroun) {
            refreshTimer.interrupt();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
        boolean foregroun = isAppForeground();
        System.out.println("foregroun" + foregroun);

        // Starts the waiter only when no process of this app is foreground, as when the user
        // leaves the app rather than opening another screen inside it.
        if (!foregroun) {
            try {
                refreshTimer.start();
            } catch (Exception e) {
                // a thread can only be started once, so start a fresh one
                IdleWaiter timer = new IdleWaiter(60000L, this);
                timer.start();
                // The field now points at the running instance, so the next onRestart interrupts
                // that one.
                refreshTimer = timer;
            }
        }

    }

    /**
     * Scans the running processes for one with this app's uid and foreground importance. The first
     * match returns true, and no match returns false.
     */
    public final boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.uid == getApplicationInfo().uid
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * These are fields rather than locals because the loops in onCreate and the click handler
     * share them. commentIndex ends each inner loop at the list length, and previousCount keeps
     * that length between loads.
     */
    public int previousCount, commentIndex;


    /**
     * Rows shown by the list; both loads only append to this one list.
     */
    public ArrayList<HashMap<String, String>> comments = new ArrayList<HashMap<String, String>>();

    /**
     * Map keys for each row; both equal the XML tag names their values are read from.
     */
    private static final String KEY_USERCOMMENTS = "Comments";
    private static final String KEY_USERFIRESTNAME = "FirstName";

    /**
     * Holds the row being built; every iteration assigns a new map, so rows already in comments
     * are never overwritten.
     */
    public HashMap<String, String> currentComment;


}
