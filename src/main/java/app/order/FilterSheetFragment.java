/*
 * Builds every choice at runtime. onCreateView reads the stored choices from SharedState, adds one
 * radio button or check box per option and pre-checks the ones that match. The Apply and Clear
 * handlers then write SharedState back and call openHome. Radio groups are read back through
 * checkedText, and check boxes through priceBoxes and cuisineBoxes, which hold them in display
 * order. Choices are matched by their label text, and parent must be set before either button is
 * pressed, because openHome dismisses it.
 */
package app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.milalor.ui.SharedState;

import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.activity.Milalor_Home;

import java.util.ArrayList;

/**
 * The filter sheet of the nearby restaurants: business type, order type, distance, price and
 * cuisines (arguments KEY_BUSINESSTYPES, KEY_ARRAYLIST and Country, which picks miles and dollars
 * or kilometres and rupees). Apply stores the choices in SharedState, where
 * NearbyRestaurantsFragment reads them at its next search, and opens the home screen again.
 */
public class FilterSheetFragment extends BottomSheetDialogFragment {
	/** The sheet to close when the filters are applied. */
	public FilterSheetFragment parent;
	/**
	 * Filled with generated buttons in onCreateView; checkedText reads the chosen label back from
	 * each group.
	 */
	public RadioGroup businessTypeGroup;
	public RadioGroup orderTypeGroup;
	public RadioGroup distanceGroup;
	/**
	 * Kept so Apply can collect the checked labels without walking the layouts.
	 */
	public ArrayList<CheckBox> priceBoxes = new ArrayList<>();
	public ArrayList<CheckBox> cuisineBoxes = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.filter_sheet, container, false);
		// The arguments must hold both lists, because each element of each list becomes one button
		// in the loops below.
		ArrayList<String> cuisines = (ArrayList<String>) getArguments().getSerializable("KEY_ARRAYLIST");
		ArrayList<String> businessTypes = (ArrayList<String>) getArguments().getSerializable("KEY_BUSINESSTYPES");
		String country = (String) getArguments().getSerializable("Country");
		// Any other country, or none, gives the miles title and the dollar labels.
		boolean india = country != null && country.equalsIgnoreCase("India");

		businessTypeGroup = rootView.findViewById(R.id.filter_business_types);
		orderTypeGroup = rootView.findViewById(R.id.filter_order_types);
		distanceGroup = rootView.findViewById(R.id.filter_distances);
		LinearLayout priceLayout = rootView.findViewById(R.id.filter_prices);
		LinearLayout cuisineLayout = rootView.findViewById(R.id.filter_cuisines);
		TextView distanceTitle = rootView.findViewById(R.id.filter_distance_title);

		// The current choices are the ones the last search used; none chosen means Restaurants,
		// Delivery and 30.
		String businessType = SharedState.selectedZip == null ? "Restaurants" : SharedState.selectedZip;
		// An empty stored order type counts as none too, so "" also falls back to Delivery.
		String orderType = SharedState.selectedState == null || SharedState.selectedState.equalsIgnoreCase("") ? "Delivery" : SharedState.selectedState;
		String distance = SharedState.selectedCity == null ? "30" : SharedState.selectedCity;
		// If no label matches the stored business type, the group starts with nothing checked.
		for (String type : businessTypes) {
			addRadio(businessTypeGroup, type, type.equalsIgnoreCase(businessType));
		}
		for (String type : new String[] {"Delivery", "Pick-up", "Catering", "Reserve Table"}) {
			// Pick-up also matches the stored spelling, so a stored value of "PickUp" checks the
			// Pick-up button.
			addRadio(orderTypeGroup, type, type.equalsIgnoreCase(orderType) || (type.equals("Pick-up") && orderType.equalsIgnoreCase("PickUp")));
		}
		distanceTitle.setText(india ? "Distance (km)" : "Distance (miles)");
		// Both units use the same five numbers; only the title names kilometres or miles.
		for (String miles : new String[] {"5", "10", "20", "30", "50"}) {
			addRadio(distanceGroup, miles, miles.equals(distance));
		}
		String[] prices = india
				? new String[] {"(0 to 200₹)", "(200 to 400₹)", "(400 to 600₹)", "(600₹ and more)"}
				: new String[] {"$", "$$", "$$$", "$$$$"};
		for (String price : prices) {
			// SharedState.restaurantNames holds the price labels Apply saved, compared as exact
			// text. A stored "$$" checks the second dollar box but no rupee box.
			priceBoxes.add(addCheckBox(priceLayout, price, SharedState.restaurantNames.contains(price)));
		}
		for (String cuisine : cuisines) {
			cuisineBoxes.add(addCheckBox(cuisineLayout, cuisine, SharedState.restaurantIds.contains(cuisine)));
		}

		Button apply = rootView.findViewById(R.id.filter_apply);
		Button clear = rootView.findViewById(R.id.filter_clear);
		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selectedPrices = new ArrayList<>();
				for (CheckBox box : priceBoxes) {
					if (box.isChecked()) {
						selectedPrices.add(box.getText().toString());
					}
				}
				ArrayList<String> selectedCuisines = new ArrayList<>();
				for (CheckBox box : cuisineBoxes) {
					if (box.isChecked()) {
						selectedCuisines.add(box.getText().toString());
					}
				}
				SharedState.restaurantNames = selectedPrices;
				SharedState.restaurantIds = selectedCuisines;
				// A group with nothing checked makes checkedText return the value already stored,
				// so that choice is kept rather than cleared.
				SharedState.selectedZip = checkedText(businessTypeGroup, SharedState.selectedZip);
				SharedState.selectedState = checkedText(orderTypeGroup, SharedState.selectedState);
				SharedState.selectedCity = checkedText(distanceGroup, SharedState.selectedCity);
				openHome();
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clear resets to the defaults onCreateView assumes, except that distance is
				// stored as "30" rather than null. Either way the sheet shows 30 checked next
				// time.
				SharedState.restaurantNames = new ArrayList<>();
				SharedState.restaurantIds = new ArrayList<>();
				SharedState.selectedZip = null;
				SharedState.selectedState = null;
				SharedState.selectedCity = "30";
				openHome();
			}
		});
		return rootView;
	}

	/** Closes the sheet and opens the home screen, whose Home tab searches with the filters. */
	public void openHome() {
		// parent must have been set by whoever showed the sheet. The intent carries the signed-in
		// user from Milalor_Home's static fields, plus FromFilter=Yes.
		parent.dismiss();
		Intent intent = new Intent(getActivity(), Milalor_Home.class);
		intent.putExtra("UserId", Milalor_Home.userId);
		intent.putExtra("FirstName", Milalor_Home.firstName);
		intent.putExtra("LastName", Milalor_Home.lastName);
		intent.putExtra("UserEmail", Milalor_Home.userEmail);
		intent.putExtra("FromFilter", "Yes");
		startActivity(intent);
	}

	public void addRadio(RadioGroup group, String text, boolean checked) {
		RadioButton button = new RadioButton(getActivity());
		// A generated id is needed because group.check and checkedText find buttons by id. The
		// button is added before check, because check looks it up among the group's children.
		button.setId(View.generateViewId());
		button.setText(text);
		group.addView(button);
		if (checked) {
			group.check(button.getId());
		}
	}

	public CheckBox addCheckBox(LinearLayout layout, String text, boolean checked) {
		CheckBox box = new CheckBox(getActivity());
		box.setText(text);
		box.setChecked(checked);
		layout.addView(box);
		return box;
	}

	/** The checked button's text, or the given value when none is checked. */
	public String checkedText(RadioGroup group, String none) {
		// getCheckedRadioButtonId returns -1 when nothing is checked, findViewById(-1) returns
		// null, and null selects the fallback.
		RadioButton checked = group.findViewById(group.getCheckedRadioButtonId());
		return checked == null ? none : checked.getText().toString();
	}
}
