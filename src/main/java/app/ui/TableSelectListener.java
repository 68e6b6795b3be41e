package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.UI2.TableListActivity;

/**
 * Click listener for table selection in the table booking screen
 * Updates the selected table information and UI
 */
public class TableSelectListener implements AdapterView.OnItemClickListener{

    public final TableListActivity activity;

    public TableSelectListener(TableListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {

        TextView tableSizeText = (TextView) v.findViewById(R.id.tablesize);

        // Get the selected table size text
        String buttonText = tableSizeText.getText().toString();
        activity.dateButton.setText(buttonText);

        // Reset guest and time buttons
        activity.guestsButton.setText("-Number of Guests-");
        activity.timeButton.setText("-Time-");

        // Hide the date list
        activity.listview1.setVisibility(View.GONE);

        // Extract date components
        activity.bookDateString = activity.dateButton.getText().toString();
        System.out.println("Button text " + activity.bookDateString);
        activity.dateParts = activity.bookDateString.split(" ");
        activity.bookDay = activity.dateParts[0];
        activity.bookDate = activity.dateParts[1] + " " + activity.dateParts[2] + " " + activity.dateParts[3];

        System.out.println("bookday " + activity.bookDay);
        System.out.println("bookdate " + activity.bookDate);

        activity.bookDate = activity.toIsoDate(activity.bookDate);
        System.out.println("bookdate2 " + activity.bookDate);

        activity.dateListCollapsed = true;

    }



}
