/*
 * Closes the dialog, then joins the names of the checked MenuItem2 entries of the cuisine adapter,
 * in list order, with ", " and shows the result in the outer object's foodListText.
 */
package zenriMex.MilaLor.LocalZest;

import android.content.DialogInterface;

import app.milalor.ui.MenuItem2;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckedItemsClickListener implements DialogInterface.OnClickListener
{
	public final UserPreferences.LoadCuisineTask	parent;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		String cuisineStr = null;
		 
		
		ArrayList<MenuItem2> items = parent.outer.cuisineAdapter.items;
		
		// join the labels of the selected cuisines
		for (int i=0; i< items.size(); i++)
		{
			HashMap<String, String> map = parent.outer.cuisineListItem;
			map = new HashMap<String, String>();
			MenuItem2 cuisine=items.get(i);
			if(cuisine.checked)
			{
				
				// The first checked name starts the string and each later one is appended after a
				// comma, so checking Thai and Greek out of Thai, Indian, Greek gives "Thai,
				// Greek"; with nothing checked setText receives null.
				if(cuisineStr==null)
				{
					cuisineStr = cuisine.name;
					
				}
				else
				{
					StringBuilder tb= new StringBuilder();
				    tb.append(cuisineStr);
				    tb.append(", ");
				    tb.append(cuisine.name);
				    cuisineStr = tb.toString();
				}
			}
		}
		parent.outer.foodListText.setText(cuisineStr);
		
		
	}
	
	
	public CheckedItemsClickListener(UserPreferences.LoadCuisineTask lc)
	{
		parent = lc;
	}

}
