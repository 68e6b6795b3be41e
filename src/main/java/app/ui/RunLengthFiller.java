/*
 * Expands run lengths into alternating 1 and 0 bytes, starting with 1. For example, runs {2, 3}
 * write 1,1,0,0,0 from offset and return 5.
 */
package app.ui;

import android.content.Context;

import zenriMex.MilaLor.UI2.LoyaltyActivity;

public class RunLengthFiller {
    public String tag;
    public int count = 0;
    public int total = 0;
    public Context context;

    public RunLengthFiller(LoyaltyActivity activity) {
        context = activity;
    }

    public final int fillAlternatingRuns(byte[] runs, byte[] out, int offset) {
        int total = 0;
        byte value = 1;
        for (byte run : runs) {
            // A zero or negative run writes nothing but still flips the value; out needs room for
            // the sum of the runs past offset.
            for (int i = 0; i < run; i++) {
                out[offset++] = value;
                total++;
            }
            value = (byte) (value ^ 1);
        }
        return total;
    }
}
