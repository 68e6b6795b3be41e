/*
 * Deletes one saved address on the server after the user confirms, then updates the address list
 * to match. DeleteClickListener creates this listener as the dialog's YES handler and passes
 * itself in. That gives access to the row's address id view, the row position and the shared
 * UserAddressAdapter. The request posts an XML DeleteUserRequest and parses the XML reply. The
 * reply's ErrorMessage text is stored in adapter.errorMessage, and an empty message together with
 * an accepted status line removes the row and refreshes the list.
 */
package app.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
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

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final DeleteClickListener clickListener;

    public ConfirmDeleteListener(DeleteClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        System.out.println(new StringBuilder("AddresId in deleteAddress ").append(this.clickListener.addressIdView.getText().toString()).toString());
        // The address id is read from the row's id view when the click happens, so it is the id of
        // whatever row that view is bound to at that moment.
        String str = "<DeleteUserRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><Action>DeleteMultipleAddresses</Action><AddressId>"
                + this.clickListener.addressIdView.getText().toString() + "</AddressId></DeleteUserRequest>";
        DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
        HttpPost localHttpPost = new HttpPost("https://www.ordering-api.example/Services/UserService.svc/json/DeleteXml?APIKEY=YOUR_API_KEY");
        Log.i("WCFS", localHttpPost.toString());
        StringEntity localStringEntity;
        try
        {
            localStringEntity = new StringEntity(str, "UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            localStringEntity = null;
        }
        localStringEntity.setContentType("text/xml");
        localHttpPost.setHeader("Content-Type", "application/xml;charset=UTF-8");
        localHttpPost.setEntity(localStringEntity);
        // This stays null when execute throws, and the status check after the try blocks then
        // receives null.
        HttpResponse httpResponse = null;
        try
        {
            httpResponse = localDefaultHttpClient.execute(localHttpPost);
            try
            {
                Log.i("WCFS", httpResponse.getStatusLine().toString());
                String resonseStr = EntityUtils.toString(httpResponse.getEntity());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                Document document = null;
                try
                {
                    DocumentBuilder documentbuilder = factory.newDocumentBuilder();
                    InputSource inputsource = new InputSource();
                    inputsource.setCharacterStream(new StringReader(resonseStr));
                    document = documentbuilder.parse(inputsource);
                }
                catch (ParserConfigurationException e1)
                {

                    e1.printStackTrace();
                }
                catch (SAXException e2)
                {

                    e2.printStackTrace();
                }
                catch (IOException e)
                {

                    e.printStackTrace();
                }
                // Each parse exception is caught above and leaves document null. This branch sets
                // a non-empty error message and throws, so the inner IOException catch skips
                // reading ErrorMessage and the row is not removed.
                if (document == null)
                {
                    this.clickListener.adapter.errorMessage = "Unable to Delete the Order";
                    throw new IOException("Reply could not be parsed");
                }

                Element element = document.getDocumentElement();
                NodeList nodelist = element.getElementsByTagName("ErrorMessage");
                Node node = nodelist.item(0);

                StringBuilder chars = new StringBuilder();
                // Joins every text node under the first ErrorMessage element. If there is
                // no such element, or it is empty, the result is "".
                if (node != null && node.hasChildNodes()) {
                    node = node.getFirstChild();
                    while (node != null) {
                        if (node.getNodeType() == Node.TEXT_NODE) {
                            chars.append(node.getNodeValue());
                        }
                        node = node.getNextSibling();
                    }
                }

                // An empty string here is the success signal checked below. For example,
                // <ErrorMessage/> gives "", while <ErrorMessage>Address in use</ErrorMessage>
                // gives "Address in use", which is then shown as a toast.
                this.clickListener.adapter.errorMessage = chars.toString();
                Log.i("WCFS", httpResponse.getStatusLine().toString());
            }
            catch (ClientProtocolException e1)
            {

                e1.printStackTrace();
            }
            catch (IOException e)
            {

                e.printStackTrace();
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

        // Success needs both this status check and an empty error message; any other status shows
        // the generic failure toast.
        if (ViewUtils.hasStatus(httpResponse, "HTTP/1.1 200 OK")) {
            System.out.println("SuccessMsgnull");
            ViewUtils.appendAndPrint(new StringBuilder("Message"), this.clickListener.adapter.errorMessage, System.out);

            if (clickListener.adapter.errorMessage.equalsIgnoreCase(""))
            {
                Toast.makeText(this.clickListener.adapter.activity, "Successfully Deleted", Toast.LENGTH_SHORT).show();
                // The row is removed by the position captured when it was bound.
                // notifyDataSetChanged then rebinds the visible rows, so each new
                // DeleteClickListener gets the shifted position.
                this.clickListener.adapter.items.remove(this.clickListener.position);
                this.clickListener.adapter.notifyDataSetChanged();
                return;
            }
            else
            {
                Toast.makeText(this.clickListener.adapter.activity, this.clickListener.adapter.errorMessage, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this.clickListener.adapter.activity, "Unable to Delete the Order", Toast.LENGTH_SHORT).show();
        }
    }
}
