/*
 * Responds to a spinner pick by storing the matching stateNames entry in errorMessage. When
 * enabled is true it only logs. Otherwise it clears cityField, fetches city data for that entry
 * with a blocking GET, parses the XML answer and sets every Name found under AutoCompleteList as
 * the field's dropdown suggestions. enabled is set to false after either branch, so once it has
 * been set true only the next selection skips the fetch.
 */
package zenriMex.MilaLor.UI2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.os.StrictMode;

import xml.XmlParser;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// City Selection Listener
public class CitySelectionListener implements AdapterView.OnItemSelectedListener {
		public final UserAdressForDelivery.LoadProfileTask owner;
		public CitySelectionListener(UserAdressForDelivery.LoadProfileTask loadProfileTask) {
			this.owner = loadProfileTask;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if(owner.owner.enabled ) {
				owner.owner.errorMessage = owner.owner.stateNames[position];
				System.out.println("LOOKUPID1 "+owner.owner.errorMessage);
				String val = parent.getItemAtPosition(position).toString();
				System.out.println("POSITION "+val);
			} else {
			System.out.println("TEST");
			owner.owner.errorMessage = owner.owner.stateNames[position];
			System.out.println("LOOKUPID2 " + owner.owner.errorMessage);
			// The field is cleared before the URL is built, so the p parameter is always empty and
			// the list depends only on errorMessage.
			owner.owner.cityField.setText("");
			String xmlResponse1;
			XmlParser parser = new XmlParser(22);

			String cityUrl = "https://services.example/Services/AutoCompleteService.svc/json/GetCities/?p="
							+ owner.owner.cityField.getText() + "&k=%7b" + owner.owner.errorMessage
							+ "%7d&APIKEY=YOUR_API_KEY";
			try {
				// Network access is allowed on the current thread here, so the request below
				// blocks this callback until it returns.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(cityUrl);
				HttpResponse response = client.execute(get);
				Log.i("WCFS", response.getStatusLine().toString());
				xmlResponse1 = EntityUtils.toString(response.getEntity());
			} catch (Exception err) {
				err.printStackTrace();
				xmlResponse1 = null;
			}
			Document citydoc = parser.parse(xmlResponse1);

			NodeList cnl1 = citydoc.getDocumentElement()
					.getElementsByTagName(
							"AutoCompleteList");
			System.out.println("AutoCompleteList " + cnl1.getLength());
			ArrayList<String> city = new ArrayList<String>();

			// Every child of each AutoCompleteList is read as an Element and contributes one Name,
			// so the suggestions keep the server's order.
			for (int i = 0; i < cnl1.getLength(); i++) {
				NodeList cnl2 = cnl1.item(i).getChildNodes();
				System.out.println(cnl2.getLength());

				for (int j = 0; j < cnl2.getLength(); j++) {

					Element e = (Element) cnl2.item(j);
					city.add(parser.getValue(e, "Name"));
					System.out.println("Names " + parser.getValue(e, "Name"));
				}
			}

			String[] cityArray = new String[city.size()];
			city.toArray(cityArray);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					owner.owner,
					android.R.layout.simple_dropdown_item_1line, cityArray);

			owner.owner.cityField.setThreshold(0);
			owner.owner.cityField.setAdapter(adapter);
			}
			owner.owner.enabled = false;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			System.out.println("acmecorp");
		}
	}
