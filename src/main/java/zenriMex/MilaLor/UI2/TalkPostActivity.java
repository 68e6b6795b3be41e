/*
 * Runs a screen where the user types a comment, can attach a picture from the camera or the
 * gallery, and posts both as XML to a talk web service. onCreate copies user, company and theming
 * values from the launching intent and installs a post handler that builds the XML, sends it on
 * the main thread and, on success, opens BusinessAppMain with the same values. The picture view
 * opens a context menu whose items launch pickers; onActivityResult stores the picture as Base64
 * and sets photoAttached, which the handler reads. onStop and onRestart start or interrupt an idle
 * timer depending on whether the app is in the foreground.
 */
package zenriMex.MilaLor.UI2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import base.BaseActivity;
import validation.ViewUtils;
import app.ui.IdleWaiter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

/**
 * Lets the user write a comment, optionally attach a picture from the camera or the gallery,
 * and post it to the talk service.
 */
@SuppressLint("NewApi")
public class TalkPostActivity extends BaseActivity 
{
	/**
	 * Theming, identity and layout values copied from the launching intent in onCreate; they are
	 * kept in fields so the post handler can forward them unchanged to BusinessAppMain, and an
	 * absent extra stays null and is forwarded as null.
	 */
	public String appId,bgColor,foreColour,headerTextColor,appName,buttonTextColor,tabColor,fontSize,fontStyle,fontWeight,buttonFontSize,
	buttonFontStyle,buttonFontWeight,headerFontSize,headerFontStyle,headerFontWeight,locationId,logoVisible,titleVisible;
	ArrayList<TalkPostHandler> getlist=new ArrayList<TalkPostHandler>();

	/**
	 * 1 once a picture has been attached by either picker, otherwise 0; the post handler sends
	 * pictureBase64 only when it is 1. Only onActivityResult assigns it and only ever to 1, so
	 * after one attachment every later post from this screen carries the latest picture.
	 */
	public int photoAttached = 0;
	/**
	 * Base64 text of the attached picture encoded as PNG, written by onActivityResult and placed
	 * inside the UserPicture element of the request.
	 */
	public String pictureBase64;
	public ImageView cameraImage;
	public Button postButton;
	public EditText commentText;

	/**
	 * Created with 60000 ms and this activity; onStop starts it when the app has left the
	 * foreground and onRestart interrupts it when the app is back in front.
	 */
	public IdleWaiter idleTimer = new IdleWaiter(60000L, this);
	public TextView headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme_NoActionBar);
		setContentView(R.layout.talk_post);

		// The extras read into locals here are captured by the post click handler below, which is
		// possible because they are never reassigned after this point.
		Intent i = getIntent();

		String companyId = i.getStringExtra("KEY_COMPANYID");
		String companyName = i.getStringExtra("CompanyName");
		String userId = i.getStringExtra("UserId");
		String uFirstName = i.getStringExtra("FirstName");
		String uLastName = i.getStringExtra("LastName");
		String uEmail = i.getStringExtra("UserEmail");

		String eUserId=i.getStringExtra("EMPLOYEEUSERID");
		String eName=i.getStringExtra("EMPLOYEENAME");
		String eEmailId=i.getStringExtra("EMPLOYEEMAILID");

		String addressId = i.getStringExtra("AddressId");
		String logo = i.getStringExtra("Logo");
		String imgName = i.getStringExtra("PageName");
		appId = i.getStringExtra("AppId");
		bgColor = i.getStringExtra("bgColor");
		foreColour=i.getStringExtra("ForeColour");
		headerTextColor=i.getStringExtra("HeaderTextColor");
		appName = i.getStringExtra("AppName");
		buttonTextColor=i.getStringExtra("ButtonTextColor");
		tabColor=i.getStringExtra("TabColor");
		fontSize=i.getStringExtra("FontSize");
		fontStyle=i.getStringExtra("FontStyle");
		fontWeight=i.getStringExtra("FontWeight");
		buttonFontSize=i.getStringExtra("ButtonFontSize");
		buttonFontStyle=i.getStringExtra("ButtonFontStyle");
		buttonFontWeight=i.getStringExtra("ButtonFontWeight");
		headerFontSize=i.getStringExtra("HeaderFontSize");
		headerFontStyle=i.getStringExtra("HeaderFontStyle");
		headerFontWeight=i.getStringExtra("HeaderFontWeight");
		locationId=i.getStringExtra("LocationId");
		logoVisible=i.getStringExtra("LogoVisible");
		titleVisible=i.getStringExtra("TitleVisible");

		View randomView = findViewById(R.id.randomViewInMainLayout);
		headerView=(TextView)findViewById(R.id.Header);
		headerView.setText("Talk Post");
		System.out.println("In Talk Post");
		System.out.println("AppId"+appId);
		System.out.println("LocationId "+locationId);
		System.out.println("CompanyId"+companyId);
		System.out.println("UserId"+userId);


		View mainView = randomView.getRootView();

		commentText = (EditText) findViewById(R.id.Commenttext);
		cameraImage = (ImageView) findViewById(R.id.camara);
		postButton = (Button) findViewById(R.id.Post);

		GradientDrawable shape=new GradientDrawable();
		ViewUtils.createStateDrawable("#980707", shape, 8.0F).addState(new int[0], shape);
		// Registering the picture view makes onCreateContextMenu build the menu for it, which lets
		// the click handler below show that menu through openContextMenu; a long press opens the
		// same menu.
		this.registerForContextMenu(cameraImage);

		Button bSave = (Button)findViewById(R.id.pbackbtn);		

		RelativeLayout tabsLayout = (RelativeLayout)findViewById(R.id.tabsLayout);
		RelativeLayout titleLayout=(RelativeLayout)findViewById(R.id.title);

		Button ib=(Button)findViewById(R.id.tbackbtn);		
		headerView.setTextColor(Color.WHITE);
		
		ib.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Ends this screen without posting and returns to the previous activity.
				finish();

			}
		});

		ImageView iv = (ImageView)findViewById(R.id.plogo);

		cameraImage.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				openContextMenu(v);
			}
		});
		postButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String postXml = "";

				// Only an empty box is rejected; a comment made only of spaces has a non-zero
				// length and is posted.
				if(commentText.getText().length()==0)
				{
					Toast.makeText(getApplicationContext(), "Please Enter The Comment in Box", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The comment is escaped so that markup in it cannot break or alter the request XML
					String comment = TextUtils.htmlEncode(commentText.getText().toString());
					// Chooses between the two XML bodies, which differ only in whether UserPicture
					// carries pictureBase64 or is left empty.
					if(photoAttached==1)
					{	
						// Values other than the comment are inserted as given, so by Java string
						// concatenation a null extra becomes the text null inside its element.
						postXml =	"<PostTalkRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
								+   "<PostAction>InsertTalkProcess</PostAction>"
								+   "<Talk>"
								+    "<AppId>"+appId+"</AppId>"
								+    "<Comments>"+comment+"</Comments>"
								+    "<CompanyId>"+companyId +"</CompanyId>"
								+    "<UserId>"+userId +"</UserId>"
								+    "<UserPicture>"+pictureBase64 +"</UserPicture>"
								+ "</Talk>"
								+ "</PostTalkRequest>";
					}
					else
					{
						postXml = 	"<PostTalkRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>"
								+    "<PostAction>InsertTalkProcess</PostAction>"
								+    "<Talk>"
								+     "<AppId>"+appId+"</AppId>"
								+      "<Comments>"+comment+"</Comments>"
								+      "<CompanyId>"+companyId +"</CompanyId>"
								+     "<UserId>"+userId +"</UserId>"
								+     "<UserPicture></UserPicture>"
								+    "</Talk>"
								+ "</PostTalkRequest>";
					}

					String url = "https://www.talkservice.example/Services/TalkService.svc/json/PostXml?APIKEY=YOUR_API_KEY";

					// The request below runs on the main thread inside the click handler; this
					// copies the current thread policy with network access permitted so StrictMode
					// does not reject the call, and the interface waits until a response or an
					// error comes back.
					StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost postRequest= new HttpPost(url);
					// The query string carries the API key, so only the method and path are logged
					Log.i("WCFS",postRequest.getMethod()+" "+postRequest.getURI().getPath());
					StringEntity input = null;
					try {
						// The body is encoded as UTF-8, matching the charset named in the
						// Content-Type header set below.
						input = new StringEntity(postXml,HTTP.UTF_8);
					} catch (Exception e) {
						e.printStackTrace();
					}

					input.setContentType("text/xml");
					postRequest.setHeader("Content-Type", "application/xml;charset=UTF-8");
					postRequest.setEntity(input);
					HttpResponse response = null;
					try {
						// execute blocks until the service answers; on a protocol or I/O error the
						// stack trace is printed and response stays null.
						response = httpClient.execute(postRequest);
						Log.i("WCFS",response.getStatusLine().toString());
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Success is decided by passing the response and the expected status line text
					// to ViewUtils.hasStatus; any other result shows the failure toast and stays
					// on this screen.
					if (ViewUtils.hasStatus(response, "HTTP/1.1 200 OK")) {
						System.out.println("SUCCESSFULLY INSERTED");
						Toast.makeText(getApplicationContext(), "Posted Successfully", Toast.LENGTH_LONG).show();
						// Any missing key is read as null and forwarded as a null extra.
						SharedPreferences spList = getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
						String Restaurant = spList.getString("Restaurant", null);
						String imgtxt = spList.getString("imgtxt", null);
						String Line1 = spList.getString("Line1", null);
						String citysatarzip = spList.getString("citysatarzip", null);
						String Miles= spList.getString("Miles", null);
						String openclose = spList.getString("openclose", null);
						String userReview = spList.getString("userReview", null);

						// Opens BusinessAppMain with every value this screen received, the seven
						// saved place values and FromNotification set to No; this screen is not
						// finished, so it stays below the new one.
						Intent mainM = new Intent(getApplicationContext(), BusinessAppMain.class);
						mainM.putExtra("UserId", userId);
						mainM.putExtra("FirstName", uFirstName);
						mainM.putExtra("LastName", uLastName);
						mainM.putExtra("UserEmail", uEmail);
						mainM.putExtra("AddressId", addressId);
						mainM.putExtra("Logo", logo);
						mainM.putExtra("CompanyName", companyName);
						mainM.putExtra("KEY_COMPANYID", companyId);
						mainM.putExtra("AppId", appId);
						mainM.putExtra("bgColor", bgColor);
						mainM.putExtra("ForeColour", foreColour);
						mainM.putExtra("HeaderTextColor", headerTextColor);
						mainM.putExtra("AppName", appName);
						mainM.putExtra("ButtonTextColor", buttonTextColor);
						mainM.putExtra("TabColor", tabColor);
						mainM.putExtra("FontSize", fontSize);
						mainM.putExtra("FontStyle", fontStyle);
						mainM.putExtra("FontWeight", fontWeight);
						mainM.putExtra("ButtonFontSize", buttonFontSize);
						mainM.putExtra("ButtonFontStyle", buttonFontStyle);
						mainM.putExtra("ButtonFontWeight", buttonFontWeight);
						mainM.putExtra("HeaderFontSize", headerFontSize);
						mainM.putExtra("HeaderFontStyle", headerFontStyle);
						mainM.putExtra("HeaderFontWeight", headerFontWeight);
						mainM.putExtra("TitleVisible", titleVisible);
						mainM.putExtra("LogoVisible", logoVisible);
						mainM.putExtra("LocationId", locationId);
						mainM.putExtra("Restaurant", Restaurant);
						mainM.putExtra("imgtxt", imgtxt);
						mainM.putExtra("Line1", Line1);
						mainM.putExtra("citysatarzip", citysatarzip);
						mainM.putExtra("Miles", Miles);
						mainM.putExtra("openclose", openclose);
						mainM.putExtra("userReview", userReview);
						mainM.putExtra("FromNotification", "No");
						startActivity(mainM);

					}
					else
					{
						Toast.makeText(getApplicationContext(), "Posted UnSuccessfully", Toast.LENGTH_LONG).show();
						System.out.println("FAILED TO INSERT");
					}
				}
			} 
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// Inflates the gallery and camera choices whose ids onContextItemSelected switches on.
		inflater.inflate(R.menu.talk_post, menu);
		menu.setHeaderTitle("Upload from ");
		menu.setHeaderIcon(R.mipmap.ic_launcher);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.gallery:
			      
			 // Gallery choice: asks for any image type under request code 1, which
			 // onActivityResult uses to read the chosen URI's file path.
			 Intent intent = new Intent(
			 Intent.ACTION_GET_CONTENT,
			 null);
			intent.setType("image/*"); 
			intent.putExtra("return-data", true);
			this.startActivityForResult(intent, 1); 
			return true;
		case R.id.camera:
			// Camera choice: request code 1888 makes onActivityResult take the bitmap returned in
			// the result's data extra; both codes must stay in step with the checks in
			// onActivityResult.
			Intent camerapic = new Intent("android.media.action.IMAGE_CAPTURE");
			this.startActivityForResult(camerapic, 1888);
			return true;
		default:
			// Items not handled here go to the default handling and its result is returned.
			return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Decodes the file in two passes: the first reads only the image bounds, the second decodes
	 * pixels with a sample size derived from them, reducing the image toward a 70 by 70 target.
	 * Returns null if the file cannot be opened.
	 */
	public final Bitmap decodeScaledBitmap(File file)
	{
		try 
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeStream fills outWidth and outHeight without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(file), null, options);
			int reqHeight = 70;
			int reqWidth = 70;
			// Raw height and width of image
			int height = options.outHeight;
			int width = options.outWidth;
			int inSampleSize = 1;

			// Halve the size while both halves stay at least as large as the requested size
			while(width / 2 >= reqWidth && height / 2 >= reqHeight)
			{
				width/=2;
				height/=2;
				// inSampleSize grows by one per halving, so it ends as one plus the number of
				// halvings. For a 300 by 300 image: 300 becomes 150 (size 2), 150 becomes 75 (size
				// 3), then 75 / 2 = 37 is below 70, so 3 is used; an image under 140 on either
				// side keeps 1.
				inSampleSize++;
			}
			// A fresh Options object leaves inJustDecodeBounds false, so the second decode returns
			// real pixels.
			options=new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			Bitmap bm = BitmapFactory.decodeStream(new FileInputStream(file), null, options);
			return bm;
		}
		catch (FileNotFoundException e) {   
		}
		// Reached only when either stream cannot be opened.
		return null;
	}
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result, matching the request code set in onContextItemSelected.
		if (requestCode == 1888) 
		{
			if (resultCode == RESULT_OK) 
			{
				// This assumes the newest row in external images is the photo just taken. The rows
				// are sorted by DATE_ADDED, so moveToLast picks it; with no rows the path is empty.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED); 
				int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String imageFilePath = cursor.moveToLast() ? cursor.getString(column_index_data) : ""; 
				File imageFile = new File(imageFilePath); 
				// Size of the newest image file in kilobytes, only printed; 2048 bytes prints 2.0,
				// and for the empty path File.length gives 0, so it prints 0.0.
				double length=(imageFile.length())/1024.0;
				System.out.println("Length:"+length);
			
				// The picture shown and sent is the bitmap the camera app returns under the data
				// extra, not the file found above.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				decodeScaledBitmap(imageFile);
				
				cameraImage.setImageBitmap(bitmap);

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 50 does not change the output bytes.
				bitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);

				byte [] byte_arr = bytes.toByteArray();

				// Flag 0 is Base64.DEFAULT, whose output is broken into lines; the text goes into
				// the XML body as it is.
				pictureBase64 = Base64.encodeToString(byte_arr,0);
				photoAttached = 1;
			}
		}

		// Gallery result, request code 1; a result without a URI leaves the earlier picture and
		// flag as they were.
		if (requestCode == 1) 
		{
			if (resultCode == RESULT_OK) 
			{
				Uri selectedImage = data.getData();
				if(selectedImage != null) 
				{
					Cursor cursor = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// The projection has only the DATA column, so index 0 below is the file path
					// of the chosen image.
					cursor.moveToFirst();

					String imageFilePath = cursor.getString(0);
					Log.v("imageFilePath", imageFilePath);
					File file=new File(imageFilePath);
					// The gallery picture is downsampled toward the 70 pixel target before it is
					// shown and encoded.
					Bitmap bm=decodeScaledBitmap(file);
					file.length();
					cursor.close();
					cameraImage.setImageBitmap(bm);

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.PNG, 50, bytes);

					byte [] byte_arr = bytes.toByteArray();
					pictureBase64 = Base64.encodeToString(byte_arr,0);

					photoAttached = 1;
				}
			}
		}
	}

	@Override
	public void onStop() 
	{
		super.onStop();
		System.out.println("onStop");
		// The check runs after super.onStop, so it reports whether any process of this app is
		// still in the foreground, for example when another of its activities has taken over.
		boolean foreground = isAppInForeground();
		System.out.println("foregroun"+foreground);

		if(foreground==false)
		{
			try
			{
				// If start throws, a new IdleWaiter with the same 60000 ms and activity replaces
				// the field and is started.
				idleTimer.start();
			} 
			catch(Exception e)
			{
				idleTimer= new IdleWaiter(60000L, this);
				idleTimer.start();
			}
		}
	}
	@SuppressWarnings("deprecation")
	public final boolean isAppInForeground()
	{
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses())
		{
			if (info.uid == getApplicationInfo().uid
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) 
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onStop");
		boolean foreground = isAppInForeground();
		System.out.println("foregroun"+foreground);

		if(foreground==true)
		{
			// Coming back while the app is in front interrupts the timer started in onStop; the
			// field keeps the same object, so the next onStop calls start on it again and falls
			// back to a new instance if that throws.
			idleTimer.interrupt();
		}

	}

}
