package enums;

/**
 * Ids of enum-like int constants, which start at 1.
 */
public final class EnumOrdinals {

    /**
     * The ids 1 to count in order, e.g. 3 gives {1, 2, 3}.
     */
    public static int[] values(int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = i + 1;
        }
        return ids;
    }
}
