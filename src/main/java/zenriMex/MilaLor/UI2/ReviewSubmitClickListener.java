/*
 * Submits a review from the owner activity. It builds an UpdateReview XML request from the owner's
 * fields and posts it. On status 200 it shows a thanks toast and then, depending on a flag in the
 * ReviewRestaurant preferences, either clears that flag and finishes the owner or opens Reviews
 * with theme settings and restaurant details read from the "RestaurantName&Icon" preferences.
 * After that, a separate check on the owner's successMessage can run the same toast and navigation
 * again, whatever the response was. The owner's fields are read at click time.
 */
package zenriMex.MilaLor.UI2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ReviewSubmitClickListener implements DialogInterface.OnClickListener
{
    /**
     * Holds the review task; its owner activity supplies every request value, preference and
     * navigation extra.
     */
    public final ReviewPostActivity.ReviewPostTask task;

    /**
     * Only the task is kept. Every field is read through task.owner when the button is
     * clicked, so later edits on the screen are included.
     */
    public ReviewSubmitClickListener(ReviewPostActivity.ReviewPostTask task)
    {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String requestXML = null;
        final HttpPost post;
        // Service endpoint for the review update, sent as an HTTP POST with an XML body.
        final String Key_Update = "https://www.service.example/Services/ReviewService.svc/json/PutXml?APIKEY=YOUR_API_KEY";
        // The body has a fixed element order: PutAction, then Review with AppId, Description,
        // LocationId, Rating and UserId, then one nested ReviewImagesList that holds ReviewImg.
        StringBuilder xmlBuilder=new StringBuilder();
        xmlBuilder.append("<PutReviewRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>");
        xmlBuilder.append("<PutAction>UpdateReview</PutAction><Review><AppId>").append(task.owner.appId).append("</AppId>");
        // the review text is user input, so it is escaped before going into the XML
        xmlBuilder.append("<Description>").append(TextUtils.htmlEncode(task.owner.reviewTextField.getText().toString())).append("</Description>");
        xmlBuilder.append("<LocationId>").append(task.owner.locationId).append("</LocationId>");
        // Only the first character of rating is sent, so "4.5" becomes "4"; an empty rating string
        // throws here, before any request is made.
        xmlBuilder.append("<Rating>").append(task.owner.rating.substring(0, 1)).append("</Rating>");
        xmlBuilder.append("<UserId>").append(task.owner.userId).append("</UserId></Review><ReviewImagesList><ReviewImagesList>");
        // encodedImage goes in as the one ReviewImg value of the request.
        xmlBuilder.append("<ReviewImg>").append(task.owner.encodedImage).append("</ReviewImg></ReviewImagesList></ReviewImagesList></PutReviewRequest>");
        requestXML=xmlBuilder.toString();

        post = new HttpPost(Key_Update);
        HttpClient http_client = new DefaultHttpClient();

        //POST the envelope
        // the query string carries the API key, so only the method and path are logged
        Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

        //the entity holds the request
        StringEntity entity = null;
        try
        {
            entity = new StringEntity(requestXML, "UTF-8");
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        entity.setContentType("text/xml");
        post.setHeader("Content-Type", "application/xml;charset=UTF-8");

        //add the entity to the post
        post.setEntity(entity);

        // Stays null when execute throws, which sends the flow to the failure toast below.
        HttpResponse responsePOST = null;
        try
        {
            responsePOST = http_client.execute(post);
            Log.i("WCFS", responsePOST.getStatusLine().toString());
            // The body is not read; consuming it releases the content before the connection
            // manager is shut down.
            if (responsePOST.getEntity() != null) {
                responsePOST.getEntity().consumeContent();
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
        finally
        {
            // Runs on success and on failure. The status line checked later comes from the
            // response object already held, not from the connection.
            http_client.getConnectionManager().shutdown();
        }

        // Only the status code is checked, so any protocol version or reason phrase with code
        // 200 takes the success branch.
        if(responsePOST != null && responsePOST.getStatusLine().getStatusCode() == 200) {
            Toast.makeText(task.owner.getApplicationContext(), "Thanks for your review.", Toast.LENGTH_LONG).show();
            // Restaurant details are read with null defaults, so a missing key becomes a null
            // extra for Reviews.
            SharedPreferences RestImg = task.owner.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            final String restaurnat = RestImg.getString("Restaurant", null);
            final String imgtxt = RestImg.getString("imgtxt", null);
            final String line1 = RestImg.getString("Line1", null);
            final String citstaz = RestImg.getString("citysatarzip", null);
            final String miles = RestImg.getString("Miles", null);
            final String openclose = RestImg.getString("openclose", null);
            final String appdescription = RestImg.getString("appdescription", null);
            final String appcuisintypes = RestImg.getString("appcuisintypes", null);
            final String userReview = RestImg.getString("userReview", null);
            // Set on the owner before use, so the Reviews screen receives "Review" as ReviewBack.
            task.owner.reviewBack = "Review";
            final SharedPreferences ReviewRrestaurant = task.owner.getSharedPreferences("ReviewRestaurant", Context.MODE_PRIVATE);
            // A stored value equal to "ReviewRestaurant" in any case means the owner just closes;
            // a missing key reads as an empty string and opens Reviews instead.
            if (ReviewRrestaurant.getString("ReviewRestaurant", "").equalsIgnoreCase("ReviewRestaurant")) {
                // The whole ReviewRestaurant preference file is cleared, not only this key, so the
                // next submit opens Reviews unless the flag is set again.
                SharedPreferences.Editor clear = ReviewRrestaurant.edit();
                clear.clear();
                clear.commit();
                task.owner.finish();
            } else {
                // Reviews gets the user id, the app's colours, fonts and visibility settings, the
                // location and the restaurant details read above.
                Intent reviews_intent = new Intent(task.owner.getApplicationContext(), Reviews.class);
                reviews_intent.putExtra("UserId", task.owner.userId);
                // The name, email and address extras are put as explicit nulls, so these keys
                // exist in the intent with no value.
                reviews_intent.putExtra("FirstName", (String) null);
                reviews_intent.putExtra("LastName", (String) null);
                reviews_intent.putExtra("UserEmail", (String) null);
                reviews_intent.putExtra("AddressId", (String) null);
                reviews_intent.putExtra("CompanyName", task.owner.companyName);
                reviews_intent.putExtra("KEY_COMPANYID", task.owner.companyId);
                reviews_intent.putExtra("AppId", task.owner.appId);
                reviews_intent.putExtra("bgColor", task.owner.bgColor);
                reviews_intent.putExtra("ForeColour", task.owner.foreColour);
                reviews_intent.putExtra("HeaderTextColor", task.owner.headerTextColor);
                reviews_intent.putExtra("AppName", task.owner.appName);
                reviews_intent.putExtra("ButtonTextColor", task.owner.buttonTextColor);
                reviews_intent.putExtra("TabColor", task.owner.tabColor);
                reviews_intent.putExtra("FontSize", task.owner.fontSize);
                reviews_intent.putExtra("FontStyle", task.owner.fontStyle);
                reviews_intent.putExtra("FontWeight", task.owner.fontWeight);
                reviews_intent.putExtra("ButtonFontSize", task.owner.buttonFontSize);
                reviews_intent.putExtra("ButtonFontStyle", task.owner.buttonFontStyle);
                reviews_intent.putExtra("ButtonFontWeight", task.owner.buttonFontWeight);
                reviews_intent.putExtra("HeaderFontSize", task.owner.headerFontSize);
                reviews_intent.putExtra("HeaderFontStyle", task.owner.headerFontStyle);
                reviews_intent.putExtra("HeaderFontWeight", task.owner.headerFontWeight);
                reviews_intent.putExtra("TitleVisible", task.owner.titleVisible);
                reviews_intent.putExtra("LogoVisible", task.owner.logoVisible);
                reviews_intent.putExtra("LocationId", task.owner.locationId);
                reviews_intent.putExtra("Restaurant", restaurnat);
                reviews_intent.putExtra("imgtxt", imgtxt);
                reviews_intent.putExtra("Line1", line1);
                reviews_intent.putExtra("citysatarzip", citstaz);
                reviews_intent.putExtra("Miles", miles);
                reviews_intent.putExtra("openclose", openclose);
                reviews_intent.putExtra("userReview", userReview);
                reviews_intent.putExtra("appdescription", appdescription);
                reviews_intent.putExtra("appcuisintypes", appcuisintypes);
                reviews_intent.putExtra("ReviewBack", task.owner.reviewBack);
                task.owner.startActivity(reviews_intent);
            }
        } else {
            // Shown for a non-200 status and also when the request threw, since both leave the
            // check above false.
            Toast.makeText(task.owner.getApplicationContext(), "Unable to Review the Restaurant Please Try Again", Toast.LENGTH_LONG).show();
            System.out.println("FAILED TO INSERT");
        }

        /////////////On Postinsertion
        System.out.println("ReviewSuccessMsg " + task.owner.successMessage);
        // This check reads successMessage from the owner and does not depend on the response
        // above, so after a 200 it can repeat the toast and the navigation in the same click; a
        // null successMessage throws here.
        if (task.owner.successMessage.equalsIgnoreCase("Successfully Inserted")) {
            Toast.makeText(task.owner.getApplicationContext(), "Thanks for your review.", Toast.LENGTH_LONG).show();
            // Same preference reads, flag check and Reviews extras as the status-200 branch above,
            // so a change to one block needs the same change in the other.
            SharedPreferences RestImg = task.owner.getSharedPreferences("RestaurantName&Icon", Context.MODE_PRIVATE);
            final String restaurnat = RestImg.getString("Restaurant", null);
            final String imgtxt = RestImg.getString("imgtxt", null);
            final String line1 = RestImg.getString("Line1", null);
            final String citstaz = RestImg.getString("citysatarzip", null);
            final String miles = RestImg.getString("Miles", null);
            final String openclose = RestImg.getString("openclose", null);
            final String appdescription = RestImg.getString("appdescription", null);
            final String appcuisintypes = RestImg.getString("appcuisintypes", null);
            final String userReview = RestImg.getString("userReview", null);
            task.owner.reviewBack = "Review";
            final SharedPreferences ReviewRrestaurant = task.owner.getSharedPreferences("ReviewRestaurant", Context.MODE_PRIVATE);
            // Same flag test as above: a match clears the ReviewRestaurant preferences and
            // finishes the owner, anything else opens Reviews.
            if (ReviewRrestaurant.getString("ReviewRestaurant", "").equalsIgnoreCase("ReviewRestaurant")) {
                SharedPreferences.Editor clear = ReviewRrestaurant.edit();
                clear.clear();
                clear.commit();
                task.owner.finish();
            } else {
                Intent reviews_intent = new Intent(task.owner.getApplicationContext(), Reviews.class);
                reviews_intent.putExtra("UserId", task.owner.userId);
                reviews_intent.putExtra("FirstName", (String) null);
                reviews_intent.putExtra("LastName", (String) null);
                reviews_intent.putExtra("UserEmail", (String) null);
                reviews_intent.putExtra("AddressId", (String) null);
                reviews_intent.putExtra("CompanyName", task.owner.companyName);
                reviews_intent.putExtra("KEY_COMPANYID", task.owner.companyId);
                reviews_intent.putExtra("AppId", task.owner.appId);
                reviews_intent.putExtra("bgColor", task.owner.bgColor);
                reviews_intent.putExtra("ForeColour", task.owner.foreColour);
                reviews_intent.putExtra("HeaderTextColor", task.owner.headerTextColor);
                reviews_intent.putExtra("AppName", task.owner.appName);
                reviews_intent.putExtra("ButtonTextColor", task.owner.buttonTextColor);
                reviews_intent.putExtra("TabColor", task.owner.tabColor);
                reviews_intent.putExtra("FontSize", task.owner.fontSize);
                reviews_intent.putExtra("FontStyle", task.owner.fontStyle);
                reviews_intent.putExtra("FontWeight", task.owner.fontWeight);
                reviews_intent.putExtra("ButtonFontSize", task.owner.buttonFontSize);
                reviews_intent.putExtra("ButtonFontStyle", task.owner.buttonFontStyle);
                reviews_intent.putExtra("ButtonFontWeight", task.owner.buttonFontWeight);
                reviews_intent.putExtra("HeaderFontSize", task.owner.headerFontSize);
                reviews_intent.putExtra("HeaderFontStyle", task.owner.headerFontStyle);
                reviews_intent.putExtra("HeaderFontWeight", task.owner.headerFontWeight);
                reviews_intent.putExtra("TitleVisible", task.owner.titleVisible);
                reviews_intent.putExtra("LogoVisible", task.owner.logoVisible);
                reviews_intent.putExtra("LocationId", task.owner.locationId);
                reviews_intent.putExtra("Restaurant", restaurnat);
                reviews_intent.putExtra("imgtxt", imgtxt);
                reviews_intent.putExtra("Line1", line1);
                reviews_intent.putExtra("citysatarzip", citstaz);
                reviews_intent.putExtra("Miles", miles);
                reviews_intent.putExtra("openclose", openclose);
                reviews_intent.putExtra("userReview", userReview);
                reviews_intent.putExtra("appdescription", appdescription);
                reviews_intent.putExtra("appcuisintypes", appcuisintypes);
                reviews_intent.putExtra("ReviewBack", task.owner.reviewBack);
                task.owner.startActivity(reviews_intent);
            }
        }
    }
}
