/*
 * Throwable subclass whose message comes only from the first constructor argument.
 */
package app.ui;

public class AppException2 extends Throwable {
    private static final long serialVersionUID = 1L;

    public AppException2(String s, int i, String s1) {
        super(s);
    }
}
