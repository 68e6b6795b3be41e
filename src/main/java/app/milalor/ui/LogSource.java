package app.milalor.ui;

/**
 * Names the log tag of ClassTags (its simple name, "LogSource").
 */
public class LogSource {
}
