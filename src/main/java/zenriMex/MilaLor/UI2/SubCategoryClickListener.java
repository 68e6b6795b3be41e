/*
 * Handles a tap on a row of the menu items list. Only rows whose entity type reads SubCategory,
 * ignoring case, do anything. They open a new MenuItems screen for that subcategory, passing its
 * name and id and carrying on the company, employee, user, layout and font values of the current
 * MenuItems activity. A tap on any other row does nothing here.
 */
package zenriMex.MilaLor.UI2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

public class SubCategoryClickListener implements AdapterView.OnItemClickListener {
    public final MenuItems.LoadMenuItemsTask itemsHolder;

    public SubCategoryClickListener(MenuItems.LoadMenuItemsTask holder) {
        this.itemsHolder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Each value is read from the tapped row's text views, so the row layout must contain all
        // six ids.
        String itemName = ((TextView)view.findViewById(R.id.productname)).getText().toString();
        String itemDescription = ((TextView)view.findViewById(R.id.producydesc)).getText().toString();
        String itemId = ((TextView)view.findViewById(R.id.itemId)).getText().toString();
        String itemPrice = ((TextView)view.findViewById(R.id.pastprice)).getText().toString();
        String itemImage = ((TextView)view.findViewById(R.id.imagetext)).getText().toString();
        String entityType = ((TextView)view.findViewById(R.id.entitytype)).getText().toString();
        System.out.println("ENTITYTYPE " + entityType);
        // The check compares the whole entity type text, so a value with extra spaces does not
        // match.
        if (entityType.equalsIgnoreCase("SubCategory")) {
            // The target is the MenuItems activity itself, so a subcategory opens as a new screen
            // on top of the current one, and deeper levels repeat the same path.
            Intent intent = new Intent(this.itemsHolder.menuItems, MenuItems.class);
            // Name and Id come from the tapped row; every later extra is taken from the current
            // MenuItems activity.
            intent.putExtra("Name", itemName);
            intent.putExtra("Id", itemId);
            intent.putExtra("CompanyName", this.itemsHolder.menuItems.companyName);
            intent.putExtra("EMPLOYEEUSERID", this.itemsHolder.menuItems.employeeUserId);
            intent.putExtra("EMPLOYEENAME", this.itemsHolder.menuItems.employeeName);
            intent.putExtra("EMPLOYEEMAILID", this.itemsHolder.menuItems.employeeEmailId);
            intent.putExtra("UserId", this.itemsHolder.menuItems.userId);
            intent.putExtra("FirstName", this.itemsHolder.menuItems.firstName);
            intent.putExtra("UserEmail", this.itemsHolder.menuItems.userEmail);
            intent.putExtra("LastName", this.itemsHolder.menuItems.lastName);
            intent.putExtra("Logo", this.itemsHolder.menuItems.logo);
            // AddressId carries the employee's address id, not the user's.
            intent.putExtra("AddressId", this.itemsHolder.menuItems.employeeAddressId);
            // The company id goes under the key KEY_COMPANYID, the same key the sign-up screen
            // uses.
            intent.putExtra("KEY_COMPANYID", this.itemsHolder.menuItems.companyId);
            intent.putExtra("PageName", this.itemsHolder.menuItems.pageName);
            intent.putExtra("AppId", this.itemsHolder.menuItems.appId);
            // Colours and font settings are passed on under their own keys.
            intent.putExtra("bgColor", this.itemsHolder.menuItems.backgroundColor);
            intent.putExtra("ForeColour", this.itemsHolder.menuItems.foreColour);
            intent.putExtra("AppName", this.itemsHolder.menuItems.appName);
            intent.putExtra("ButtonTextColor", this.itemsHolder.menuItems.buttonTextColor);
            intent.putExtra("TabColor", this.itemsHolder.menuItems.tabColor);
            intent.putExtra("HeaderTextColor", this.itemsHolder.menuItems.headerTextColor);
            intent.putExtra("FontSize", this.itemsHolder.menuItems.fontSize);
            intent.putExtra("FontStyle", this.itemsHolder.menuItems.fontStyle);
            intent.putExtra("FontWeight", this.itemsHolder.menuItems.fontWeight);
            intent.putExtra("ButtonFontSize", this.itemsHolder.menuItems.buttonFontSize);
            intent.putExtra("ButtonFontStyle", this.itemsHolder.menuItems.buttonFontStyle);
            intent.putExtra("ButtonFontWeight", this.itemsHolder.menuItems.buttonFontWeight);
            intent.putExtra("HeaderFontSize", this.itemsHolder.menuItems.headerFontSize);
            intent.putExtra("HeaderFontStyle", this.itemsHolder.menuItems.headerFontStyle);
            intent.putExtra("HeaderFontWeight", this.itemsHolder.menuItems.headerFontWeight);
            int none = MenuItems.NONE;
            // LocationId, TitleVisible and LogoVisible close the list of values handed to the new
            // screen.
            intent.putExtra("LocationId", this.itemsHolder.menuItems.locationId);
            intent.putExtra("TitleVisible", this.itemsHolder.menuItems.titleVisible);
            intent.putExtra("LogoVisible", this.itemsHolder.menuItems.logoVisible);
            this.itemsHolder.menuItems.startActivity(intent);
        }
    }
}
