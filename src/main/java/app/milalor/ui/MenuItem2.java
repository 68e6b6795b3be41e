package app.milalor.ui;

/**
 * One cuisine of the preference list: its lookup id, its name and whether it is checked.
 */
public class MenuItem2 {
    public String id;
    public String name;
    public boolean checked;

    public MenuItem2(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
}
