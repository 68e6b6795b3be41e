package feed;

import android.text.Html;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Turns an RSS feed into the rows of app.ui.RssItemAdapter.
 */
public final class RssParser {

    /**
     * The feed is either the RSS XML itself (text starting with '<') or the URL it is loaded
     * from. Each item gives a JSONObject with "text" (a Spanned of the bold title and the
     * description), "fullarticlelink" (its link) and, only when the item carries an enclosure or
     * media url, "imageLink". Any failure throws; the caller logs it.
     */
    public static List<JSONObject> parse(String feed) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        Document document;
        if (feed.trim().startsWith("<")) {
            document = builder.parse(new InputSource(new StringReader(feed.trim())));
        } else {
            try (InputStream in = new URL(feed.trim()).openStream()) {
                document = builder.parse(in);
            }
        }
        List<JSONObject> items = new ArrayList<>();
        NodeList itemNodes = document.getElementsByTagName("item");
        for (int i = 0; i < itemNodes.getLength(); i++) {
            Element item = (Element) itemNodes.item(i);
            JSONObject row = new JSONObject();
            row.put("text", Html.fromHtml("<b>" + textOf(item, "title") + "</b><br/>" + textOf(item, "description")));
            row.put("fullarticlelink", textOf(item, "link"));
            String imageLink = imageOf(item);
            if (imageLink != null) {
                row.put("imageLink", imageLink);
            }
            items.add(row);
        }
        return items;
    }

    private static String textOf(Element item, String tag) {
        Node node = item.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getTextContent().trim();
    }

    private static String imageOf(Element item) {
        for (String tag : new String[]{"enclosure", "media:content", "media:thumbnail"}) {
            Element media = (Element) item.getElementsByTagName(tag).item(0);
            if (media != null && media.getAttribute("url").length() > 0) {
                return media.getAttribute("url");
            }
        }
        return null;
    }
}
