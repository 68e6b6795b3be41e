package app.ui;

/**
 * One e-mail contact of the e-mail share list: name, e-mail address (value) and whether it is
 * selected.
 */
public class ContactItem {
    public String name;
    public String value;
    public boolean selected;
}
