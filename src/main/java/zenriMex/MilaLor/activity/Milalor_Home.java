/*
 * Hosts the app's main screen: a navigation drawer around one fragment container whose content
 * follows the static currentTab. onCreate loads user and employee details from saved state or the
 * launching intent, lets stored sign-in details replace them, clears stored location ids, builds
 * the drawer and its menu, maps the requested page to currentTab and calls openFragment.
 * openFragment records in the SlideMenu preferences whether Home is shown, and onBackPressed reads
 * that record to choose between an exit prompt and relaunching this screen on Home. In-app update
 * checks run in onCreate and onResume.
 */
package zenriMex.MilaLor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBarDrawerToggle;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import androidx.appcompat.app.AppCompatActivity;

import app.navigation.HomeNavigationListener;

import app.reminder.SeparatorDecoration;

import app.ui.AppState;

import app.order.SupportFragment;
import app.order.NearbyRestaurantsFragment;
import app.order.LoginFragment;
import app.order.AccountFragment;
import app.order.FavoritesFragment;
import app.order.UserOrdersFragment;
import app.order.ReservationsFragment;

import zenriMex.MilaLor.LocalZest.R;

import java.util.ArrayList;

import com.google.android.play.core.appupdate.AppUpdateManager;

public class Milalor_Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public LinearLayout contentLayout;
    /**
     * User details are static, so all instances and any class reading them share one copy; each
     * onCreate overwrites them.
     */
    public static String userId;
    /**
     * Tab to show, starting at Home and keeping its last value across instances because it is
     * static; openFragment uses it both to pick the fragment and as that fragment's tag.
     */
    public static String currentTab = "Home";
    public static String firstName;
    public static String lastName;
    public static String userEmail;
    public static String addressId;
    public static String employeeUserId;
    public static String employeeUserName;
    public static String employeeMailId;
    public static String employeeName;
    public static String employeeAddressId;
    public static String roleName;
    /**
     * Read by other screens (ReviewRestaurants, ActionPopupClickListener, UserReviewProfile) when
     * they pass the user on; this screen never assigns them.
     */
    public static String homeTag;
    public static String userAddressId;
    public static String companyName;
    public static String email;
    public static String favoritesKey;
    public DrawerLayout drawerLayout;
    /**
     * Three parallel lists with one entry per drawer item in the same order; onCreate clears and
     * refills them so the static lists do not grow when the screen is created again.
     */
    public static ArrayList<String> menuTitles = new ArrayList<>();
    public static ArrayList<String> menuKeys = new ArrayList<>();
    public static ArrayList<String> menuLabels = new ArrayList<>();
    public NavigationView navigationView;
    public ImageView logoImage;
    public TextView titleView;
    /**
     * Page asked for at launch or saved on recreation; null, empty or Home all lead to the Home
     * tab.
     */
    public String initialPage = "";
    /**
     * Passed with each immediate update flow so its result can be told apart.
     */
    public int requestCode = 117;
    public static String backString;
    /**
     * Created in onCreate on the main thread, so work posted to it also runs on the main thread.
     */
    public Handler uiHandler;
    /**
     * Play Core update manager behind the update checks in onCreate and onResume.
     */
    public AppUpdateManager presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_milalor__home);
        // Lifts all StrictMode thread checks for the main thread, so disk and network calls made
        // on it are neither reported nor blocked.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        this.presenter = AppUpdateManagerFactory.create(this);
        // The check is asynchronous; this listener runs later, after onCreate has carried on.
        this.presenter.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // An available update that may be installed immediately starts the update flow.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                try {
                    this.presenter.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        AppState.getInstance();
        // A recreation reads the keys written by onSaveInstanceState; a fresh start reads the same
        // keys from the intent.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("UserId");
            initialPage = savedInstanceState.getString("KEY_DUMMY");
            firstName = savedInstanceState.getString("FirstName");
            lastName = savedInstanceState.getString("LastName");
            userEmail = savedInstanceState.getString("UserEmail");
            addressId = savedInstanceState.getString("AddressId");
            employeeUserId = savedInstanceState.getString("EMPLOYEEUSERID");
            employeeMailId = savedInstanceState.getString("EMPLOYEEMAILID");
            employeeName = savedInstanceState.getString("EMPLOYEENAME");
            employeeAddressId = savedInstanceState.getString("EMPLOYEEADDRID");
            // onSaveInstanceState never writes BACK, so this is null and the BackString read below
            // decides backString.
            backString = savedInstanceState.getString("BACK");
            roleName = savedInstanceState.getString("RoleName");
            backString = savedInstanceState.getString("BackString");
        } else {
            Intent intent = this.getIntent();
            // An extra missing from the intent leaves its static field null.
            userId = intent.getStringExtra("UserId");
            initialPage = intent.getStringExtra("KEY_DUMMY");
            firstName = intent.getStringExtra("FirstName");
            lastName = intent.getStringExtra("LastName");
            userEmail = intent.getStringExtra("UserEmail");
            addressId = intent.getStringExtra("AddressId");
            employeeUserId = intent.getStringExtra("EMPLOYEEUSERID");
            employeeMailId = intent.getStringExtra("EMPLOYEEMAILID");
            employeeName = intent.getStringExtra("EMPLOYEENAME");
            employeeAddressId = intent.getStringExtra("EMPLOYEEADDRID");
            // Both extras land in backString; the later BackString read replaces the BACK value.
            backString = intent.getStringExtra("BACK");
            roleName = intent.getStringExtra("RoleName");
            backString = intent.getStringExtra("BackString");
            // The notification extra is only logged.
            String notification = intent.getStringExtra("Notification");
            intent.getStringExtra("uniqueId");
            intent.getStringExtra("FromFilter");
            System.out.println("Notification " + notification);
        }
        System.out.println("userId " + userId);
        SharedPreferences signinpreferences = this.getSharedPreferences("Signindetails", Context.MODE_PRIVATE);
        String signinval = signinpreferences.getString("signinval", "");
        // Stored sign-in details can replace the user fields: Usertrue loads name, email and id
        // from SigninUserdetails, each defaulting to an empty string, while Emptrue or any other
        // value keeps what was read above.
        if (signinval.equalsIgnoreCase("Emptrue")) {

        } else if (signinval.equalsIgnoreCase("Usertrue")) {
            SharedPreferences Usersettings = this.getSharedPreferences("SigninUserdetails", Context.MODE_PRIVATE);
            firstName = Usersettings.getString("FirstName", "");
            lastName = Usersettings.getString("LastName", "");
            userEmail = Usersettings.getString("UserEmail", "");
            userId = Usersettings.getString("UserId", "");
        }


        // Both location preference files get LOCATIONID set to empty on each creation; commit
        // writes synchronously before the drawer is built.
        SharedPreferences locationpreferences = this.getSharedPreferences("LocationFoodOrder", Context.MODE_PRIVATE);
        SharedPreferences.Editor locationedit = locationpreferences.edit();
        locationedit.putString("LOCATIONID", "");
        locationedit.commit();
        SharedPreferences locations = this.getSharedPreferences("LocationIcons", Context.MODE_PRIVATE);
        SharedPreferences.Editor locationss = locations.edit();
        locationss.putString("LOCATIONID", "");
        locationss.commit();
        // The font is applied only to the title, which is hidden further down.
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/nirmala_ui.ttf");
        this.contentLayout = this.findViewById(R.id.idnew);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title text and up arrow are turned off; the drawer toggle below supplies the toolbar
        // icon.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.drawerLayout = (DrawerLayout)Milalor_Home.this.findViewById(R.id.drawer_layout);
        FloatingActionButton fab = (FloatingActionButton)this.findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG).setAction("Action", (View.OnClickListener) null).show();
            }
        });
        uiHandler = new Handler();
        // This toggle, tied to the toolbar, provides the drawer icon, and syncState sets that icon
        // to match whether the drawer is open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // A transparent scrim and zero elevation leave the content uncovered while the second
        // toggle moves and shrinks it.
        this.drawerLayout.setScrimColor(Color.TRANSPARENT);
        // A second toggle without a toolbar, used only for its slide callback: content shifts
        // right by the drawer's visible width and shrinks. With a 300 px drawer at slideOffset 0.5
        // it moves 150 px and scales to 1 - 0.5/6, about 0.917; fully open it moves 300 px and
        // scales to about 0.833.
        ActionBarDrawerToggle slideToggle = new ActionBarDrawerToggle(this, this.drawerLayout, (Toolbar)null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public float scaleFactor = 6.0F;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                float slideX = drawerView.getWidth() * slideOffset;
                Milalor_Home.this.contentLayout.setTranslationX(slideX);
                Milalor_Home.this.contentLayout.setScaleX(1 - (slideOffset / scaleFactor));
                Milalor_Home.this.contentLayout.setScaleY(1 - (slideOffset / scaleFactor));
                // Any soft keyboard is hidden as soon as the drawer moves, provided some view
                // holds focus.
                Context appContext = Milalor_Home.this.getApplicationContext();
                InputMethodManager imm = (InputMethodManager) Milalor_Home.this.getSystemService(appContext.INPUT_METHOD_SERVICE);
                if (Milalor_Home.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(Milalor_Home.this.getCurrentFocus().getWindowToken(), 0);
                }

            }
        };
        this.drawerLayout.addDrawerListener(slideToggle);
        this.drawerLayout.setDrawerElevation(0.0F);
        this.navigationView = (NavigationView)this.findViewById(R.id.nav_view);
        this.navigationView.setItemIconTintList((ColorStateList)null);
        menuTitles.clear();
        menuKeys.clear();
        menuLabels.clear();
        // Five entries in order: Home, Favorites, Orders, My Account, Support; Reservations has no
        // entry and is reached only as the requested page.
        menuTitles.add("Home");
        menuTitles.add("Favorites");
        menuTitles.add("Orders");
        menuTitles.add("My Account");
        menuKeys.add("Home");
        menuKeys.add("Favorites");
        menuKeys.add("Orders");
        menuKeys.add("My Account");
        menuLabels.add("Home");
        menuLabels.add("Favorites");
        menuLabels.add("Orders");
        menuLabels.add("My Account");
        menuTitles.add("Support");
        menuKeys.add("Support");
        menuLabels.add("Support");
        this.titleView = findViewById(R.id.Title);
        this.logoImage = findViewById(R.id.Munchiesimage);
        LinearLayout searchLayout = (LinearLayout)this.findViewById(R.id.search_linear_layout);
        logoImage.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        this.titleView.setTypeface(type);
        this.navigationView.setNavigationItemSelectedListener(this);
        Menu menu = this.navigationView.getMenu();

        // Each item's id is its list index, 0 to 4, all in group 0 with order 0, so the id points
        // at the matching entry in the three lists.
        for(int i = 0; i < menuTitles.size(); ++i) {
            menu.add(0, i, 0, menuTitles.get(i));
        }

        // The cast relies on the menu's list being the navigation view's first child; the
        // decoration then draws separators between items.
        NavigationMenuView navigationMenuView = (NavigationMenuView)this.navigationView.getChildAt(0);
        SeparatorDecoration decoration = new SeparatorDecoration(2, "#ffffff");
        navigationMenuView.addItemDecoration(decoration);
        // This call comes after the one above, so HomeNavigationListener, not this activity's onNavigationItemSelected(),
        // receives drawer selections from here on.
        this.navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
        // Null, empty or Home opens Home. A known name, matched ignoring case, sets the tab, so
        // orders gives Orders; any other name leaves currentTab at its earlier static value.
        if (this.initialPage != null && !this.initialPage.equalsIgnoreCase("") && !this.initialPage.equalsIgnoreCase("Home")) {
            if (this.initialPage.equalsIgnoreCase("Favorites")) {
                currentTab = "Favorites";
            } else if (this.initialPage.equalsIgnoreCase("Orders")) {
                currentTab = "Orders";
            } else if (this.initialPage.equalsIgnoreCase("Reservations")) {
                currentTab = "Reservations";
            } else if (this.initialPage.equalsIgnoreCase("My Account")) {
                currentTab = "My Account";
            } else if (this.initialPage.equalsIgnoreCase("Support")) {
                currentTab = "Support";
            }
        } else {
            currentTab = "Home";
        }

        this.openFragment();
    }

    /** Keeps what onCreate reads back on a recreation, with the tab now shown as the page to open. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("UserId", userId);
        outState.putString("KEY_DUMMY", currentTab);
        outState.putString("FirstName", firstName);
        outState.putString("LastName", lastName);
        outState.putString("UserEmail", userEmail);
        outState.putString("AddressId", addressId);
        outState.putString("EMPLOYEEUSERID", employeeUserId);
        outState.putString("EMPLOYEEMAILID", employeeMailId);
        outState.putString("EMPLOYEENAME", employeeName);
        outState.putString("EMPLOYEEADDRID", employeeAddressId);
        outState.putString("RoleName", roleName);
        // Only BackString is saved, so on restore the BackString read supplies backString.
        outState.putString("BackString", backString);
    }

    /**
     * Shows the fragment for currentTab unless one tagged with that tab already exists, in which
     * case it only closes the drawers. The tag given to replace is what lets this check find it,
     * and after a recreation the fragment manager restores the tagged fragment, so this call then
     * builds nothing new.
     */
    public final void openFragment() {
        if (this.getSupportFragmentManager().findFragmentByTag(currentTab) != null) {
            this.drawerLayout.closeDrawers();
        } else {
            // The fragment is built and committed later on the main thread, after closeDrawers and
            // invalidateOptionsMenu below have run.
            Runnable mPendingRunnable = () -> {

                // SLIDEMENU records Home or Not Home, which onBackPressed reads to decide whether
                // to offer to exit.
                SharedPreferences sharedPreferences = Milalor_Home.this.getSharedPreferences("SlideMenu", Context.MODE_PRIVATE);
                SharedPreferences.Editor searchEdit = sharedPreferences.edit();
                Fragment selectedFragment;
                if (currentTab.equalsIgnoreCase("Home")) {
                    searchEdit.putString("SLIDEMENU", "Home");
                    searchEdit.commit();
                    selectedFragment = new NearbyRestaurantsFragment();
                } else {
                    if (currentTab.equalsIgnoreCase("Favorites")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        // Without a user id, Favorites, Orders, My Account and Reservations show
                        // the login fragment instead, with the requested tab as Table and Main as
                        // Main; Home and Support need no user.
                        if (userId != null) {
                            selectedFragment = new FavoritesFragment();
                        } else {
                            Bundle args = new Bundle();
                            selectedFragment = LoginFragment.newInstance();
                            args.putString("Table", "Favorites");
                            args.putString("Main", "Main");
                            selectedFragment.setArguments(args);
                        }
                    } else if (currentTab.equalsIgnoreCase("Orders")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        if (userId != null) {
                            selectedFragment = new UserOrdersFragment();
                        } else {
                            Bundle args = new Bundle();
                            selectedFragment = LoginFragment.newInstance();
                            args.putString("Table", "Orders");
                            args.putString("Main", "Main");
                            selectedFragment.setArguments(args);
                        }
                    } else if (currentTab.equalsIgnoreCase("My Account")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        if (userId != null) {
                            selectedFragment = new AccountFragment();
                        } else {
                            Bundle args = new Bundle();
                            selectedFragment = LoginFragment.newInstance();
                            args.putString("Table", "My Account");
                            args.putString("Main", "Main");
                            selectedFragment.setArguments(args);
                        }
                    } else if (currentTab.equalsIgnoreCase("Reservations")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        if (userId != null) {
                            selectedFragment = new ReservationsFragment();
                        } else {
                            Bundle args = new Bundle();
                            selectedFragment = LoginFragment.newInstance();
                            args.putString("Table", "Reservations");
                            args.putString("Main", "Main");
                            selectedFragment.setArguments(args);
                        }
                    } else if (currentTab.equalsIgnoreCase("Support")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        selectedFragment = new SupportFragment();
                    } else {
                        searchEdit.putString("SLIDEMENU", "Home");
                        searchEdit.commit();
                        selectedFragment = new NearbyRestaurantsFragment();
                    }
                }

                FragmentManager fragmentManager = this.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // replace removes whatever the frame holds and tags the new fragment with
                // currentTab.
                fragmentTransaction.replace(R.id.frame, selectedFragment, currentTab);
                // The commit goes through even if state has already been saved, though the change
                // can then be lost if the activity is recreated.
                fragmentTransaction.commitAllowingStateLoss();
            };
            this.uiHandler.post(mPendingRunnable);
            this.drawerLayout.closeDrawers();
            this.invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Only closes the drawer and returns true so the tapped item shows as selected; no tab
        // change happens here.
        menuItem.getItemId();
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            SharedPreferences sharedpreferences = this.getSharedPreferences("SlideMenu", Context.MODE_PRIVATE);
            String slidemenu = sharedpreferences.getString("SLIDEMENU", "");
            // On Home the user confirms exiting: YES opens the device home screen and ends this
            // process, NO just closes the dialog.
            if (slidemenu.equalsIgnoreCase("Home")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm...");
                builder.setMessage("Would you like to exit the app?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Milalor_Home.this.startActivity(intent);
                        // Ending the process drops all static state, so a later start begins with
                        // currentTab at Home and empty menu lists.
                        Process.killProcess(Process.myPid());
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // Away from Home, back launches this screen again with a null page, which onCreate
                // maps to Home, carrying the user and employee details as extras.
                this.initialPage = null;
                backString = "";
                Intent intent = new Intent(this.getApplicationContext(), Milalor_Home.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("KEY_DUMMY", this.initialPage);
                intent.putExtra("FirstName", firstName);
                intent.putExtra("LastName", lastName);
                intent.putExtra("UserEmail", userEmail);
                intent.putExtra("AddressId", addressId);
                intent.putExtra("EMPLOYEEUSERID", employeeUserId);
                intent.putExtra("EMPLOYEEMAILID", employeeMailId);
                intent.putExtra("EMPLOYEENAME", employeeName);
                intent.putExtra("EMPLOYEEADDRID", employeeAddressId);
                // BACK gets the null page and BackString the empty string set above.
                intent.putExtra("BACK", this.initialPage);
                intent.putExtra("BackString", backString);
                intent.putExtra("RoleName", roleName);
                this.startActivity(intent);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the update screen itself.
        this.presenter.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // An immediate update that was started earlier and is still running is resumed.
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                try {
                    this.presenter.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
