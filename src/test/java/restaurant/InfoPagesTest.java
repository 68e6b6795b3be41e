/*
 * Drives the restaurant's information screens under Robolectric, each started either by tapping a
 * tile on Casa Lorenzo's page as a guest or directly with the extras that the page's adapter would
 * set. The helpers build those intents and flatten a list's rows into one pipe-separated string,
 * so a whole screen can be compared at once. They also force a layout before clicking a row. Most
 * tests follow the intent that one screen starts, start that screen too, and check what it loaded:
 * web content, a URL, a video path or a toast. Seeded backend data and the inherited start,
 * openPage, tapTile and waitFor helpers supply everything else.
 */
package restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import backend.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.LocalZest.EventDetails;
import zenriMex.MilaLor.LocalZest.R;
import zenriMex.MilaLor.LocalZest.SocialNetworknew;
import zenriMex.MilaLor.UI2.AboutUs;
import zenriMex.MilaLor.UI2.BusinessAppMain;
import zenriMex.MilaLor.UI2.DefualtClass;
import zenriMex.MilaLor.UI2.DirectionsClass;
import zenriMex.MilaLor.UI2.ErrorHandle;
import zenriMex.MilaLor.UI2.ErrorHandleClass;
import zenriMex.MilaLor.UI2.EventActivity;
import zenriMex.MilaLor.UI2.FullScreenViewActivity;
import zenriMex.MilaLor.UI2.ImageActivity;
import zenriMex.MilaLor.UI2.ImageFullScreen;
import zenriMex.MilaLor.UI2.NotificationList;
import zenriMex.MilaLor.UI2.RSSwebView;
import zenriMex.MilaLor.UI2.RestaurantAbout;
import zenriMex.MilaLor.UI2.RssActivity;
import zenriMex.MilaLor.UI2.SocialNetwork;
import zenriMex.MilaLor.UI2.TalkActivity;
import zenriMex.MilaLor.UI2.URLVideoActivity;
import zenriMex.MilaLor.UI2.VideoActivity;
import zenriMex.MilaLor.activity.Milalor_Home;

/** The restaurant's information pages, opened the way the page (or their starter) opens them. */
public class InfoPagesTest extends RestaurantTestSupport {

    /**
     * Company id sent as the KEY_COMPANYID extra by pageExtras, and the CompanyParentId whose
     * uploads the gallery test deletes.
     */
    private static final String CASA_COMPANY = "7c9e6679-0001-4a1b-8c2d-000000000001";

    /** The page of Casa Lorenzo (for a guest), then the screen the named tile starts. */
    private static Intent tileOfCasaLorenzo(String tile) throws Exception {
        // Opens the page with a null user and first name, so it opens as a guest, and lets
        // openPage wait for the tiles and menu. The result is the intent of the screen the tile
        // starts. Callers pass it straight to start, so the tile must exist and must launch
        // something; tapTile throws AssertionError when no tile has that name.
        return tapTile(openPage(pageIntent(CASA_LORENZO, null, null)), tile);
    }

    /** The intent RestaurantPageAdapter builds for a page of the restaurant (the session extras). */
    private static Intent pageExtras(Class<? extends Activity> screen, String pageName) {
        // PageName and PageType both get the same name, and CompanyName, AppId and LocationId
        // describe Casa Lorenzo. A test can still change one extra afterwards, because a later
        // putExtra with the same key replaces the earlier value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("CompanyName", "Casa Lorenzo");
        intent.putExtra("KEY_COMPANYID", CASA_COMPANY);
        intent.putExtra("AppId", "201");
        intent.putExtra("LocationId", CASA_LORENZO);
        intent.putExtra("PageName", pageName);
        intent.putExtra("PageType", pageName);
        return intent;
    }

    /** The rows of a list (or grid) as their texts. */
    private static String rows(android.widget.AdapterView<?> list) {
        // Each row is rendered by asking the adapter for a fresh view (no convertView), so the
        // list never needs to be laid out. Newlines inside a row become '|' and each row ends in
        // '\n'. For example, "Lunch|Monday|11:00AM| - 3:00PM\n" is one row whose views show four
        // texts.
        StringBuilder out = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(texts(adapter.getView(i, null, (ViewGroup) list)).trim().replace('\n', '|')).append('\n');
        }
        return out.toString();
    }

    /** Clicks a list's row as a user would. */
    private static void clickRow(ListView list, int position) {
        // Gives the list a size so it creates its row views before the click is made.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        shadowOf(list).performItemClick(position);
        // Runs the work the click posted on the main looper, such as startActivity, so the next
        // started activity can be read right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The "Coupons" tile opens RestaurantAbout on its about page.
     */
    @Test
    public void aboutTileShowsPriceRangeAmenitiesAndAddress() throws Exception {
        RestaurantAbout about = start(tileOfCasaLorenzo("Coupons"), RestaurantAbout.class);
        // The amenities arrive after the screen starts, so the test waits until the Wi-Fi line has
        // text before reading the layout.
        waitFor("the amenities", () -> about.freeWifiView.getText().length() > 0);
        String shown = texts(about.findViewById(R.id.aboutlayout));
        assertTrue(shown, shown.contains("Price Range:$$\n"));
        // Expects the labels exactly as the screen shows them, including their spelling.
        assertTrue(shown, shown.contains("Free Wifi: Yes\nWaiter Service: Yes\nKid Freindly: Yes"));
        assertTrue(shown, shown.contains("12 Main Street"));
        assertTrue(shown, shown.contains("Mexican, Tacos"));
        assertTrue(shown, shown.contains("Family kitchen with tacos and enchiladas."));
    }

    /**
     * The Hours tile reuses RestaurantAbout.
     */
    @Test
    public void hoursTileListsTodaysDefaultPeriods() throws Exception {
        RestaurantAbout hours = start(tileOfCasaLorenzo("Hours"), RestaurantAbout.class);
        waitFor("the hours", () -> hours.listView.getAdapter() != null);
        String shown = rows(hours.listView);
        // Only the first row of each period carries the period's name; the following rows show
        // just the day, opening time and " - closing time".
        assertTrue(shown, shown.startsWith("Lunch|Monday|11:00AM| - 3:00PM\nTuesday|11:00AM| - 3:00PM\n"));
        assertTrue(shown, shown.contains("\nSunday|11:00AM| - 3:00PM\nDinner|Monday|5:30PM| - 10:00PM\nTuesday|5:30PM| - 10:00PM\n"));
        // Only the Lunch and Dinner periods are expected, so no Happy Hour row may appear.
        assertTrue(shown, !shown.contains("Happy Hour"));
    }

    @Test
    public void holidayTileListsTheHolidays() throws Exception {
        RestaurantAbout holidays = start(tileOfCasaLorenzo("Holiday"), RestaurantAbout.class);
        waitFor("the holidays", () -> holidays.listView.getAdapter() != null);
        // Each row reads name, hours or "Closed All Day", date, and a true or false flag, in the
        // seeded order.
        assertEquals("Christmas Day|Closed All Day|2031-12-25|true\nNew Year's Eve|12:00 PM-06:30 PM|2031-12-31|false\n",
                rows(holidays.listView));
    }

    @Test
    public void aboutUsShowsTheCompanysPage() {
        // A null PageName is passed; the company page is read from the HTML that the WebView was
        // given through loadDataWithBaseURL.
        Intent intent = pageExtras(AboutUs.class, null);
        AboutUs about = start(intent, AboutUs.class);
        String page = shadowOf(about.aboutUsWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("A family kitchen since 1998"));
    }

    @Test
    public void directionsListAllLocationsAndOpenMapsToTheChosenOne() {
        Intent intent = pageExtras(DirectionsClass.class, "Directions");
        // Green Bowl replaces Casa Lorenzo's company name, and the list is expected to hold two
        // locations, one per row.
        intent.putExtra("CompanyName", "Green Bowl");
        DirectionsClass directions = start(intent, DirectionsClass.class);
        ListView list = directions.getListView();
        assertEquals(2, list.getAdapter().getCount());
        String shown = rows(list);
        assertTrue(shown, shown.contains("401 Capitol Avenue") && shown.contains("75 Lake Shore Drive"));

        // The list draws both rows; the first row's button is tapped.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.getChildAt(0).findViewById(R.id.directions).performClick();
        Intent maps = shadowOf(directions).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertFalse(maps.getDataString(), maps.getDataString().contains("saddr=null"));
        // The destination is the address joined with commas and URL-encoded (%20 for spaces, %2C
        // for commas). The source must not read "null" because the last latitude and longitude
        // come from the preferences set before each test.
        assertTrue(maps.getDataString(), maps.getDataString().endsWith("daddr=401%20Capitol%20Avenue%2CSpringfield%2CIL%2C62701"));
    }

    /**
     * With one location, the screen skips the list and starts the maps activity while it is being
     * created.
     */
    @Test
    public void directionsOfACompanyWithOneLocationOpenMapsAtOnce() {
        Intent intent = pageExtras(DirectionsClass.class, "Directions");
        DirectionsClass directions = start(intent, DirectionsClass.class);
        Intent maps = shadowOf(directions).getNextStartedActivity();
        // The next started activity is expected to be that maps activity, addressed by its
        // component class name rather than only by its action.
        assertEquals("com.google.android.maps.MapsActivity", maps.getComponent().getClassName());
        assertFalse(maps.getDataString(), maps.getDataString().contains("saddr=null"));
        assertTrue(maps.getDataString(), maps.getDataString().endsWith("daddr=12%20Main%20Street%2CSpringfield%2CIL%2C62701"));
    }

    @Test
    public void eventsTileListsTheEventsAndOpensOne() throws Exception {
        EventActivity events = start(tileOfCasaLorenzo("Events"), EventActivity.class);
        // The list field is null until the events arrive, so both the field and its adapter are
        // checked.
        waitFor("the events", () -> events.listView != null && events.listView.getAdapter() != null);
        String shown = rows(events.listView);
        assertTrue(shown, shown.startsWith("Mariachi Night|The patio, 12 Main Street, Springfield "));
        assertTrue(shown, shown.contains("\nTaco Tuesday|Every Tuesday|"));

        // Row 1 is the second event, "Taco Tuesday"; the details intent is expected to carry its
        // days in KEY_EVENTDAYS.
        clickRow(events.listView, 1);
        Intent details = shadowOf(events).getNextStartedActivity();
        assertEquals(EventDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Every Tuesday", details.getStringExtra("KEY_EVENTDAYS"));
        EventDetails page = start(details, EventDetails.class);
        assertEquals("Taco Tuesday", ((TextView) page.findViewById(R.id.eventname)).getText().toString());
    }

    /**
     * The intent carries only FromNotification and uniqueId "7". The screen is therefore given its
     * event through the preferences file whose name ends in that id, and the page details through
     * "RestaurantName&Icon".
     */
    @Test
    public void anEventNotificationShowsTheEventAndLeadsBackToTheRestaurantsPage() {
        // What the push service stores for an Event notification (uniqueId 7) before showing it.
        app.getSharedPreferences("Notification_locationid7", 0).edit().putString("locationId", CASA_LORENZO)
                .putString("appid", "201").putString("FromNotification", "Yes").putString("ID", "e7e00000-0001-4d00-8000-000000000001").commit();
        app.getSharedPreferences("RestaurantName&Icon", 0).edit().putString("Restaurant", "Casa Lorenzo-Casa Lorenzo Downtown")
                .putString("Line1", "12 Main Street").putString("citysatarzip", "Springfield,IL 62701").putString("userReview", "4").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventDetails.class);
        intent.putExtra("FromNotification", "Yes");
        intent.putExtra("uniqueId", "7");
        // The event name is filled in after the screen starts, hence the wait before it is read.
        EventDetails event = start(intent, EventDetails.class);
        TextView name = event.findViewById(R.id.eventname);
        waitFor("the event", () -> name.getText().length() > 0);
        assertEquals("Mariachi Night", name.getText().toString());

        // Back starts the restaurant's page rather than simply closing. The page opened from that
        // intent is expected to show the stored restaurant name and to set the static locationId.
        event.onBackPressed();
        BusinessAppMain page = openPage(shadowOf(event).getNextStartedActivity());
        assertEquals("Casa Lorenzo-Casa Lorenzo Downtown", ((TextView) page.findViewById(R.id.restaurantname)).getText().toString());
        assertEquals(CASA_LORENZO, BusinessAppMain.locationId);
        assertTrue(tiles(page).contains("Events"));
    }

    @Test
    public void photosTileShowsTheGalleryAndOpensAnImageFullScreen() throws Exception {
        ImageActivity gallery = start(tileOfCasaLorenzo("Photos"), ImageActivity.class);
        GridView grid = gallery.findViewById(R.id.gridView);
        waitFor("the gallery", () -> grid.getAdapter() != null);
        // Three uploads of the company are expected in the seeded data.
        assertEquals(3, grid.getAdapter().getCount());

        // The image of grid position 1 is tapped; the viewer must open on pager item 1 of all
        // three images.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.grid_image).performClick();
        Intent full = shadowOf(gallery).getNextStartedActivity();
        FullScreenViewActivity viewer = start(full, FullScreenViewActivity.class);
        ViewPager pager = viewer.viewPager;
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.getChildCount() > 0);

        // the photos are taken down while the gallery is open: the viewer says so instead of crashing
        Backend.store().delete("Uploads", "CompanyParentId", CASA_COMPANY);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_image).performClick();
        FullScreenViewActivity none = start(shadowOf(gallery).getNextStartedActivity(), FullScreenViewActivity.class);
        assertEquals(0, none.viewPager.getAdapter().getCount());
        assertEquals("This Company didn't have any Gallery Images", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEventImageOpensFullScreenAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullScreen.class);
        // The "value" extra "events" marks the image as an event's image; the screen's imageResId
        // is expected to be the eventimage drawable.
        intent.putExtra("image", "https://www.webpages.example/gallery/casa-patio.png");
        intent.putExtra("value", "events");
        ImageFullScreen image = start(intent, ImageFullScreen.class);
        assertEquals(R.drawable.eventimage, image.imageResId);
        // The back button is expected to finish the screen.
        image.findViewById(R.id.back_button).performClick();
        assertTrue(image.isFinishing());
    }

    @Test
    public void videosAreListedAndOneIsPlayed() {
        VideoActivity videos = start(pageExtras(VideoActivity.class, "Videos"), VideoActivity.class);
        // One video row: its title, then its address.
        assertEquals("Making tortillas|https://www.webpages.example/videos/tortillas.mp4\n", rows(videos.getListView()));

        // Clicking the row starts URLVideoActivity with the address in the "URL" extra; the player
        // must hand the same address to its VideoView.
        clickRow(videos.getListView(), 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals("https://www.webpages.example/videos/tortillas.mp4", play.getStringExtra("URL"));
        URLVideoActivity player = start(play, URLVideoActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("https://www.webpages.example/videos/tortillas.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void notificationsAreListedNewestFirst() {
        NotificationList list = start(pageExtras(NotificationList.class, "Notifications"), NotificationList.class);
        // The December notification must come before the November one, so the list is ordered by
        // time, newest first.
        assertEquals("We are open on New Year's Day.|2026-12-01T09:30:00\nTaco Tuesday is back every week.|2026-11-03T10:00:00\n",
                rows(list.getListView()));
    }

    @Test
    public void aRestaurantWithoutNotificationsSaysSo() {
        Intent intent = pageExtras(NotificationList.class, "Notifications");
        // AppId 202 has no notifications; the toast is expected to name the company from the
        // CompanyName extra.
        intent.putExtra("AppId", "202");
        intent.putExtra("CompanyName", "Green Bowl");
        NotificationList list = start(intent, NotificationList.class);
        assertEquals("Green Bowl doesn't have any Notifications", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getListView().getAdapter().getCount());
    }

    @Test
    public void rssFeedIsListedAndAnArticleOpensInTheBrowserPage() {
        Intent intent = pageExtras(RssActivity.class, "News");
        // The feed is passed as RSS XML in PAGECONTENT, and only the item's title is checked in
        // the list. Clicking the item opens RSSwebView on the item's link.
        intent.putExtra("PAGECONTENT", "<rss><channel><item><title>Mole week</title><description>Three new moles.</description>"
                + "<link>https://www.webpages.example/news/mole-week</link><enclosure url=\"https://www.webpages.example/news/gone.jpg\"/>"
                + "</item></channel></rss>");
        RssActivity feed = start(intent, RssActivity.class);
        assertTrue(rows(feed.getListView()).startsWith("Mole week"));

        clickRow(feed.getListView(), 0);
        Intent article = shadowOf(feed).getNextStartedActivity();
        assertEquals(RSSwebView.class.getName(), article.getComponent().getClassName());
        RSSwebView browser = start(article, RSSwebView.class);
        // The WebView is the first child of the content frame, so the screen uses it directly as
        // its content view.
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.webpages.example/news/mole-week", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void socialPagesLoadTheirAddresses() {
        Intent intent = pageExtras(SocialNetwork.class, "Facebook");
        // For a social page, PAGECONTENT holds the address to load.
        intent.putExtra("PAGECONTENT", "https://www.facebook.com/CasaLorenzo");
        SocialNetwork social = start(intent, SocialNetwork.class);
        WebView web = (WebView) ((ViewGroup) social.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.facebook.com/CasaLorenzo", shadowOf(web).getLastLoadedUrl());

        Intent followers = new Intent(RuntimeEnvironment.getApplication(), SocialNetworknew.class);
        // SocialNetworknew takes only a network name in FOLLOWERS and is expected to load a fixed
        // account address for it.
        followers.putExtra("FOLLOWERS", "Twitter");
        SocialNetworknew twitter = start(followers, SocialNetworknew.class);
        WebView twitterWeb = (WebView) ((ViewGroup) twitter.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://twitter.com/exampleaccount", shadowOf(twitterWeb).getLastLoadedUrl());
    }

    @Test
    public void aPlainPageShowsItsContent() {
        Intent intent = pageExtras(DefualtClass.class, "Our Story");
        intent.putExtra("PAGECONTENT", "<p>Three generations of cooks.</p>");
        DefualtClass page = start(intent, DefualtClass.class);
        // The header shows the PageName, and PAGECONTENT is passed unchanged to
        // loadDataWithBaseURL.
        assertEquals("Our Story", ((TextView) page.findViewById(R.id.dHeader)).getText().toString());
        assertEquals("<p>Three generations of cooks.</p>", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void deliveryZoneTileShowsTheZonesOfTheLocation() throws Exception {
        Intent intent = tileOfCasaLorenzo("DeliveryZone");
        // The tile's intent marks the screen with "Delivery" in its URL extra. TalkActivity then
        // shows the "Delivery Zone" header and loads the zones page for the location id passed as
        // LId.
        assertEquals("Delivery", intent.getStringExtra("URL"));
        TalkActivity zones = start(intent, TalkActivity.class);
        assertEquals("Delivery Zone", ((TextView) zones.findViewById(R.id.Header)).getText().toString());
        assertEquals("https://www.foodorders.example/deliveryzones.aspx?LId=" + CASA_LORENZO,
                shadowOf((WebView) zones.findViewById(R.id.webview1)).getLastLoadedUrl());
    }

    @Test
    public void errorScreensLeadBackToThePageOrHome() {
        // ErrorHandle is started without extras; its back button must start the restaurant page.
        ErrorHandle error = start(new Intent(RuntimeEnvironment.getApplication(), ErrorHandle.class), ErrorHandle.class);
        error.findViewById(R.id.back).performClick();
        assertEquals(BusinessAppMain.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorHandleClass.class);
        intent.putExtra("ERROR_MESSAGE", "HTTP/1.1 500 Internal Server Error");
        // The home intent must carry the UserId but no FirstName, because only the id is passed
        // on.
        intent.putExtra("UserId", ALEX);
        ErrorHandleClass page = start(intent, ErrorHandleClass.class);
        assertEquals("HTTP/1.1 500 Internal Server Error", ((TextView) page.findViewById(R.id.textView1)).getText().toString());
        page.findViewById(R.id.button1).performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(Milalor_Home.class.getName(), home.getComponent().getClassName());
        assertEquals(ALEX, home.getStringExtra("UserId"));
        assertNull(home.getStringExtra("FirstName"));
    }
}
