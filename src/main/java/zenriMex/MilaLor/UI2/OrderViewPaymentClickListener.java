/*
 * Positive-button handler of the payment dialog. It reads the displayed total, and when that total
 * is zero or less it posts an XML eligibility request for the user id and copies the
 * EligibleToUsePoints text from the reply into OrderView. It then checks the available slots, the
 * login type and the phone or guest fields before starting OrderView.PlaceOrderTask.
 * OrderView.paymentEnabled gates re-entry: it is cleared on entry, and only the not-eligible toast
 * path sets it back.
 */
package zenriMex.MilaLor.UI2;

import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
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

import validation.ViewUtils;

public class OrderViewPaymentClickListener implements DialogInterface.OnClickListener {

    public final OrderView.OrderSubmitTask payHolder;

    public OrderViewPaymentClickListener(OrderView.OrderSubmitTask payHolder) {
        this.payHolder = payHolder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before any work, so it is gone even on the paths that return
        // early.
        dialog.dismiss();

        OrderView orderView = payHolder.orderView;
        if (orderView.paymentEnabled) {
            // A second tap is ignored while this flag is false. It stays false after the early
            // returns below until something sets it true again.
            orderView.paymentEnabled = false;

            System.out.println("TOTAL SUM " + payHolder.orderView.totalText.getText().toString());

            String totalString = payHolder.orderView.totalText.getText().toString();
            // The Munchies balance compared against is always 0.0
            System.out.println("totalmunchies 0.0");

            // substring(1) drops the first character of the shown total, so text such as X12.50
            // becomes 12.5. An empty total or non-numeric text throws here, and nothing in this
            // method catches it.
            double total = Double.parseDouble(totalString.substring(1, totalString.length()));

            // Only a total of zero or less goes through the server check. Any positive total falls
            // through to the not-eligible toast and re-enables payment.
            if (0.0 >= total) {
                // A new client is created per click, and the finally block shuts its connection
                // manager down on success or failure.
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    // userId is concatenated into the XML as is, so a null userId becomes the text
                    // null inside the UserId element.
                    String softReserveReqString = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>" +
                            "<GetAction>CheckUserEligibilitybyUserId</GetAction>" +
                            "<UserId>" + payHolder.orderView.userId + "</UserId>" +
                            "</GetUserRequest>";

                    HttpPost httpPost = new HttpPost("https://www.orders.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
                    Log.i("WCFS", httpPost.toString());

                    // The body is encoded as UTF-8 with an entity type of text/xml. The request
                    // header set below says application/xml with UTF-8.
                    StringEntity stringEntity = new StringEntity(softReserveReqString, "UTF-8");
                    stringEntity.setContentType("text/xml");

                    httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                    httpPost.setEntity(stringEntity);

                    // execute blocks until the response arrives. A network failure throws into the
                    // outer catch, which leaves eligibility null.
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    Log.i("WCFS", httpResponse.getStatusLine().toString());

                    String softReserveResponseString = EntityUtils.toString(httpResponse.getEntity());
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    // Entity references are kept as nodes rather than expanded into the parsed
                    // tree.
                    factory.setExpandEntityReferences(false);
                    // A parse failure is only printed and doc stays null. The next call then
                    // throws, and the outer catch swallows it, setting eligibleToUsePoints to
                    // null.
                    Document doc = null;
                    try {
                        DocumentBuilder db = factory.newDocumentBuilder();
                        InputSource inStream = new InputSource();
                        StringReader strReader = new StringReader(softReserveResponseString);
                        inStream.setCharacterStream(strReader);
                        doc = db.parse(inStream);
                    } catch (ParserConfigurationException e) {
                        e.printStackTrace();
                    } catch (SAXException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Element element0 = doc.getDocumentElement();
                    // getElementsByTagName finds every UserProfileList at any depth under the
                    // root, in document order.
                    NodeList nodeList = element0.getElementsByTagName("UserProfileList");
                    System.out.println(nodeList.getLength());

                for( int i = 0; i< nodeList.getLength(); i++) {

                    Node node = nodeList.item(i);
                    NodeList childList = node.getChildNodes();

                    System.out.println(childList.getLength());
                    // A UserProfileList with no child nodes sets the field to null, which later
                    // ends the click with no message.
                    if (childList.getLength() == 0) {
                        payHolder.orderView.eligibleToUsePoints = null;
                    } else {
                        for (int index1 = 0; index1 < childList.getLength(); index1++) {
                            // Every child node is cast to Element. A text node between elements,
                            // such as whitespace, makes the cast throw, and the outer catch then
                            // sets the field to null.
                            Element element = (Element) childList.item(index1);
                            // Only the first EligibleToUsePoints under each child is read. If it
                            // is missing or has no children, the value becomes the empty string.
                            Node valueNode = element.getElementsByTagName("EligibleToUsePoints").item(0);
                            String value;
                            if (valueNode != null && valueNode.hasChildNodes()) {
                                // Concatenate the text children of the element
                                StringBuilder valueBuilder = new StringBuilder();
                                for (Node child = valueNode.getFirstChild(); child != null; child = child.getNextSibling()) {
                                    if (child.getNodeType() == Node.TEXT_NODE) {
                                        valueBuilder.append(child.getNodeValue());
                                    }
                                }
                                value = valueBuilder.toString();
                            } else {
                                value = "";
                            }
                            // The field is overwritten for each child and each list, so the checks
                            // below see the last value assigned.
                            payHolder.orderView.eligibleToUsePoints = value;
                            System.out.println("EligibleToUsePoints " + payHolder.orderView.eligibleToUsePoints);
                        }
                    }
                }
                } catch (Exception e) {
                    // Any exception in the request, the parse or the walk resets the field to
                    // null, so the click ends silently at the check below.
                    payHolder.orderView.eligibleToUsePoints = null;
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }

                // A null or empty value returns with no toast and leaves paymentEnabled false.
                if (payHolder.orderView.eligibleToUsePoints == null || payHolder.orderView.eligibleToUsePoints.equalsIgnoreCase("")) {
                    return;
                }

                // Yes is matched ignoring case. Any other non-empty value skips to the
                // not-eligible toast.
                if (payHolder.orderView.eligibleToUsePoints.equalsIgnoreCase("Yes")) {
                    // An empty availableSlots list leads to the date toast below instead of any
                    // order.
                    if (payHolder.orderView.availableSlots.size() != 0) {
                        // Guest logins check the guest name, email and phone fields. Other logins
                        // must first have a phoneEdit text of exactly 10 characters.
                        if (payHolder.orderView.loginType.equalsIgnoreCase("Guestlogin")) {
                            String paymentDetails = orderView.paymentDetails;

                            // paymentType is set before validation, so it keeps this value even
                            // when a field check fails and no order is placed.
                            payHolder.orderView.paymentType = "Munchies";
                            // Exceptions from the checks or from starting the task are swallowed
                            // by the empty catch, and paymentEnabled stays false.
                            try {
                                if (payHolder.orderView.loginType.equalsIgnoreCase("Guestlogin")) {
                                    // Every check runs rather than stopping at the first failure,
                                    // so each bad field gets its error and toast. An empty phone
                                    // gets both the empty and the too-short message.
                                    if (payHolder.orderView.guestNameEdit.getText().toString().length() == 0) {
                                        payHolder.orderView.guestNameEdit.setError(Html.fromHtml("<font color='red'>Enter Name</font>"));
                                        Toast.makeText(payHolder.orderView, "Enter Name", Toast.LENGTH_LONG).show();
                                    }

                                    if (payHolder.orderView.guestEmailEdit.getText().toString().length() == 0) {
                                        payHolder.orderView.guestEmailEdit.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));
                                        Toast.makeText(payHolder.orderView, "Enter Email", Toast.LENGTH_LONG).show();
                                    }

                                    if (payHolder.orderView.guestPhoneEdit.getText().toString().trim().length() == 0) {
                                        payHolder.orderView.guestPhoneEdit.setError(Html.fromHtml("<font color='red'>Enter Phone</font>"));
                                        Toast.makeText(payHolder.orderView, "Enter Phone Number", Toast.LENGTH_LONG).show();
                                    }

                                    if (payHolder.orderView.guestPhoneEdit.getText().toString().trim().length() < 10) {
                                        payHolder.orderView.guestPhoneEdit.setError(Html.fromHtml("<font color='red'>Enter Valid Phone Number</font>"));
                                        Toast.makeText(payHolder.orderView, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
                                    }

                                    // The start condition below reads the same isEmailValid field
                                    // that is checked right after this call.
                                    payHolder.orderView.validateEmail(payHolder.orderView.guestEmailEdit.getText().toString());
                                    if (!payHolder.orderView.isEmailValid) {
                                        payHolder.orderView.guestEmailEdit.setError(Html.fromHtml("<font color='red'>Enter Valid Email</font>"));
                                        Toast.makeText(payHolder.orderView, "Enter Valid Email", Toast.LENGTH_LONG).show();
                                    }

                                    // PlaceOrderTask starts only with non-empty name and email, a
                                    // phone of at least 10 characters and isEmailValid true.
                                    if (payHolder.orderView.guestNameEdit.getText().toString().length() != 0 && payHolder.orderView.guestEmailEdit.getText().toString().length() != 0 && payHolder.orderView.guestPhoneEdit.getText().toString().trim().length() >= 10 && payHolder.orderView.isEmailValid) {
                                        payHolder.orderView.new PlaceOrderTask().execute(new Void[0]);
                                    }
                                } else {
                                    payHolder.orderView.new PlaceOrderTask().execute(new Void[0]);
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // The length picks one of three outcomes: 0 asks for a phone, exactly
                            // 10 goes on, and any other length, for example 9 or 11, shows the
                            // 10-digit error.
                            if (ViewUtils.textLength(payHolder.orderView.phoneEdit) == 0) {
                                payHolder.orderView.phoneEdit.setError(Html.fromHtml("<font color='red'>Enter Phone Number</font>"));
                                Toast.makeText(payHolder.orderView, "Enter Phone Number", Toast.LENGTH_LONG).show();
                            } else if (ViewUtils.textLength(payHolder.orderView.phoneEdit) == 10) {
                                String paymentDetails = orderView.paymentDetails;

                                payHolder.orderView.paymentType = "Munchies";
                                // The start time is printed as the literal text null. Only the end
                                // time comes from OrderView.
                                System.out.println("StartTime null");
                                System.out.println("Endtime " + payHolder.orderView.endTime);
                                try {
                                    if (payHolder.orderView.loginType.equalsIgnoreCase("Guestlogin")) {
                                        if (payHolder.orderView.guestNameEdit.getText().toString().length() == 0) {
                                            payHolder.orderView.guestNameEdit.setError(Html.fromHtml("<font color='red'>Enter Name</font>"));
                                            Toast.makeText(payHolder.orderView, "Enter Name", Toast.LENGTH_LONG).show();
                                        }

                                        if (payHolder.orderView.guestEmailEdit.getText().toString().length() == 0) {
                                            payHolder.orderView.guestEmailEdit.setError(Html.fromHtml("<font color='red'>Enter Email</font>"));
                                            Toast.makeText(payHolder.orderView, "Enter Email", Toast.LENGTH_LONG).show();
                                        }

                                        if (payHolder.orderView.guestPhoneEdit.getText().toString().trim().length() == 0) {
                                            payHolder.orderView.guestPhoneEdit.setError(Html.fromHtml("<font color='red'>Enter Phone</font>"));
                                            Toast.makeText(payHolder.orderView, "Enter Phone Number", Toast.LENGTH_LONG).show();
                                        }

                                        if (payHolder.orderView.guestPhoneEdit.getText().toString().trim().length() < 10) {
                                            payHolder.orderView.guestPhoneEdit.setError(Html.fromHtml("<font color='red'>Enter Valid Phone Number</font>"));
                                            Toast.makeText(payHolder.orderView, "Enter Valid Phone Number", Toast.LENGTH_LONG).show();
                                        }

                                        payHolder.orderView.validateEmail(payHolder.orderView.guestEmailEdit.getText().toString());
                                        if (!payHolder.orderView.isEmailValid) {
                                            payHolder.orderView.guestEmailEdit.setError(Html.fromHtml("<font color='red'>Enter Valid Email</font>"));
                                            Toast.makeText(payHolder.orderView, "Enter Valid Email", Toast.LENGTH_LONG).show();
                                        }

                                        if (payHolder.orderView.guestNameEdit.getText().toString().length() != 0 && payHolder.orderView.guestEmailEdit.getText().toString().length() != 0 && payHolder.orderView.guestPhoneEdit.getText().toString().length() != 0 && payHolder.orderView.isEmailValid) {
                                            payHolder.orderView.new PlaceOrderTask().execute(new Void[0]);
                                        }
                                    } else {
                                        // Logins that reach this branch did not match Guestlogin
                                        // above, so the guest check just before fails and this
                                        // call places the order.
                                        payHolder.orderView.new PlaceOrderTask().execute(new Void[0]);
                                    }
                                } catch (Exception e) {
                                    // A failure to start the task is only printed, and
                                    // paymentEnabled stays false.
                                    e.printStackTrace();
                                }
                            } else {
                                // Phone lengths other than 0 and 10 end here without placing an
                                // order.
                                payHolder.orderView.phoneEdit.setError(Html.fromHtml("<font color='red'>Enter Valid 10 Digit Phone Number</font>"));
                                Toast.makeText(payHolder.orderView, "Enter Valid 10 Digit Phone Number", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(payHolder.orderView, "You can't order on the selected date, please select another date", Toast.LENGTH_LONG).show();
                    }
                    // Every outcome of a Yes value returns here. The not-eligible toast is
                    // therefore skipped, and paymentEnabled stays false.
                    return;
                }
            }

            // This toast is reached when the total is positive, or when the server value is
            // non-empty but not Yes. Only this path sets paymentEnabled back to true, which allows
            // another tap.
            Toast.makeText(payHolder.orderView, "You are not eligible to use Munchies. Please call Customer Service for help", Toast.LENGTH_LONG).show();
            payHolder.orderView.paymentEnabled = true;
        }
    }
}
