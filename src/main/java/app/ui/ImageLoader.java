/*
 * Decodes a Base64 string into a bitmap and shows it in an ImageView, scaled to a fixed 64 by 64
 * pixels; a null string only logs and leaves the view untouched.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

public class ImageLoader {

    public static void setBase64Image(String imageBase64String,ImageView imageView){

        if(imageBase64String == null){
            System.out.println("NULL IMAGE "  );
        }else {

        imageView.setAdjustViewBounds(true);
        byte[] decodedString = Base64.decode(imageBase64String, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 0;
        Bitmap.Config conf = Bitmap.Config.ARGB_8888; // see other conf types

        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inPreferredConfig = conf;

        // Decoding uses the ARGB_8888 options; decodeByteArray returns null for bytes that are not
        // a valid image, and then the view keeps its previous content.
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length,options2);
        if(decodedByte != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(decodedByte, 64 , 64 , true);
            imageView.setImageBitmap(scaledBitmap);
            imageView.setAdjustViewBounds(true);
        }
    }
    }

}
