/*
 * Collects and checks a delivery address before the order screen opens. onCreate reads the intent
 * extras and stored preferences, wires up the form and starts LoadProfileTask. That task fetches
 * the state codes and an employee or user profile in the background, then fills the form from the
 * activity fields it set. The save button checks the required fields and starts ProfileSaveTask,
 * which geocodes the entered address and the company's address, compares their distance in miles
 * with the location's delivery limit, and then shows a toast or opens OrderView. onStop and
 * onRestart start and interrupt a session timer.
 */
package zenriMex.MilaLor.UI2;
import androidx.appcompat.app.AppCompatActivity;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.IdleWaiter;

import xml.XmlParser;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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

public class UserAdressForDelivery extends AppCompatActivity {
    /**
     * Built with 1*60*1000 = 60,000 ms and this activity. onStop starts it once the app has left
     * the foreground, and onRestart interrupts it when the app is back in front.
     */
    public IdleWaiter sessionTimer = new IdleWaiter(1*60*1000,UserAdressForDelivery.this);
	/**
	 * Most of these are read from the launching intent in onCreate and passed on unchanged to
	 * OrderView after a successful save. bgColor and logo have same-named locals inside onCreate's
	 * try block, so these fields keep the intent values.
	 */
	public String userId,appId,userFirstName,userLastName,userEmail,foreColour,headerTextColor,bgColor,appName,buttonTextColor,tabColor,fontSize,fontStyle,fontWeight,buttonFontSize,buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight,logo;
	public String employeeUserId,deliveryWithinMiles,employeeEmail,employeeName,roleName;
	public Button saveButton;
	public TextView employeeNameView,employeeEmailView,addressIdView;
	public EditText firstNameField, lastNameField, line1Field,
			line2Field, zipField, affiliateField,emailField,phoneField;
	public String companyName, companyId,totalSum,logoVisible,titleVisible;
	/**
	 * Order item lists kept index-aligned by the sender. onCreate replaces these empty lists with
	 * the intent's lists, which are null when the extra is absent, and ProfileSaveTask forwards
	 * them as received.
	 */
	public ArrayList<String> itemNames = new ArrayList<String>();
	public ArrayList<String> itemQuantities = new ArrayList<String>();
	public ArrayList<String> itemPrices = new ArrayList<String>();
	public ArrayList<String> itemIds = new ArrayList<String>();
	public String orderType, note,reorder,locationId;
	public ProgressDialog loadingDialog,submitDialog;
	public AutoCompleteTextView cityField;
	public Spinner stateSpinner,salutationSpinner;
	/**
	 * Filled by LoadProfileTask with the lookup ids of the state entries, with an empty string at
	 * index 0 so each index matches the spinner position of the same state. It stays null when the
	 * lookup request fails or returns no category list.
	 */
	public String[] stateNames = null;
	public String errorMessage = null;
	public ImageView imgView,logoImageView;
	/**
	 * Written by LoadProfileTask.doInBackground from the fetched address list and read in its
	 * onPostExecute. When the list has several entries, each overwrites the previous one, so these
	 * hold the last entry.
	 */
	public String salutation, contactLastName, contactLine1, contactLine2,
			contactState, contactCity, contactZip, contactPhone,imageBase64;
	public byte[] imageBytes;
	public int statePosition, salutationPosition;
	/**
	 * Set by ProfileSaveTask's geocoding. A point that geocoding did not find keeps its previous
	 * coordinates, which are 0.0 on the first save.
	 */
	public double userLatitude,userLongitude,appLatitude,appLongitude;
	/**
	 * Company contact address taken from the last CompanyContactList element and geocoded by
	 * ProfileSaveTask. These are null until that request succeeds.
	 */
	public String city,line1,line2,state,zip;
	public Boolean enabled = true;
		
	/**
	 * Interrupts the session timer only when the app is found in the foreground on return;
	 * otherwise the timer keeps running.
	 */
	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
        boolean a=isAppInForeground();
        System.out.println("foregroun" + a);
        if(a) {
            sessionTimer.interrupt();
        }
	}

	/**
	 * Starts the session timer only when no process of this app is in the foreground, so moving
	 * between this app's own screens leaves it alone. If start throws, a new timer with the same
	 * 60,000 ms is created and started in its place.
	 */
	@Override
	public void onStop() {
		super.onStop();
		System.out.println("onStop");
        boolean a=isAppInForeground();
        System.out.println("foregroun" + a);
        if(!a) {
            try {
                sessionTimer.start();
            }catch (Exception e){
                sessionTimer = new IdleWaiter(1 * 60 * 1000,UserAdressForDelivery.this);
                sessionTimer.start();
            }
        }
	}

	/**
	 * Walks the running app processes and returns true as soon as one has this app's uid and
	 * foreground importance. It returns false when none does, including when no process of this
	 * app is listed.
	 */
	public final boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) i.next();
			if (info.uid == getApplicationInfo().uid && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The theme is set before setContentView so the inflated layout uses it. Extras and
	 * preferences are read first, then the form is wired, LoadProfileTask is started and the save
	 * listener is installed. Any exception while wiring the views sends the user to
	 * ErrorHandleClass instead.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		
		setContentView(R.layout.user_delivery_edit_profile);
		Intent i = getIntent();
		userId = i.getStringExtra("UserId");
		userFirstName = i.getStringExtra("FirstName");
		userLastName = i.getStringExtra("LastName");
		userEmail = i.getStringExtra("UserEmail");
		String addressId = i.getStringExtra("AddressId");
		employeeUserId = i.getStringExtra("EMPLOYEEUSERID");
		employeeName = i.getStringExtra("EMPLOYEENAME");
		employeeEmail = i.getStringExtra("EMPLOYEEMAILID");
		roleName = i.getStringExtra("RoleName");
		companyName = i.getStringExtra("CompanyName");
		companyId = i.getStringExtra("KEY_COMPANYID");
		logo = i.getStringExtra("Logo");
		addressId = i.getStringExtra("AddressId");
		appId = i.getStringExtra("AppId");
		bgColor = i.getStringExtra("bgColor");
		foreColour = i.getStringExtra("ForeColour");
		headerTextColor = i.getStringExtra("HeaderTextColor");
		appName = i.getStringExtra("AppName");
		buttonTextColor = i.getStringExtra("ButtonTextColor");
		tabColor = i.getStringExtra("TabColor");
		fontSize = i.getStringExtra("FontSize");
		fontStyle = i.getStringExtra("FontStyle");
		fontWeight = i.getStringExtra("FontWeight");
		buttonFontSize = i.getStringExtra("ButtonFontSize");
		buttonFontStyle = i.getStringExtra("ButtonFontStyle");
		buttonFontWeight = i.getStringExtra("ButtonFontWeight");
		headerFontSize = i.getStringExtra("HeaderFontSize");
		headerFontStyle = i.getStringExtra("HeaderFontStyle");
		headerFontWeight = i.getStringExtra("HeaderFontWeight");
		logoVisible = i.getStringExtra("LogoVisible");
		titleVisible = i.getStringExtra("TitleVisible");
		locationId=i.getStringExtra("LocationId");
		reorder=i.getStringExtra("REORDER");
		View rootView = findViewById(R.id.randomViewInMainLayout);		
		final TextView title=(TextView)findViewById(R.id.textView1);	
		totalSum = i.getStringExtra("TotalSum");
		orderType =i.getStringExtra("OrderType");
		note = i.getStringExtra("NOTE");
		System.out.println("ORDER TYPE " + orderType);
		itemNames= getIntent().getStringArrayListExtra("Name");
		itemPrices= getIntent().getStringArrayListExtra("Price");
		itemQuantities= getIntent().getStringArrayListExtra("Quantity");
		itemIds = getIntent().getStringArrayListExtra("Id");
		// Values stored under rolename and emailid win over the intent values, which only serve as
		// defaults. emailid feeds both employeeEmail and userEmail, so when it is stored the two
		// end up equal.
		SharedPreferences preferences = getSharedPreferences("Rolename",
				Context.MODE_PRIVATE);
		roleName=preferences.getString("rolename", roleName);
		employeeEmail = preferences.getString("emailid", employeeEmail);
		userEmail=preferences.getString("emailid", userEmail);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.tabsLayout);
		RelativeLayout titlel=(RelativeLayout)findViewById(R.id.title);
		final Button backBtn=(Button)findViewById(R.id.tbackbtn);
		stateSpinner = (Spinner) findViewById(R.id.userState);
		// A StateListDrawable whose only entry uses the empty state set matches every view state,
		// so the title bar shows this one color whether pressed or not.
		GradientDrawable tab = new GradientDrawable();
		String bg="#8B0000";
		int c=Color.parseColor(bg);
		tab.setColor(c);
    	StateListDrawable drawable = new StateListDrawable();
    	drawable.addState(new int[]{},tab);
    	
    	titlel.setBackgroundDrawable(drawable);
		rootView.getRootView();
		title.setTextColor(Color.WHITE);
		System.out.println("Employee ADDRESS ID " + addressId);
		   try{
		   
		   backBtn.setOnClickListener(new View.OnClickListener() {
		        @Override
		        public void onClick(View v) {
		        	finish();
		        }
		    });
		   
		   // This local ImageView hides the String field logo only inside the try block; the field
		   // still carries the intent's logo value to OrderView.
		   ImageView logo=(ImageView)findViewById(R.id.ulogo);
		   imgView = (ImageView) findViewById(R.id.imgView);
			registerForContextMenu(imgView);
			// imgView is registered for a context menu above, so a plain tap opens that menu
			// without a long press.
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openContextMenu(v);
				}
			});
			final LinearLayout progress=(LinearLayout)findViewById(R.id.progress);
			System.out.println(employeeUserId+" "+employeeEmail+" "+employeeName);
			emailField = (EditText) findViewById(R.id.userEmail);
			firstNameField = (EditText) findViewById(R.id.userFirstName);
			lastNameField = (EditText) findViewById(R.id.userLastName);

			line1Field = (EditText) findViewById(R.id.userLine1);
			line2Field = (EditText) findViewById(R.id.userLine2);
			zipField = (EditText) findViewById(R.id.userZipCode);
			affiliateField = (EditText) findViewById(R.id.userAffiliateId);
			stateSpinner = (Spinner) findViewById(R.id.userState);
			salutationSpinner = (Spinner) findViewById(R.id.spinner1);
			cityField = (AutoCompleteTextView) findViewById(R.id.userCity);
			phoneField = (EditText) findViewById(R.id.userPhoneNo);
			addressIdView=(TextView)findViewById(R.id.addressid);
			System.out.println(userId+" "+userFirstName+" "+userLastName+" "+userEmail);
			System.out.println("USER ROLENAME " + roleName);
			
			// Uses the same view id as imgView, so the profile image decoded by LoadProfileTask
			// lands in the view that opens the context menu.
			logoImageView = (ImageView)findViewById(R.id.imgView);
			final TableLayout table=(TableLayout)findViewById(R.id.frameLayout1);
		
			this.employeeNameView=(TextView)findViewById(R.id.textView9);
			this.employeeEmailView=(TextView)findViewById(R.id.textView10);
			
			saveButton = (Button) findViewById(R.id.userProfileSave);
	    	
	    	GradientDrawable tab1 = new GradientDrawable();
	    	// This local hides the bgColor field and only colors the save button. The field keeps
	    	// the intent value that is forwarded to OrderView and ErrorHandleClass.
	    	String bgColor="#980707";
	    	int c1=Color.parseColor(bgColor);
	    	tab1.setColor(c1);
	    	
	    	StateListDrawable drawable1 = new StateListDrawable();
	    	drawable1.addState(new int[]{},tab1);
	    	saveButton.setBackgroundDrawable(drawable1);

			// Non-cancelable, so it cannot be dismissed while loading. LoadProfileTask shows it in
			// onPreExecute and dismisses it in onPostExecute, both on the UI thread.
			loadingDialog=new ProgressDialog(this, 3);	
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage("Loading Address..");
		              
			
			// AsyncTask.execute runs onPreExecute at once on this thread, so the loading dialog is
			// shown before the save listener below is even installed. The rest of the task
			// finishes later.
			new LoadProfileTask().execute();
			
			saveButton.setOnClickListener(new View.OnClickListener() {
				 @Override
	                public void onClick(View view) {
					 System.out.println("Phone No");
	                  // These four checks run independently, so every empty required field gets
	                  // its error marker on a single tap. For example, with last name and phone
	                  // both empty, both fields are marked, even though the chain below stops at
	                  // the last name.
	                  if(firstNameField.getText().toString().length()==0){
	                	  firstNameField.setError( Html.fromHtml("<font color='red'>Enter FirstName</font>" ) );
				        }  
	                  
	                  if(lastNameField.getText().toString().length()==0){
	                	  lastNameField.setError( Html.fromHtml("<font color='red'>Enter LastName</font>" ) );
	                  }
	                  if(cityField.getText().toString().length() == 0){
	                	  cityField.setError( Html.fromHtml("<font color='red'>Enter City</font>" ) );
	                  }
	                  if(phoneField.getText().toString().length()==0){
	                	  phoneField.setError( Html.fromHtml("<font color='red'>Enter PhoneNo</font>" ) );
	                  }
	                  
	                  	                 
	                	 // The other branches only stop the chain. Submission happens solely when
	                	 // first name, last name, city and phone are all non-empty and a state is chosen.
	                	 if(firstNameField.getText().toString().length()==0){	      
	    	          	}else if(lastNameField.getText().toString().length()==0){
	    	          		
	    	              }else if(cityField.getText().toString().length() == 0){
		                  	  
		                  }
	    	              else if(phoneField.getText().toString().length()==0){
	    	            	  
	    	              }else if(stateSpinner.getSelectedItemPosition()<=0){
	    	            	  // Reached only when all four text fields are non-empty. Position 0
	    	            	  // is the placeholder and a negative position means nothing is
	    	            	  // selected, so either case blocks saving.
	    	            	  Toast.makeText(UserAdressForDelivery.this, "Select State", Toast.LENGTH_LONG).show();
	    	              }else{
				          // The button stays hidden until ProfileSaveTask.onPostExecute makes it
				          // visible again, so no second submission can start while one is running.
				          saveButton.setVisibility(View.GONE);
					submitDialog=new ProgressDialog(UserAdressForDelivery.this);	
					submitDialog.setMessage("Loading..");
					submitDialog.setCancelable(false);
					 // Creating the task runs its field initializers here on the UI thread, which
					 // copies the current form values before the background work starts.
					 new ProfileSaveTask().execute();
	                	 }
					
	    	            
	                }
			});
		   }catch(Exception e){
			   // Only the identity and color extras go to the error screen, along with a fixed
			   // message. addressId here is the local read from the intent.
			   e.printStackTrace();
			   Intent i1=new Intent(getApplicationContext(),ErrorHandleClass.class);
               i1.putExtra("EMPLOYEEUSERID",employeeUserId);
               i1.putExtra("EMPLOYEENAME",employeeName);
               i1.putExtra("EMPLOYEEMAILID",employeeEmail);
			   i1.putExtra("AddressId",addressId);
			   i1.putExtra("FirstName",userFirstName);
			   i1.putExtra("bgColor",bgColor);
			   i1.putExtra("AppId",appId);
			   i1.putExtra("LastName",userLastName);
			   i1.putExtra("RoleName",roleName);
			   i1.putExtra("ForeColour",foreColour);
			   i1.putExtra("HeaderTextColor",headerTextColor);
			   i1.putExtra("UserEmail",userEmail);
			   i1.putExtra("ERROR_MESSAGE", "Sorry! The page you requested could not be found.");
			   startActivity(i1);
		   }
	}

	/**
	 * Loads the state codes for the spinner and the employee's or user's profile on a background
	 * thread, and keeps what it finds in activity fields and list1. onPostExecute then applies
	 * these to the form according to result.
	 */
	public class LoadProfileTask extends AsyncTask<Void,Void,Void>{
    	public final UserAdressForDelivery owner = UserAdressForDelivery.this;
    	public String[] list1;
    	/**
    	 * 0 when nothing applicable was found, 1 for an employee address, 2 for a user address, 3
    	 * when a profile list element has children. onPostExecute fills the form differently for
    	 * each value.
    	 */
    	public int result=0;
    	
		@Override
		public void onPreExecute(){
			super.onPreExecute();
			loadingDialog.show();
		}
		
		@Override
		public Void doInBackground(Void... params){
			// States lookup table

    		XmlParser parser = new XmlParser(22);
			 HttpClient httpclient = new DefaultHttpClient();
			 HttpPost httppost = new HttpPost("https://www.service.example/services/LookupService.svc/json/GetXml?APIKEY=YOUR_API_KEY");
			 Log.i("WCFS",httppost.getMethod()+" "+httppost.getURI().getPath());
			 StringEntity se = null;
				try {
						// Asks the lookup service for the categories under a fixed parent id; the
						// category entries in the response become the state list.
						String statesRequestXml = "<GetLookUpRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetCategories</GetAction><ParentId>ecfaaf96-82f0-492f-af4e-883216b7b99c</ParentId></GetLookUpRequest>";
						
							se=new StringEntity(statesRequestXml, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
				 se.setContentType("text/xml");
				 httppost.setHeader("Content-Type","application/xml;charset=UTF-8");
				 httppost.setEntity(se);
				 HttpResponse response;
				
				try {
					response = httpclient.execute(httppost);
				
				String jsonResponse = EntityUtils.toString(response.getEntity());
					Log.i("WCFS",response.getStatusLine().toString());
					// The response body is parsed as an XML document despite the variable name.
					Document doc = parser.parse(jsonResponse);
					Element docEle = doc.getDocumentElement();
				    NodeList stateList1 = docEle.getElementsByTagName("lookupcategorylist");
				    System.out.println("lookupcategorylist "+ stateList1.getLength());

				    ArrayList<String> List = new ArrayList<String>();
				    // The placeholder's entry comes first, so stateNames[p] is the id of spinner position p.
				    List.add("");

				   // list1 is rebuilt for each lookupcategorylist element, so after the loop it
				   // holds only the last element's codes behind the placeholder. For example, an
				   // element with 3 entries gives list1 the placeholder plus 3 codes, length 4.
				   for(int l = 0; l < stateList1.getLength(); l++){
					NodeList nl1 = stateList1.item(l).getChildNodes();
					list1 = new String[nl1.getLength() + 1];
					list1[0] = "-Select State-";

					System.out.println("list length "+ nl1.getLength());
					for (int k = 0; k < nl1.getLength(); k++) {

						Element el = (Element) nl1.item(k);
						String state = parser.getValue(el, "Code").toString();
						list1[k + 1] = state;

						// LookupIds collect in document order across all lookupcategorylist
						// elements. stateNames[k + 1] therefore lines up with list1[k + 1] only
						// when there is a single such element.
						List.add(parser.getValue(el, "LookupId"));
						System.out.println("State "+ parser.getValue(el, "Code"));
						System.out.println("id "+ parser.getValue(el, "LookupId"));

					}
					System.out.println( List.size());
					 stateNames = new String[List.size()];
					 List.toArray(stateNames);
					
				   }
				}catch (ClientProtocolException e) {
					e.printStackTrace();
				}catch (IOException e) {
					e.printStackTrace();
				}
				// When the request failed or no category list came back, the spinner gets only the
				// placeholder, so saving can never get past the Select State check.
				if(list1==null){
					list1 = new String[]{"-Select State-"};
				}
				
			     XmlParser parser2 = new XmlParser(22);
			     
			     String xml = null,listName=null,listName1=null;
			     
			     // The employee request is used only when there is no user id but there is an
			     // employee id. Every other combination, including both ids or neither, falls
			     // through to the user request.
			     if(userId==null && employeeUserId!=null){
			       xml = "<GetEmployeeRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><EmpId>"+employeeUserId+"</EmpId></GetEmployeeRequest>";
					
					 //Setup the request:
				     HttpClient httpclient2 = new DefaultHttpClient();
				     HttpPost httppost2 = new HttpPost("https://www.service.example/Services/Employeeservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				     listName="EmpListByRoleId";
				     listName1="EmployeeAddressListByEmpId";
				    
				     Log.i("WCFS",httppost2.getMethod()+" "+httppost2.getURI().getPath());
				     StringEntity se2=null;
				     
				     try{
				    	 se2=new StringEntity(xml, "UTF-8");
								
				     }catch(Exception e){
				    	 e.printStackTrace();
				     }
							 
				     se2.setContentType("text/xml");
				     httppost2.setHeader("Content-Type","application/xml;charset=UTF-8");
				     httppost2.setEntity(se2);
				     HttpResponse response2;

				     try{

				    	 response2 = httpclient2.execute(httppost2);
				    	 Log.i("WCFS",response2.getStatusLine().toString());
				    	 
				    	 String jsonResponse2 = EntityUtils.toString(response2.getEntity());
				    	 Document doc2 = parser2.parse(jsonResponse2);
    					 Element docEle2 = doc2.getDocumentElement();
    					
						NodeList rList2 = docEle2.getElementsByTagName(listName);
							
						int pl = rList2.getLength();
							
						for(int t = 0; t < pl; t++)
						{												
						    NodeList nl3 = rList2.item(t).getChildNodes();
						    int l2 = nl3.getLength();       
						    System.out.println("list length " + nl3.getLength());
						
						   // An empty profile-list element is what leads to reading the address
						   // list; a non-empty one sets result to 3 and reads no address. Each
						   // pass over the profile-list elements can overwrite result, so the last
						   // element decides.
						   if(l2==0){
						       NodeList rList = docEle2.getElementsByTagName(listName1);
						       
	    					   for(int r =0;  r < rList.getLength(); r++){
	    						   NodeList nl2 = rList.item(r).getChildNodes();
	    						   int i = nl2.getLength();    
	    						   System.out.println("list length1 " + nl2.getLength());
	    						   
	    						   // Each entry overwrites the contact fields, so with two entries
	    						   // the form is filled from the second.
	    						   for(int j = 0; j < i; j++){
	                    				   Element el = (Element)nl2.item(j);
	                    				   docEle2 = el;
	                    				   								   						   
	    						   		 contactLastName= parser2.getValue(el, "LastName").toString();

	    						   		 contactLine1= parser2.getValue(el, "Line1").toString();

	    						   		 contactLine2= parser2.getValue(el, "Line2").toString();

	    						   		 contactState= parser2.getValue(el, "State").toString();

	    						   		 contactCity= parser2.getValue(el, "City").toString();

	    						   		 contactZip= parser2.getValue(el, "Zip").toString();

	    						   		 contactPhone= parser2.getValue(el, "PhoneNo").toString();

	    						   		 parser2.getValue(el, "AddressId").toString();

	    						   		salutation= parser2.getValue(el, "Salutation").toString();
	    						   		
	    						   		imageBase64 = parser2.getValue(el, "Image").toString();

	    						   		System.out.println(contactLine1+" "+contactLine2+" "+contactState
	    						   				+" "+contactCity+" "+contactZip+" "+contactPhone);
	    						   	}
	    						      System.out.println(contactLine1+" "+contactLine2+" "+contactState
	    						   				+" "+contactCity+" "+contactZip+" "+contactPhone);
	    						   	// Inside the employee branch this condition always holds, so
	    						   	// result becomes 1 as soon as one address-list element exists,
	    						   	// even one with no entries.
	    						   	if(userId==null && employeeUserId!=null){
	    						      result=1;}
	    						   	else if(userId!=null && employeeUserId==null){
		    						      result=2;}
	    				     }
						}else
							result=3;
				        }
				       
				}catch (ClientProtocolException e){
	                e.printStackTrace();

	                }catch (IOException e){
	                e.printStackTrace();
	                }
			     }else{
			    	 xml = "<GetUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><UserId>"+userId+"</UserId></GetUserRequest>";
			    	 
			    	 //Setup the request:
				     HttpClient httpclient2 = new DefaultHttpClient();
				     HttpPost httppost2 = new HttpPost("https://www.service.example/Services/Userservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
				     listName="UserProfileList";
				     listName1="UserProfileListWithLookup";
				    
				     Log.i("WCFS",httppost2.getMethod()+" "+httppost2.getURI().getPath());
				     StringEntity se2=null;
				     
				     try{
				    	 se2=new StringEntity(xml, "UTF-8");
								
				     }catch(Exception e){
				    	 e.printStackTrace();
				     }
							 
				     se2.setContentType("text/xml");
				     httppost2.setHeader("Content-Type","application/xml;charset=UTF-8");
				     httppost2.setEntity(se2);
				     HttpResponse response2;

				     try{

				    	 response2 = httpclient2.execute(httppost2);
				    	 Log.i("WCFS",response2.getStatusLine().toString());
				    	 
				    	 String jsonResponse2 = EntityUtils.toString(response2.getEntity());
				    	 Document doc2 = parser2.parse(jsonResponse2);
    					 Element docEle2 = doc2.getDocumentElement();
    					
						NodeList rList2 = docEle2.getElementsByTagName(listName);
							
						int pl = rList2.getLength();
							
						for(int t = 0; t < pl; t++)
						{												
						    NodeList nl3 = rList2.item(t).getChildNodes();
						    int l2 = nl3.getLength();       
						    System.out.println("list length " + nl3.getLength());
						
						   if(l2==0){
						       NodeList rList = docEle2.getElementsByTagName(listName1);
						       
	    					   for(int r =0;  r < rList.getLength(); r++){
	    						   NodeList nl2 = rList.item(r).getChildNodes();
	    						   int i = nl2.getLength();    
	    						   System.out.println("list length1 " + nl2.getLength());
	    						   
	    						   for(int j = 0; j < i; j++){
	                    				   Element el = (Element)nl2.item(j);
	                    				   docEle2 = el;
	                    				   								   						   
	    						   		 contactLastName= parser2.getValue(el, "LastName").toString();

	    						   		 contactLine1= parser2.getValue(el, "Line1").toString();

	    						   		 contactLine2= parser2.getValue(el, "Line2").toString();

	    						   		 contactState= parser2.getValue(el, "State").toString();

	    						   		 contactCity= parser2.getValue(el, "City").toString();

	    						   		 contactZip= parser2.getValue(el, "Zip").toString();

	    						   		 contactPhone= parser2.getValue(el, "PhoneNo").toString();

	    						   		 parser2.getValue(el, "AddressId").toString();

	    						   		salutation= parser2.getValue(el, "Salutation").toString();

	    						   		imageBase64 = parser2.getValue(el, "Image").toString();
	    						   		
	    						   		System.out.println(contactLine1+" "+contactLine2+" "+contactState
	    						   				+" "+contactCity+" "+contactZip+" "+contactPhone);
	    						   	}
	    						      System.out.println(contactLine1+" "+contactLine2+" "+contactState
	    						   				+" "+contactCity+" "+contactZip+" "+contactPhone);
	    						   	// In this branch userId==null && employeeUserId!=null is
	    						   	// already ruled out. result becomes 2 only when userId is set
	    						   	// and employeeUserId is null; with both ids set or both null,
	    						   	// the address values are stored but result is left unchanged
	    						   	// here.
	    						   	if(userId==null && employeeUserId!=null){
	    						      result=1;}
	    						   	else if(userId!=null && employeeUserId==null){
		    						      result=2;}
	    				     }
						}else
							result=3;
				        }
				       
				}catch (ClientProtocolException e){
	                e.printStackTrace();

	                }catch (IOException e){
	                e.printStackTrace();
	                }
			     }
				
				return null;
			}

		/**
		 * Runs on the UI thread after doInBackground. The spinner gets list1 whatever the result.
		 * Then result 1 fills the employee's name and email plus the fetched address, 2 fills the
		 * user's name and email plus the fetched address, and 3 fills only names and emails.
		 */
		@Override
		public void onPostExecute(Void result2){
				super.onPostExecute(result2);
	            loadingDialog.dismiss();
	            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(  UserAdressForDelivery.this,android.R.layout.simple_spinner_item, list1);
				addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				stateSpinner.setAdapter(addressAdapter);
				stateSpinner.setOnItemSelectedListener(new CitySelectionListener(LoadProfileTask.this));
				if(result==1){
					
					System.out.println(userId+" "+userFirstName+" "+userLastName+" "+employeeEmail);
					emailField.setVisibility(View.VISIBLE);
	                emailField.setText(employeeEmail);
			        firstNameField.setText(employeeName);
			        lastNameField.setText(contactLastName);
					line1Field.setText(contactLine1);
					line2Field.setText(contactLine2);
					ArrayAdapter myStateAdap = (ArrayAdapter) stateSpinner.getAdapter();
					// getPosition finds contactState among the codes in list1 and returns -1 when
					// the code is not there.
					statePosition = myStateAdap.getPosition(contactState);
					stateSpinner.setSelection(statePosition);
					System.out.println("Spiner Position" + statePosition);
					stateSpinner.setSelection(statePosition);
				
					
					ArrayAdapter myAdap = (ArrayAdapter) salutationSpinner.getAdapter();
					salutationPosition = myAdap.getPosition(salutation);
					salutationSpinner.setSelection(salutationPosition);
					cityField.setText(contactCity);
					zipField.setText(contactZip);
					phoneField.setText(contactPhone);
					// With no image value the default drawable is shown. Otherwise the Base64 text
					// is decoded to bytes and then to a bitmap for the profile view.
					if(imageBase64==null){
						logoImageView.setBackgroundResource(R.drawable.img);
					}else{
					imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
					logoImageView.setImageBitmap(decodedByte);
					String imageStringBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);}
				}if(result==2){
				    System.out.println(userId+" "+userFirstName+" "+userLastName+" "+userEmail);
					emailField.setVisibility(View.VISIBLE);
	                emailField.setText(userEmail);
			        firstNameField.setText(userFirstName);
			        lastNameField.setText(userLastName);
					line1Field.setText(contactLine1);
					line2Field.setText(contactLine2);
					ArrayAdapter myStateAdap = (ArrayAdapter) stateSpinner.getAdapter();
					int statePosition = myStateAdap.getPosition(contactState);
					stateSpinner.setSelection(statePosition);
					
					cityField.setText(contactCity);
					zipField.setText(contactZip);
					phoneField.setText(contactPhone);
				}if(result==3){
					emailField.setText(userEmail);
			        firstNameField.setText(userFirstName);
			        lastNameField.setText(userLastName);
					employeeNameView.setText(employeeName);
					employeeEmailView.setText(employeeEmail);
					
				}
			
		}
	
    	
	}
	/**
	 * Checks that the entered address lies within delivery range, then opens OrderView. Its fields
	 * are initialized when the task object is created in the save click, so the background thread
	 * works on a copy of the form values rather than on the views.
	 */
	public class ProfileSaveTask extends AsyncTask<Void,Void,Void>{
    	/**
    	 * status 1 sends employee extras and status 2 sends user extras. errorCode 1 means the
    	 * address is too far and 2 means an address could not be located. Each error returns
    	 * before status is set, so an error and a status never both apply.
    	 */
    	public int status=0,errorCode=0;
    	/**
    	 * Read from emailField, which LoadProfileTask fills with the loaded email address.
    	 * This value is what gets passed on as EMPLOYEEMAILID or UserEmail.
    	 */
    	public String employeeEmailText=emailField.getText().toString();
    	public String firstNameText=firstNameField.getText().toString();
    	public String lastNameText=lastNameField.getText().toString();
    	public String line1Text=line1Field.getText().toString();
    	public String line2Text=line2Field.getText().toString();
    	/**
    	 * The save click starts this task only once a state is chosen over the "-Select State-"
    	 * placeholder.
    	 */
    	public String stateText=stateSpinner.getSelectedItem().toString();
    	public String cityText=cityField.getText().toString();
    	public String zipText=zipField.getText().toString();
    	public String phoneText=phoneField.getText().toString();
    	String salutationText=salutationSpinner.getSelectedItem().toString();
    	String addressIdText=addressIdView.getText().toString();
    	public String noteText=affiliateField.getText().toString();

		
		@Override
		public void onPreExecute(){
			super.onPreExecute();
			// submitDialog is created in the save click just before execute, so it already exists
			// here.
			submitDialog.show();
			System.out.println("IMG:null");

		}
		
		@Override
		public Void doInBackground(Void... params){
			System.out.println(employeeEmailText+" "+firstNameText+" "+lastNameText+" "+line1Text+" "+line2Text+" "+stateText+" "+cityText+" "+zipText+" "+phoneText+" "
	    			+ userId);
			System.out.println("EMPLOYEE ID " + employeeUserId);
		    // The four entered parts are joined with commas, empty parts included, and geocoded
		    // for at most one result. userFound becomes true only when that result exists; an
		    // IOException leaves it false.
		    String loc1 = line1Text+","+line2Text+","+cityText+","+stateText;
			Geocoder coder1 = new Geocoder(UserAdressForDelivery.this);
			 List<Address> address1;
			 boolean userFound = false;
			 try {
			 address1 = coder1.getFromLocationName(loc1,1);
			 if (address1.size() >0 ) {
			 Address location1 = address1.get(0);
			 userLatitude = location1.getLatitude();
			 userLongitude = location1.getLongitude();
			 userFound = true;
			 System.out.println("USERLATITUDE AND USERLONGITUDE : "+userLatitude+" , "+userLongitude);
			 
			 }
			 } catch (IOException ex) {

			 ex.printStackTrace();
			 }
			    		
			
			     // Fetches the company's contact list. Any failure inside this block is caught and
			     // printed, leaving line1, line2, city, state and zip unchanged, which means null
			     // on the first save.
			     try{
					XmlParser parsercontact = new XmlParser(22);
                    
				     
				     String xmlcontact = "<GetCompanyRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><CompanyId>"+companyId+"</CompanyId><GetAction>GetCompanyContactList</GetAction></GetCompanyRequest>";
					
					 //Setup the request:
				     HttpClient httpclientcontact = new DefaultHttpClient();
				     
				     HttpPost httppostcontact = new HttpPost("https://www.service.example/Services/CompanyService.svc/json/GetXml?APIKEY=YOUR_COMPANY_API_KEY");
						
				     Log.i("WCFS",httppostcontact.getMethod()+" "+httppostcontact.getURI().getPath());
				     StringEntity secontact = new StringEntity(xmlcontact,"UTF-8");
							 
				     secontact.setContentType("text/xml");
				     httppostcontact.setHeader("Content-Type","application/xml;charset=UTF-8");
				     httppostcontact.setEntity(secontact);
				     HttpResponse responsecontact;

				    	responsecontact = httpclientcontact.execute(httppostcontact);
					
				    	Log.i("WCFS",responsecontact.getStatusLine().toString());
				    	 
				    	String jsonResponsecontact = EntityUtils.toString(responsecontact.getEntity());
				    	Document doccontact = parsercontact.parse(jsonResponsecontact);
				    	Element docElecontact = doccontact.getDocumentElement();
				    	NodeList rListcontact = docElecontact.getElementsByTagName("CompanyContactList");

				    	System.out.println(rListcontact.getLength());

				    	for(int s = 0; s < rListcontact.getLength(); s++){
				    		Element ell = (Element)rListcontact.item(s);

				    		line1= parsercontact.getValue(ell, "Line1").toString();
				    		System.out.println("LINE1 "+line1);

				    		line2= parsercontact.getValue(ell, "Line2").toString();
				    		System.out.println("LINE2 "+line2);

				    		city= parsercontact.getValue(ell, "City").toString();
				    		System.out.println("CITY "+city);

				    		state= parsercontact.getValue(ell, "State").toString();
				    		System.out.println("STATE "+state);

				    		zip= parsercontact.getValue(ell, "Zip").toString();
				    		System.out.println("ZIP "+zip);

				    		// phoneText is overwritten with the company's phone number here. After
				    		// a successful contact request, EMPLOYEEPHONENO or USERPHONENO
				    		// therefore carries the company phone, while PhoneNo is read again
				    		// from the form field.
				    		phoneText= parsercontact.getValue(ell, "PhoneNo").toString();
				    		System.out.println("PHONE NO "+phoneText);

				       }
				      }catch(Exception ex){
	                   ex.printStackTrace();
	                    System.out.println("Service failure in contact");
	                   }
				     
					    // Null parts become the text null in this concatenation; when the contact
					    // request failed on the first save, all four parts read null.
					    String loc2 = line1+","+line2+","+city+","+state;
						Geocoder coder2 = new Geocoder(UserAdressForDelivery.this);
						 List<Address> address2;
						 boolean appFound = false;
						 try {
						 address2 = coder2.getFromLocationName(loc2,1);
						 
						 if (address2.size() >0 ) {
							 
						 Address location2 = address2.get(0);
						 appLatitude = location2.getLatitude();
						 appLongitude = location2.getLongitude();
						 appFound = true;
						 System.out.println("APPLATITUDE AND APPLONGITUDE : "+appLatitude+" , "+appLongitude);
						 
						 }
						 } catch (IOException ex) {

						 ex.printStackTrace();
						 }  
				     
					 // Haversine distance between the user's and the company's address
					 double userlatitude = userLatitude;
				     double appLatitude1 = appLatitude;
				     double userlatitudeinRadius=Math.toRadians( appLatitude1 - userlatitude);
				     
				     double userlongitude = userLongitude;
				     double applongitude=appLongitude;
				     double userlongitudeinRadius=Math.toRadians( applongitude - userlongitude);
				     double a=Math.sin(userlatitudeinRadius / 2) * Math.sin(userlatitudeinRadius / 2) +
							    Math.cos(Math.toRadians(userlatitude)) * Math.cos(Math.toRadians(appLatitude1)) *
							    Math.sin(userlongitudeinRadius / 2) * Math.sin(userlongitudeinRadius / 2);
					// c is the central angle in radians between the two points, and 6371 is the
					// earth's mean radius in km. A point that was not found still has coordinates
					// (its previous ones, 0.0 on the first save), so a distance is computed either
					// way; only the found flags decide later.
					double	c = 2 * Math.asin(Math.sqrt(a));
					double d = 6371 * c; // distance in KM
					 double distance = d / 1;
					 // The pattern has no fraction digits, so formatting rounds to a whole number
					 // (half-even by default) before parsing back. For example, d = 12.6 km gives
					 // radius 13, and 13 * 0.621371 = 8.08 truncates to 8 miles. Miles therefore
					 // come from the rounded km, not the exact distance.
					 DecimalFormat dformat = new DecimalFormat("####");
					 Integer radius = Integer.valueOf(dformat.format(distance));
					 Integer distanceinMeter = Integer.valueOf(dformat.format(d * 1000));
					 Log.i("Radius Value", d + "   KM  " + radius + " Meter   "+ distanceinMeter);
					 int miles =(int)(radius*0.621371);
					 System.out.println("Miles " + miles);
					 
					 // Fetches the order settings for locationId. Any failure is caught and leaves
					 // deliveryWithinMiles as it was; because it is an activity field, a value
					 // from an earlier save remains.
					 XmlParser parserVal = new XmlParser(22);
				     
				     String xmlVal = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>GetOrdersSettingsbyLocationId</GetAction><LocationId>"+locationId+"</LocationId></GetOrderRequest>";
				    			
				     //Setup the request:
				     HttpClient httpclientVal = new DefaultHttpClient();
				     HttpPost httppostVal = new HttpPost("https://www.service.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_ORDER_API_KEY");
				     Log.i("WCFS",httppostVal.getMethod()+" "+httppostVal.getURI().getPath());
				     
				     StringEntity seVal=null;
				     
				     try{
			    		 seVal=new StringEntity(xmlVal, "UTF-8");
			    								
			           }catch(Exception e){
			    			e.printStackTrace();
			           }	
				     seVal.setContentType("text/xml");
				     httppostVal.setHeader("Content-Type","application/xml;charset=UTF-8");
				     httppostVal.setEntity(seVal);
				     HttpResponse responseVal;
				     try{
				    	responseVal = httpclientVal.execute(httppostVal);
				    		
				    	Log.i("WCFS",responseVal.getStatusLine().toString());
                       
				    	String jsonResponseVal = EntityUtils.toString(responseVal.getEntity());
				    	Document docVal = parserVal.parse(jsonResponseVal);
    						               	
				    	Element docEleVal = docVal.getDocumentElement();

						NodeList rListVal = docEleVal.getElementsByTagName("OrdersSettingsListByAppId");
						
						System.out.println(rListVal.getLength());

						
						for(int r = 0; r < rListVal.getLength(); r++)
						{
							NodeList nl2VAl = rListVal.item(r).getChildNodes();
							
							int i = nl2VAl.getLength();       
							
							System.out.println(nl2VAl.getLength());
							
							// An empty settings element clears the limit; otherwise the last
							// child's DeliveryWithInMiles is kept.
							if(i==0){
								deliveryWithinMiles=null;
							}else{

							for(int m = 0; m < i; m++){
								
								Element el = (Element)nl2VAl.item(m);
								
								deliveryWithinMiles = parserVal.getValue(el,"DeliveryWithInMiles");

								System.out.println("KEY_DELEVERYWITHINMILES " + parserVal.getValue(el,"DeliveryWithInMiles"));
								
							}
							}
						}
				         }catch(Exception ex){
			                 ex.printStackTrace();
			                 System.out.println("Service error");
			              }
						
					    	
					    // Without coordinates for both addresses the distance cannot be checked
					    // against a delivery limit.
					    if((!userFound || !appFound) && deliveryWithinMiles!=null && !deliveryWithinMiles.equalsIgnoreCase("")){
					    	errorCode = 2;
					    	return null;
					    }
					    // Employee path: with a limit of 10, a distance of 8 miles sets status 1,
					    // while 12 miles sets errorCode 1 and returns. When both ids are null or
					    // both are set, neither branch runs and status stays 0, so no screen is
					    // opened.
					    if(userId==null && employeeUserId!=null){
					    if(deliveryWithinMiles!=null && !deliveryWithinMiles.equalsIgnoreCase("")){
					    if(miles>Integer.parseInt(deliveryWithinMiles)){
					    System.out.println("Miles greater than DeliveryWithInMiles"); 
					    errorCode = 1;
				    	return null;
					    } 
				       else{
				    	System.out.println("Miles less than DeliveryWithInMiles"); 
				        }  
			          }
                      status = 1;
					    }else if(userId!=null && employeeUserId==null){
					    	// User path, with the same limit test; an empty or missing limit skips
					    	// the comparison and allows the order.
					    	if(deliveryWithinMiles!=null && !deliveryWithinMiles.equalsIgnoreCase("")){
					    		 if(miles>Integer.parseInt(deliveryWithinMiles)){
									    System.out.println("Miles greater than DeliveryWithInMiles"); 
									    errorCode = 1;
								    	return null;
								    }
							    else{
							    System.out.println("Miles less than DeliveryWithInMiles"); 
							    } 
				             }
					    status = 2;	
				       }
					  
			return null;

		}

		/**
		 * Runs on the UI thread. It closes the dialog and brings the save button back, then shows
		 * the toast for errorCode or opens OrderView for status.
		 */
		@Override
		public void onPostExecute(Void result1){
				super.onPostExecute(result1);
				submitDialog.dismiss();
				saveButton.setVisibility(View.VISIBLE);
				if(errorCode == 1){
					 Toast.makeText(UserAdressForDelivery.this, "We can't deliver food to this location ", Toast.LENGTH_LONG).show();
				}
				if(errorCode == 2){
					 Toast.makeText(UserAdressForDelivery.this, "Unable to locate this address", Toast.LENGTH_LONG).show();
				}
				if(status==1){
				
					// EMPLOYEENAME combines the form's first and last names. EMPLOYEEMAILID is the
					// email copied from emailField when the task was created.
					Intent i1=new Intent(getApplicationContext(),OrderView.class);
					i1.putExtra("EMPLOYEEUSERID", employeeUserId);
					i1.putExtra("KEY_COMPANYID",companyId);
					i1.putExtra("EMPLOYEEMAILID", employeeEmailText);
					i1.putExtra("EMPLOYEENAME", firstNameText+" "+lastNameText);
					i1.putExtra("City", cityText);
					i1.putExtra("State", stateText);
					i1.putExtra("Line1", line1Text);
					i1.putExtra("Line2", line2Text);
					i1.putExtra("Zip", zipText);
					i1.putExtra("PhoneNo", phoneField.getText().toString());
					i1.putExtra("CompanyName",companyName);
					i1.putExtra("AppId", appId);
					i1.putExtra("NOTE", noteText);
					i1.putExtra("EMPLOYEEPHONENO", phoneText);
					i1.putExtra("KEY_COMPANYID", companyId);
					i1.putExtra("Logo", logo);
					i1.putExtra("ForeColour", foreColour);
					i1.putExtra("HeaderTextColor", headerTextColor);
				
					
					i1.putExtra("bgColor", bgColor );
					i1.putExtra("AppName", appName);
					i1.putExtra("ButtonTextColor", buttonTextColor );
					i1.putExtra("TabColor", tabColor);
					i1.putExtra("LocationId", locationId);

					i1.putStringArrayListExtra("Name", itemNames);
					
					i1.putStringArrayListExtra("Price", itemPrices);
				
					i1.putStringArrayListExtra("Quantity", itemQuantities);
					
					i1.putStringArrayListExtra("Id", itemIds);
					
					i1.putExtra("OrderType",orderType);
					
					i1.putExtra("TotalSum",totalSum);
			
					// NOTE was already set to the affiliate-field text; putting it again replaces
					// that value, so OrderView receives the note passed into this activity.
					i1.putExtra("NOTE",note);
					
					i1.putExtra("FontSize", fontSize);
					i1.putExtra("FontStyle", fontStyle);
					i1.putExtra("FontWeight", fontWeight);
					i1.putExtra("ButtonFontSize", buttonFontSize);
					i1.putExtra("ButtonFontStyle", buttonFontStyle);
					i1.putExtra("ButtonFontWeight", buttonFontWeight);
					i1.putExtra("HeaderFontSize", headerFontSize);
					i1.putExtra("HeaderFontStyle", headerFontStyle);
					i1.putExtra("HeaderFontWeight", headerFontWeight);
					i1.putExtra("REORDER", reorder);
					i1.putExtra("TitleVisible",titleVisible);
					i1.putExtra("LogoVisible",logoVisible);
					startActivity(i1);
				}
				if(status==2){
					// User branch: identity goes under UserId, UserEmail, FirstName and LastName
					// instead of the employee keys, and phoneText goes under USERPHONENO.
					Intent i1=new Intent(getApplicationContext(),OrderView.class);
					i1.putExtra("UserId", userId);
					i1.putExtra("KEY_COMPANYID",companyId);
					i1.putExtra("UserEmail", employeeEmailText);
					i1.putExtra("FirstName", firstNameText);
					i1.putExtra("LastName", lastNameText);
					i1.putExtra("LocationId", locationId);
					i1.putExtra("AppId", appId);
					i1.putExtra("City", cityText);
					i1.putExtra("State", stateText);
					i1.putExtra("Line1", line1Text);
					i1.putExtra("Line2", line2Text);
					i1.putExtra("Zip", zipText);
					i1.putExtra("PhoneNo",phoneField.getText().toString());
					i1.putExtra("CompanyName",companyName);
					i1.putExtra("NOTE", noteText);
					i1.putExtra("USERPHONENO",phoneText);
					i1.putExtra("ForeColour", foreColour);
					i1.putExtra("Logo", logo);
					i1.putExtra("HeaderTextColor", headerTextColor);
					i1.putExtra("bgColor", bgColor );
					i1.putExtra("AppName", appName);
					i1.putExtra("ButtonTextColor", buttonTextColor );
					i1.putExtra("TabColor", tabColor);
					i1.putStringArrayListExtra("Name", itemNames);
					i1.putStringArrayListExtra("Price", itemPrices);
					i1.putStringArrayListExtra("Quantity", itemQuantities);
					i1.putStringArrayListExtra("Id", itemIds);
					i1.putExtra("OrderType",orderType);
					i1.putExtra("TotalSum",totalSum);
					// As in the employee branch, this later NOTE replaces the affiliate-field text
					// put earlier.
					i1.putExtra("NOTE",note);
					i1.putExtra("FontSize", fontSize);
					i1.putExtra("FontStyle", fontStyle);
					i1.putExtra("FontWeight", fontWeight);
					i1.putExtra("ButtonFontSize", buttonFontSize);
					i1.putExtra("ButtonFontStyle", buttonFontStyle);
					i1.putExtra("ButtonFontWeight", buttonFontWeight);
					i1.putExtra("HeaderFontSize", headerFontSize);
					i1.putExtra("HeaderFontStyle", headerFontStyle);
					i1.putExtra("HeaderFontWeight", headerFontWeight);
					i1.putExtra("REORDER", reorder);
					i1.putExtra("TitleVisible",titleVisible);
					i1.putExtra("LogoVisible",logoVisible);
					startActivity(i1);
				}
				}
	}

}
