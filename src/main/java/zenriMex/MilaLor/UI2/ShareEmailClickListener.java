/*
 * Sends the contacts picked in the email contact list to a points web service after the user
 * confirms. On Yes it builds an XML PostUserPointsRequest in the activity's requestXml, with the
 * user id and one SharedValue entry for each selected contact. It posts that request over HTTP,
 * reads the Message element of the XML reply into resultMessage and shows a toast. The confirm
 * handler reads the activity's source, texts, adapter items and user id, and writes requestXml,
 * sharedValueAdded and resultMessage back to the activity. The network call runs on the thread
 * that handles the dialog click.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import android.os.StrictMode;

import app.ui.ContactItem;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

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

public class ShareEmailClickListener implements View.OnClickListener {
    public final ContactsListActivityEmail activity;

    public ShareEmailClickListener(ContactsListActivityEmail contactsListActivityEmail) {
        this.activity = contactsListActivityEmail;
    }

    /**
     * Escapes a value for use as XML text through htmlEncode, so "A&B" becomes "A&amp;B";
     * String.valueOf turns a null value into the text "null" instead of throwing.
     */
    private static String xmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Are you sure?");
        builder.setMessage("Are you sure want to Send Email ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String message;

                // Picks a text by the activity's source, matched without regard to case; any
                // unknown source falls back to the restaurant name, as Deals does.
                if (activity.source.equalsIgnoreCase("TABLE")) {
                    message = activity.bookTime;
                    String restaurant = activity.restaurantName;

                } else if (activity.source.equalsIgnoreCase("Deals")) {
                    message = activity.restaurantName;

                } else if (activity.source.equalsIgnoreCase("OrderSuccess") || activity.source.equalsIgnoreCase("ShareContact")) {
                    message = activity.shareMessage;

                }else if (activity.source.equalsIgnoreCase("DealsShare")) {
                    message = activity.dealsShare;

                } else {
                    message = activity.restaurantName;
                }
                StringBuffer sb = new StringBuffer();
                // Holds the header and, below it, one name per selected contact; this text becomes
                // the toast on success.
                sb.append("Email Sent to ...\n");
                ArrayList<ContactItem> items = activity.adapter.items;
                // requestXml is rebuilt from the start on every confirm, so entries from an earlier
                // send never carry over.
                activity.requestXml="<PostUserPointsRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><PostAction>InsertUserPointsForSharedvalues</PostAction>";
                activity.requestXml=activity.requestXml+"<UserPointDetails>";
                activity.requestXml=activity.requestXml+"<UserId>";
                activity.requestXml=activity.requestXml+xmlText(activity.userId);
                activity.requestXml=activity.requestXml+"</UserId>";
                activity.requestXml=activity.requestXml+"</UserPointDetails>";
                // Outer UserSharedValues wrapper; each selected contact adds its own nested
                // UserSharedValues element inside it, and the closing tags come after the loop.
                activity.requestXml=activity.requestXml+"<UserSharedValues>";

                for (int i = 0; i < items.size(); i++) {
                    ContactItem director = items.get(i);
                    // Only contacts marked selected in the adapter's current items are added, and
                    // each email value is trimmed before escaping.
                    if (director.selected) {
                        sb.append("\n" + director.name);

                        try {
                            // Set for each selected contact and reset to 0 if building its entry
                            // throws; the request is posted only while this flag is 1.
                            activity.sharedValueAdded=1;
                            activity.requestXml=activity.requestXml+"<UserSharedValues>";
                            activity.requestXml=activity.requestXml+"<SharedType>";
                            activity.requestXml=activity.requestXml+"Email";
                            activity.requestXml=activity.requestXml+"</SharedType>";
                            activity.requestXml=activity.requestXml+"<SharedValue>";
                            activity.requestXml=activity.requestXml+xmlText(director.value.trim());
                            activity.requestXml=activity.requestXml+"</SharedValue>";
                            activity.requestXml=activity.requestXml+"<UserId>";
                            activity.requestXml=activity.requestXml+xmlText(activity.userId);
                            activity.requestXml=activity.requestXml+"</UserId>";
                            activity.requestXml=activity.requestXml+"</UserSharedValues>";
                        } catch (Exception e) {
                            activity.sharedValueAdded=0;
                            e.printStackTrace();
                        }
                    }
                }
                activity.requestXml=activity.requestXml+"</UserSharedValues></PostUserPointsRequest>";

                System.out.println(activity.requestXml);
                // When the flag is not 1, the user sees a failure toast and no request is sent.
                if(activity.sharedValueAdded==1){
                    try
                    {
                        // Adds permitNetwork to the current thread policy so StrictMode does not
                        // block the HTTP call on this thread; building from the existing policy
                        // keeps its other settings.
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
                        HttpClient httpClient = new DefaultHttpClient();
                        // Posts to the JSON endpoint path of the points service, with the API key
                        // passed as a query parameter.
                        HttpPost post = new HttpPost("https://www.shop.example/Services/UserPointsService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
                        Log.i("WCFS", post.toString());
                        HttpResponse response = null;
                        StringEntity es = null;
                        String xmlString =activity.requestXml;

                        try {
                            es = new StringEntity(xmlString, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The entity's content type is text/xml, while the header set next names
                        // application/xml with UTF-8, the same charset used to build the entity.
                        es.setContentType("text/xml");
                        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
                        post.setEntity(es);
                        try {
                            response = httpClient.execute(post);
                            Log.i("WCFS", response.getStatusLine().toString());
                            // Reads the whole reply body into a string for the XML parser.
                            String res = EntityUtils.toString(response.getEntity());

                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            DocumentBuilder builder;
                            Document xmlResponseDocument = null;
                            try {
                                builder = builderFactory.newDocumentBuilder();
                                InputSource inputSource = new InputSource();
                                inputSource.setCharacterStream(new StringReader(res));
                                xmlResponseDocument = builder.parse(inputSource);
                            } catch (ParserConfigurationException e) {
                                e.printStackTrace();
                            } catch (SAXException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }



                            // If parsing failed the document is still null and this line throws;
                            // the outer catch then takes it and no toast appears.
                            Element rootElement = xmlResponseDocument.getDocumentElement();
                            NodeList messageIdList = rootElement.getElementsByTagName("Message");
                            // Only the first Message element is read; a missing or empty one
                            // leaves resultMessage empty.
                            Node messageId = messageIdList.item(0);
                            // Joins the text children of the Message element
                            String messageText;
                            if (messageId != null && messageId.hasChildNodes()) {
                                StringBuilder text = new StringBuilder();
                                for (Node child = messageId.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        text.append(child.getNodeValue());
                                    }
                                }
                                messageText = text.toString();
                            } else {
                                messageText = "";
                            }
                            activity.resultMessage = messageText.toString();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The full status line must equal "HTTP/1.1 200 OK"; any other status
                        // shows no toast. A null response after a failed execute makes this line
                        // throw into the outer catch.
                        if(response.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
                        {
                            System.out.println("Inserted ");
                            // On "Successfully Shared", in any case, the toast lists the collected
                            // names, e.g. "Email Sent to ...\n\nAnn"; otherwise the server's
                            // message is shown as it is.
                            if(activity.resultMessage.equalsIgnoreCase("Successfully Shared")){
                                Toast.makeText(activity.getApplicationContext(), sb, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(activity.getApplicationContext(), activity.resultMessage, Toast.LENGTH_LONG).show();
                            }

                        }

                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(activity.getApplicationContext(), "Email faild, please try again later!", Toast.LENGTH_LONG).show();
                }
            }
        });
        // No just closes the dialog; nothing is built or sent.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

}
