/*
 * Shows VIP pricing for the user named in the UserId extra and, when the start button is pressed,
 * collects card details in a dialog and runs a two-step charge: CardPaymentTask posts the card to
 * a payment service, and on success VipSubscribeTask records a one-year subscription and opens
 * Milalor_Home. The ServiceType extra picks the button label, or for a cancel request hides the
 * button and shows a notice. The static country field picks the price labels and the click path.
 * For India a conversion service supplies a USD amount that is confirmed before the card dialog
 * opens, while other countries open the dialog at once with a fixed amount. The card fields,
 * cardDialog, allowPayment and resultMessage are activity fields shared between the dialog
 * listeners and the tasks, so the dialog has to be built before either task runs.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import base.BaseActivity;
import app.ui.FormatUtils;
import validation.ViewUtils;
import xml.XmlParser;
import text.TextBuilder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Subclass of BaseActivity; both payment tasks are inner classes so they can read the card fields,
 * dialog and flags held here.
 */
public class UserVIPTrial extends BaseActivity 
{
	/**
	 * Static, so it is shared by every instance; onCreate sets it before the price labels are
	 * filled, and the start listener reads it again at click time to choose the conversion path or
	 * the direct card dialog.
	 */
	public static String country;
	public EditText billingZipField;
	public EditText cvvField;
	public Spinner expiryMonthSpinner;
	public Spinner expiryYearSpinner;
	/**
	 * The card entry dialog; reassigned each time the dialog is built and dismissed by the close
	 * icon or by CardPaymentTask after a successful charge.
	 */
	public AlertDialog cardDialog;
	public String userId;
	public String serviceType;
	/**
	 * Message text from the payment response, written by CardPaymentTask in the background and
	 * shown as a toast when the charge is refused.
	 */
	public String resultMessage;
	/**
	 * Raw Dollars value from the conversion response; stays null, or keeps an earlier value, when
	 * that request throws.
	 */
	public String dollarsText;
	/**
	 * USD amount after conversion and rounding; it is shown in the confirmation dialog and sent as
	 * the order amount on the India path.
	 */
	public double ConvertedPrice;
	public EditText cardHolderNameField;
	public EditText cardNumberField;
	
	public UserVIPTrial()
	{
		new ArrayList<>();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the inflated layout
		// picks it up.
		setTheme(zenriMex.MilaLor.LocalZest.R.style.AppTheme_NoActionBar);
		setContentView(R.layout.user_vip_trial);
		Intent iin= getIntent();
		// Either extra may be absent; serviceType is null-checked below, while userId is only
		// passed along into the request bodies.
		userId = iin.getStringExtra("UserId");
		serviceType = iin.getStringExtra("ServiceType");
		RelativeLayout tabsLayout = (RelativeLayout) findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title);
		
		ImageView backBtn = (ImageView) findViewById(R.id.tbackbtn);
		View mainlayout = findViewById(R.id.randomViewInMainLayout);
		
		TextView titletext = (TextView) findViewById(R.id.textView1);
		TextView guestdf = (TextView) findViewById(R.id.guestdf);
		TextView reguserdf = (TextView) findViewById(R.id.registereddf);
		TextView vipdf = (TextView) findViewById(R.id.vipdf);
		TextView yearlyprice = (TextView) findViewById(R.id.yearlyprice);
		Button start;
		start = (Button) findViewById(R.id.start);
		LinearLayout trialtitles9 = (LinearLayout) findViewById(R.id.trialtitles9);
		// Hidden for every service type; nothing later in this class shows it again.
		trialtitles9.setVisibility(View.GONE);
		LinearLayout paymentnotdone = (LinearLayout) findViewById(R.id.paymentnotdone);
		
		ViewUtils.appendAndPrint(new StringBuilder("service"), serviceType, System.out);
		// Matching is case-insensitive; an unknown or missing ServiceType leaves the button's
		// layout text and the payment section unchanged.
		if(serviceType!=null){
		if(serviceType.equalsIgnoreCase("Start my VIP Trial"))
			start.setText("Start my VIP Trial Now");
		else if(serviceType.equalsIgnoreCase("VIP Subscription"))
			start.setText("Start Payment for Subscription");
		else if(serviceType.equalsIgnoreCase("VIP Cancel")){
			// For a cancellation the start button and the payment section are hidden, so no
			// payment path can be reached from this screen; the dialog only points to customer
			// service.
			start.setVisibility(View.GONE);
			paymentnotdone.setVisibility(View.GONE);
			AlertDialog.Builder builder= new AlertDialog.Builder(UserVIPTrial.this);
			builder.setMessage("Please call our customer service for cancellation. No online cancellation available");
			builder.setNegativeButton("OK", new DialogInterface.OnClickListener()
	           {
		                 public void onClick(
		                                      final DialogInterface dialog, final int id)
		                 {
		                     dialog.cancel();  
		                 }
		           });
			
			builder.show();
		}
		}
		
		// The country is set here, then logged and used to choose rupee or dollar labels for the
		// guest, registered, VIP and yearly prices.
		country="United States";
		ViewUtils.appendAndPrint(new StringBuilder("Searched_country11"), country, System.out);
		if(country.equalsIgnoreCase("India"))
		{
			guestdf.setText("\u20B950");
			reguserdf.setText("\u20B950");
			vipdf.setText("\u20B925");
			yearlyprice.setText("\u20B95000");
		}
		else
		{
			guestdf.setText("$4.99");
			reguserdf.setText("$4.99");
			vipdf.setText("$3.99");
			yearlyprice.setText("$99");
		}
		
		
		backBtn.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		
		// Each click rebuilds the card dialog and reassigns the card field references, so the
		// submit listener reads the inputs of the most recently built dialog.
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.appendAndPrint(new StringBuilder("userid"), userId, System.out);
				if(country.equalsIgnoreCase("India"))
				{
					
					// Asks the conversion service for a Dollars value by posting an XML body whose
					// GetAction is ConvertINRtoUSD; the request is sent directly from this click
					// handler. Any exception, such as a network or parse failure, is printed and
					// leaves dollarsText as it was.
					try
					   {
						   XmlParser myParser = new XmlParser(null);   
					       HttpClient httpclient = new DefaultHttpClient();
					           
					       HttpPost httppost = new HttpPost("https://api.vendor.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_API_KEY");           
					       Log.i("WCFS", httppost.toString());
					       StringEntity se = new StringEntity("<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/Vendor.DomainModel' " +
								 		"xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyName>5000</CompanyName>" +
								 		"<GetAction>ConvertINRtoUSD</GetAction></GetRestaurantAppRequest>", "UTF-8");
						   se.setContentType("text/xml");
				          httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
				          httppost.setEntity(se);
				          HttpResponse httpresponse = httpclient.execute(httppost);
				          Log.i("WCFS", httpresponse.getStatusLine().toString());
				          
				          // The whole reply body is read as a string and parsed by XmlParser; only
				          // the Dollars element is used.
				          String responseData = EntityUtils.toString(httpresponse.getEntity());
				          Document doc = myParser.parse(responseData);
				          Element rootElement = doc.getDocumentElement();
				           System.out.println("Dollars "+myParser.getValue(rootElement, "Dollars").toString());
				           dollarsText=myParser.getValue(rootElement, "Dollars").toString();
				           
					   }
					   catch(Exception e)
					   {
						   e.printStackTrace();
					   }
					// Two guards: a null dollarsText (no usable response) and an empty one both
					// end in the same Unable to Process toast instead of a dialog.
					if (dollarsText!= null) {
				
					if(!dollarsText.equalsIgnoreCase("")){
						// The "#.##" pattern keeps at most two fraction digits, so under
						// DecimalFormat's default half-even rounding a raw 67.3456 would read
						// 67.35; the result comes back from FormatUtils.formatParse as a double.
						DecimalFormat newFormat = new DecimalFormat("#.##");
						ConvertedPrice= Double.parseDouble(dollarsText);
				            ConvertedPrice= FormatUtils.formatParse(newFormat, ConvertedPrice);
						System.out.println("ConvertedPrice "+ConvertedPrice);
						
						
						AlertDialog.Builder builder= new AlertDialog.Builder(UserVIPTrial.this);
						builder.setMessage("You need to pay this bill in USD currency. So your total amount is $"+ConvertedPrice+". Would you like to place this Order?");
				
						// Not cancelable, so the user has to answer YES or NO; YES opens the card
						// dialog and NO just closes this one.
						builder.setCancelable(false);
				        System.out.println("convert dollar amount"+String.valueOf(ConvertedPrice));
				      
						builder.setPositiveButton("YES",
				           new DialogInterface.OnClickListener()
				           {
				                 public void onClick(
				                                      final DialogInterface dialog, final int id)
				                 {
				                     // The confirmation closes first; then the same card dialog as
				                     // the direct path is built inside this handler, with
				                     // ConvertedPrice as the amount.
				                     dialog.cancel();
				             
				         	AlertDialog.Builder builder1 = new AlertDialog.Builder(UserVIPTrial.this);
				         	 
				         	LayoutInflater inflater = getLayoutInflater();
				         	View creditcarddialog =  inflater.inflate(R.layout.credit_card_details, null);
				         	builder1.setView(creditcarddialog);
				         	
				         	// getWindow() here is the activity's window, so the MATCH_PARENT
				         	// height is applied to it rather than to cardDialog.
				         	WindowManager.LayoutParams lp = getWindow().getAttributes();
				         	lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				         	getWindow().setAttributes(lp);
				         	
				         	cardDialog = builder1.create();
				         	// Back presses and outside touches cannot close the card dialog; only
				         	// the close icon or a successful charge dismisses it.
				         	cardDialog.setCancelable(false);
				         	cardDialog.show();
				         	TextView header = (TextView) creditcarddialog.findViewById(R.id.textView1);
				         	header.setText("VIP Payment");
				         	 // These references replace the activity fields, so the submit
				         	 // listener and the payment task read this dialog's inputs.
				         	 cardHolderNameField =(EditText) creditcarddialog.findViewById(R.id.cardholderfirstname); 
				         	 cardNumberField = (EditText) creditcarddialog.findViewById(R.id.cardnumber);
				         	 expiryMonthSpinner = (Spinner) creditcarddialog.findViewById(R.id.expiremonth);
				         	 expiryYearSpinner = (Spinner) creditcarddialog.findViewById(R.id.expireyear);	 
				         	 billingZipField = (EditText) creditcarddialog.findViewById(R.id.billingZipCode);
				         	 cvvField = (EditText) creditcarddialog.findViewById(R.id.cvv);
				         	 
				         	Button submitCard = (Button) creditcarddialog.findViewById(R.id.SubmitCard);
				         	submitCard.setText("Make a Payment");
				         	ImageView close = (ImageView) creditcarddialog.findViewById(R.id.closealert);
				         	close.setOnClickListener(new View.OnClickListener() 
				         	{
								@Override
								public void onClick(View v)
								{
									// allowPayment is set back to true on close so that a later
									// dialog can start a payment.
									allowPayment=true;
									cardDialog.dismiss();
								}
							});
				         	
				         	submitCard.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) 
								{
										// The four empty checks run one after another, so every
										// empty field gets its own error at once; the expiry
										// spinners are not checked here.
										if(ViewUtils.textLength(cardHolderNameField)==0 ){
											
												cardHolderNameField.setError(Html.fromHtml("<font color='red'>Please Enter Card Holder Name</font>"));
											
										}
									 if(ViewUtils.textLength(cardNumberField)==0){
										
										cardNumberField.setError(Html.fromHtml("<font color='red'>Please Enter Card Number</font>"));
									}
									if(ViewUtils.textLength(billingZipField)==0){
								
										billingZipField.setError(Html.fromHtml("<font color='red'>Please Enter Billing Zip Code</font>"));
									}
							
									if(ViewUtils.textLength(cvvField)==0){
										cvvField.setError(Html.fromHtml("<font color='red'>Please Enter CVV </font>"));
									}

									// Proceeds only when none of the four text fields is empty.
									if(!(ViewUtils.textLength(cardHolderNameField)==0) && !(ViewUtils.textLength(cardNumberField)==0) && 
											!(ViewUtils.textLength(billingZipField)==0) && !(ViewUtils.textLength(cvvField)==0)){

										
										 Calendar c = Calendar.getInstance();
							             // The chosen expiry and today are both parsed with the
							             // same MM-yyyy format, so only month and year are
							             // compared. An earlier month gives the toast and a later
							             // one proceeds. The current month itself matches neither
							             // branch and starts nothing.
							             SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
							             String CurrentMonthYear = dateFormat.format(c.getTime());
							             System.out.println("CurrentMonthYear "+CurrentMonthYear);
							             String setdate = expiryMonthSpinner.getSelectedItem()+"-"+expiryYearSpinner.getSelectedItem();   
							            
							             
							             try {
												if(dateFormat.parse(setdate).before(dateFormat.parse(CurrentMonthYear)))
												{

													Toast.makeText(UserVIPTrial.this, "Enter valid expiry date", Toast.LENGTH_LONG).show();
												}
												else if (dateFormat.parse(setdate).after(dateFormat.parse(CurrentMonthYear))) 
												{
													System.out.println("Future Month");
													// allowPayment gates the start of CardPaymentTask;
													// it starts true, and the close icon and a
													// successful charge set it to true again.
													if(allowPayment)
													{
										           	     System.out.println("cardholdername "+  cardHolderNameField.getText().toString());
										           	     // The lookahead replaces every character that still
										           	     // has four characters after it, so 12345678 logs as
										           	     // ****5678; the CVV below is replaced with stars
										           	     // entirely.
										           	     System.out.println("cardnumber "+  cardNumberField.getText().toString().replaceAll(".(?=.{4})", "*"));
										           		 System.out.println("expiremonth "+  expiryMonthSpinner.getSelectedItem());
										           		 System.out.println("expireyear "+  expiryYearSpinner.getSelectedItem());
										           		 System.out.println("Billing Zipcode "+ billingZipField.getText().toString());
										           		 System.out.println("cvv "+ cvvField.getText().toString().replaceAll(".", "*"));
										           		// substring(2) keeps the last two digits of a
										           		// four-digit year, so month 07 with a year ending in
										           		// 31 gives 0731; the year item needs at least two
										           		// characters.
										           		String expirydate = expiryMonthSpinner.getSelectedItem()+String.valueOf(expiryYearSpinner.getSelectedItem()).substring(2);
										           	   	System.out.println("ExpiryDate "+expirydate);
										           		String expirymonth=String.valueOf(expiryMonthSpinner.getSelectedItem());
										           		String expireyear=String.valueOf(expiryYearSpinner.getSelectedItem());
										           	
										         		Calendar calendar = Calendar.getInstance();
										         		// Local timestamp in the yyyy-MM-dd'T'HH:mm:ss form,
										         		// using the calendar's default time zone.
										         		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
										         		dateformat.setTimeZone(calendar.getTimeZone());
										         		String timestamp=dateformat.format(calendar.getTime());
														
														// The month and year strings are passed twice, once
														// as the selected items and again as expirymonth and
														// expireyear; the task stores the second pair.
														new CardPaymentTask(cardHolderNameField.getText().toString(),
												         			cardNumberField.getText().toString(),
												         			String.valueOf(expiryMonthSpinner.getSelectedItem()),
												         			String.valueOf(expiryYearSpinner.getSelectedItem()),userId,billingZipField.getText().toString(),cvvField.getText().toString(),
												         			expirydate,timestamp,String.valueOf(ConvertedPrice),expirymonth,expireyear).execute();
													}
												}
											} catch (ParseException e) 
											{
												// A spinner item that does not fit MM-yyyy ends here
												// with a stack trace and no message to the user.
												e.printStackTrace();
											}
									
									}
								
								}
							});
				         	
				         	
				                 }
				           });
				           
							builder.setNegativeButton("NO",
				            new DialogInterface.OnClickListener()
				            {
				                 public void onClick( final DialogInterface dialog, final int id)
				                 {
				                     dialog.cancel();  
				                 }
				            });
				      
							builder.show();
					}else{
					Toast.makeText(UserVIPTrial.this, "Unable to Process", Toast.LENGTH_LONG).show();
				}
					}else {
						Toast.makeText(UserVIPTrial.this, "Unable to Process", Toast.LENGTH_LONG).show();
						}
					
				}
				else
				{
					// Non-India path: skips conversion and confirmation and opens the card dialog
					// at once; the listeners below repeat the India ones except for the amount.
					System.out.println("Country Code"+country);
					AlertDialog.Builder builder1 = new AlertDialog.Builder(UserVIPTrial.this);
		         	 
		         	LayoutInflater inflater = getLayoutInflater();
		         	View creditcarddialog =  inflater.inflate(R.layout.credit_card_details, null);
		         	builder1.setView(creditcarddialog);
		         	
		         	WindowManager.LayoutParams lp = getWindow().getAttributes();
		         	lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		         	getWindow().setAttributes(lp);
		         	
		         	cardDialog = builder1.create();
		         	cardDialog.setCancelable(false);
		         	cardDialog.show();
		         	TextView header = (TextView) creditcarddialog.findViewById(R.id.textView1);
		         	header.setText("VIP Payment");
		         	 cardHolderNameField =(EditText) creditcarddialog.findViewById(R.id.cardholderfirstname); 
		         	 cardNumberField = (EditText) creditcarddialog.findViewById(R.id.cardnumber);
		         	 expiryMonthSpinner = (Spinner) creditcarddialog.findViewById(R.id.expiremonth);
		         	 expiryYearSpinner = (Spinner) creditcarddialog.findViewById(R.id.expireyear);	 
		         	 billingZipField = (EditText) creditcarddialog.findViewById(R.id.billingZipCode);
		         	 cvvField = (EditText) creditcarddialog.findViewById(R.id.cvv);
		         	 
		         	Button submitCard = (Button) creditcarddialog.findViewById(R.id.SubmitCard);
		         	submitCard.setText("Make a Payment");
		         	ImageView close = (ImageView) creditcarddialog.findViewById(R.id.closealert);
		         	close.setOnClickListener(new View.OnClickListener() 
		         	{
						@Override
						public void onClick(View v)
						{
							allowPayment=true;
							cardDialog.dismiss();
						}
					});
		         	
		         	submitCard.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) 
						{
								if(ViewUtils.textLength(cardHolderNameField)==0 ){
									
										cardHolderNameField.setError(Html.fromHtml("<font color='red'>Please Enter Card Holder Name</font>"));
									
								}
							 if(ViewUtils.textLength(cardNumberField)==0){
								
								cardNumberField.setError(Html.fromHtml("<font color='red'>Please Enter Card Number</font>"));
							}
							if(ViewUtils.textLength(billingZipField)==0){
						
								billingZipField.setError(Html.fromHtml("<font color='red'>Please Enter Billing Zip Code</font>"));
							}
					
							if(ViewUtils.textLength(cvvField)==0){
								cvvField.setError(Html.fromHtml("<font color='red'>Please Enter CVV </font>"));
							}

							if(!(ViewUtils.textLength(cardHolderNameField)==0) && !(ViewUtils.textLength(cardNumberField)==0) && 
									!(ViewUtils.textLength(billingZipField)==0) && !(ViewUtils.textLength(cvvField)==0)){

								
								 Calendar c = Calendar.getInstance();
					             SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yyyy");
					             String CurrentMonthYear = dateFormat.format(c.getTime());
					             System.out.println("CurrentMonthYear "+CurrentMonthYear);
					             String setdate = expiryMonthSpinner.getSelectedItem()+"-"+expiryYearSpinner.getSelectedItem();   
					            
					             
					             try {
										if(dateFormat.parse(setdate).before(dateFormat.parse(CurrentMonthYear)))
										{

											Toast.makeText(UserVIPTrial.this, "Enter valid expiry date", Toast.LENGTH_LONG).show();
										}
										else if (dateFormat.parse(setdate).after(dateFormat.parse(CurrentMonthYear))) 
										{
											System.out.println("Future Month");
											if(allowPayment)
											{
								           	     System.out.println("cardholdername "+  cardHolderNameField.getText().toString());
								           	     System.out.println("cardnumber "+  cardNumberField.getText().toString().replaceAll(".(?=.{4})", "*"));
								           		 System.out.println("expiremonth "+  expiryMonthSpinner.getSelectedItem());
								           		 System.out.println("expireyear "+  expiryYearSpinner.getSelectedItem());
								           		 System.out.println("Billing Zipcode "+ billingZipField.getText().toString());
								           		 System.out.println("cvv "+ cvvField.getText().toString().replaceAll(".", "*"));
								           		String expirydate = expiryMonthSpinner.getSelectedItem()+String.valueOf(expiryYearSpinner.getSelectedItem()).substring(2);
								           	   	System.out.println("ExpiryDate "+expirydate);
								           		String expirymonth=String.valueOf(expiryMonthSpinner.getSelectedItem());
								           		String expireyear=String.valueOf(expiryYearSpinner.getSelectedItem());
								           	
								         		Calendar calendar = Calendar.getInstance();
								         		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
								         		dateformat.setTimeZone(calendar.getTimeZone());
								         		String timestamp=dateformat.format(calendar.getTime());
												
												// The amount is the fixed string 99.0, in the same
												// form String.valueOf gives for a double, in place
												// of ConvertedPrice.
												new CardPaymentTask(cardHolderNameField.getText().toString(),
										         			cardNumberField.getText().toString(),
										         			String.valueOf(expiryMonthSpinner.getSelectedItem()),
										         			String.valueOf(expiryYearSpinner.getSelectedItem()),userId,billingZipField.getText().toString(),cvvField.getText().toString(),
										         			expirydate,timestamp,"99.0",expirymonth,expireyear).execute();
											}
										}
									} catch (ParseException e) 
									{
										e.printStackTrace();
									}
							
							}
						
						}
					});	
				}

			}
		});		
		
	}
	/**
	 * One charge attempt. The constructor copies the card data and onPreExecute shows a blocking
	 * progress dialog. doInBackground posts the card and decodes the reply into resultCode and
	 * messageCode, and onPostExecute acts on them on the UI thread.
	 */
	public class CardPaymentTask extends AsyncTask<Void, Void, Void>{
		public String cardHolderName,cardNumber,expiryMonth,expiryYear,userId,billingZipCode,cvv;
        public String orderAmount;
        /**
         * resultCode reflects the HTTP status and messageCode the Count value in the response
         * body; each is 1 for success and 2 otherwise, and both have to be 1 to continue.
         */
        public int resultCode,messageCode;
        /**
         * Count text from the last SuccessMsg element in the response; stays null when there is no
         * such element.
         */
        public String count;
        public Dialog progressDialog;
        
        public CardPaymentTask(String cardHolderName,String cardNumber,
        		String expiryMonth,String expiryYear,String userId,String billingZipCode,String cvv,String expiryDate,String timestamp,String orderAmount,String expirymonth,String expireyear){
        	this.cardHolderName=cardHolderName;
        	this.cardNumber=cardNumber;
        	this.userId=userId;
        	this.billingZipCode=billingZipCode;
        	this.cvv=cvv;
        	this.orderAmount=orderAmount;
        	// expiryMonth and expiryYear are taken from the expirymonth and expireyear arguments.
        	this.expiryMonth=expirymonth;
        	this.expiryYear=expireyear;
        }
        
        @Override
        public void onPreExecute() 
        {
        	super.onPreExecute();
        	// A plain, non-cancelable Dialog using the shared dialog layout blocks input until
        	// onPostExecute dismisses it.
        	progressDialog = new Dialog(UserVIPTrial.this);
     		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     		progressDialog.setContentView(R.layout.dialog);
     		progressDialog.setCancelable(false);
     		progressDialog.show();
        }
    @Override
		public Void doInBackground(Void... params) 
		{
			XmlParser myParser = new XmlParser(null);   
			// The platform text is the app_name string resource followed by " Android App".
			String platform =getResources().getString(R.string.app_name)+" Android App";
			// Billing zip, card holder name, card number and CVV go through TextUtils.htmlEncode,
			// so characters such as < or & are escaped inside the XML; month, year, amount and
			// platform are inserted as they are.
			String PostPaymentRequest = "<PostPaymentRequest xmlns = \'http://schemas.datacontract.org/2004/07/Vendor.DomainModel\' " +
			 		"xmlns:i = \'http://www.w3.org/2001/XMLSchema-instance\'><cardDetails><BillingZipCode>"+TextUtils.htmlEncode(billingZipCode)+"</BillingZipCode>" +
			 				"<CardHoldersName>"+TextUtils.htmlEncode(cardHolderName)+"</CardHoldersName><CardNumber>"+TextUtils.htmlEncode(cardNumber)+"</CardNumber><CVV>"+TextUtils.htmlEncode(cvv)+"</CVV>" +
			 						"<ExpiryMonth>"+expiryMonth+"</ExpiryMonth><ExpiryYear>"+expiryYear+"</ExpiryYear>" +
			 					"<PaymentType>PayPalCreditCard</PaymentType><OrderAmount>"+orderAmount+"</OrderAmount><Platform>"+platform+"</Platform></cardDetails></PostPaymentRequest>";
			
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://api.vendor.example/services/PaymentService.svc/json/PaypalCreditCardPayments?APIKEY=YOUR_API_KEY");
		     Log.i("WCFS", post.toString());
		     
		        StringEntity se = null;
				try {
					se = new StringEntity(PostPaymentRequest, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
		         se.setContentType("text/xml");
		         post.setHeader("Content-Type","application/xml;charset=UTF-8");
		         post.setEntity(se);
		         HttpResponse response= null;
		           try{
              	 
              	 // The call blocks this background thread until the payment service answers.
              	 response = httpclient.execute(post);
		              Log.i("WCFS", response.getStatusLine().toString());
		         
		         String responseData = EntityUtils.toString(response.getEntity());
		         Document doc = myParser.parse(responseData);
		         Element rootElement = doc.getDocumentElement();
		         // The reply is read in two parts: TransactionId from the root, then every
		         // SuccessMsg element, with count ending up as the Count of the last one.
		         NodeList nodelist = rootElement.getElementsByTagName("SuccessMsg");
		         System.out.println("AlreadyEmailErrorMessages "+nodelist.getLength());
		         transactionId=myParser.getValue(rootElement, "TransactionId").toString();
		         System.out.println("TransactionId "+myParser.getValue(rootElement, "TransactionId").toString());
		         for(int i =0; i< nodelist.getLength();i++){
							// rootElement is replaced by each SuccessMsg node, so the Message read
							// after the loop comes from the last SuccessMsg when one exists and
							// from the document root otherwise.
							rootElement = (Element)nodelist.item(i);
			       			count= myParser.getValue(rootElement, "Count").toString();
						}

		         // Only the exact text 1 counts as success; any other count, such as 0 or 2, sets
		         // messageCode to 2.
		         if(count.equals("1"))
		         {
		        	 messageCode=1;	//Success
		         }
		         else
		         {
		        	 messageCode=2; //Error
		        	
		         }
		         System.out.println("Message "+myParser.getValue(rootElement, "Message").toString());
		         resultMessage=myParser.getValue(rootElement, "Message").toString();
              	 
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				 // resultCode depends only on the HTTP status, checked through ViewUtils.hasStatus
				 // against HTTP/1.1 200 OK; a request that threw leaves response null and gives 2.
				 if(response!=null && (response.getStatusLine().toString()!=null) && 
							ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")){
			        	 
			          	resultCode=1;
			           }
		           else{		        	         
		        	resultCode=2;
			        		        
		           }
			return null;
		}
    
    /**
     * Written in doInBackground and read in onPostExecute of the same task, which passes it on to
     * VipSubscribeTask.
     */
    public String transactionId;
	@Override
		public void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progressDialog.dismiss();
			
				// Three outcomes: an HTTP failure gives the generic failure toast; HTTP success
				// with a non-success count shows the service message, or a retry notice when that
				// message is SSL; success on both starts the subscription step.
				if(resultCode==1)
		           {
						if(messageCode==1)
						{
							  ViewUtils.appendAndPrint(new StringBuilder("COUNT "), count, System.out);

							  cardDialog.dismiss(); 
         		
							  // Resets allowPayment and hands the card number, user, amount and
							  // transaction id to VipSubscribeTask, which records the
							  // subscription.
							  allowPayment=true;
							  new VipSubscribeTask(cardNumber,userId,orderAmount,transactionId).execute();

						}
						else 
						{
							if(resultMessage.equalsIgnoreCase("SSL")){
						
								Toast.makeText(UserVIPTrial.this, "We are experiencing high usage of our system. Please try again in 3 minutes", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(UserVIPTrial.this, resultMessage, Toast.LENGTH_LONG).show();
						
							}
						}
		           }else 
        {
						
			Toast.makeText(UserVIPTrial.this, "Transaction Failed Please Try Again", Toast.LENGTH_LONG).show();
		
			
		}
		}
	
        	
    }
	/**
	 * Checked before each CardPaymentTask start; shared by both dialog paths.
	 */
	public boolean allowPayment=true;
	
	/**
	 * Second step after a successful charge: posts a VIP subscription record with the charged
	 * amount and transaction id, then reports the outcome and, on success, moves to Milalor_Home.
	 */
	public class VipSubscribeTask extends AsyncTask<Void, Void, Void>{
		public String cardNumber,userId,paidAmount,transactionId,authorizationError,successMessage;
        public Dialog progressDialog;
        
        public VipSubscribeTask(String cardNumber,String userId,String paidAmount,String transactionId){
        	this.cardNumber=cardNumber;
        	this.userId=userId;
        	this.paidAmount=paidAmount;
        	this.transactionId=transactionId;
        	
        }
        
        @Override
        public void onPreExecute() 
        {
        	super.onPreExecute();
        	progressDialog = new Dialog(UserVIPTrial.this);
     		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
     		progressDialog.setContentView(R.layout.dialog);
     		progressDialog.setCancelable(false);
     		TextView loadingMsg = (TextView) progressDialog.findViewById(R.id.textView1);
     		// Unlike CardPaymentTask, this task replaces the progress text with a loading message.
     		loadingMsg.setText("Loading Please wait..");
     		progressDialog.show();
        }
    @Override
		public Void doInBackground(Void... params) 
		{
			XmlParser myParser = new XmlParser(null);   
			
			// The body carries the HTML-encoded card number, the user id as both CreatedUserId and
			// UserId, an ExpiryDate from getDate, an empty FailureReason and the paid amount; its
			// tail is added through TextBuilder.appendAndGet.
			String myxml = TextBuilder.appendAndGet(new StringBuilder("<InsertUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/Vendor.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><VIPsubscription><CardNumber>"+TextUtils.htmlEncode(cardNumber)+"</CardNumber><CreatedUserId>"+userId+"</CreatedUserId><ExpiryDate>"
			+getDate()+"</ExpiryDate><FailureReason></FailureReason><PaidAmount>"+paidAmount+"</PaidAmount><PaymentType>CreditCard</PaymentType><ServiceType>Paid</ServiceType><TransactionId>"+transactionId+
			"</TransactionId><UserId>"),userId,"</UserId><VIP>true</VIP></VIPsubscription></InsertUserRequest>");
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost post = new HttpPost("https://api.vendor.example/services/UserService.svc/json/PostVIPsubscripion?APIKEY=YOUR_API_KEY");
		     Log.i("WCFS", post.toString());
		     
		        StringEntity se = null;
				try {
					se = new StringEntity(myxml, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
		         se.setContentType("text/xml");
		         post.setHeader("Content-Type","application/xml;charset=UTF-8");
		         post.setEntity(se);
		         HttpResponse response;
		           try{
              	 
              	 response = httpclient.execute(post);
		              Log.i("WCFS", response.getStatusLine().toString());
		              
		         
		         String responseData = EntityUtils.toString(response.getEntity());
		         Document doc = myParser.parse(responseData);
		         Element rootElement = doc.getDocumentElement();
		         // AuthorizationError and SuccessMsg are read from the root; any exception while
		         // sending or parsing leaves both null.
		         System.out.println("AuthorizationError "+myParser.getValue(rootElement, "AuthorizationError").toString());
		         System.out.println("SuccessMsg "+myParser.getValue(rootElement, "SuccessMsg").toString());
		         authorizationError=myParser.getValue(rootElement, "AuthorizationError").toString();
		         successMessage=myParser.getValue(rootElement, "SuccessMsg").toString();
		    
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			
		}
		
		// Today's date one year ahead, as yyyy-MM-dd
		 String getDate(){
		 		// Formatting and then parsing with yyyy-MM-dd drops the time of day before the
		 		// year is added.
		 		Calendar calendar = Calendar.getInstance();
		 		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
		 		String currentDate= dateformat.format(calendar.getTime());
		 		Date d = null;
		 		try {
		 			d = dateformat.parse(currentDate);
		 		} catch (ParseException e) {
		 			e.printStackTrace();
		 		}
				calendar.setTime(d);
				// Calendar.add keeps the month and day, except that 29 February becomes 28
				// February in a year that lacks it.
				calendar.add(Calendar.YEAR, 1);
				return dateformat.format(calendar.getTime());
				
		 	}
		
		
		
        	@Override
        	public void onPostExecute(Void result) {
        		super.onPostExecute(result);

        		// An authorization error takes priority over any success message; when both are
        		// empty no toast appears and the screen stays as it is.
        		if(authorizationError!=null && !authorizationError.equalsIgnoreCase(""))
        		{
        			
        			Toast.makeText(UserVIPTrial.this, authorizationError, Toast.LENGTH_LONG).show();
        			
        		}
        		else{
        			if(successMessage!=null && !successMessage.equalsIgnoreCase(""))
        			{
        				Toast.makeText(UserVIPTrial.this, "Thankyou for your Subscription", Toast.LENGTH_LONG).show();
        				Intent nextscreen = new Intent(getApplicationContext(),Milalor_Home.class);
        				 startActivity(nextscreen);
        			}
        		}
        		// The progress dialog is dismissed on every outcome, after any navigation has been
        		// requested.
        		progressDialog.dismiss();
        	}
    }

}
