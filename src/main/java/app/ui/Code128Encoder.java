package app.ui;

import android.content.Context;

/**
 * Holds the state of one Code 128 encoding run (the text, the 1-based position of the current
 * character and the running checksum) and writes symbol patterns into a module array, where 1 is
 * a bar module and 0 a space module.
 */
public class Code128Encoder {
    public Context context;
    public String content;
    public int position;
    public int checksum;

    public Code128Encoder(Context context) {
        this.context = context;
    }

    /**
     * Writes the widths of pattern as alternating runs starting with a bar, from offset on, and
     * returns the number of modules written (11 for a symbol, 13 for the stop pattern).
     */
    public int appendPattern(int[] pattern, byte[] modules, int offset) {
        byte color = 1;
        int written = 0;
        for (int width : pattern) {
            for (int i = 0; i < width; i++) {
                modules[offset + written] = color;
                written++;
            }
            color = (byte) (1 - color);
        }
        return written;
    }
}
