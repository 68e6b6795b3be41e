/*
 * Turns a menu response into the category list shown on the main screen. Each entry of
 * restuarantMenuList becomes a string map appended to BusinessAppMain.menuCategoryList, and its
 * ViewOnly value is added to items when both accept flags are set. The list then gets a
 * ConnectScreen adapter, expand and collapse listeners and a search adapter. The progress HUD is
 * dismissed on success, on an empty menu and on a JSON error, and a PageActionTask starts
 * afterwards only when keyDummy holds text.
 */
package zenriMex.MilaLor.UI2;
import com.android.volley.Response;

import android.widget.Toast;

import zenriMex.MilaLor.LocalZest.R;

import app.ui.GroupCollapseListener;
import app.ui.GroupExpandListener;
import app.ui.ConnectScreen;
import app.milalor.ui.AutoCompleteWebAdapter;

import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoadCallback implements Response.Listener {
                    /**
                     * activity provides the application context for toasts, the progress HUD and
                     * keyDummy, and is the owner of the follow-up PageActionTask.
                     */
                    public final BusinessAppMain activity;
                    /**
                     * Receives one ViewOnly string per category, but only when both accept flags
                     * are non-null.
                     */
                    public final List items;
                    /**
                     * source is passed on to ConnectScreen and AutoCompleteWebAdapter.
                     */
                    public final String source;

                    public MenuLoadCallback(BusinessAppMain activity, List items,
                            String source) {
                        this.activity = activity;
                        this.items = items;
                        this.source = source;
                        
                    }
                    @Override
                    public void onResponse(final Object response) {
                        final JSONObject json = (JSONObject) response;
                        try {
                            // If the key is missing, a JSONException is thrown and control goes
                            // straight to the catch block.
                            JSONArray categories = json.getJSONArray("restuarantMenuList");
                            System.out.println("restuarantMenuList "+categories.length());
                            // An empty array only shows a toast. No adapter is set, but the HUD is
                            // still dismissed below.
                            if (categories.length() == 0) {
                                Toast.makeText(this.activity.getApplicationContext().getApplicationContext(), "Restaurant doesn't have menu to order." ,Toast.LENGTH_LONG).show();
                            } else {
                                for (int i = 0; i < categories.length(); i++) {
                                    JSONObject category = categories.getJSONObject(i);
                                    // A new map per category is needed because menuCategoryList
                                    // stores the reference. Reusing one map would make every row
                                    // show the last category.
                                    BusinessAppMain.categoryMap = new HashMap<String, String>();
                                    BusinessAppMain.categoryMap.put("Id", category.getString("Id"));
                                    // The discarded getString calls still require their keys. If
                                    // one is missing, JSONException ends the loop, and earlier
                                    // categories stay in menuCategoryList.
                                    category.getString("Id");
                                    CenterLockHorizontalScrollview scroller = BusinessAppMain.categoryScroller;
                                    BusinessAppMain.categoryMap.put("Image", category.getString("Image"));
                                    BusinessAppMain.categoryMap.put("Name", category.getString("Name"));
                                    BusinessAppMain.categoryMap.put("TimePeriodId", category.getString("TimePeriodId"));
                                    BusinessAppMain.categoryMap.put("TimeStatus", category.getString("TimeStatus"));
                                    category.getString("TimeStatus");
                                    // When either flag is null, no ViewOnly key is stored and
                                    // nothing is added to items. If both equal "false" ignoring
                                    // case, the category is forced to view-only: with three
                                    // categories, items gains "true" three times whatever the
                                    // server sent.
                                    if (BusinessAppMain.acceptDeliveryFlag == null || BusinessAppMain.acceptPickupFlag == null) {
                                        
                                    } else if (BusinessAppMain.acceptDeliveryFlag.equalsIgnoreCase("false") && BusinessAppMain.acceptPickupFlag.equalsIgnoreCase("false")) {
                                        BusinessAppMain.categoryMap.put("ViewOnly", "true");
                                        category.getString("ViewOnly");
                                        items.add("true");
                                    } else {
                                        BusinessAppMain.categoryMap.put("ViewOnly", category.getString("ViewOnly"));
                                        category.getString("ViewOnly");
                                        items.add(category.getString("ViewOnly"));
                                    }
                                    
                                    BusinessAppMain.categoryMap.put("Description", category.getString("Description"));
                                    category.getString("Description");
                                    BusinessAppMain.categoryMap.put("CatTimings", category.getString("CatTimings"));
                                    category.getString("CatTimings");
                                    BusinessAppMain.categoryMap.put("WorkingTime", category.getString("WorkingTime"));
                                    category.getString("WorkingTime");
                                    // EntityType is always "Category" for entries added here.
                                    BusinessAppMain.categoryMap.put("EntityType", "Category");
                                    
                                    // The list is appended to, not cleared, so a second response
                                    // adds its categories after the first batch.
                                    BusinessAppMain.menuCategoryList.add(BusinessAppMain.categoryMap);
                                }
                                
                                // ConnectScreen serves both as the adapter and as the group click
                                // listener, and takes this.source along with the shared user and
                                // company fields.
                                final ConnectScreen listAdapter = new ConnectScreen(this.activity, BusinessAppMain.menuCategoryList, BusinessAppMain.companyName, BusinessAppMain.employeeUserId, BusinessAppMain.employeeName, BusinessAppMain.employeeMailId, BusinessAppMain.userId, BusinessAppMain.firstName, BusinessAppMain.userEmail, BusinessAppMain.lastName, BusinessAppMain.logoUrl, BusinessAppMain.companyId, BusinessAppMain.pageName, BusinessAppMain.appId, BusinessAppMain.appName, this.source, BusinessAppMain.reorderFlag, BusinessAppMain.acceptPickupFlag, BusinessAppMain.restaurantCountry);
                                BusinessAppMain.menuListView.setOnGroupClickListener(listAdapter);
                                // setting list adapter
                                BusinessAppMain.menuListView.setAdapter(listAdapter);
                                final DateFormat cal= DateFormat.getDateTimeInstance();
                                cal.format(new Date());
                                BusinessAppMain.menuListView.setOnGroupExpandListener(new GroupExpandListener(this));
                                BusinessAppMain.menuListView.setOnGroupCollapseListener(new GroupCollapseListener(this));
                                
                                // The search box gets an AutoCompleteWebAdapter built with the
                                // same source and appId.
                                BusinessAppMain.itemSearchView.setAdapter(new AutoCompleteWebAdapter(activity, R.layout.autocomplete_list_item, this.source, BusinessAppMain.appId));
                            }
                            // Runs for both the empty and the non-empty menu, before any follow-up
                            // task.
                            this.activity.progressHudInstance.dismiss();
                            // keyDummy must be non-null and non-empty. The PageActionTask is not
                            // started when parsing fails.
                            if (activity.keyDummy != null && !activity.keyDummy.equalsIgnoreCase("") ) {
                                activity.new PageActionTask(activity.keyDummy).execute();
                            }
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            // On a parse error the message goes into a toast and the HUD is
                            // dismissed. No adapter changes or PageActionTask follow.
                            Toast.makeText(this.activity.getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            this.activity.progressHudInstance.dismiss();
                        }
                    }
                }
