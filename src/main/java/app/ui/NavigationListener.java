/*
 * Drawer menu handler that compares the selected item's title, ignoring case, with six tab names
 * and records a match in OrderSuccess.currentTab. It then checks the item, queues a
 * SlideMenuNavigator on the activity's handler, closes the drawers and rebuilds the options menu.
 * A title matching none of the names leaves currentTab unchanged.
 */
package app.ui;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import zenriMex.MilaLor.UI2.OrderSuccess;

public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
	public final OrderSuccess activity;
	public NavigationListener(final OrderSuccess activity) {
		this.activity = activity;
	}
	@Override
	public boolean onNavigationItemSelected(final MenuItem menu) {
		if (menu.getTitle().toString().equalsIgnoreCase("Home")) {
			OrderSuccess.currentTab = "Home";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Favorites")) {
			OrderSuccess.currentTab = "Favorites";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Orders")) {
			OrderSuccess.currentTab = "Orders";
		} else if (menu.getTitle().toString().equalsIgnoreCase("My Account")) {
			OrderSuccess.currentTab = "My Account";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Reservations")) {
			OrderSuccess.currentTab = "Reservations";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Support")) {
			OrderSuccess.currentTab = "Support";
		}
		if (menu.isChecked()) {
			menu.setChecked(false);
		} else {
			menu.setChecked(true);
		}
		// Whichever way the toggle above went, the item ends up checked.
		menu.setChecked(true);
		final SlideMenuNavigator runnable = new SlideMenuNavigator(activity);
		activity.handler.post(runnable);
		activity.drawerLayout.closeDrawers();
		activity.invalidateOptionsMenu();
		// Returning true tells NavigationView to show the item as selected.
		return true;
	}
}
