/*
 * Adapts a list of strings to a spinner, one spinner_text row per entry with the text in the
 * visitreason view. Only for item types 7 through 11 does getView apply styling: a font file
 * chosen from six supported family names and a text color parsed from the configured color string.
 * Other types show the plain text with the layout's default look.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.ProviderDetails;

import java.util.ArrayList;

/**
 * Custom spinner adapter for dropdown selection
 * Displays visit reasons and other list items with custom fonts
 */
public class SpinnerTextAdapter extends BaseAdapter {

    public LayoutInflater inflater;

    public Activity activity;

    public ArrayList<String> itemList;
    public int itemType;
    public String itemTextColor;
    public String itemFontName;
    /**
     * Font asset path resolved in getView; it stays null when itemFontName matches none of the
     * supported families, and then no typeface is applied.
     */
    public String FONT_PATH;


    /**
     * Constructor for Spinner adapter
     * @param activity - Parent activity
     * @param itemList - List of items to display
     * @param itemType - Type identifier for styling
     * @param itemTextColor - Hex color for text
     * @param itemFontName - Font family name
     */
    public SpinnerTextAdapter(ProviderDetails activity, ArrayList<String> itemList, int itemType, String itemTextColor, String itemFontName){
        this.activity = activity;
        this.itemList = itemList;
        this.itemType = itemType;
        this.itemTextColor = itemTextColor;
        this.itemFontName = itemFontName;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return itemList.size();
    }

    public Object getItem(int position) {
        return itemList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when the spinner passes one, inflating spinner_text only for
            // a new row.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.spinner_text, null);
            }
            TextView itemNameText=(TextView)convertView.findViewById(R.id.visitreason);

            String text = itemList.get(position);

            // Types 7, 8, 9, 10 and 11 are the only styled ones; an empty font name skips the
            // lookup, and names are compared ignoring case, so differences in case still match the
            // same asset.
            if(this.itemType == 7  || this.itemType == 8  || this.itemType == 9  || this.itemType == 10 || this.itemType == 11 ){
                if(!itemFontName.equals("")){
                    if(itemFontName.equalsIgnoreCase("Arial")){
                        FONT_PATH = "fonts/arial.ttf";
                    }else if(itemFontName.equalsIgnoreCase("Courier New")){
                        FONT_PATH = "fonts/courier new.ttf";
                    }else if(itemFontName.equalsIgnoreCase("Georgia")){
                        FONT_PATH = "fonts/georgia regular.ttf";
                    }else if(itemFontName.equalsIgnoreCase("Times New Roman")){
                        FONT_PATH = "fonts/times new roman regular.ttf";
                    }else if(itemFontName.equalsIgnoreCase("Trebuchet MS")){
                        FONT_PATH = "fonts/Trebuchet MS.ttf";
                    }else if(itemFontName.equalsIgnoreCase("Verdana")){
                        FONT_PATH = "fonts/verdana regular.ttf";
                    }

                    if(FONT_PATH != null){
                        Typeface tf = Typeface.createFromAsset(activity.getAssets(), FONT_PATH);
                        itemNameText.setTypeface(tf);
                    }
                }
            }

            itemNameText.setText(text);

            if(this.itemType == 7  || this.itemType == 8  || this.itemType == 9  || this.itemType == 10 || this.itemType == 11 ){
                if(!itemTextColor.equals("")) {
                    // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
                    // IllegalArgumentException on anything else, which propagates out of getView.
                    itemNameText.setTextColor(Color.parseColor(itemTextColor));
                }
            }

        return convertView;
    }

}
