package picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picks a JPEG from the gallery or a photo from the camera for the profile, review and support
 * screens, and hands it to the host's listener.
 */
public class ImagePicker {

    public interface ImagePickerListener {
        void onImageSelected(int requestCode, String fileName, Bitmap bitmap, Uri uri);
    }

    /**
     * The same request code the screens use when they start the camera themselves.
     */
    public static final int CAMERA_REQUEST = 1888;

    public Context context;
    public Activity activity;
    public ImagePickerListener callback;

    /**
     * The activity itself is the listener.
     */
    public ImagePicker(Activity activity) {
        this(activity, (ImagePickerListener) activity, false);
    }

    /**
     * fromFragment marks a fragment host, which reads its own results and calls getPath and
     * decodeScaledBitmap itself.
     */
    public ImagePicker(Activity activity, ImagePickerListener callback, boolean fromFragment) {
        this.activity = activity;
        this.context = activity;
        this.callback = callback;
    }

    /**
     * Opens the document picker for JPEGs; the result comes back under requestCode.
     */
    public void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/jpeg");
        activity.startActivityForResult(intent, requestCode);
    }

    public void openGallery() {
        pickImage(1);
    }

    public void openCamera() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
    }

    /**
     * Called from the host's onActivityResult. Only RESULT_OK with data reaches the listener: a
     * picked document is decoded from its Uri, a camera capture gives its thumbnail and a null
     * Uri.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CAMERA_REQUEST) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            callback.onImageSelected(requestCode, "IMG_" + System.currentTimeMillis() + ".jpg", photo, null);
            return;
        }
        Uri uri = data.getData();
        // The file name is the text after the last '/', as in the support screen.
        String filePath = getPath(uri);
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        Bitmap bitmap = decodeScaledBitmap(uri.toString(), 816.0F, 612.0F);
        callback.onImageSelected(requestCode, fileName, bitmap, uri);
    }

    /**
     * The MediaStore DATA column of a content Uri, or the Uri's own path when the provider has
     * none.
     */
    public String getPath(Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column);
            }
            cursor.close();
        }
        return path != null ? path : uri.getPath();
    }

    /**
     * Decodes the image at the Uri text, halving its size until it fits maxHeight by maxWidth.
     * Returns null when the Uri cannot be read.
     */
    public Bitmap decodeScaledBitmap(String uriText, float maxHeight, float maxWidth) {
        Uri uri = Uri.parse(uriText);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream bounds = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();
            int sampleSize = 1;
            while (options.outHeight / (sampleSize * 2) >= maxHeight || options.outWidth / (sampleSize * 2) >= maxWidth) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 (default flags) of the bitmap as a JPEG at full quality.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Writes the bitmap as a JPEG to directory/fileName, creating the directory. recycle frees
     * the bitmap afterwards, so callers still showing it pass false. A write failure is only
     * printed.
     */
    public void saveBitmap(Bitmap bitmap, String fileName, String directory, boolean recycle) {
        File folder = new File(directory);
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recycle) {
            bitmap.recycle();
        }
    }
}
