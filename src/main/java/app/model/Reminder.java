package app.model;

/**
 * One user-named meal reminder, as kept by ReminderStore. id is also the request code of the
 * reminder's alarm.
 */
public class Reminder {
    public int id;
    public int hour;
    public int minute;
    public String name;
}
