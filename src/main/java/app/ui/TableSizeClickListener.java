/*
 * Handles a tap on a party-size row. It records the row's size text on the activity, shows it on
 * the guests button, hides the size list and rebuilds the activity's timeItems list of reservation
 * slots. Slots come from two XML requests for the activity's location: one for time periods and
 * one for hours per weekday. Each slot map holds a "FromHour" display time and its "TimePeriodId".
 * An I/O or time-parse failure leaves the list empty and shows a short toast.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TableDetailsActivity;
import zenriMex.MilaLor.UI2.TableListActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TableSizeClickListener implements AdapterView.OnItemClickListener {
	public final TableListActivity activity;
	public TableSizeClickListener(final TableListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position,final long id) {
		String item = ((TextView) view.findViewById(R.id.tablesize)).getText().toString();
		// Stores the choice, shows it on the guests button, hides the list, then loads the times.
		activity.pendingSelection = item;
		activity.guestsButton.setText(activity.pendingSelection);		
		activity.listView2.setVisibility(View.GONE);
		// The chosen date's reservation times: in each of the restaurant's default time periods
		// that day (its hours as RestaurantAbout reads them), one every TimeForBlockTables minutes
		// from the period's start while the table is free again by the period's end.
		activity.timeItems.clear();
		XmlParser parser = new XmlParser(22);
		String url = "https://www.restaurantapp.example/Services/RestaurantAppService.svc/json/GetXml?APIKEY=YOUR_HOURS_API_KEY";
		// The first %s is the GetAction name and the second is the location id, so one template
		// serves both requests.
		String xml = "<GetRestaurantAppRequest xmlns = 'http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i = 'http://www.w3.org/2001/XMLSchema-instance'><GetAction>%s</GetAction><LocationId>%s</LocationId></GetRestaurantAppRequest>";
		try {
			ArrayList<String> defaultPeriods = new ArrayList<String>();
			NodeList periods = parser.parse(TableDetailsActivity.postXml(url, String.format(xml, "RestaurantTimePeriodsByLocationId", activity.locationId)))
					.getElementsByTagName("DefaultTimePeriod");
			for (int i = 0; i < periods.getLength(); i++) {
				// A period counts as a default when its DefaultTimePeriod text is "true" in any
				// case; its name is read from the enclosing element.
				if (periods.item(i).getTextContent().equalsIgnoreCase("true")) {
					defaultPeriods.add(parser.getValue((Element) periods.item(i).getParentNode(), "TimePeriodName"));
				}
			}
			NodeList weekDays = parser.parse(TableDetailsActivity.postXml(url, String.format(xml, "GetRestaurantHoursAndTimePeriodsByLocationId", activity.locationId)))
					.getElementsByTagName("WeekDay");
			SimpleDateFormat hourFormat = new SimpleDateFormat("h a", Locale.US), timeFormat = new SimpleDateFormat("h:mm a", Locale.US);
			// Must be a positive whole number of minutes; zero would never advance the slot past
			// the last one.
			int block = Integer.parseInt(activity.timeForBlockTables);
			for (int i = 0; i < weekDays.getLength(); i++) {
				Element hours = (Element) weekDays.item(i).getParentNode();
				if (activity.bookDay.equalsIgnoreCase(weekDays.item(i).getTextContent()) && defaultPeriods.contains(parser.getValue(hours, "TimePeriodName"))) {
					Calendar slot = Calendar.getInstance(), lastSlot = Calendar.getInstance();
					slot.setTime(hourFormat.parse(parser.getValue(hours, "FromHour")));
					slot.add(Calendar.MINUTE, Integer.parseInt(parser.getValue(hours, "FromMinute")));
					lastSlot.setTime(hourFormat.parse(parser.getValue(hours, "ToHour")));
					// The last start is the closing time minus one block. With FromHour "5 PM",
					// FromMinute 30, ToHour "9 PM", ToMinute 0 and a 90-minute block, slots start
					// at 5:30 PM and 7:00 PM, and 8:30 PM is past the 7:30 PM limit. Both times
					// are parsed onto the same day, so a period whose ToHour is earlier than its
					// FromHour yields no slots.
					lastSlot.add(Calendar.MINUTE, Integer.parseInt(parser.getValue(hours, "ToMinute")) - block);
					for (; !slot.after(lastSlot); slot.add(Calendar.MINUTE, block)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("FromHour", timeFormat.format(slot.getTime()));
						map.put("TimePeriodId", parser.getValue(hours, "TimePeriodId"));
						activity.timeItems.add(map);
					}
				}
			}
		} catch (IOException | ParseException e) {
			e.printStackTrace();
			// Clearing here drops slots added before the failure, so the list is never left
			// partial.
			activity.timeItems.clear();
			Toast.makeText(activity, "Could not load reservation times.", Toast.LENGTH_SHORT).show();
		}
	}
}
