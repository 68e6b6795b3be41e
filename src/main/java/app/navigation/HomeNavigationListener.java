package app.navigation;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;

import zenriMex.MilaLor.activity.Milalor_Home;

/**
 * Maps the drawer item title to Milalor_Home.currentTab, then opens that tab's fragment.
 */
public class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {
	public final Milalor_Home activity;
	public HomeNavigationListener(final Milalor_Home activity) {
		this.activity = activity;
	}
	@Override
	public boolean onNavigationItemSelected(final MenuItem menu) {
		// Titles are compared ignoring case; an unmatched title leaves currentTab unchanged.
		if (menu.getTitle().toString().equalsIgnoreCase("Home")) {
			Milalor_Home.currentTab = "Home";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Favorites")) {
			Milalor_Home.currentTab = "Favorites";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Orders")) {
			Milalor_Home.currentTab = "Orders";
		} else if (menu.getTitle().toString().equalsIgnoreCase("My Account")) {
			Milalor_Home.currentTab = "My Account";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Reservations")) {
			Milalor_Home.currentTab = "Reservations";
		} else if (menu.getTitle().toString().equalsIgnoreCase("Support")) {
			Milalor_Home.currentTab = "Support";
		}
		// The item ends up checked.
		menu.setChecked(true);
		// openFragment posts the fragment change, closes the drawer and refreshes the options
		// menu; a tab already showing only closes the drawer.
		activity.openFragment();
		return true;
	}
}
