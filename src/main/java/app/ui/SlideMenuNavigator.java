/*
 * Runs on an OrderSuccess activity and swaps the content frame to the screen for
 * OrderSuccess.currentTab. Home shows an order confirmation once after a successful order and the
 * nearby-restaurants list otherwise. Favorites, Orders, My Account and Reservations show their
 * fragment when userId is set and a login fragment otherwise, while Support always opens directly.
 * Each branch records in the SlideMenu preferences whether the nearby list is showing. The chosen
 * fragment replaces R.id.frame with a fade and is tagged with the tab name.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.order.AccountFragment;
import app.order.FavoritesFragment;
import app.order.LoginFragment;
import app.order.NearbyRestaurantsFragment;
import app.order.OrderConfirmationFragment;
import app.order.ReservationsFragment;
import app.order.SupportFragment;
import app.order.UserOrdersFragment;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.OrderSuccess;

public class SlideMenuNavigator implements Runnable {
    public final OrderSuccess activity;

    public SlideMenuNavigator(OrderSuccess activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // ─── Read current tab & company ID ───
        String tab = OrderSuccess.currentTab;
        String companyId = OrderSuccess.companyId;
        Bundle args;
        androidx.fragment.app.Fragment fragment;

        // Slide-menu prefs
        SharedPreferences slidePrefs =
                activity.getSharedPreferences("SlideMenu", Context.MODE_PRIVATE);
        // Every branch commits exactly one SLIDEMENU value: "Home" when NearbyRestaurantsFragment
        // is chosen and "Not Home" for every other fragment. commit() writes synchronously before
        // the fragment is built.
        SharedPreferences.Editor editor = slidePrefs.edit();

        // ─── Determine which fragment to show ───
        if (tab.equalsIgnoreCase("Home")) {
            // Home tab → either nearby restaurants or order confirmation
            if (!OrderSuccess.orderSuccessFlag.equalsIgnoreCase("OrderSuccess")) {
                OrderSuccess.orderSuccessFlag = "OrderSuccess1";
                editor.putString("SLIDEMENU", "Home");
                editor.commit();
                fragment = new NearbyRestaurantsFragment();
            } else {
                editor.putString("SLIDEMENU", "Not Home");
                editor.commit();
                // The flag changes before the bundle is built, so the OrderSuccess argument below
                // carries "OrderSuccess1", not "OrderSuccess".
                OrderSuccess.orderSuccessFlag = "OrderSuccess1";

                // Build the arguments bundle for the order confirmation
                args = new Bundle();
                args.putString("UserId", OrderSuccess.userId);
                args.putString("FirstName", OrderSuccess.firstName);
                args.putString("LastName", OrderSuccess.lastName);
                args.putString("UserEmail", OrderSuccess.userEmail);
                args.putString("AddressId", OrderSuccess.addressId);
                args.putString("EMPLOYEEUSERID", OrderSuccess.employeeUserId);
                args.putString("EMPLOYEEMAILID", OrderSuccess.employeeEmailId);
                args.putString("EMPLOYEENAME", OrderSuccess.employeeName);
                args.putString("EMPLOYEEADDRID", OrderSuccess.employeeAddressId);
                args.putString("RoleName", OrderSuccess.roleName);
                args.putString("State", OrderSuccess.state);
                args.putString("City", OrderSuccess.city);
                args.putString("Line1", OrderSuccess.line1);
                args.putString("Line2", OrderSuccess.line2);
                args.putString("DzoneDoorNo", OrderSuccess.doorNo);
                args.putString("DzoneLandMark", OrderSuccess.landMark);
                args.putString("USERPHONENO", OrderSuccess.userPhoneNo);
                args.putString("EMPLOYEEPHONENO", OrderSuccess.employeePhoneNo);
                args.putString("KEY_COMPANYID", OrderSuccess.companyId);
                args.putString("Zip", OrderSuccess.zip);
                args.putString("SpecialInstructions", OrderSuccess.specialInstructions);
                args.putString("PhoneNo", OrderSuccess.phoneNo);
                args.putString("REORDER", OrderSuccess.reorder);
                args.putString("State", OrderSuccess.state);
                args.putString("City", OrderSuccess.city);
                args.putString("Line1", OrderSuccess.line1);
                args.putString("Line2", OrderSuccess.line2);
                args.putString("Zip", OrderSuccess.zip);
                args.putString("DzoneDoorNo", OrderSuccess.doorNo);
                args.putString("DzoneLandMark", OrderSuccess.landMark);
                args.putString("TimePeriodId", OrderSuccess.timePeriodId);
                args.putString("AddressId1", OrderSuccess.addressId1);
                args.putString("AppName", OrderSuccess.appNameAlt);
                args.putString("Guestlogin", OrderSuccess.guestLogin);
                args.putString("GuestName", OrderSuccess.guestName);
                args.putString("GuestEmail", OrderSuccess.guestEmail);
                args.putString("GuestPhone", OrderSuccess.guestPhone);
                args.putString("OrderType", OrderSuccess.orderType);
                args.putString("Deliverydate", OrderSuccess.deliveryDate);
                args.putString("DeliveryTime", OrderSuccess.deliveryTime);
                args.putString("AppName", OrderSuccess.appName);
                args.putString("Guestlogin", OrderSuccess.guestLogin);
                args.putString("UserId", OrderSuccess.userId);
                args.putString("AppId", OrderSuccess.appId);
                args.putString("LocationId", OrderSuccess.locationId);
                args.putString("PhoneNo", OrderSuccess.phoneNo);
                args.putString("AddressId1", OrderSuccess.addressId1);
                args.putString("KEY_RESTADDRESSID", OrderSuccess.restAddressId);
                args.putString("AppName", OrderSuccess.appNameAlt);
                args.putString("TIPAMOUNT", OrderSuccess.tipAmount);
                args.putString("PaymentMode", OrderSuccess.paymentMode);
                args.putString("PayuMoneyStatus", OrderSuccess.payuMoneyStatus);
                args.putString("GenerateId", OrderSuccess.generateId);
                args.putString("NewOrderId", OrderSuccess.newOrderId);
                args.putString("OrderSuccess", OrderSuccess.orderSuccessFlag);
                // These four go in as Serializable objects rather than strings, so the receiver
                // must read them with getSerializable under the same keys.
                args.putSerializable("Name", OrderSuccess.names);
                args.putSerializable("Price", OrderSuccess.prices);
                args.putSerializable("Quantity", OrderSuccess.quantities);
                args.putSerializable("Id", OrderSuccess.ids);
                args.putString("PaymentMode", OrderSuccess.paymentMode);

                fragment = new OrderConfirmationFragment();
                fragment.setArguments(args);
            }
        } else if (tab.equalsIgnoreCase("Favorites")) {
            // Favorites tab
            editor.putString("SLIDEMENU", "Not Home");
            editor.commit();
            // Only null counts as logged out, so an empty userId still opens FavoritesFragment.
            // The login fragment gets Table naming the tab it was reached from, plus Main set to
            // "Main".
            if (OrderSuccess.userId != null) {
                fragment = new FavoritesFragment();
            } else {
                // no user yet: open the login fragment for this tab
                args = new Bundle();
                args.putString("Table", "Favorites");
                args.putString("Main", "Main");
                fragment = LoginFragment.newInstance();
                fragment.setArguments(args);
            }
        } else if (tab.equalsIgnoreCase("Orders")) {
            // Orders tab
            editor.putString("SLIDEMENU", "Not Home");
            editor.commit();
            if (OrderSuccess.userId != null) {
                fragment = new UserOrdersFragment();
            } else {
                args = new Bundle();
                args.putString("Table", "Orders");
                args.putString("Main", "Main");
                fragment = LoginFragment.newInstance();
                fragment.setArguments(args);
            }
        } else if (tab.equalsIgnoreCase("My Account")) {
            // Account tab
            editor.putString("SLIDEMENU", "Not Home");
            editor.commit();
            if (OrderSuccess.userId != null) {
                fragment = new AccountFragment();
            } else {
                args = new Bundle();
                args.putString("Table", "My Account");
                args.putString("Main", "Main");
                fragment = LoginFragment.newInstance();
                fragment.setArguments(args);
            }
        } else if (tab.equalsIgnoreCase("Reservations")) {
            // Reservations tab
            editor.putString("SLIDEMENU", "Not Home");
            editor.commit();
            if (OrderSuccess.userId != null) {
                fragment = new ReservationsFragment();
            } else {
                args = new Bundle();
                args.putString("Table", "Reservations");
                args.putString("Main", "Main");
                fragment = LoginFragment.newInstance();
                fragment.setArguments(args);
            }
        } else if (tab.equalsIgnoreCase("Support")) {
            // Support tab
            editor.putString("SLIDEMENU", "Not Home");
            editor.commit();
            // Support is the only tab opened without any userId check.
            fragment = new SupportFragment();
        } else {
            // fallback to Home
            editor.putString("SLIDEMENU", "Home");
            editor.commit();
            fragment = new NearbyRestaurantsFragment();
        }

        // ─── Perform the fragment transaction with fade animations ───
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        // The two zeros leave the pop animations unset, so only the fade_in enter and fade_out
        // exit apply to this replace.
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
        // replace removes whatever fragment is in R.id.frame, and the currentTab tag lets
        // findFragmentByTag locate the new one by tab name.
        ft.replace(R.id.frame, fragment, OrderSuccess.currentTab);
        // Unlike commit(), commitAllowingStateLoss does not throw if the activity has already
        // saved its state. The change is then not kept if the activity is later restored.
        ft.commitAllowingStateLoss();
    }
}
