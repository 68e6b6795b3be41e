package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Handles taps on menu rows. Every value comes from TextViews inside the tapped row, and each tap
 * starts a new screen from the outer activity that carries its user, location and styling values
 * forward.
 */
public class FoodMenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Gives access to the outer activity through its outer field. Every read and startActivity
     * call below goes through it.
     */
    public final FoodOrderingMenuItems.MenuItemLoadTask Foodmenuitemclick;

    public FoodMenuItemClickListener(FoodOrderingMenuItems.MenuItemLoadTask menuItemLoadTask) {
        this.Foodmenuitemclick = menuItemLoadTask;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each id must exist in the row layout. findViewById returns null for a missing one, and
        // getText then throws before any screen opens.
        String textViewstr = ((TextView) view.findViewById(R.id.productname)).getText().toString();
        String description = ((TextView) view.findViewById(R.id.producydesc)).getText().toString();
        String itemId = ((TextView) view.findViewById(R.id.itemId)).getText().toString();
        String price = ((TextView) view.findViewById(R.id.pastprice)).getText().toString();
        String imageText = ((TextView) view.findViewById(R.id.imagetext)).getText().toString();
        String Entitytype = ((TextView) view.findViewById(R.id.entitytype)).getText().toString();
        // The five flag texts are used only for item rows, but they are read on every tap, so
        // subcategory rows need these views too.
        String popular = ((TextView) view.findViewById(R.id.Checkpopular)).getText().toString();
        String spicy = ((TextView) view.findViewById(R.id.Checkspicy)).getText().toString();
        String vegetarian = ((TextView) view.findViewById(R.id.Checkveg)).getText().toString();
        String glutenFree = ((TextView) view.findViewById(R.id.Checkgf)).getText().toString();
        String raw = ((TextView) view.findViewById(R.id.Checkraw)).getText().toString();
        System.out.println("ENTITYTYPE " + Entitytype);
        // The match ignores case, so "subcategory" also opens a nested list. Any other text,
        // including an empty one, is treated as an orderable item.
        if (Entitytype.equalsIgnoreCase("SubCategory")) {
            // Starting the same activity class again stacks one menu screen per subcategory level.
            // The tapped row's Id becomes the new screen's Id.
            Intent intent = new Intent(this.Foodmenuitemclick.outer, FoodOrderingMenuItems.class);
            // Extras are looked up by exact key string, so a renamed or mistyped key arrives as a
            // missing value.
            intent.putExtra("Name", textViewstr);
            intent.putExtra("Id", itemId);
            intent.putExtra("TimePeriodId", this.Foodmenuitemclick.outer.timePeriodId);
            intent.putExtra("CompanyName", this.Foodmenuitemclick.outer.companyName);
            intent.putExtra("StartTime", this.Foodmenuitemclick.outer.startTime);
            intent.putExtra("EndTime", this.Foodmenuitemclick.outer.endTime);
            intent.putExtra("StartTime2", this.Foodmenuitemclick.outer.startTime2);
            intent.putExtra("EndTime2", this.Foodmenuitemclick.outer.endTime2);
            intent.putExtra("ItemStatus", this.Foodmenuitemclick.outer.itemStatus);
            intent.putExtra("EMPLOYEEUSERID", this.Foodmenuitemclick.outer.employeeUserId);
            intent.putExtra("EMPLOYEENAME", this.Foodmenuitemclick.outer.employeeName);
            intent.putExtra("EMPLOYEEMAILID", this.Foodmenuitemclick.outer.employeeMailId);
            intent.putExtra("UserId", this.Foodmenuitemclick.outer.userId);
            intent.putExtra("FirstName", this.Foodmenuitemclick.outer.firstName);
            intent.putExtra("UserEmail", this.Foodmenuitemclick.outer.userEmail);
            intent.putExtra("LastName", this.Foodmenuitemclick.outer.lastName);
            intent.putExtra("Logo", this.Foodmenuitemclick.outer.logo);
            intent.putExtra("AddressId", this.Foodmenuitemclick.outer.addressId);
            intent.putExtra("KEY_COMPANYID", this.Foodmenuitemclick.outer.companyId);
            intent.putExtra("PageName", this.Foodmenuitemclick.outer.pageName);
            intent.putExtra("AppId", this.Foodmenuitemclick.outer.appId);
            intent.putExtra("bgColor", this.Foodmenuitemclick.outer.bgColor);
            intent.putExtra("ForeColour", this.Foodmenuitemclick.outer.foreColour);
            intent.putExtra("AppName", this.Foodmenuitemclick.outer.appName);
            intent.putExtra("ButtonTextColor", this.Foodmenuitemclick.outer.buttonTextColor);
            intent.putExtra("TabColor", this.Foodmenuitemclick.outer.tabColor);
            intent.putExtra("HeaderTextColor", this.Foodmenuitemclick.outer.HeaderTextColor);
            intent.putExtra("FontSize", this.Foodmenuitemclick.outer.fontSize);
            intent.putExtra("FontStyle", this.Foodmenuitemclick.outer.fontStyle);
            intent.putExtra("FontWeight", this.Foodmenuitemclick.outer.fontWeight);
            intent.putExtra("ButtonFontSize", this.Foodmenuitemclick.outer.buttonFontSize);
            intent.putExtra("ButtonFontStyle", this.Foodmenuitemclick.outer.buttonFontStyle);
            intent.putExtra("ButtonFontWeight", this.Foodmenuitemclick.outer.buttonFontWeight);
            intent.putExtra("HeaderFontSize", this.Foodmenuitemclick.outer.headerFontSize);
            intent.putExtra("HeaderFontStyle", this.Foodmenuitemclick.outer.headerFontStyle);
            intent.putExtra("HeaderFontWeight", this.Foodmenuitemclick.outer.headerFontWeight);
            intent.putExtra("LocationId", this.Foodmenuitemclick.outer.locationId);
            intent.putExtra("TitleVisible", this.Foodmenuitemclick.outer.titleVisible);
            intent.putExtra("LogoVisible", this.Foodmenuitemclick.outer.logoVisible);
            intent.putExtra("ViewOnly", this.Foodmenuitemclick.outer.viewOnly);
            // Row colours and Length go only to the nested menu screen. The detail branch below
            // leaves them out.
            intent.putExtra("EvenRowColor", this.Foodmenuitemclick.outer.evenRowColor);
            intent.putExtra("EvenRowTextColor", this.Foodmenuitemclick.outer.evenRowTextColor);
            intent.putExtra("OddRowColor", this.Foodmenuitemclick.outer.oddRowColor);
            intent.putExtra("OddRowTextColor", this.Foodmenuitemclick.outer.oddRowTextColor);
            intent.putExtra("SectionBarColor", this.Foodmenuitemclick.outer.sectionBarColor);
            intent.putExtra("SectionBarTextColor", this.Foodmenuitemclick.outer.sectionBarTextColor);
            intent.putExtra("Length", this.Foodmenuitemclick.outer.length);
            // REORDER and TIMEVALUE are sent in both branches, so they stay set however deep the
            // subcategory navigation goes.
            intent.putExtra("REORDER", this.Foodmenuitemclick.outer.reorder);
            intent.putExtra("TIMEVALUE", this.Foodmenuitemclick.outer.timeValue);
            // The listener is not a Context, so the Intent and startActivity both go through the
            // outer activity.
            this.Foodmenuitemclick.outer.startActivity(intent);
        } else {
            System.out.println("Item price in FoodOrderingMenuItems " + price);
            // Price is forwarded as the row's displayed text without parsing, so any formatting
            // the row shows reaches the detail screen unchanged.
            Intent detailIntent = new Intent(this.Foodmenuitemclick.outer, FoodOrderingCategeryItemDetails.class);
            detailIntent.putExtra("Name", textViewstr);
            detailIntent.putExtra("Description", description);
            detailIntent.putExtra("Id", itemId);
            detailIntent.putExtra("Price", price);
            detailIntent.putExtra("Image", imageText);
            detailIntent.putExtra("TimePeriodId", this.Foodmenuitemclick.outer.timePeriodId);
            detailIntent.putExtra("StartTime", this.Foodmenuitemclick.outer.startTime);
            detailIntent.putExtra("EndTime", this.Foodmenuitemclick.outer.endTime);
            detailIntent.putExtra("StartTime2", this.Foodmenuitemclick.outer.startTime2);
            detailIntent.putExtra("EndTime2", this.Foodmenuitemclick.outer.endTime2);
            detailIntent.putExtra("ItemStatus", this.Foodmenuitemclick.outer.itemStatus);
            detailIntent.putExtra("CompanyName", this.Foodmenuitemclick.outer.companyName);
            detailIntent.putExtra("EMPLOYEEUSERID", this.Foodmenuitemclick.outer.employeeUserId);
            detailIntent.putExtra("EMPLOYEENAME", this.Foodmenuitemclick.outer.employeeName);
            detailIntent.putExtra("EMPLOYEEMAILID", this.Foodmenuitemclick.outer.employeeMailId);
            detailIntent.putExtra("UserId", this.Foodmenuitemclick.outer.userId);
            detailIntent.putExtra("FirstName", this.Foodmenuitemclick.outer.firstName);
            detailIntent.putExtra("UserEmail", this.Foodmenuitemclick.outer.userEmail);
            detailIntent.putExtra("LastName", this.Foodmenuitemclick.outer.lastName);
            detailIntent.putExtra("Logo", this.Foodmenuitemclick.outer.logo);
            detailIntent.putExtra("AddressId", this.Foodmenuitemclick.outer.addressId);
            detailIntent.putExtra("KEY_COMPANYID", this.Foodmenuitemclick.outer.companyId);
            detailIntent.putExtra("PageName", this.Foodmenuitemclick.outer.pageName);
            detailIntent.putExtra("AppId", this.Foodmenuitemclick.outer.appId);
            detailIntent.putExtra("bgColor", this.Foodmenuitemclick.outer.bgColor);
            detailIntent.putExtra("ForeColour", this.Foodmenuitemclick.outer.foreColour);
            detailIntent.putExtra("AppName", this.Foodmenuitemclick.outer.appName);
            detailIntent.putExtra("ButtonTextColor", this.Foodmenuitemclick.outer.buttonTextColor);
            detailIntent.putExtra("TabColor", this.Foodmenuitemclick.outer.tabColor);
            detailIntent.putExtra("HeaderTextColor", this.Foodmenuitemclick.outer.HeaderTextColor);
            detailIntent.putExtra("FontSize", this.Foodmenuitemclick.outer.fontSize);
            detailIntent.putExtra("FontStyle", this.Foodmenuitemclick.outer.fontStyle);
            detailIntent.putExtra("FontWeight", this.Foodmenuitemclick.outer.fontWeight);
            detailIntent.putExtra("ButtonFontSize", this.Foodmenuitemclick.outer.buttonFontSize);
            detailIntent.putExtra("ButtonFontStyle", this.Foodmenuitemclick.outer.buttonFontStyle);
            detailIntent.putExtra("ButtonFontWeight", this.Foodmenuitemclick.outer.buttonFontWeight);
            detailIntent.putExtra("HeaderFontSize", this.Foodmenuitemclick.outer.headerFontSize);
            detailIntent.putExtra("HeaderFontStyle", this.Foodmenuitemclick.outer.headerFontStyle);
            detailIntent.putExtra("HeaderFontWeight", this.Foodmenuitemclick.outer.headerFontWeight);
            detailIntent.putExtra("LocationId", this.Foodmenuitemclick.outer.locationId);
            detailIntent.putExtra("TitleVisible", this.Foodmenuitemclick.outer.titleVisible);
            detailIntent.putExtra("LogoVisible", this.Foodmenuitemclick.outer.logoVisible);
            detailIntent.putExtra("ViewOnly", this.Foodmenuitemclick.outer.viewOnly);
            detailIntent.putExtra("REORDER", this.Foodmenuitemclick.outer.reorder);
            detailIntent.putExtra("TIMEVALUE", this.Foodmenuitemclick.outer.timeValue);
            // Flags are copied as raw row text, with no conversion to boolean here.
            detailIntent.putExtra("PopularItem", popular);
            detailIntent.putExtra("SpicyItem", spicy);
            detailIntent.putExtra("Vegetarian", vegetarian);
            detailIntent.putExtra("GlutenFreeItem", glutenFree);
            detailIntent.putExtra("RawItem", raw);
            this.Foodmenuitemclick.outer.startActivity(detailIntent);
        }
    }
}
