/*
 * Static lists and selected city, state and zip shared across the whole process. The lists start
 * empty and the strings stay null until assigned.
 */
package app.milalor.ui;

import java.util.ArrayList;

public class SharedState {
    public static ArrayList<String> restaurantIds = new ArrayList<String>();
    public static ArrayList<String> restaurantNames = new ArrayList<String>();

    public static String selectedCity;
    public static String selectedState;
    public static String selectedZip;
}
