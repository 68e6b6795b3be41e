/*
 * Serializable holder for one option's seven fields: six strings and an enabled flag, all set by
 * the constructor. Only enabled has a setter, although every field is public.
 */
package app.ui;

import java.io.Serializable;

public class OptionItem implements Serializable {
    public String key = null;
    public String type = null;
    public String name = null;
    public String value = null;
    public String description = null;
    public String extra = null;
    public boolean enabled = false;

    /**
     * The parameter order is key, name, type, value, description, extra, enabled, which differs
     * from the field declaration order, so callers must follow this list. No getter exposes type;
     * read the public field instead.
     */
    public OptionItem(String key, String name, String type, String value,
                      String description, String extra, boolean enabled) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.enabled = enabled;
        this.description = description;
        this.value = value;
        this.extra = extra;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }
}
