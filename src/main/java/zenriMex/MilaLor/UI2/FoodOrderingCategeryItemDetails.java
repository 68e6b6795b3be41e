/*
 * Shows one menu item and builds its cart entry. onCreate reads the item extras, strips a leading
 * currency symbol from the price, and records the base price with quantity 1. It then runs
 * FoodOrderingItemHolder, which posts a GetItemOptionsByMenuItemId XML request through post() and
 * lists the options. Tapping an option leads to ChoicesLoader, which fetches that option's choices
 * and opens a non-cancelable dialog: a spinner for Dropdown, otherwise an ExpandableListView
 * backed by ChoiceListProvider. The dialog listeners record picks in the shared maps such as
 * choicesByOption and choicesMap. addToOrder checks required options, turns the item and each
 * chosen choice into comma-separated keys and stores everything in ListStore at index -1.
 * allowOrder and allowChoices gate the Add button and the opening of a new dialog while loading or
 * picking is in progress.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.nearby.PriceItemAdapter;
import app.ui.AppState;
import app.ui.ListStore;
import app.ui.MenuEntry;
import app.ui.MenuItemData;
import app.ui.OptionItem;
import app.ui.ServiceOptionsAdapter;
import base.BaseActivity;
import xml.XmlParser;

import zenriMex.MilaLor.LocalZest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One menu item: its name, description, picture and price, the item's options (each with its
 * choices, picked in a dialog), the quantity, and "Add to Order", which puts the item with its
 * choices into the cart (ListStore) the way a re-order rebuilds it (RestaurantOrderAdapter). Started
 * from the menu (DeliveryZoneAdapter, ConnectScreen, FoodMenuItemClickListener) with the item's
 * extras.
 */
public class FoodOrderingCategeryItemDetails extends BaseActivity {

    /** The choice group expanded in the choice dialog, -1 for none. */
    public static int selectedGroupPosition = -1;

    /**
     * Intent extras. A viewOnly of "true" hides the Add button, an itemStatus of "Order Later"
     * shows the advance-order note, and currency is read from AppState.currencySymbol.
     */
    public String itemId, itemName, description, price, image, timePeriodId, viewOnly, cartTime, itemStatus,
            appName, currency;
    /** The raw MinSize of the option last tapped. */
    public String minSize;

    public TextView quantityView, itemCostView;
    public ListView optionsList;
    public ExpandableListView expandableListView;
    public AlertDialog alertDialog;
    /**
     * Created in FoodOrderingItemHolder.onPreExecute. ChoicesLoader.onPostExecute also dismisses
     * whatever HUD is stored here, but creates none itself.
     */
    public KProgressHUD progressHud;

    /** Unit price (base price plus the chosen choices) and line total (unit price times quantity). */
    public double itemPriceTotal, total;
    /**
     * Cleared when an option's choices finish loading, whether or not the load succeeded.
     */
    public boolean isSubmitting;
    /** False while a choice dialog is open, or when the item's options could not be loaded. */
    public boolean allowOrder = true;
    /** False while an option's choices load. */
    public boolean allowChoices = true;

    /** The item's rows: MenuId and Price0 (its base price). */
    public ArrayList<HashMap<String, String>> selectedItems = new ArrayList<HashMap<String, String>>();
    /** The item's options: OptionId, OptionName, MultipleSelections, Active, MenuItemId, MinSize. */
    public ArrayList<HashMap<String, String>> options = new ArrayList<HashMap<String, String>>();

    public ServiceOptionsAdapter detailsInfo;
    public ChoiceListProvider optionsAdapter;
    public SubChoiceListProvider childAdapter;

    /** Choice id -> the chosen choice (one-element list). */
    public HashMap<String, ArrayList<MenuItemData>> choicesMap = new HashMap<String, ArrayList<MenuItemData>>();
    /** Option id -> the choices chosen for it. */
    public HashMap<String, ArrayList<MenuItemData>> choicesByOption = new HashMap<String, ArrayList<MenuItemData>>();
    /** Option id -> the text of its chosen choices. */
    public HashMap<String, String> optionLabels = new HashMap<String, String>();
    /** Choice id -> its chosen sub-options. */
    public HashMap<String, ArrayList<OptionItem>> childChoices2 = new HashMap<String, ArrayList<OptionItem>>();
    /** Sub-option id -> its chosen child choices. */
    public HashMap<String, ArrayList<MenuEntry>> childChoicesByMenuId = new HashMap<String, ArrayList<MenuEntry>>();

    /**
     * The ticked choices of the open dialog. ChoicesLoader adds the choices picked earlier, and
     * ChoiceListProvider shares this same list, adding and removing entries on each tap.
     */
    public ArrayList<MenuItemData> selectedChoices3 = new ArrayList<MenuItemData>();
    public ArrayList<OptionItem> selectedGroups = new ArrayList<OptionItem>();
    public ArrayList<MenuEntry> pendingSelections = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> pendingChoices = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> selectedLevel2Children = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> selectedFourthOptions = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> selectedFifthOptions = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> selectedLevel5Children = new ArrayList<MenuEntry>();
    public ArrayList<MenuEntry> allChildChoices = new ArrayList<MenuEntry>();
    public ArrayList choiceList = new ArrayList();
    public ArrayList choiceItems = new ArrayList();
    public ArrayList<String> requiredOptionIds2 = new ArrayList<String>();
    public ArrayList<String> selectedItemNames = new ArrayList<String>();
    public ArrayList<String> selectedOptionIds2 = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foodordering_item_details);
        Intent in = getIntent();
        itemName = in.getStringExtra("Name");
        description = in.getStringExtra("Description");
        itemId = in.getStringExtra("Id");
        price = in.getStringExtra("Price");
        // The menu sends ThumbnailURL, the menu items screen Image.
        image = in.getStringExtra("ThumbnailURL") != null ? in.getStringExtra("ThumbnailURL") : in.getStringExtra("Image");
        timePeriodId = in.getStringExtra("TimePeriodId");
        viewOnly = in.getStringExtra("ViewOnly");
        cartTime = in.getStringExtra("CARTTIME");
        itemStatus = in.getStringExtra("ItemStatus");
        appName = in.getStringExtra("AppName");
        // currency can be null. showTotal then prints "null" in front of the amount, and the
        // prefix strip below is skipped.
        AppState.getInstance();
        currency = AppState.currencySymbol;

        TextView header = findViewById(R.id.Header);
        TextView nameView = findViewById(R.id.ItemName);
        TextView descriptionView = findViewById(R.id.ItemDescription);
        TextView statusView = findViewById(R.id.ItemStatus);
        ImageView imageView = findViewById(R.id.ItemImage);
        quantityView = findViewById(R.id.ItemQuantity);
        itemCostView = findViewById(R.id.ItemCost);
        optionsList = findViewById(R.id.ItemOptionsList);
        Button addButton = findViewById(R.id.AddToOrder);
        header.setText(appName);
        nameView.setText(itemName);
        descriptionView.setText(description);
        // A missing or empty image hides the view instead of leaving an empty frame.
        if (image != null && !image.equalsIgnoreCase("")) {
            Glide.with(this).load(image).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // A dine-in only category shows the item but takes no order.
        if (viewOnly != null && viewOnly.equalsIgnoreCase("true")) {
            statusView.setText("DINE IN ONLY. NOT AVAILABLE FOR ORDERING");
            addButton.setVisibility(View.GONE);
        } else if (itemStatus != null && itemStatus.equalsIgnoreCase("Order Later")) {
            // A missing or empty cartTime gives only "Advance Orders Only". Otherwise the text
            // ends with ", Available: " followed by cartTime.
            statusView.setText("Advance Orders Only" + (cartTime == null || cartTime.equalsIgnoreCase("") ? "" : ", Available: " + cartTime));
        } else {
            statusView.setVisibility(View.GONE);
        }

        // The price may come with the currency symbol in front (the menu items screen).
        String basePrice = price == null || price.equalsIgnoreCase("") ? "0" : price;
        // With currency "$", the price "$8.50" becomes "8.50". A missing or empty price becomes
        // "0".
        if (currency != null && basePrice.startsWith(currency)) {
            basePrice = basePrice.substring(currency.length());
        }
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("MenuId", itemId);
        // Price0 is the base price without choices; addToOrder writes it into the item's cart key.
        row.put("Price0", basePrice);
        selectedItems.add(row);
        // Any text left after the strip must parse as a double. Something like "8,50" throws
        // NumberFormatException here.
        itemPriceTotal = Double.parseDouble(basePrice);
        // The quantity lives only as this view's text. showTotal, the plus and minus handlers and
        // addToOrder all parse it back.
        quantityView.setText("1");
        showTotal();

        findViewById(R.id.tbackbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.QuantityPlus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound on the quantity.
                quantityView.setText(String.valueOf(Integer.parseInt(quantityView.getText().toString()) + 1));
                showTotal();
            }
        });
        findViewById(R.id.QuantityMinus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(quantityView.getText().toString());
                // The quantity never goes below 1; a tap at 1 does nothing and does not reprice.
                if (quantity > 1) {
                    quantityView.setText(String.valueOf(quantity - 1));
                    showTotal();
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToOrder();
            }
        });
        // Started last because onPostExecute uses optionsList and the choice maps, which are set
        // up above.
        new FoodOrderingItemHolder(this).execute();
    }

    /** total = quantity times unit price, shown with two decimals after the currency symbol. */
    public void showTotal() {
        // For example, quantity 3 and unit price 8.5 give 25.5, shown as "$25.50". The same total
        // is stored in the cart as the line price.
        total = Integer.parseInt(quantityView.getText().toString()) * itemPriceTotal;
        DecimalFormat df = new DecimalFormat("0.00");
        itemCostView.setText(currency + df.format(total));
    }

    /**
     * Puts the item into the cart unless a required option has no choice: Radio Buttons and
     * Dropdown options are required, CheckBoxes ones when their MinSize is not 0.
     */
    public void addToOrder() {
        // Returns with no message while a choice dialog is open or after the options failed to
        // load.
        if (!allowOrder) {
            return;
        }
        // Required options: Radio Buttons and Dropdown always; CheckBoxes unless MinSize is "0"
        // (so a MinSize of "1" makes it required); any other type is optional. One unmet required
        // option stops the whole add.
        for (HashMap<String, String> option : options) {
            String type = option.get("MultipleSelections");
            boolean required = type.equalsIgnoreCase("Radio Buttons") || type.equalsIgnoreCase("Dropdown")
                    || (type.equalsIgnoreCase("CheckBoxes") && !option.get("MinSize").equalsIgnoreCase("0"));
            ArrayList<MenuItemData> chosen = choicesByOption.get(option.get("OptionId"));
            if (required && (chosen == null || chosen.isEmpty())) {
                Toast.makeText(this, "Please select required options", Toast.LENGTH_LONG).show();
                return;
            }
        }
        String quantity = quantityView.getText().toString();
        DecimalFormat df = new DecimalFormat("0.00");
        // Commas separate the parts of a cart key, so they are masked in the name.
        String maskedName = itemName.replace(",", "*&");
        ArrayList<String> itemKeys = new ArrayList<String>();
        ArrayList<String> editTextKeys = new ArrayList<String>();
        ArrayList<MenuItemData> choices = new ArrayList<MenuItemData>();
        ArrayList<String> choiceIds = new ArrayList<String>();
        ArrayList<String> optionIds = new ArrayList<String>();
        HashMap<String, ArrayList<MenuItemData>> choicesPerOption = new HashMap<String, ArrayList<MenuItemData>>();
        // Item key: name, item id, base price, quantity and the word Item, such as
        // "Burger,42,8.50,2,Item".
        itemKeys.add(maskedName + "," + itemId + "," + selectedItems.get(0).get("Price0") + "," + quantity + ",Item");
        for (HashMap<String, String> option : options) {
            ArrayList<MenuItemData> chosen = choicesByOption.get(option.get("OptionId"));
            // Options never opened have no entry and add nothing. An option with an empty choice
            // list still adds its id and an empty list to choicesPerOption.
            if (chosen == null) {
                continue;
            }
            optionIds.add(option.get("OptionId"));
            choicesPerOption.put(option.get("OptionId"), new ArrayList<MenuItemData>(chosen));
            for (MenuItemData choice : chosen) {
                // getCode holds the ChoiceName and getTitle the ChoiceId (set in ChoicesLoader).
                // So a choice "Extra cheese" with id 7 at 1.0 gives "Extra
                // cheese,7,1.00,2,Choice".
                String key = choice.getCode().replace(",", "*&") + "," + choice.getTitle() + "," + df.format(choice.getPrice()) + "," + quantity + ",Choice";
                // The choice objects themselves are changed: their category becomes the cart key,
                // and their note becomes itemId,optionId,choiceId, for example "42,3,7".
                choice.setCategory(key);
                choice.setNote(itemId + "," + option.get("OptionId") + "," + choice.getTitle());
                itemKeys.add(key);
                editTextKeys.add(choice.note);
                choices.add(choice);
                choiceIds.add(choice.getTitle());
            }
        }
        // A copy of the base row, so later changes to selectedItems do not reach the cart.
        HashMap<String, String> itemExtras = new HashMap<String, String>(selectedItems.get(0));
        // The description, id, quantity, unit price (through putItemOptions), formatted line total
        // (through putItemNames), time period, description text and image go through a new
        // ListStore instance. The keys and maps go through static methods. Every call uses index
        // -1.
        ListStore cart = new ListStore();
        cart.putItemDescription(-1, maskedName);
        cart.putItemIds(-1, itemId);
        cart.putItemQuantities(-1, quantity);
        cart.putItemOptions(-1, String.valueOf(itemPriceTotal));
        cart.putItemNames(-1, currency + df.format(total));
        cart.putItemExtras(-1, timePeriodId);
        cart.putItemCodes(-1, description);
        cart.putItemUrls(-1, image == null ? "" : image);
        cart.putRewardId(-1, "");
        ListStore.putSectionChildren(-1, itemKeys);
        ListStore.putSectionRows(-1, editTextKeys);
        ListStore.putChildItems(-1, choices);
        ListStore.putSectionLabels(-1, choiceIds);
        ListStore.putSectionSubtitles(-1, optionIds);
        ListStore.putChildMapsD(-1, choicesPerOption);
        // The maps are copied so this screen's later edits do not change the stored entry, but the
        // lists inside them are the same objects.
        ListStore.putHeaderDetails(-1, new HashMap<String, String>(optionLabels));
        ListStore.putChildMapsA(-1, new HashMap<String, ArrayList<MenuItemData>>(choicesMap));
        ListStore.putChildMapsB(-1, new HashMap<String, ArrayList<OptionItem>>(childChoices2));
        ListStore.putChildMapsC(-1, new HashMap<String, ArrayList<MenuEntry>>(childChoicesByMenuId));
        ListStore.putHeaderMaps(-1, itemExtras);
        // Records the item's time period in AppState before the screen closes.
        AppState.setTimePeriodId(timePeriodId);
        Toast.makeText(this, itemName + " added to your order", Toast.LENGTH_LONG).show();
        // Leaves the screen as soon as the item is stored, returning to the menu.
        finish();
    }

    /**
     * Loads the item's options (MobileAppService GetItemOptionsByMenuItemId) and lists them; a tap
     * on an option (FoodOrderingItemClickListener) opens its choices.
     */
    public class FoodOrderingItemHolder extends AsyncTask<Void, Void, Void> {
        public final FoodOrderingCategeryItemDetails details;
        public ArrayList<HashMap<String, String>> loaded = new ArrayList<HashMap<String, String>>();
        public boolean failed;

        public FoodOrderingItemHolder(FoodOrderingCategeryItemDetails details) {
            this.details = details;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress HUD covers the options load; onPostExecute dismisses it whether or not
            // the load succeeded.
            progressHud = SubmitOrder.progress(FoodOrderingCategeryItemDetails.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                XmlParser parser = new XmlParser(null);
                // The request body names the action GetItemOptionsByMenuItemId and carries the
                // item id in Id, in the service's data-contract namespace.
                String request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>GetItemOptionsByMenuItemId</GetAction><Id>" + itemId + "</Id></GetMobileAppRequest>";
                Element root = post(request).getDocumentElement();
                NodeList lists = root.getElementsByTagName("ItemOptionsList");
                for (int i = 0; i < lists.getLength(); i++) {
                    // Every child node of every ItemOptionsList element becomes one option. A
                    // child that is not an Element, such as whitespace text, throws
                    // ClassCastException and marks the load failed.
                    NodeList rows = lists.item(i).getChildNodes();
                    for (int j = 0; j < rows.getLength(); j++) {
                        Element el = (Element) rows.item(j);
                        HashMap<String, String> option = new HashMap<String, String>();
                        option.put("OptionId", parser.getValue(el, "OptionId"));
                        option.put("OptionName", parser.getValue(el, "OptionName"));
                        option.put("MultipleSelections", parser.getValue(el, "MultipleSelections"));
                        option.put("Active", parser.getValue(el, "Active"));
                        option.put("MenuItemId", parser.getValue(el, "MenuItemId"));
                        option.put("MinSize", parser.getValue(el, "MinSize"));
                        loaded.add(option);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failure leaves the rows parsed so far in loaded; onPostExecute then blocks
                // ordering.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();
            if (failed) {
                // After a failed load, Add to Order stays blocked for the life of the screen,
                // because the options that may be required are unknown.
                allowOrder = false;
                Toast.makeText(FoodOrderingCategeryItemDetails.this, "Could not load the item's options", Toast.LENGTH_LONG).show();
            }
            // The loaded list replaces options even after a failure, so any options parsed before
            // the error are still listed.
            options = loaded;
            // The adapter is given the shared choicesByOption and optionLabels maps, so it can
            // show the text of each option's chosen choices.
            detailsInfo = new ServiceOptionsAdapter(details, options, choicesByOption, optionLabels);
            optionsList.setAdapter(detailsInfo);
            optionsList.setOnItemClickListener(new FoodOrderingItemClickListener(this));
        }
    }

    /**
     * Loads one option's choices (MobileAppService GetOptionChoicesByOptionId) and opens the
     * dialog to pick them: a spinner for Dropdown, a list to tick for Radio Buttons and
     * CheckBoxes. Confirming (ChoiceConfirmClickListener, ChoiceClickListener) stores the
     * choices and reprices the item.
     */
    public class ChoicesLoader extends AsyncTask<Void, Void, Void> {
        public final FoodOrderingCategeryItemDetails owner;
        public final FoodOrderingCategeryItemDetails details;
        /** The option id. */
        public final String cacheKey;
        /** The option's MultipleSelections: Radio Buttons, CheckBoxes or Dropdown. */
        public final String selections;
        public ArrayList<MenuItemData> choices = new ArrayList<MenuItemData>();
        public boolean failed;

        public ChoicesLoader(String optionId, String selections, FoodOrderingCategeryItemDetails details) {
            // cacheKey is the option id; it is sent as the request Id, stored on each choice and
            // used to look up the dialog title.
            this.cacheKey = optionId;
            this.selections = selections;
            this.details = details;
            this.owner = details;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                XmlParser parser = new XmlParser(null);
                String request = "<GetMobileAppRequest xmlns='http://schemas.datacontract.org/2004/07/zenriMex.DomainModel' xmlns:i='http://www.w3.org/2001/XMLSchema-instance'>"
                        + "<GetAction>GetOptionChoicesByOptionId</GetAction><Id>" + cacheKey + "</Id></GetMobileAppRequest>";
                Element root = post(request).getDocumentElement();
                NodeList lists = root.getElementsByTagName("OptionChoicesList");
                for (int i = 0; i < lists.getLength(); i++) {
                    NodeList rows = lists.item(i).getChildNodes();
                    for (int j = 0; j < rows.getLength(); j++) {
                        Element el = (Element) rows.item(j);
                        MenuItemData choice = new MenuItemData();
                        choice.setCode(parser.getValue(el, "ChoiceName"));
                        // Each choice stores its name as code, its ChoiceId as title and the
                        // option id as description. ChildExist is kept as the text "true" or
                        // "false" in imageUrl.
                        choice.setTitle(parser.getValue(el, "ChoiceId"));
                        choice.setDescription(cacheKey);
                        String choicePrice = parser.getValue(el, "Price");
                        // An empty Price gives 0.0; "1.5" gives 1.5.
                        choice.setPrice(Double.valueOf(choicePrice.equalsIgnoreCase("") ? "0" : choicePrice));
                        choice.setImageUrl(parser.getValue(el, "ChildExist").equalsIgnoreCase("true") ? "true" : "false");
                        // Choices picked before are shown ticked again.
                        choice.setAvailable(choicesMap.get(choice.getTitle()) != null);
                        // A choice whose ChoiceId is already a key of choicesMap was picked
                        // before, so it reopens ticked and joins selectedChoices3.
                        if (choice.isAvailable()) {
                            selectedChoices3.add(choice);
                        }
                        choices.add(choice);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressHud.dismiss();
            // Cleared in every outcome, so another option can be tapped after a failure.
            allowChoices = true;
            // On failure no dialog opens and allowOrder keeps its value.
            if (failed) {
                isSubmitting = false;
                Toast.makeText(FoodOrderingCategeryItemDetails.this, "Could not load the choices", Toast.LENGTH_LONG).show();
                return;
            }
            // Add to Order is blocked while the dialog is open. setCancelable(false) means only
            // the dialog's buttons can close it, and so end the block.
            allowOrder = false;
            isSubmitting = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(FoodOrderingCategeryItemDetails.this);
            // Uses the option's OptionName; an id not found in options gives an empty title.
            builder.setTitle(optionName(cacheKey));
            builder.setCancelable(false);
            // Dropdown shows a spinner of the choices; Radio Buttons and CheckBoxes use the
            // tickable list below.
            if (selections.equalsIgnoreCase("Dropdown")) {
                Spinner spinner = new Spinner(FoodOrderingCategeryItemDetails.this);
                spinner.setAdapter(new PriceItemAdapter(details, choices));
                spinner.setOnItemSelectedListener(new CategorySpinnerListener(this, choices));
                builder.setView(spinner);
                builder.setPositiveButton("OK", new EmptyDialogListener(this));
                builder.setNegativeButton("Cancel", new DismissFlagListener(this));
                alertDialog = builder.create();
                alertDialog.show();
                // getButton returns the button only after show(), so the confirm handler replaces
                // the builder's empty OK listener at this point.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ChoiceConfirmClickListener(this));
            } else {
                // The holder carries the screen, the option id (cacheKey) and the option type
                // (cacheValue) to the OK and Clear listeners.
                ItemDetailsHolder holder = new ItemDetailsHolder(details, details, cacheKey, selections);
                // Starts empty. The same list goes to SubChoiceListProvider and to
                // ChoiceClickListener, so what the listener adds is what the adapter shows.
                ArrayList<OptionItem> subChoices = new ArrayList<OptionItem>();
                optionsAdapter = new ChoiceListProvider(choices, selections, selectedChoices3);
                childAdapter = new SubChoiceListProvider(subChoices);
                expandableListView = new ExpandableListView(FoodOrderingCategeryItemDetails.this);
                expandableListView.setAdapter(optionsAdapter);
                // The adapter handles its own group clicks, which tick and untick the choices.
                expandableListView.setOnGroupClickListener(optionsAdapter);
                expandableListView.setOnGroupExpandListener(new FoodOrderingGroupExpandListener(this));
                expandableListView.setOnGroupCollapseListener(new FoodOrderingGroupCollapseListener(this));
                // A fresh dialog starts with no group expanded.
                selectedGroupPosition = -1;
                builder.setView(expandableListView);
                builder.setPositiveButton("OK", new NoOpDialogListener(holder));
                builder.setNeutralButton("Clear", new ClearSelectionDialogListener(holder));
                builder.setNegativeButton("Cancel", new DismissFlagListener(this));
                alertDialog = builder.create();
                alertDialog.show();
                // The OK button's own handler decides whether the dialog closes.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ChoiceClickListener(holder, subChoices));
            }
        }
    }

    /** The dialog of one option for ChoiceClickListener: the screen (outer, owner), the option id and type. */
    public class ItemDetailsHolder {
        /**
         * In the shown construction, outer and owner are the same screen.
         */
        public final FoodOrderingCategeryItemDetails outer;
        public final FoodOrderingCategeryItemDetails owner;
        public final String cacheKey;
        public final String cacheValue;

        public ItemDetailsHolder(FoodOrderingCategeryItemDetails outer, FoodOrderingCategeryItemDetails owner, String cacheKey, String cacheValue) {
            this.outer = outer;
            this.owner = owner;
            this.cacheKey = cacheKey;
            this.cacheValue = cacheValue;
        }
    }

    /**
     * The choices of an option as a list to tick: one group per choice, its sub-options as
     * children. A tap ticks the choice; Radio Buttons keep one ticked.
     */
    public static class ChoiceListProvider extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener {
        public final ArrayList<MenuItemData> items;
        public final String selections;
        /** The screen's selectedChoices3: the ticked choices, for ChoiceClickListener's CheckBoxes path. */
        public final ArrayList<MenuItemData> ticked;

        public ChoiceListProvider(ArrayList<MenuItemData> items, String selections, ArrayList<MenuItemData> ticked) {
            this.items = items;
            this.selections = selections;
            this.ticked = ticked;
        }

        /** The choices, ticked ones marked available. */
        public static ArrayList<MenuItemData> getGroups(ChoiceListProvider adapter) {
            // Returns the live list rather than a copy, so ticks made through it are seen by the
            // adapter.
            return adapter.items;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            MenuItemData choice = items.get(groupPosition);
            // Radio Buttons: the tap's new state is computed before every choice is unticked.
            // Tapping B while A is ticked leaves only B ticked; tapping the ticked A leaves none.
            // For other types each tap toggles only the tapped choice.
            boolean tick = !choice.isAvailable();
            if (selections.equalsIgnoreCase("Radio Buttons")) {
                for (MenuItemData other : items) {
                    other.setAvailable(false);
                }
                ticked.clear();
            }
            choice.setAvailable(tick);
            if (tick) {
                ticked.add(choice);
            } else {
                ticked.remove(choice);
            }
            notifyDataSetChanged();
            // Returning false lets the ExpandableListView go on with its own expand or collapse of
            // the group.
            return false;
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so the check box, name and price are set again for every
                // group.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_items, parent, false);
            }
            MenuItemData choice = items.get(groupPosition);
            ((CheckBox) convertView.findViewById(R.id.ChoiceCheck)).setChecked(choice.isAvailable());
            ((TextView) convertView.findViewById(R.id.ChoiceName)).setText(choice.getCode());
            TextView priceText = convertView.findViewById(R.id.ChoicePrice);
            // A zero-price choice shows no price; 1.5 shows as the currency symbol followed by
            // "1.50".
            if (choice.getPrice() == 0) {
                priceText.setText("");
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                priceText.setText(AppState.currencySymbol + df.format(choice.getPrice()));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return null;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /** The sub-options of the choices in the open dialog. */
    public static class SubChoiceListProvider extends BaseAdapter {
        public final ArrayList<OptionItem> items;

        public SubChoiceListProvider(ArrayList<OptionItem> items) {
            this.items = items;
        }

        public static ArrayList<OptionItem> getGroups(SubChoiceListProvider adapter) {
            return adapter.items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView. Each row shows the
            // OptionItem's key.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            text.setText(items.get(position).getKey());
            return text;
        }
    }

    /**
     * Looks up the option id in options, ignoring case, and returns its OptionName. Returns ""
     * when no option matches.
     */
    public String optionName(String optionId) {
        for (HashMap<String, String> option : options) {
            if (option.get("OptionId").equalsIgnoreCase(optionId)) {
                return option.get("OptionName");
            }
        }
        return "";
    }

    /** Posts an XML request to the menu service and parses the answer. */
    public Document post(String request) throws Exception {
        // Called from doInBackground, since network use is not allowed on the main thread. Each
        // call creates its own client and shuts it down in the finally block, even when execute or
        // the parse throws.
        HttpClient client = new DefaultHttpClient();
        try {
            HttpPost post = new HttpPost("https://api.menu-service.example/Services/MobileAppservice.svc/json/GetXml?APIKEY=YOUR_API_KEY");
            Log.i("WCFS", post.getMethod() + " " + post.getURI().getPath());
            StringEntity entity = new StringEntity(request, "UTF-8");
            entity.setContentType("text/xml");
            // HttpClient adds the entity's text/xml type only when no Content-Type header is
            // present, so this explicit header is the one sent.
            post.setHeader("Content-Type", "application/xml;charset=UTF-8");
            post.setEntity(entity);
            HttpResponse response = client.execute(post);
            Log.i("WCFS", response.getStatusLine().toString());
            // The body is parsed whatever the status code; the status line is only logged. A body
            // that is not XML throws to the caller, which marks its load failed.
            return new XmlParser(null).parse(EntityUtils.toString(response.getEntity()));
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
