/*
 * Holds one shared log tag, the simple class name of LogSource.
 */
package app.milalor.ui;

public class ClassTags {
    public static final String TAG = LogSource.class.getSimpleName();
}
