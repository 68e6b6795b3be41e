/*
 * Comparator that orders RestaurantInfo objects by restaurantPriority, read through toString and
 * parsed as a Double, so 2 sorts before 10 and not after. A non-numeric priority throws
 * NumberFormatException, and the constructor argument is ignored.
 */
package app.order;

import java.util.Comparator;

import app.model.RestaurantInfo;

import com.android.volley.Response;

public class ValueComparator implements Comparator {

    public ValueComparator(Response.Listener task) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        RestaurantInfo _lhs = (RestaurantInfo) lhs;
        RestaurantInfo _rhs = (RestaurantInfo) rhs;
        String lhsField = _lhs.restaurantPriority.toString();
        String rhsField = _rhs.restaurantPriority.toString();
        Double lhsValue = Double.valueOf(lhsField);
        Double rhsValue = Double.valueOf(rhsField);
        return (lhsValue.compareTo(rhsValue));
    }
}
