package app.order;

import java.util.Comparator;

import model.RestaurantInfo;

public class ValueComparator implements Comparator {

    public ValueComparator(NearbyRestaurantsFragment.RestaurantListTask task) {}

    @Override
    public int compare(Object lhs, Object rhs) {
        RestaurantInfo _lhs = (RestaurantInfo) lhs;
        RestaurantInfo _rhs = (RestaurantInfo) rhs;
        String lhsField = _lhs.distance.toString();
        String rhsField = _rhs.distance.toString();
        Double lhsValue = Double.valueOf(lhsField);
        Double rhsValue = Double.valueOf(rhsField);
        return (lhsValue.compareTo(rhsValue));
    }
}
