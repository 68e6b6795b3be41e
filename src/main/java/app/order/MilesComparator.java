/*
 * Sorts string maps in ascending order by the numeric value of their "Miles" entry. The
 * constructor ignores its callback argument.
 */
package app.order;

import java.util.Comparator;
import java.util.HashMap;

public class MilesComparator implements Comparator {
    public MilesComparator(FavoritesListCallback onsuccessCallback) {
    }

    @Override
    public int compare(Object first, Object second) {
        HashMap<String, String> task1 = (HashMap) first;
        HashMap<String, String> task2 = (HashMap) second;
        String Miles1 = task1.get("Miles").toString();
        String Miles2 = task2.get("Miles").toString();
        // Values are compared as numbers, not text, so "2.5" sorts before "10". A missing key
        // fails at toString above, and a non-numeric value throws NumberFormatException here.
        Double s1 = Double.valueOf(Miles1);
        Double s2 = Double.valueOf(Miles2);
        return s1.compareTo(s2);
    }
}
