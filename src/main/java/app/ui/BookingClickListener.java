/*
 * Dialog button handler that picks how a booking goes on from which of userId and empId is set.
 * With neither set, it opens UserLogin and forwards every booking value, along with
 * ProviderDetails' branding and font settings, as extras. With only one of them set, it posts an
 * XML request to the user or employee service on the click thread and reads PhoneNo from the
 * reply. It stores that number on the provider and shows a red warning in provider.warningView
 * when no number came back. When both are set, no branch matches and the click does nothing.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import zenriMex.MilaLor.UI2.ProviderDetails;
import zenriMex.MilaLor.UI2.UserLogin;
import xml.XmlParser;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BookingClickListener implements DialogInterface.OnClickListener
{
    public final ProviderDetails provider;
    /**
     * Booking values are fixed at construction. empId only selects the branch in onClick;
     * employeeId is what is forwarded as the EmployeeId extra.
     */
    public final String userId, empId, companyId, employeeId, name, companyName, logo, timeStart;
    public final String image,bookedDate,city,firstName,lastName,state,line1,line2;
    public final String zip,visitReason, addressId, description, endTime;

    /**
     * The constructor only stores its arguments and checks none of them, so any of them may be
     * null.
     */
    public BookingClickListener(ProviderDetails provider, String userId,
                                String empId, String companyId, String employeeId,
                                String name, String companyName, String logo,
                                String timeStart, String image,String bookedDate,String city,
                                String firstName,String lastName,String state,
                                String line1,String line2, String zip,String visitReason, String addressId, String description, String endTime)
    {
        this.provider = provider;
        this.userId = userId;
        this.empId = empId;
        this.companyId = companyId;
        this.employeeId = employeeId;
        this.name = name;
        this.companyName = companyName;
        this.logo = logo;
        this.timeStart = timeStart;
        this.image = image;
        this.bookedDate = bookedDate;
        this.city = city;
        this.firstName = firstName;
        this.lastName = lastName;
        this.state = state;
        this.line1 = line1;
        this.line2 = line2;
        this.zip = zip;
        this.visitReason = visitReason;
        this.addressId = addressId;
        this.description = description;
        this.endTime = endTime;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        // With both ids null, the flow hands over to UserLogin instead of looking up a phone
        // number.
        if (userId ==null && empId == null)
        {
            System.out.println("KEYCOMPANYID "+companyId);

            Intent intent = new Intent(provider.getApplicationContext(), UserLogin.class);
            // userId is null in this branch, so the UserId extra always carries null.
            intent.putExtra("UserId",userId);
            intent.putExtra("EmployeeId",employeeId);
            intent.putExtra("Name", name);
            intent.putExtra("CompanyName", companyName);
            // The extra keys mix naming styles (KEY_COMPANYID, BOOKEDDATE, KEY_ENDTIME), so
            // whatever reads them must use exactly these strings.
            intent.putExtra("KEY_COMPANYID", companyId);
            intent.putExtra("Logo", logo);
            intent.putExtra("TimeStart", timeStart);
            intent.putExtra("Image",image);
            intent.putExtra("BOOKEDDATE", bookedDate);
            intent.putExtra("City",city);
            intent.putExtra("FirstName",firstName);
            intent.putExtra("LastName",lastName);
            intent.putExtra("City",city);
            intent.putExtra("State",state);
            intent.putExtra("Line1",line1);
            // Provider values are read when the click happens, not at construction, so they
            // reflect the provider's state at that moment.
            intent.putExtra("AppId", provider.appId);
            intent.putExtra("Line2",line2);
            intent.putExtra("Zip",zip);
            intent.putExtra("VisitReason", visitReason);
            intent.putExtra("AddressId", addressId);
            intent.putExtra("Description",description);
            intent.putExtra("KEY_ENDTIME", endTime);
            intent.putExtra("PhoneNo", provider.phoneNo);
            intent.putExtra("bgColor", provider.bgColor);
            intent.putExtra("ForeColour", provider.foreColour);
            intent.putExtra("HeaderTextColor", provider.headerTextColor);
            intent.putExtra("AppName", provider.appName);
            intent.putExtra("ButtonTextColor", provider.buttonTextColor);
            intent.putExtra("TabColor", provider.tabColor);
            intent.putExtra("FontSize", provider.fontSize);
            intent.putExtra("FontStyle", provider.fontStyle);
            intent.putExtra("FontWeight", provider.fontWeight);
            intent.putExtra("ButtonFontSize", provider.buttonFontSize);
            intent.putExtra("ButtonFontStyle", provider.buttonFontStyle);
            intent.putExtra("ButtonFontWeight", provider.buttonFontWeight);
            intent.putExtra("HeaderFontSize", provider.headerFontSize);
            intent.putExtra("HeaderFontStyle", provider.headerFontStyle);
            intent.putExtra("HeaderFontWeight", provider.headerFontWeight);
            intent.putExtra("TitleVisible", provider.titleVisible);
            intent.putExtra("LogoVisible", provider.logoVisible);
            // Table and Main are always sent as empty strings.
            intent.putExtra("Table","");
            intent.putExtra("Main","");
            provider.startActivity(intent);
        }
        else if (userId != null && empId == null)
        {
            // Fetch the user's phone number from the user service
            XmlParser parser = new XmlParser(22);
            // GetAction names the service operation, UserDataSelectByUserId, and userId is
            // inserted as the text of the UserId element.
            String request = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>UserDataSelectByUserId</GetAction><UserId>"
                    + userId + "</UserId></GetUserRequest>";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://services.example/Services/UserService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            Log.i("WCFS", httpPost.toString());
            StringEntity entity;
            try
            {
                // The entity is built with an explicit UTF-8 charset to match the Content-Type
                // header set below.
                entity = new StringEntity(request, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                entity = null;
            }
            entity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            // phone stays null if the request throws, if the reply has no UserProfileList, or if
            // every list is empty; a null here leads to the warning below.
            String phone = null;
            try
            {
                // execute blocks until the server answers, so the click handler waits on the
                // network.
                HttpResponse response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                // The whole body is read into a string and parsed by XmlParser;
                // getElementsByTagName matches UserProfileList at any depth.
                NodeList nodeList = parser.parse(EntityUtils.toString(response.getEntity()))
                        .getDocumentElement().getElementsByTagName("UserProfileList");
                System.out.println(nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    NodeList childNodes = nodeList.item(i).getChildNodes();
                    System.out.println("list length " + childNodes.getLength());
                    // nodeCount is overwritten for each list, so after the loop it holds the child
                    // count of the last list.
                    provider.nodeCount = childNodes.getLength();
                    if (provider.nodeCount != 0)
                    {
                        for (int j = 0; j < childNodes.getLength(); j++)
                        {
                            // Every child is cast to Element and its PhoneNo is read. Later
                            // children overwrite earlier ones, so the last one wins: two profiles
                            // with 111 and 222 leave phone as 222.
                            Element element = (Element) childNodes.item(j);
                            phone = parser.getValue(element, "PhoneNo").toString();
                            System.out.println("phoneno " + parser.getValue(element, "PhoneNo"));
                        }
                    }
                }
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The user's phone number is kept in provider.pendingTime, and the check below reads
            // it from there.
            provider.pendingTime = phone;

            System.out.println("USER PHONE NO "+provider.pendingTime);
            //Check if phoneNo is present or not
            if (provider.pendingTime != null && !provider.pendingTime.equals(""))
            {
                // When a number is present, this only logs; no booking step starts from here.
                System.out.println("GO TO BOOK APPOINTMENT");
            }
            else
            {
                System.out.println("Please Update your contact number in your profile before booking appointment");
                // The warning is shown in red in the provider screen's own view, not in a dialog.
                provider.warningView.setTextColor(Color.parseColor("#FF0000"));
                provider.warningView.setText("Please Update your contact number in your profile before booking appointment");
            }
        }
        else if (userId == null && empId != null)
        {
            // Fetch the employee's phone number from the employee service
            XmlParser parser = new XmlParser(22);
            String request = "<GetEmployeeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><EmpId>"
                    + empId + "</EmpId><GetAction>GetEmployeeName</GetAction></GetEmployeeRequest>";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("https://services.example/Services/EmployeeService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            Log.i("WCFS", httpPost.toString());
            StringEntity entity;
            try
            {
                entity = new StringEntity(request, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                entity = null;
            }
            entity.setContentType("text/xml");
            httpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
            httpPost.setEntity(entity);
            String phone = null;
            try
            {
                HttpResponse response = httpClient.execute(httpPost);
                Log.i("WCFS", response.getStatusLine().toString());
                NodeList nodeList = parser.parse(EntityUtils.toString(response.getEntity()))
                        .getDocumentElement().getElementsByTagName("EmployeenameselectList");
                System.out.println(nodeList.getLength());
                for (int i = 0; i < nodeList.getLength(); i++)
                {
                    NodeList childNodes = nodeList.item(i).getChildNodes();
                    System.out.println("list length " + childNodes.getLength());
                    provider.nodeCount = childNodes.getLength();
                    if (provider.nodeCount != 0)
                    {
                        for (int j = 0; j < childNodes.getLength(); j++)
                        {
                            Element element = (Element) childNodes.item(j);
                            phone = parser.getValue(element, "PhoneNo").toString();
                            System.out.println("phoneno " + parser.getValue(element, "PhoneNo"));
                        }
                    }
                }
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            // The employee's phone number goes to provider.selectedDate rather than pendingTime,
            // and the check below reads it from there.
            provider.selectedDate = phone;

            System.out.println("EMPLOYEE PHONE NO "+provider.selectedDate);
            //Check if phoneNo is present or not
            if (provider.selectedDate != null && !provider.selectedDate.equals(""))
            {
                System.out.println("GO TO BOOK APPOINTMENT");
            }
            else
            {
                System.out.println("Please Update your contact number in your profile before booking appointment");
                provider.warningView.setTextColor(Color.parseColor("#FF0000"));
                provider.warningView.setText("Please Update your contact number in your profile before booking appointment");
            }
        }
    }
}
