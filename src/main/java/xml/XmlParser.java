package xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the XML replies of the web services. The constructor argument carries nothing; callers
 * pass 22 or null.
 */
public class XmlParser {

    public XmlParser(Object unused) {
    }

    /**
     * Parses with the default factory settings, so it is not namespace-aware and tag names are
     * matched literally. A null text throws NullPointerException and a non-XML text
     * IllegalArgumentException.
     */
    public Document parse(String xml) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            InputSource source = new InputSource();
            source.setCharacterStream(new StringReader(xml));
            return builder.parse(source);
        } catch (ParserConfigurationException | SAXException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Joins the direct text children of the first descendant named tag. A missing tag gives null
     * and an empty element gives "".
     */
    public String getValue(Element item, String tag) {
        Node node = item.getElementsByTagName(tag).item(0);
        if (node == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                text.append(child.getNodeValue());
            }
        }
        return text.toString();
    }
}
