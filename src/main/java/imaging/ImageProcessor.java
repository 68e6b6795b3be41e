package imaging;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Prepares a picked image for the large preview of the profile and review screens.
 */
public final class ImageProcessor {

    /**
     * A copy scaled to the screen width, keeping the aspect ratio. A null bitmap throws
     * NullPointerException, which the callers catch.
     */
    public static Bitmap process(Context context, Bitmap bitmap) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = Math.round((float) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
