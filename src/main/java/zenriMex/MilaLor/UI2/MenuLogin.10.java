package zenriMex.MilaLor.UI2;
import zenriMex.MilaLor.LocalZest.R;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import com.kaopiz.kprogresshud.KProgressHUD;

import base.BaseActivity;
import validation.ViewUtils;
import location.LocationApiClient;

public class MenuLogin extends BaseActivity implements LocationApiClient.ActivityCallback
{
	public String text;
	public boolean enabled = true;
	
	public class LoginTask extends AsyncTask
    {
        public KProgressHUD progressHud;

		/**
		 * Posts an XML request asking the registration service to resend the activation email or
		 * text message for emailID.
		 */
		public void sendActivation(String emailID, String ActivationString) 
        {
        ViewUtils.printLine("EMAILID " , emailID, System.out);
        ViewUtils.printLine("ACTIVATION STRING " , ActivationString, System.out);
               
         try 
         {                                                                    
           // For an app_name of Menu this gives "Menu Android App".
           String regSite = MenuLogin.this.getResources().getString(R.string.app_name)+ " Android App";
           // values are escaped so they cannot alter the XML structure
           String safeAction = ActivationString == null ? null : TextUtils.htmlEncode(ActivationString);
           // A null value concatenates into the XML as the text null.
           String safeEmail = emailID == null ? null : TextUtils.htmlEncode(emailID);
           String mealDetailID = "<PostUserRegistrationRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"+
        	   "<InsertAction>ResendEmailAndTextMessageToUser</InsertAction>"+
        	   "<User><Action>"+safeAction+"</Action>"+     // SendEmail  or TextMessage
        	   "<RegisteredSite>"+regSite+"</RegisteredSite>"+
        	   "<UserEmail>"+safeEmail+"</UserEmail>"+
               "</User>"+
               "</PostUserRegistrationRequest>";

           HttpClient httpClient = new DefaultHttpClient();
           HttpPost httpPost = new HttpPost("https://services.example/Services/UserRegistrationService.svc/json/PostXml?APIKEY=YOUR_API_KEY");
           Log.i("WCFS", httpPost.toString());
           HttpResponse httpResponse = null; 
           
           StringEntity se = null; 
		   
		   try
		   { 
		      se = new StringEntity(mealDetailID, "UTF-8"); 
		   }
		   catch (Exception e) 
		   {
		      e.printStackTrace();
		   }
           se.setContentType("text/xml"); 
           httpPost.setHeader("Content-Type","application/xml;charset=UTF-8");
           httpPost.setEntity(se);
		   
		   try 
		   {
	           // If execute throws, httpResponse stays null and the status check below throws into
	           // the outer catch, so no toast appears.
	           httpResponse = httpClient.execute(httpPost); 
		       Log.i("WCFS", httpResponse.getStatusLine().toString());
		   } 
		   catch (ClientProtocolException e) 
		   {
		       e.printStackTrace();
		   } 
		   catch (IOException e) 
		   {
		       e.printStackTrace();
		   }
                                 
	       // The whole status line is compared as text, so success needs exactly HTTP/1.1, code
	       // 200 and the reason phrase OK; any other 2xx response takes the else branch.
	       if(httpResponse.getStatusLine().toString().equals("HTTP/1.1 200 OK"))
	       {
	    	   // Matching ignores case; on success an action other than TextMessage or SendEmail
	    	   // shows nothing.
	    	   if(ActivationString.equalsIgnoreCase("TextMessage"))
	    	   {
	    		   // A duration of 1 equals Toast.LENGTH_LONG.
	    		   Toast toast=Toast.makeText(MenuLogin.this, "Activation Code Send", 1);
			       toast.show(); 
	    	   }
	    	   else if(ActivationString.equalsIgnoreCase("SendEmail"))
	    	   {
	    		   Toast toast=Toast.makeText(MenuLogin.this, "Activation Email Send", 1);
			       toast.show();  
	    		   
	    	   }
	    	 
	       }
	       else
	       {
	          System.out.println("USER REGISTRATION ID NOT INSERTED ");
	       }
		       
		} 
		catch (Exception e) 
		{
	      System.out.println("Service error");
		
		  e.printStackTrace();
		} 
		    	    
        }
    }
}
