package zenriMex.MilaLor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.m;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenuView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import d8.t3_2;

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

import m3.l_2;

/**
 * Home screen with a navigation drawer. The user and employee fields are static, so all instances
 * share them and each onCreate overwrites them.
 */
public class Milalor_Home extends AppCompatActivity implements NavigationView.a_2 {
    public LinearLayout contentLayout;
    public static String userId;
    /**
     * Static, so a value set by an earlier instance stays until onCreate assigns it again.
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
    public DrawerLayout drawerLayout;
    public static ArrayList<String> menuTitles = new ArrayList<>();
    public static ArrayList<String> menuKeys = new ArrayList<>();
    public static ArrayList<String> menuLabels = new ArrayList<>();
    public NavigationView navigationView;
    public ImageView logoImage;
    public TextView titleView;
    public String initialPage = "";
    public int requestCode = 117;
    public static String backString;
    public Handler uiHandler;
    public p6.b_2 presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_milalor__home);
        // permitAll lets disk and network calls on the main thread pass without StrictMode
        // penalties for this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        l_2 appComponent;
        // The shared component is built once under a class lock, so concurrent callers get the
        // same instance. The application context is used, with this activity as fallback when it
        // is null.
        synchronized (p6.d.class) {
            if (p6.d.l == null) {
                Context applicationContext = getApplicationContext();
                t3_2 contextModule = new t3_2(applicationContext == null ? this : applicationContext);
                p6.d.l = new l_2(contextModule);
            }
            appComponent = p6.d.l;
        }
        this.presenter = (p6.b_2) ((q6.c_2) appComponent.r).a();
        this.presenter.a().h(new g3.c_2(this, 6));
        AppState.getInstance();
        // A recreated activity restores from saved state; a fresh one reads the launching intent.
        // backString is assigned twice, and the "BackString" value replaces the "BACK" one.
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
            backString = savedInstanceState.getString("BACK");
            roleName = savedInstanceState.getString("RoleName");
            backString = savedInstanceState.getString("BackString");
        } else {
            Intent intent = this.getIntent();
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
            backString = intent.getStringExtra("BACK");
            roleName = intent.getStringExtra("RoleName");
            backString = intent.getStringExtra("BackString");
            String notification = intent.getStringExtra("Notification");
            intent.getStringExtra("uniqueId");
            intent.getStringExtra("FromFilter");
            System.out.println("Notification " + notification);
        }
        System.out.println("userId " + userId);
        SharedPreferences signinpreferences = this.getSharedPreferences("Signindetails", 0);
        String signinval = signinpreferences.getString("signinval", "");
        // "Emptrue" keeps the values read above. "Usertrue" replaces the name, email and id with
        // stored sign-in values that default to "", so userId is non-null after this branch.
        if (signinval.equalsIgnoreCase("Emptrue")) {

        } else if (signinval.equalsIgnoreCase("Usertrue")) {
            SharedPreferences Usersettings = this.getSharedPreferences("SigninUserdetails", 0);
            firstName = Usersettings.getString("FirstName", "");
            lastName = Usersettings.getString("LastName", "");
            userEmail = Usersettings.getString("UserEmail", "");
            userId = Usersettings.getString("UserId", "");
        }


        // Both stored location ids are reset to "" on every creation. commit writes synchronously,
        // so the value is stored before the fragment is posted.
        SharedPreferences locationpreferences = this.getSharedPreferences("LocationFoodOrder", 0);
        SharedPreferences.Editor locationedit = locationpreferences.edit();
        locationedit.putString("LOCATIONID", "");
        locationedit.commit();
        SharedPreferences locations = this.getSharedPreferences("LocationIcons", 0);
        SharedPreferences.Editor locationss = locations.edit();
        locationss.putString("LOCATIONID", "");
        locationss.commit();
        Typeface type = Typeface.createFromAsset(this.getAssets(), "fonts/nirmala_ui.ttf");
        this.contentLayout = this.findViewById(R.id.idnew);
        Toolbar toolbar = findViewById(R.id.toolbar);
        w().y(toolbar);
        x().o(false);
        x().n(false);
        this.drawerLayout = (DrawerLayout)Milalor_Home.this.findViewById(R.id.drawer_layout);
        FloatingActionButton fab = (FloatingActionButton)this.findViewById(R.id.fab);
        // The button is hidden, and its handler only shows a snackbar.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Snackbar.j(view, "Replace with your own action", Snackbar.LENGTH_LONG).k("Action", (View.OnClickListener) null).l();
            }
        });
        uiHandler = new Handler();
        e.b_2 toggle = new e.b_2(this, toolbar, this.drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.drawerLayout.a(toggle);
        toggle.f();
        this.drawerLayout.setScrimColor(Color.TRANSPARENT);
        // A second drawer listener with no toolbar. It moves and shrinks the content with the
        // drawer. With scaleFactor 6, a fully open drawer (offset 1) scales the content to 1 - 1/6
        // ≈ 0.83 and shifts it by the drawer's width. Half open gives about 0.92 and half the
        // width.
        e.b_2 slideToggle = new e.b_2(this, (Toolbar)null, this.drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public float scaleFactor = 6.0F;

            @Override
            public void c(View drawerView, float slideOffset) {
                super.c(drawerView, slideOffset);
                float slideX = drawerView.getWidth() * slideOffset;
                Milalor_Home.this.contentLayout.setTranslationX(slideX);
                Milalor_Home.this.contentLayout.setScaleX(1 - (slideOffset / scaleFactor));
                Milalor_Home.this.contentLayout.setScaleY(1 - (slideOffset / scaleFactor));
                Context appContext = Milalor_Home.this.getApplicationContext();
                InputMethodManager imm = (InputMethodManager) Milalor_Home.this.getSystemService(appContext.INPUT_METHOD_SERVICE);
                // Hides the keyboard while the drawer slides. The check skips the call when
                // nothing has focus.
                if (Milalor_Home.this.getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(Milalor_Home.this.getCurrentFocus().getWindowToken(), 0);
                }

            }
        };
        this.drawerLayout.a(slideToggle);
        this.drawerLayout.setDrawerElevation(0.0F);
        this.navigationView = (NavigationView)this.findViewById(R.id.nav_view);
        this.navigationView.setItemIconTintList((ColorStateList)null);
        // The lists are static, so they are cleared first; otherwise each recreation would append
        // duplicate entries. The three lists stay parallel: index i in each refers to the same
        // entry.
        menuTitles.clear();
        menuKeys.clear();
        menuLabels.clear();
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

        // Each menu item's id equals its index in menuTitles.
        for(int i = 0; i < menuTitles.size(); ++i) {
            menu.add(0, i, 0, (CharSequence)menuTitles.get(i));
        }

        NavigationMenuView navigationMenuView = (NavigationMenuView)this.navigationView.getChildAt(0);
        SeparatorDecoration decoration = new SeparatorDecoration(2, "#ffffff");
        navigationMenuView.g(decoration);
        // This call comes after the one above, so HomeNavigationListener, not this activity's g(),
        // receives drawer selections from here on.
        this.navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
        // null, "" or "Home" selects Home. An unrecognized value leaves currentTab as it was,
        // which may be a value left by an earlier instance.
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

    /**
     * A non-null result for currentTab only closes the drawer. Otherwise the fragment is built and
     * committed later on uiHandler, after the drawer and options-menu calls below have run.
     */
    public final void openFragment() {
        if (this.t().I(currentTab) != null) {
            this.drawerLayout.e(false);
        } else {
            Runnable mPendingRunnable = () -> {

                // SLIDEMENU records whether Home is shown. onBackPressed reads it to choose
                // between the exit prompt and returning to Home.
                SharedPreferences sharedPreferences = Milalor_Home.this.getSharedPreferences("SlideMenu", 0);
                SharedPreferences.Editor searchEdit = sharedPreferences.edit();
                m selectedFragment;
                if (currentTab.equalsIgnoreCase("Home")) {
                    searchEdit.putString("SLIDEMENU", "Home");
                    searchEdit.commit();
                    selectedFragment = new NearbyRestaurantsFragment();
                } else {
                    if (currentTab.equalsIgnoreCase("Favorites")) {
                        searchEdit.putString("SLIDEMENU", "Not Home");
                        searchEdit.commit();
                        // A null userId means signed out. That user gets the login fragment, with
                        // "Table" naming the requested page and "Main" set. Home and Support need
                        // no sign-in.
                        if (userId != null) {
                            selectedFragment = new FavoritesFragment();
                        } else {
                            Bundle args = new Bundle();
                            selectedFragment = LoginFragment.newInstance();
                            args.putString("Table", "Favorites");
                            args.putString("Main", "Main");
                            selectedFragment.s0(args);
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
                            selectedFragment.s0(args);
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
                            selectedFragment.s0(args);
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
                            selectedFragment.s0(args);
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

                androidx.fragment.app.z_2 fragmentManager = this.t();
                androidx.fragment.app.a_2 fragmentTransaction = new androidx.fragment.app.a_2(fragmentManager);
                // currentTab is passed with the fragment, the same value checked at the top of
                // openFragment.
                fragmentTransaction.d(R.id.frame, selectedFragment, currentTab);
                fragmentTransaction.g();
            };
            this.uiHandler.post(mPendingRunnable);
            this.drawerLayout.e(false);
            this.invalidateOptionsMenu();
        }
    }

    /**
     * Only closes the drawer. The selected item's id is read but not used.
     */
    @Override
    public boolean g(MenuItem menuItem) {
        menuItem.getItemId();
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        drawer.c(8388611);
        return true;
    }

    /**
     * An open drawer is closed first. On Home, the user is asked whether to exit. On any other
     * page, the activity is started again so it lands on Home.
     */
    @Override
    public void onBackPressed() {
        if (this.drawerLayout.o(8388611)) {
            this.drawerLayout.c(8388611);
        } else {
            SharedPreferences sharedpreferences = this.getSharedPreferences("SlideMenu", 0);
            String slidemenu = sharedpreferences.getString("SLIDEMENU", "");
            if (slidemenu.equalsIgnoreCase("Home")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Confirm...");
                builder.setMessage("Would you like to exit the app?");
                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The home-screen intent is started before the process is killed. Nothing
                        // after killProcess runs.
                        Intent intent = new Intent("android.intent.action.MAIN");
                        intent.addCategory("android.intent.category.HOME");
                        intent.setFlags(67108864);
                        Milalor_Home.this.startActivity(intent);
                        Process.killProcess(Process.myPid());
                    }
                });
                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            } else {
                // initialPage becomes null and is sent as both "KEY_DUMMY" and "BACK", so the new
                // instance resolves currentTab to Home. "BackString" carries "".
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
        this.presenter.a().h(new n3.i_2(this));
    }
}
