/*
 * On a tap in the orders list, copies each field of the tapped order row from its TextViews into
 * the owning screen. It then posts an XML GetOrderRequest for the owner's locationId and reads
 * AllowCancellation from the reply, and only after that opens the row's context menu. The request
 * runs on the calling thread, and the StrictMode thread policy is widened to allow network access
 * there so the call is not blocked. The context menu opens whether or not the request succeeds, so
 * the menu code reads whatever allowCancellation holds at that point.
 */
package zenriMex.MilaLor.UI2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.os.StrictMode;

import zenriMex.MilaLor.LocalZest.R;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xml.XmlParser;

public class OrderItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Task that loaded the orders list; its owner receives every value read here and is the
     * activity whose context menu opens at the end.
     */
    public final UserFoodOrders.OrdersLoadTask holder;

    public OrderItemClickListener(UserFoodOrders.OrdersLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {
        // The row view must contain each of these ids; the values are copied as the label text
        // shown, so ids, prices and dates are kept as display strings.
        holder.owner.orderId = ((TextView) view.findViewById(R.id.OrderId))
                .getText().toString();
        holder.owner.orderAppId= ((TextView) view.findViewById(R.id.restaurantAppId)).getText().toString();
        holder.owner.itemName = ((TextView) view.findViewById(R.id.ItemName)).getText().toString();
        holder.owner.quantity = ((TextView) view.findViewById(R.id.Quantity)).getText().toString();
        holder.owner.totalPrice = ((TextView) view.findViewById(R.id.OrderAmount)).getText().toString();
        holder.owner.itemPrice = ((TextView) view.findViewById(R.id.itemrealprice)).getText().toString();
        holder.owner.deliveryDate = ((TextView) view.findViewById(R.id.Date)).getText().toString();
        holder.owner.time = ((TextView) view.findViewById(R.id.PickUpTime))
                .getText().toString();
        holder.owner.orderState = ((TextView) view.findViewById(R.id.ItemStatus)).getText().toString();
        holder.owner.entityType = ((TextView) view.findViewById(R.id.PickUPorDelivery)).getText().toString();

        holder.owner.deliveryLine1 = ((TextView) view.findViewById(R.id.line1)).getText().toString();
        holder.owner.deliveryLine2 = ((TextView) view.findViewById(R.id.line2)).getText().toString();
        holder.owner.addressState = ((TextView) view.findViewById(R.id.state)).getText().toString();
        holder.owner.city = ((TextView) view.findViewById(R.id.city)).getText().toString();
        holder.owner.zip = ((TextView) view.findViewById(R.id.zip)).getText().toString();
        holder.owner.phoneNumber = ((TextView) view.findViewById(R.id.phoneno)).getText().toString();

        System.out.println(new StringBuilder("Appid")
                .append(holder.owner.orderAppId).toString());
        XmlParser parser = new XmlParser(22);
        // Builds on the current thread policy and only adds permitNetwork, so any other StrictMode
        // checks already set stay in force.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
        HttpClient httpClient = new DefaultHttpClient();
        StringEntity se = null;
        String reqBody = "<GetOrderRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'>";
        reqBody += "<GetAction>GetOrdersSettingsbyLocationId</GetAction><LocationId>";
        // locationId goes in as raw text between the LocationId tags, with no escaping.
        reqBody += holder.owner.locationId;
        reqBody += "</LocationId></GetOrderRequest>";
        HttpPost post = new HttpPost("https://orders.example/Services/OrderService.svc/json/GetXml?APIKEY=YOUR_API_KEY");

        // Log without the query string so the API key stays out of the log
        Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());

        try {
            // StringEntity encodes the body as UTF-8, which matches the charset named in the
            // Content-Type header set below.
            se = new StringEntity(reqBody, HTTP.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        se.setContentType("text/xml");
        post.setHeader("Content-Type", "application/xml;charset=UTF-8");
        post.setEntity(se);
        try {
            System.out.println("IN AllowCancellation");

            // execute blocks until the server answers; a ClientProtocolException or IOException is
            // printed and allowCancellation is left unchanged.
            HttpResponse response = httpClient.execute(post);

            Log.i("WCFS", response.getStatusLine().toString());
            org.w3c.dom.Document envelope = parser.parse(EntityUtils.toString(response.getEntity()));

            // getElementsByTagName searches all descendants, so every OrdersSettingsListByAppId
            // element anywhere in the reply is visited.
            NodeList settingsNodes = envelope.getDocumentElement()
                    .getElementsByTagName("OrdersSettingsListByAppId");
            System.out.println(settingsNodes.getLength());


            for (int i = 0; i < settingsNodes.getLength(); i++) {
                Node node = settingsNodes.item(i);
                NodeList nodelist = node.getChildNodes();

                System.out.println(nodelist.getLength());

                if (nodelist.getLength() == 0) {

                } else {
                    for (int j = 0; j < nodelist.getLength(); j++) {

                        // Each child is cast to Element, so the children of a settings node are
                        // expected to be elements only, with no text nodes such as whitespace
                        // between them.
                        Element menueElement = (Element) nodelist.item(j);
                        // Each child overwrites allowCancellation, so the last child processed
                        // decides the value kept.
                        holder.owner.allowCancellation = parser.getValue(menueElement, "AllowCancellation");
                        System.out.println("KEY_ORDER_ALLOWCANCEL "+parser.getValue(menueElement, "AllowCancellation"));
                    }
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the request has finished or failed, so the context menu sees every field set
        // above.
        holder.owner.openContextMenu(view);
    }


}
