package app.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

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

import support.Callbacks;
import xml.XmlParser;

/**
 * Expandable-list adapter whose row data is kept in public lists of string maps, one map per item.
 */
public class DeliveryZoneAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, Callbacks.ActivityPermissionListener {
    public List<HashMap<String, String>> addressList;
    public List<HashMap<String, String>> categories;
    public List<HashMap<String, String>> allItems;
    public List<HashMap<String, String>> childItems6;
    public List<HashMap<String, String>> childItems10;
    public List<HashMap<String, String>> childItems14;
    public Activity activity;


    /**
     * Inner (non-static) task: it uses the enclosing adapter's activity and notifyDataSetChanged.
     * It fills the list passed as itms, and title is only logged.
     */
    public class MenuLoadTask extends AsyncTask<Void, Void, Void> {

        public String value;
        public String title;
        public List<HashMap<String, String>> itms;
        public KProgressHUD progressHud;

        public MenuLoadTask(String value, String title, List<HashMap<String, String>> itms) {
            this.value = value;
            this.title = title;
            this.itms = itms;
        }

        /**
         * Runs on a worker thread. Results reach the screen only through onPostExecute.
         */
        @Override
        public Void doInBackground(Void... params) {
            System.out.println("entitytype"+title);

            LoadItems(value, itms);
            return null;

        }

        /**
         * Fetches the items for ItemId with one blocking POST and appends one map per child of
         * each restuarantMenuList element to menuItems. Must run off the UI thread. A
         * sub-sub-category is followed into LoadSubItems, so the list fills depth-first.
         */
        public final void LoadItems(String ItemId, List<HashMap<String, String>> menuItems) {
            try {
                XmlParser xmlParser = new XmlParser(null);
                OrderSession.prepare();
                HttpClient httpclient = new DefaultHttpClient();
                String url = "https://api.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String xmlstr = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>GetCategoryItemsByCategoryIdForImageUrl</GetAction>" +
                        "<Id>" + ItemId + "</Id>" +
                        "</GetMobileAppRequest>";

                HttpPost httppost = new HttpPost(url);
                System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl5" + xmlstr);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                StringEntity se = new StringEntity(xmlstr, "UTF-8");
                se.setContentType("text/xml");
                // This explicit header is the one sent. HttpClient adds the entity's "text/xml"
                // type only when no Content-Type header is already set.
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                Log.i("WCFS", response.getStatusLine().toString());
                String SoapResponse = EntityUtils.toString(response.getEntity());
                Document doc = xmlParser.parseXml(SoapResponse);
                Element element = doc.getDocumentElement();
                // Matches elements at any depth, in document order.
                NodeList Categories5 = element.getElementsByTagName("restuarantMenuList");
                for (int sa = 0; sa < Categories5.getLength(); sa++) {
                    Node subCateg = Categories5.item(sa);
                    NodeList SubCategories = subCateg.getChildNodes();
                    if (SubCategories.getLength() != 0) {
                        // Keeps at most two decimals with HALF_EVEN rounding and drops trailing
                        // zeros, using the default locale's symbols. For example, 3.456 becomes
                        // "3.46", 7.0 becomes "7" and 123.4 stays "123.4". The integer part is
                        // never cut.
                        DecimalFormat dfp = new DecimalFormat("##.##");
                        for (int i = 0; i < SubCategories.getLength(); i++) {
                            HashMap<String, String> maps1 = new HashMap();
                            // Assumes every child node is an Element. Any other node type throws
                            // ClassCastException and ends this call.
                            Element fsElement = (Element) SubCategories.item(i);
                            maps1.put("Description", xmlParser.getValue(fsElement,
                                    "Description"));
                            maps1.put("ThumbnailURL", xmlParser.getValue(fsElement,
                                    "ThumbnailURL"));
                            maps1.put("Name", xmlParser.getValue(fsElement, "Name"));
                            maps1.put("Price",
                                    String.valueOf(dfp.format(Double.parseDouble(xmlParser.getValue(fsElement, "Price").toString()))));
                            maps1.put("Id", xmlParser.getValue(fsElement, "Id"));
                            maps1.put("EntityType",
                                    xmlParser.getValue(fsElement, "EntityType"));
                            maps1.put("PopularItem",
                                    xmlParser.getValue(fsElement, "PopularItem"));
                            maps1.put("SpicyItem",
                                    xmlParser.getValue(fsElement, "SpicyItem"));
                            maps1.put("Vegetarian",
                                    xmlParser.getValue(fsElement, "Vegetarian"));
                            maps1.put("GlutenFreeItem",
                                    xmlParser.getValue(fsElement, "GlutenFreeItem"));
                            maps1.put("RawItem",
                                    xmlParser.getValue(fsElement, "RawItem"));
                            maps1.put("Calories",
                                    xmlParser.getValue(fsElement, "Calories"));
                            // The parent is added before its children are loaded, so in the list
                            // each sub-sub-category comes right before its own items.
                            menuItems.add(maps1);
                            // Nested sub-sub-categories are loaded into the same list
                            if (xmlParser.getValue(fsElement, "EntityType")
                                    .equalsIgnoreCase("SubSubCategory")) {
                                LoadSubItems(xmlParser.getValue(fsElement,
                                        "Id"), menuItems);
                            }


                        }


                    }
                }

            } catch (Exception ex) {
                // Any failure (network, parse, bad cast, unparsable Price) ends only this call.
                // Maps already added stay in menuItems, and a caller higher in the recursion
                // carries on with its next sibling.
                ex.printStackTrace();

            }

        }

        /**
         * Same request and mapping as LoadItems, but every child found here is passed back to
         * LoadItems. This unconditional recursion ends only when a response yields no child
         * elements. Each level costs one more network round trip.
         */
        public final void LoadSubItems(String ItemId, List<HashMap<String, String>> menuItems) {
            try {
                XmlParser xmlParser = new XmlParser(null);
                OrderSession.prepare();
                HttpClient httpclient = new DefaultHttpClient();
                String url = "https://api.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY";
                String xmlstr = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/Example.DomainModel' " +
                        "xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>" +
                        "<GetAction>GetCategoryItemsByCategoryIdForImageUrl</GetAction>" +
                        "<Id>" + ItemId + "</Id>" +
                        "</GetMobileAppRequest>";
                HttpPost httppost = new HttpPost(url);
                System.out.println("Service GetCategoryItemsByCategoryIdForImageUrl4" + xmlstr);
                Log.i("WCFS", httppost.getMethod() + " " + httppost.getURI().getPath());
                System.out.println("GetCategoryItemsByCategoryId " + xmlstr);
                StringEntity se = new StringEntity(xmlstr, "UTF-8");
                se.setContentType("text/xml");
                httppost.setHeader("Content-Type", "application/xml;charset=UTF-8");
                httppost.setEntity(se);
                HttpResponse response = httpclient.execute(httppost);
                Log.i("WCFS", response.getStatusLine().toString());
                String SoapResponse = EntityUtils.toString(response
                        .getEntity());
                Document doc = xmlParser.parseXml(SoapResponse);
                Element element = doc.getDocumentElement();
                NodeList Categories5 = element.getElementsByTagName("restuarantMenuList");
                for (int sa = 0; sa < Categories5.getLength(); sa++) {
                    Node subCateg = Categories5.item(sa);
                    NodeList SubCategories = subCateg.getChildNodes();
                    if (SubCategories.getLength() != 0) {
                        DecimalFormat dfp = new DecimalFormat("##.##");

                        for (int i = 0; i < SubCategories.getLength(); i++) {
                            HashMap<String, String> maps1 = new HashMap();
                            Element fsElement = (Element) SubCategories.item(i);
                            maps1.put("Description", xmlParser.getValue(fsElement,
                                    "Description"));
                            maps1.put("ThumbnailURL", xmlParser.getValue(fsElement,
                                    "ThumbnailURL"));
                            maps1.put("Name", xmlParser.getValue(fsElement, "Name"));
                            maps1.put("Price",
                                    String.valueOf(dfp.format(Double.parseDouble(xmlParser.getValue(fsElement, "Price").toString()))));
                            maps1.put("Id", xmlParser.getValue(fsElement, "Id"));
                            maps1.put("Calories",
                                    xmlParser.getValue(fsElement, "Calories"));
                            maps1.put("EntityType",
                                    xmlParser.getValue(fsElement, "EntityType"));
                            maps1.put("PopularItem",
                                    xmlParser.getValue(fsElement, "PopularItem"));
                            maps1.put("SpicyItem",
                                    xmlParser.getValue(fsElement, "SpicyItem"));
                            maps1.put("Vegetarian",
                                    xmlParser.getValue(fsElement, "Vegetarian"));
                            maps1.put("GlutenFreeItem",
                                    xmlParser.getValue(fsElement, "GlutenFreeItem"));
                            maps1.put("RawItem",
                                    xmlParser.getValue(fsElement, "RawItem"));
                            menuItems.add(maps1);

                            // The nested call shares menuItems, so results from every level end up
                            // in one flat list.
                            LoadItems(xmlParser.getValue(fsElement, "Id"),
                                    menuItems);
                        }

                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Runs on the UI thread before doInBackground. progressHud must be created here, because
         * onPostExecute uses the same instance.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressHud = new KProgressHUD(activity);
            progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            progressHud.setAnimationSpeed(2);
            progressHud.setDimAmount(0.5f);
            progressHud.show();
        }

        /**
         * Runs on the UI thread only after doInBackground returns, and is not called if the task
         * is cancelled. The adapter is refreshed once, after all levels have loaded.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            notifyDataSetChanged();
            progressHud.dismiss();
        }

    }


}
