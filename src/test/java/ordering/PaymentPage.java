package ordering;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenriMex.MilaLor.UI2.TalkActivity;

/**
 * The online payment step: the payment screen (TalkActivity) the order view opens, the page it
 * loads (fetched here, as Robolectric's web view loads nothing), and the address that page sends
 * the browser on to, handed to the screen's web view client as a browser would.
 */
final class PaymentPage {

    final TalkActivity screen;
    final String next;

    private PaymentPage(TalkActivity screen, String next) {
        this.screen = screen;
        this.next = next;
    }

    static PaymentPage open(Intent payment) throws Exception {
        TalkActivity screen = OrderingTestSupport.start(payment, TalkActivity.class);
        HttpURLConnection connection = (HttpURLConnection) new URL(screen.payuMoneyUrl).openConnection();
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(page);
        }
        Matcher refresh = Pattern.compile("url=([^\"]+)\"").matcher(page.toString("UTF-8"));
        if (!refresh.find()) {
            throw new AssertionError("the payment page sends nowhere: " + page);
        }
        return new PaymentPage(screen, refresh.group(1));
    }

    /** The browser goes on to the next address; returns the screen that opens (null for none). */
    Intent follow() {
        shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, next);
        OrderingTestSupport.settle(200);
        return shadowOf(screen).getNextStartedActivity();
    }
}
