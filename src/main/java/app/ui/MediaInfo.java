/*
 * Plain data holder for one media entry: name, description, thumbnail and price as text, plus a
 * URL.
 */
package app.ui;

import java.net.URL;

public class MediaInfo {
    public String name;
    public String description;
    public String thumbnail;
    public String price;
    public URL url;
}
