/*
 * List adapter for the surveys screen that shows one row per map in the data list. A row layout is
 * inflated only when no convertView is supplied; otherwise the given view is refilled. getView
 * copies the Title, Description, Id and ExpirationDate values into four text views, paints the row
 * with a rounded solid-color gradient, and makes the title and description white. Positions serve
 * as both the item and the id.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.SurveysList;

import java.util.ArrayList;
import java.util.HashMap;

public class SurveyListAdapter extends BaseAdapter {
    public ArrayList<HashMap<String, String>> data;
    public LayoutInflater inflater = null;

    /**
     * The constructor keeps the data list and a layout inflater obtained from the surveys screen.
     */
    public SurveyListAdapter(SurveysList outer, ArrayList<HashMap<String, String>> data, int rowsPerPage,
                             String currentOrderText, String historyText, String refundText, String experiencesText, String badgesText) {
        this.data = data;
        inflater = (LayoutInflater) outer.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count reads the data list directly, so changes to that list show up after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so callers that need row data must index data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.icon_colorbg_survey_items, null);
        }
        TextView surveyName = (TextView) convertView.findViewById(R.id.surveyName);
        TextView surveyDescription = (TextView) convertView.findViewById(R.id.surveydesccription);
        TextView surveyId = (TextView) convertView.findViewById(R.id.surveyid);
        LinearLayout layoutId = (LinearLayout) convertView.findViewById(R.id.layoutid);
        TextView surveyExpireDate = (TextView) convertView.findViewById(R.id.surveyexpireDate);
        layoutId.setBackgroundResource(R.drawable.options_background);
        HashMap<String, String> surveyListObject = new HashMap<String, String>();
        // Each map must hold all four keys, because a missing one makes toString throw
        // NullPointerException.
        surveyListObject = data.get(position);
        String surveyNametxt = surveyListObject.get("Title").toString();
        String surveyDescriptiontxt = surveyListObject.get("Description").toString();
        String surveyIdtxt = surveyListObject.get("Id").toString();
        String surveyExpireDateText = surveyListObject.get("ExpirationDate").toString();
        surveyName.setText(surveyNametxt);
        surveyDescription.setText(surveyDescriptiontxt);
        surveyId.setText(surveyIdtxt);
        surveyExpireDate.setText(surveyExpireDateText);
        // Both gradient stops use the same color, so the result is a flat fill with corners
        // rounded by 4 pixels.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                Color.parseColor("#980707"),
                Color.parseColor("#980707")});
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(4);
        // This drawable replaces the resource background set earlier, so the row's final look
        // comes from gd.
        layoutId.setBackgroundDrawable(gd);
        surveyName.setTextColor(Color.parseColor("#ffffff"));
        surveyDescription.setTextColor(Color.parseColor("#ffffff"));
        return convertView;
    }
}
