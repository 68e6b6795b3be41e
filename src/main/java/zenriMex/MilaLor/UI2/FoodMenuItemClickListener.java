/*
 * Turns a tap on a menu row into navigation. The row's text views supply the item's name, id,
 * price, image text, entity type and diet flags, and the entity type picks the next screen. A
 * "SubCategory" row opens FoodOrderingMenuItems again for that subcategory, so each nested level
 * gets its own screen. Any other row opens FoodOrderingCategeryItemDetails for the item. In both
 * cases the session, user, company and styling values held by the task's outer activity are copied
 * into the intent extras, so the next screen carries them on.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

public class FoodMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The task's outer activity is the launch context for both intents and the source of every
     * session value copied into them.
     */
    public final FoodOrderingMenuItems.MenuItemLoadTask task;

    public FoodMenuItemClickListener(FoodOrderingMenuItems.MenuItemLoadTask menuItemLoadTask) {
        this.task = menuItemLoadTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Every value is read from the tapped row's own view, so the row layout must contain each
        // of these ids as a TextView. A missing id makes findViewById return null, and the getText
        // call then throws a NullPointerException.
        String textViewstr = ((TextView) view.findViewById(R.id.productname)).getText().toString();
        String description = ((TextView) view.findViewById(R.id.producydesc)).getText().toString();
        String itemId = ((TextView) view.findViewById(R.id.itemId)).getText().toString();
        String price = ((TextView) view.findViewById(R.id.pastprice)).getText().toString();
        String imageText = ((TextView) view.findViewById(R.id.imagetext)).getText().toString();
        // This text alone decides the branch below. It is compared ignoring case, so "subcategory"
        // or "SUBCATEGORY" also count as a subcategory row.
        String Entitytype = ((TextView) view.findViewById(R.id.entitytype)).getText().toString();
        // The five flag texts are kept as plain strings, without parsing, and only the detail
        // branch sends them.
        String popular = ((TextView) view.findViewById(R.id.Checkpopular)).getText().toString();
        String spicy = ((TextView) view.findViewById(R.id.Checkspicy)).getText().toString();
        String vegetarian = ((TextView) view.findViewById(R.id.Checkveg)).getText().toString();
        String glutenFree = ((TextView) view.findViewById(R.id.Checkgf)).getText().toString();
        String raw = ((TextView) view.findViewById(R.id.Checkraw)).getText().toString();
        System.out.println("ENTITYTYPE " + Entitytype);
        // Only a case-insensitive match of "SubCategory" goes deeper into the menu. Any other
        // value, including an empty text, falls through to the item detail branch.
        if (Entitytype.equalsIgnoreCase("SubCategory")) {
            // The outer activity is both the context and the caller of startActivity, so the new
            // menu screen is stacked on top of the current one.
            Intent intent = new Intent(this.task.outer, FoodOrderingMenuItems.class);
            // Name and Id identify the subcategory to show. Description, price and image are not
            // sent on this branch.
            intent.putExtra("Name", textViewstr);
            intent.putExtra("Id", itemId);
            // The remaining extras forward the time period, user, employee, company and theme
            // values unchanged, under the same keys as the detail branch.
            intent.putExtra("TimePeriodId", this.task.outer.timePeriodId);
            intent.putExtra("CompanyName", this.task.outer.companyName);
            intent.putExtra("StartTime", this.task.outer.startTime);
            intent.putExtra("EndTime", this.task.outer.endTime);
            intent.putExtra("StartTime2", this.task.outer.startTime2);
            intent.putExtra("EndTime2", this.task.outer.endTime2);
            intent.putExtra("ItemStatus", this.task.outer.itemStatus);
            intent.putExtra("EMPLOYEEUSERID", this.task.outer.employeeUserId);
            intent.putExtra("EMPLOYEENAME", this.task.outer.employeeName);
            intent.putExtra("EMPLOYEEMAILID", this.task.outer.employeeMailId);
            intent.putExtra("UserId", this.task.outer.userId);
            intent.putExtra("FirstName", this.task.outer.firstName);
            intent.putExtra("UserEmail", this.task.outer.userEmail);
            intent.putExtra("LastName", this.task.outer.lastName);
            intent.putExtra("Logo", this.task.outer.logo);
            intent.putExtra("AddressId", this.task.outer.addressId);
            intent.putExtra("KEY_COMPANYID", this.task.outer.companyId);
            intent.putExtra("PageName", this.task.outer.pageName);
            intent.putExtra("AppId", this.task.outer.appId);
            intent.putExtra("bgColor", this.task.outer.bgColor);
            intent.putExtra("ForeColour", this.task.outer.foreColour);
            intent.putExtra("AppName", this.task.outer.appName);
            intent.putExtra("ButtonTextColor", this.task.outer.buttonTextColor);
            intent.putExtra("TabColor", this.task.outer.tabColor);
            intent.putExtra("HeaderTextColor", this.task.outer.HeaderTextColor);
            intent.putExtra("FontSize", this.task.outer.fontSize);
            intent.putExtra("FontStyle", this.task.outer.fontStyle);
            intent.putExtra("FontWeight", this.task.outer.fontWeight);
            intent.putExtra("ButtonFontSize", this.task.outer.buttonFontSize);
            intent.putExtra("ButtonFontStyle", this.task.outer.buttonFontStyle);
            intent.putExtra("ButtonFontWeight", this.task.outer.buttonFontWeight);
            intent.putExtra("HeaderFontSize", this.task.outer.headerFontSize);
            intent.putExtra("HeaderFontStyle", this.task.outer.headerFontStyle);
            intent.putExtra("HeaderFontWeight", this.task.outer.headerFontWeight);
            intent.putExtra("LocationId", this.task.outer.locationId);
            intent.putExtra("TitleVisible", this.task.outer.titleVisible);
            intent.putExtra("LogoVisible", this.task.outer.logoVisible);
            intent.putExtra("ViewOnly", this.task.outer.viewOnly);
            // The row colours, the section bar colours and Length are sent only on this branch,
            // and the detail intent leaves them out.
            intent.putExtra("EvenRowColor", this.task.outer.evenRowColor);
            intent.putExtra("EvenRowTextColor", this.task.outer.evenRowTextColor);
            intent.putExtra("OddRowColor", this.task.outer.oddRowColor);
            intent.putExtra("OddRowTextColor", this.task.outer.oddRowTextColor);
            intent.putExtra("SectionBarColor", this.task.outer.sectionBarColor);
            intent.putExtra("SectionBarTextColor", this.task.outer.sectionBarTextColor);
            intent.putExtra("Length", this.task.outer.length);
            intent.putExtra("REORDER", this.task.outer.reorder);
            intent.putExtra("TIMEVALUE", this.task.outer.timeValue);
            // The current menu is not finished, so it stays underneath the nested one and back
            // returns to the parent level.
            this.task.outer.startActivity(intent);
        } else {
            // Every row that is not a subcategory is treated as an orderable item and receives the
            // full row data.
            System.out.println("Item price in FoodOrderingMenuItems " + price);
            Intent detailIntent = new Intent(this.task.outer, FoodOrderingCategeryItemDetails.class);
            detailIntent.putExtra("Name", textViewstr);
            detailIntent.putExtra("Description", description);
            detailIntent.putExtra("Id", itemId);
            // The price is passed as the raw text shown in the row, not parsed, so any formatting
            // in that text reaches the detail screen unchanged.
            detailIntent.putExtra("Price", price);
            detailIntent.putExtra("Image", imageText);
            detailIntent.putExtra("TimePeriodId", this.task.outer.timePeriodId);
            detailIntent.putExtra("StartTime", this.task.outer.startTime);
            detailIntent.putExtra("EndTime", this.task.outer.endTime);
            detailIntent.putExtra("StartTime2", this.task.outer.startTime2);
            detailIntent.putExtra("EndTime2", this.task.outer.endTime2);
            detailIntent.putExtra("ItemStatus", this.task.outer.itemStatus);
            detailIntent.putExtra("CompanyName", this.task.outer.companyName);
            detailIntent.putExtra("EMPLOYEEUSERID", this.task.outer.employeeUserId);
            detailIntent.putExtra("EMPLOYEENAME", this.task.outer.employeeName);
            detailIntent.putExtra("EMPLOYEEMAILID", this.task.outer.employeeMailId);
            detailIntent.putExtra("UserId", this.task.outer.userId);
            detailIntent.putExtra("FirstName", this.task.outer.firstName);
            detailIntent.putExtra("UserEmail", this.task.outer.userEmail);
            detailIntent.putExtra("LastName", this.task.outer.lastName);
            detailIntent.putExtra("Logo", this.task.outer.logo);
            detailIntent.putExtra("AddressId", this.task.outer.addressId);
            detailIntent.putExtra("KEY_COMPANYID", this.task.outer.companyId);
            detailIntent.putExtra("PageName", this.task.outer.pageName);
            detailIntent.putExtra("AppId", this.task.outer.appId);
            detailIntent.putExtra("bgColor", this.task.outer.bgColor);
            detailIntent.putExtra("ForeColour", this.task.outer.foreColour);
            detailIntent.putExtra("AppName", this.task.outer.appName);
            detailIntent.putExtra("ButtonTextColor", this.task.outer.buttonTextColor);
            detailIntent.putExtra("TabColor", this.task.outer.tabColor);
            detailIntent.putExtra("HeaderTextColor", this.task.outer.HeaderTextColor);
            detailIntent.putExtra("FontSize", this.task.outer.fontSize);
            detailIntent.putExtra("FontStyle", this.task.outer.fontStyle);
            detailIntent.putExtra("FontWeight", this.task.outer.fontWeight);
            detailIntent.putExtra("ButtonFontSize", this.task.outer.buttonFontSize);
            detailIntent.putExtra("ButtonFontStyle", this.task.outer.buttonFontStyle);
            detailIntent.putExtra("ButtonFontWeight", this.task.outer.buttonFontWeight);
            detailIntent.putExtra("HeaderFontSize", this.task.outer.headerFontSize);
            detailIntent.putExtra("HeaderFontStyle", this.task.outer.headerFontStyle);
            detailIntent.putExtra("HeaderFontWeight", this.task.outer.headerFontWeight);
            detailIntent.putExtra("LocationId", this.task.outer.locationId);
            detailIntent.putExtra("TitleVisible", this.task.outer.titleVisible);
            detailIntent.putExtra("LogoVisible", this.task.outer.logoVisible);
            detailIntent.putExtra("ViewOnly", this.task.outer.viewOnly);
            // REORDER and TIMEVALUE are forwarded on both branches, so the same values pass
            // through every nested menu and into the item details.
            detailIntent.putExtra("REORDER", this.task.outer.reorder);
            detailIntent.putExtra("TIMEVALUE", this.task.outer.timeValue);
            // The flag texts are forwarded under different key names from their view ids, still as
            // unparsed strings.
            detailIntent.putExtra("PopularItem", popular);
            detailIntent.putExtra("SpicyItem", spicy);
            detailIntent.putExtra("Vegetarian", vegetarian);
            detailIntent.putExtra("GlutenFreeItem", glutenFree);
            detailIntent.putExtra("RawItem", raw);
            // The detail screen opens on top of the menu, and the menu stays open behind it.
            this.task.outer.startActivity(detailIntent);
        }
    }
}
